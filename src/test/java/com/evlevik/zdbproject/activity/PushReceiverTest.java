/*
 * Drives the push path end to end: push() sends the notification-received broadcast, and the tests
 * inspect the last TextToSpeech instance through its Robolectric shadow. Text is spoken only after
 * the shadow's init listener is fired by hand with SUCCESS. That lets a test see the state both
 * before and after the engine reports its outcome.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A pushed notification is spoken aloud by the main screen (app's receiver -> OnSpeakListener -> speech). */
public class PushReceiverTest extends AppTest {

	@Test
	public void aPushedNotificationIsSpokenOnceTheSpeechEngineIsReady() {
		// The test relies on the main screen that logging in creates, since that screen is what
		// speaks pushed texts.
		logIn("13800000001");
		push("好邻居便利店收款 12.50 元");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(tts);
		// The engine has not been initialised yet, so pushing alone must not have spoken anything.
		assertNull(shadowOf(tts).getLastSpokenText());
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("好邻居便利店收款 12.50 元", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void nothingIsSpokenWhenTheEngineFailsOrTheMainScreenNeverOpened() {
		logIn("13800000001");
		push("您的账户充值 100.00 元已到账");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// An ERROR result from init means the pushed text is never spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertNull(shadowOf(tts).getLastSpokenText());

		// 新进程里主界面还没建过：没有播报的人
		MainActivity.setmOnSpeakListener(null);
		startApp();
		push("转账 50.00 元已到账");
		// If this push had made a new engine, the last instance would differ; equality shows
		// nothing was created to speak it.
		assertEquals(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** 极光推送收到通知时发出的广播 */
	private static void push(String alert) {
		// The action, category and extras match the push broadcast, with the title and the alert
		// text to be spoken.
		Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		intent.addCategory("com.evlevik.zdbproject");
		intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "到账通知");
		intent.putExtra("cn.jpush.android.ALERT", alert);
		// Only receivers holding Manifest.permission.JPUSH_MESSAGE get this broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
		// Settled so the receiver has run before the caller checks the speech engine.
		settle();
	}
}
