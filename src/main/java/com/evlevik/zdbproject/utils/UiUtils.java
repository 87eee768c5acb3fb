/*
 * Gives UI code the Context stored by Res and converts dp to pixels with the current display
 * density.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;

/**
 * 界面工具
 */
public class UiUtils {

	/**
	 * 应用 Context，须先调用 Res.init
	 */
	public static Context getContext() {
		return Res.getContext();
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dip * density + 0.5f);
	}
}
