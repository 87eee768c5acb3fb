/*
 * Keeps one application Context in a static field; getContext returns null until init has run.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;

/**
 * 保存应用 Context，供工具类使用（见 UiUtils.getContext）
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		// Keeping the application context instead of the given one avoids holding an Activity
		// beyond its life.
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
