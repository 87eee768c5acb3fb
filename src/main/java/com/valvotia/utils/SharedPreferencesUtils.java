/*
 * Saves strings and a single serialized object to Android SharedPreferences. put and get read and
 * write plain string entries in the preferences file that initSharedPreferences opens. saveObject
 * and getObject use a separate file named by MEMBER_BEAN. That file holds one Base64 string under
 * the key MEMBER_BEAN_INFO, so each saveObject replaces the object saved before it.
 */
package com.valvotia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtils {
	public static void put(String key, String value, Context context) {
		final SharedPreferences sp = initSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();

		// String.valueOf on a null String stores the four-letter text "null", not an absent entry.
		editor.putString(key, String.valueOf(value));

		// commit writes synchronously; its boolean success result is ignored.
		editor.commit();

	}

	public static String get(String value, Context context) {
		final SharedPreferences sp = initSharedPreferences(context);

		// A key that was never stored reads back as "".
		return sp.getString(value, "");
	}

	public static SharedPreferences initSharedPreferences(Context context) {
		return context.getSharedPreferences("MyWatch",
				Context.MODE_PRIVATE);
	}

	public static final String MEMBER_BEAN = "MEMBER_BEAN";
	public static final String MEMBER_BEAN_INFO = "MEMBER_BEAN_INFO";

	/**
	 * 将对象保持到SharedPreference中
	 * 
	 * @param object
	 * @param context
	 */
	public static void saveObject(Object object, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				MEMBER_BEAN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		// The object must be Serializable; if it is not, writeObject throws an IOException, which
		// is caught before putString runs, so the previously saved object stays in place.
		try {
			// 创建字节输出流
			baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(object);
			// 将字节流编码成base64的字符窜
			String strList = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			editor.putString(MEMBER_BEAN_INFO, strList);
			editor.commit();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获得保存在Sharedpreference中的对象
	 * 
	 * @param context
	 * @return
	 */
	public static Object getObject(Context context) {
		Object obj = null;
		SharedPreferences mySharePreferences = context.getSharedPreferences(
				MEMBER_BEAN, Context.MODE_PRIVATE);
		String message = mySharePreferences.getString(MEMBER_BEAN_INFO, "");
		// With nothing saved, the default "" decodes to zero bytes, the ObjectInputStream
		// constructor throws an IOException, and the method returns null.
		byte[] mobileBytes = Base64.decode(message.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			// The caller must cast the result, and the stored class must still be loadable or
			// ClassNotFoundException leads to null.
			obj = ois.readObject();
			ois.close();

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			obj = null;
		} catch (IOException e) {
			e.printStackTrace();
			obj = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			obj = null;
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return obj;

	}

}
