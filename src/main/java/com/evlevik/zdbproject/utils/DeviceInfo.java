/*
 * Reads device and app identity values: the telephony device ID, the Build model, SDK and release
 * strings, and this app's version name. Each static method stands alone and keeps no state.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 
 * <ul>
 * <strong>功能描述</strong>
 * <li>获取手机设备号、型号、系统版本及应用版本</li>
 * </ul>
 * 
 */
public class DeviceInfo {

	public static String getDeviceId(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
	}
	
	public static String getModel(Context mContext) {
		//手机型号
		String model = Build.MODEL;
		return model;
	}
	/**
	 * 获取当前手机系统版本号
	 * @return  系统版本号
	 */
	public static String getVersionSdk(Context mContext) {		
		// Build.VERSION.SDK is the API level in string form; the release string below is the
		// user-facing version.
		return Build.VERSION.SDK;		
	}
	public static String getVersionRelease(Context mContext) {		
		return Build.VERSION.RELEASE;		
	}
	/**
	 * 获取当前应用的版本号，获取失败时返回"1.0"
	 */
	public static String getSoftVersionName(Context mContext){
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version;
		// packInfo stays null only when the lookup threw, and then "1.0" is returned.
		if (packInfo == null) {
			version = "1.0";
		} else {
			version = packInfo.versionName;
		}
		
		return version;
		
	}
}
