/*
 * Static helpers that read the device id, the app's version name and the connection state through
 * Android system services and the package manager.
 */
package com.valvotia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具类：IMEI、版本名、网络状态
 */
public class AndroidUtils {

	/**
	 * 获取手机IMEI（推送用）
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取当前应用的版本名，如 "1.0"
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package name gives an empty string instead of an exception.
			return "";
		}
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection at all; a network that exists but is not yet
		// connected also counts as unavailable.
		return info != null && info.isConnected();
	}
}
