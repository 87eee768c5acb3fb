package com.valvotia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等键值（phone、token、password ...）的 SharedPreferences 单例；
 * 文件与 SharedPreferencesUtils 相同（MyWatch），上传图片时从那里读 phone、token
 */
public class SharedPreferencesSave {

	private static final String FILE_NAME = "MyWatch";

	private static SharedPreferencesSave instance;

	private SharedPreferences sp;

	private SharedPreferencesSave() {

	}

	/**
	 * The preferences are taken from the Context of each call, so the single instance always
	 * works on the current application's file.
	 */
	public static SharedPreferencesSave getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesSave();
		}
		instance.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return instance;
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void removeValue(String key) {
		sp.edit().remove(key).commit();
	}
}
