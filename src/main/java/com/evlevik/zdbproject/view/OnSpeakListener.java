/*
 * Callback contract for handing over text to be spoken; PushReceiver calls it with the
 * notification text.
 */
package com.evlevik.zdbproject.view;

/**
 * 语音播报回调：收到要读出来的文字
 */
public interface OnSpeakListener {

	public void speakCallback(String text);
}
