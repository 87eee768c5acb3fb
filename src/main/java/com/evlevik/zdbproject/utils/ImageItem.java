/*
 * Plain mutable pair of an image path and its Bitmap; both are null until set.
 */
package com.evlevik.zdbproject.utils;

import android.graphics.Bitmap;

/**
 * 一张图片：路径和位图
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
