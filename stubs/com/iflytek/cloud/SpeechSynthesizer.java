/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): speech synthesis handed on to
 * android.speech.tts.TextToSpeech. Parameters "speed", "pitch" and "volume" (0-100, 50 normal) are
 * used; "engine_type" has no meaning here; ("params", null) clears them. Callbacks run on the
 * main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

public class SpeechSynthesizer {

	/** 上一次建的合成器；再建时停掉它，只留一个 TextToSpeech */
	private static SpeechSynthesizer sLast;

	private final TextToSpeech mTts;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private int mUtteranceCount;

	private SpeechSynthesizer(Context context, final InitListener listener) {
		mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// TextToSpeech.SUCCESS 为 0，与讯飞的成功码相同
				listener.onInit(status);
			}
		});
	}

	/**
	 * Each call builds a new synthesizer, where the library's createSynthesizer keeps one shared
	 * instance.
	 */
	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (sLast != null) {
			sLast.mTts.shutdown();
		}
		sLast = new SpeechSynthesizer(context, listener);
		return sLast;
	}

	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			mParams.clear();
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	/** @return 0 表示已开始 */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		if (mParams.get("speed") != null) {
			mTts.setSpeechRate(Integer.parseInt(mParams.get("speed")) / 50f);
		}
		if (mParams.get("pitch") != null) {
			mTts.setPitch(Integer.parseInt(mParams.get("pitch")) / 50f);
		}
		Bundle params = new Bundle();
		if (mParams.get("volume") != null) {
			params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Integer.parseInt(mParams.get("volume")) / 100f);
		}
		mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSpeakBegin();
					}
				});
			}

			@Override
			public void onDone(String utteranceId) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onCompleted(null);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				onError(utteranceId, TextToSpeech.ERROR);
			}

			@Override
			public void onError(String utteranceId, final int errorCode) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The code passed here is Android's TextToSpeech error code, not an
						// iFlytek one, so the library's error code values do not apply.
						listener.onCompleted(new SpeechError(errorCode));
					}
				});
			}
		});
		mUtteranceCount++;
		return mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "speak-" + mUtteranceCount);
	}
}
