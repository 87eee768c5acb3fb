/*
 * Static helpers around files, resources and system services: the app picture directory, the
 * bundled city list, turning image Uris into files, launching the system crop, package and digit
 * checks, and location settings. getUriFile shares state with ImageUtils by recording the crop
 * target in ImageUtils.cropImageUri before the crop starts, so the result handler can read it
 * later. Most methods need a Context, and getUriFile needs one that is an Activity.
 */
package com.evlevik.zdbproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 常用工具：目录、城市列表、图片路径、应用和GPS检测
 */
public class Tools {

	/** 裁剪图片的请求码，与 BusinessJoinActivity.CROP_IMAGE 相同 */
	private static final int CROP_IMAGE = 5003;

	/**
	 * 应用的图片目录（外部存储下的 zdb/photo/），不存在时创建。以 "/" 结尾。
	 */
	public static String getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), HttpConfig.BASE_PATH);
		// The result of mkdirs is ignored; the path is returned whether the directory already
		// existed, was created or could not be made.
		dir.mkdirs();
		// The trailing slash lets callers append a file name directly.
		return dir.getPath() + "/";
	}

	/**
	 * 读取 res/raw/location.json 中的省市区列表
	 */
	public static String getJsonCityList(Context context) {
		InputStream in = context.getResources().openRawResource(R.raw.location);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[4096];
		try {
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding all bytes in one go keeps multi-byte UTF-8 characters that were split
			// across chunks intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read error is printed and reported to the caller as an empty result instead of an
			// exception.
			return "";
		}
	}

	/**
	 * 由 Uri 得到图片文件：content:// 查询媒体库的路径，file:// 直接取路径
	 */
	public static File getRealPathFromURI(Uri uri, Context context) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		// When the resolver gives no cursor, the Uri's own path is used as the file path.
		if (cursor == null) {
			return new File(uri.getPath());
		}
		String path = null;
		try {
			// An empty cursor or a null column value leaves path null, which also falls back to
			// the Uri path.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			// Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
			// missing column.
			cursor.close();
		}
		return path != null ? new File(path) : new File(uri.getPath());
	}

	/**
	 * 取图片文件的 Uri，并打开系统裁剪；裁剪结果写回同一文件（ImageUtils.cropImageUri），
	 * 在 onActivityResult 的 CROP_IMAGE 中取回。
	 */
	public static Uri getUriFile(String path, Context context) {
		Uri uri = Uri.fromFile(new File(path));
		// Recorded before the crop starts so the result handler can find the file through
		// ImageUtils.cropImageUri.
		ImageUtils.cropImageUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With return-data false and EXTRA_OUTPUT set to the source uri, the crop screen is asked
		// to write into that same file instead of putting a bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		((Activity) context).startActivityForResult(intent, CROP_IMAGE);
		return uri;
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic package info; NameNotFoundException is what signals that
			// the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否为整数（只含数字）
	 */
	public static boolean isNumberInt(String str) {
		// matches needs the whole string to be digits, so "-5" and "1.0" give false, and a null
		// str throws.
		return Pattern.compile("[0-9]+").matcher(str).matches();
	}

	/**
	 * GPS 或网络定位是否开启
	 */
	public static boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider being enabled counts as open.
		return gps || network;
	}

	/**
	 * 打开系统定位设置页，由用户开启GPS
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK allows starting the settings screen from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 通过系统设置小部件切换GPS开关（新系统上不再响应，此时由设置页开启）
	 */
	public static void toggleGPS(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		// Sends a broadcast addressed by class name to the settings widget provider; nothing waits
		// for or checks a reply.
		context.sendBroadcast(intent);
	}
}
