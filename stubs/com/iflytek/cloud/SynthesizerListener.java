/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): progress of SpeechSynthesizer.startSpeaking.
 * The stand-in calls onSpeakBegin and onCompleted (null on success); the others are never called.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

	public void onSpeakBegin();

	public void onBufferProgress(int percent, int beginPos, int endPos, String info);

	public void onSpeakPaused();

	public void onSpeakResumed();

	public void onSpeakProgress(int percent, int beginPos, int endPos);

	public void onCompleted(SpeechError error);

	public void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
