/*
 * Persists data in two private preference files: strings by key in the "MyWatch" file through put
 * and get, and a single Java-serialized object, Base64-encoded, under MEMBER_BEAN_INFO in the
 * MEMBER_BEAN file through saveObject and getObject. Each save replaces the stored object, writes
 * use commit and so block until stored, and failures are printed rather than thrown.
 */
package com.evlevik.zdbproject.utils;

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
 * 存储工具
 *
 */
public class SharedPreferencesUtils {
	
	public static final String MEMBER_BEAN = "MEMBER_BEAN";
	public static final String MEMBER_BEAN_INFO = "MEMBER_BEAN_INFO";

	/**
	 * 数据存储
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void put(String key, String value, Context context) {

		SharedPreferences sp = initSharedPreferences(context);

		SharedPreferences.Editor editor = sp.edit();
		// String.valueOf turns a null value into the text "null" rather than removing the key.
		editor.putString(key, String.valueOf(value));
		editor.commit();

	}

	/**
	 * 数据获取
	 * 
	 * @param value
	 * @param context
	 * @return 存储的值，不存在时返回空字符串
	 */
	public static String get(String value, Context context) {

		SharedPreferences sp = initSharedPreferences(context);

		// A missing key gives "", never null.
		String result = sp.getString(value, "");
		return result;

	}


	public static SharedPreferences initSharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MyWatch",
				Context.MODE_PRIVATE);
		return sp;
	}
	
	/**
	 * 存储对象
	 * @param member
	 * @param context
	 */
	public static void saveObject(Object member, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
        		MEMBER_BEAN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The object and all its fields must be serializable; otherwise the IOException is
            // caught here and the previously stored value stays.
            oos.writeObject(member);
			String strList = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			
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
	 * 获取存储对象
	 * @param context
	 */
	public static Object getObject(Context context){

		SharedPreferences sharedPreferences = context.getSharedPreferences(MEMBER_BEAN,Context.MODE_PRIVATE);
		// With nothing stored, "" decodes to no bytes, the stream header read fails with an
		// IOException, and null is returned.
		String message = sharedPreferences.getString(MEMBER_BEAN_INFO, "");
		byte[] base64EncodeByte = message.getBytes();
		byte[] buffer = Base64.decode(base64EncodeByte, Base64.DEFAULT); 
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			// If the saved class can no longer be loaded, ClassNotFoundException is caught and
			// null returned.
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
