/*
 * Handles JPush notification broadcasts and passes the alert text to the listener that
 * MainActivity exposes, if one is set; other actions are ignored.
 */
package com.evlevik.zdbproject.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlevik.zdbproject.activity.MainActivity;

/**
 * 极光推送的通知：把通知内容交给 MainActivity 语音播报
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			// If the extra is missing, content is null and is passed on unchanged.
			String content = intent.getStringExtra("cn.jpush.android.ALERT");
			// 主界面还没打开过时没有播报的人
			OnSpeakListener listener = MainActivity.getmOnSpeakListener();
			if (listener != null) {
				listener.speakCallback(content);
			}
		}
	}
}
