/*
 * Static holder for picked images: a shared list of ImageItem and an int named max, starting empty
 * and zero.
 */
package com.evlevik.zdbproject.utils;

import java.util.ArrayList;

/**
 * 已选图片（评价上传用）
 */
public class Bimp {
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
