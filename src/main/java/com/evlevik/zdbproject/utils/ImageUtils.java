/*
 * Decodes images through a ContentResolver, downsampling large ones by powers of two, writes a
 * Bitmap to a JPEG file, and keeps the crop target Uri that Tools.getUriFile records.
 */
package com.evlevik.zdbproject.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：读取、缩小、保存
 */
public class ImageUtils {

	/** 最长边不超过此像素 */
	private static final int MAX_SIZE = 800;

	/** 裁剪结果的 Uri（由 Tools.getUriFile 设置） */
	public static Uri cropImageUri;

	/**
	 * 按 Uri 字符串读取图片，按 2 的倍数缩小到最长边不超过 MAX_SIZE
	 */
	public static Bitmap decodeFile(String path, Context context) throws IOException {
		Uri uri = Uri.parse(path);
		ContentResolver cr = context.getContentResolver();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image dimensions without allocating pixels; the stream is
		// used up, which is why it is opened again for the second pass.
		opts.inJustDecodeBounds = true;
		InputStream in = cr.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();

		int scale = 1;
		// Doubles scale until both sides fit; 3000x2000 gives 1500, then 750 on the long side, so
		// scale ends at 4 and the result is about 750x500.
		while (opts.outWidth / scale > MAX_SIZE || opts.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		// A fresh Options drops inJustDecodeBounds so this pass returns real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		in = cr.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		return bitmap;
	}

	/**
	 * 保存为 JPG 文件
	 */
	public static void saveJPGE_After(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality 100 is the top JPEG quality; an IOException is only printed and is not
				// passed to the caller.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 由 Uri 读取图片，读不到时返回 null
	 */
	public static Bitmap getBitmapByUri(Uri uri, ContentResolver cr) {
		try {
			InputStream in = cr.openInputStream(uri);
			// Decodes at full size, with none of the downsampling decodeFile does.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
