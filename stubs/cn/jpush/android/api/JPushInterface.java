/*
 * Stand-in for the JPush client (cn.jpush.android.api): there is no push service here, so these
 * calls only log what they were given; nothing is delivered by this class.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void init(Context context) {
		Log.d(TAG, "init: no push service in this build");
	}

	/** 统计用 */
	public static void onResume(Context context) {
	}

	/** 统计用 */
	public static void onPause(Context context) {
	}

	/** 设置(覆盖)本设备的标签 */
	public static void setTags(Context context, int sequence, Set<String> tags) {
		Log.d(TAG, "setTags #" + sequence + ": " + tags);
	}
}
