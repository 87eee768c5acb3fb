/*
 * Turns a parent measure spec and a child's LinearLayout.LayoutParams into a child measure spec,
 * with identical rules for width and height. A positive size gives EXACTLY that size. Under an
 * EXACTLY or AT_MOST parent, WRAP_CONTENT gives AT_MOST the parent size and MATCH_PARENT gives
 * EXACTLY the parent size; under UNSPECIFIED both give UNSPECIFIED 0. Parent padding and the
 * child's margins are not subtracted.
 */
package com.evlevik.zdbproject.utils;

import android.view.View;
import android.widget.LinearLayout;

public class MeasureUtils {

	/**
	 * Measure for childWidthMeasureSpec
	 * 
	 */
	public static int createChildWidthMeasureSpec(int parentWidthMeasureSpec,
			View child) {
		// Stays 0, which reads as UNSPECIFIED with size 0, when the width is 0 or any other value
		// matched by no branch.
		int childWidthMeasureSpec = 0;
		int parentWidthMode = View.MeasureSpec.getMode(parentWidthMeasureSpec);
		int parentWidthSize = View.MeasureSpec.getSize(parentWidthMeasureSpec);
		// The cast throws unless the child holds LinearLayout.LayoutParams, and null params fail
		// at the first field read.
		LinearLayout.LayoutParams linearChildParams = (LinearLayout.LayoutParams) child
				.getLayoutParams();
		// Example: parent EXACTLY 1080; width 200 gives EXACTLY 200, WRAP_CONTENT gives AT_MOST
		// 1080, MATCH_PARENT gives EXACTLY 1080.
		if (parentWidthMode == View.MeasureSpec.EXACTLY) {
			if (linearChildParams.width > 0)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.width, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.width == LinearLayout.LayoutParams.WRAP_CONTENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentWidthSize, View.MeasureSpec.AT_MOST);
			else if (linearChildParams.width == LinearLayout.LayoutParams.MATCH_PARENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentWidthSize, View.MeasureSpec.EXACTLY);
		} else if (parentWidthMode == View.MeasureSpec.AT_MOST) {
			// Same result as the EXACTLY branch; a fixed width is not capped, so 800 under AT_MOST
			// 500 still gives EXACTLY 800.
			if (linearChildParams.width > 0)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.width, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.width == LinearLayout.LayoutParams.WRAP_CONTENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentWidthSize, View.MeasureSpec.AT_MOST);
			else if (linearChildParams.width == LinearLayout.LayoutParams.MATCH_PARENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentWidthSize, View.MeasureSpec.EXACTLY);
		} else if (parentWidthMode == View.MeasureSpec.UNSPECIFIED) {
			// With no parent limit, a fixed width still wins, while WRAP_CONTENT and MATCH_PARENT
			// both ask for UNSPECIFIED 0 and let the child choose.
			if (linearChildParams.width > 0)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.width, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.width == LinearLayout.LayoutParams.WRAP_CONTENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
			else if (linearChildParams.width == LinearLayout.LayoutParams.MATCH_PARENT)
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
		}
		return childWidthMeasureSpec;
	}

	/**
	 * Measure for childHeightMeasureSpec
	 * 
	 */
	public static int createChildHeightMeasureSpec(int parentHeightMeasureSpec,
			View child) {
		// Mirrors the width method on the height field; a height of 0 also yields 0.
		int childHeightMeasureSpec = 0;
		int parentHeightMode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
		int parentHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
		LinearLayout.LayoutParams linearChildParams = (LinearLayout.LayoutParams) child
				.getLayoutParams();
		if (parentHeightMode == View.MeasureSpec.EXACTLY) {
			if (linearChildParams.height > 0)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.height, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.height == LinearLayout.LayoutParams.WRAP_CONTENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentHeightSize, View.MeasureSpec.AT_MOST);
			else if (linearChildParams.height == LinearLayout.LayoutParams.MATCH_PARENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentHeightSize, View.MeasureSpec.EXACTLY);
		} else if (parentHeightMode == View.MeasureSpec.AT_MOST) {
			// A fixed height is not capped here either: 800 under AT_MOST 500 gives EXACTLY 800.
			if (linearChildParams.height > 0)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.height, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.height == LinearLayout.LayoutParams.WRAP_CONTENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentHeightSize, View.MeasureSpec.AT_MOST);
			else if (linearChildParams.height == LinearLayout.LayoutParams.MATCH_PARENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						parentHeightSize, View.MeasureSpec.EXACTLY);
		} else if (parentHeightMode == View.MeasureSpec.UNSPECIFIED) {
			// Under UNSPECIFIED, MATCH_PARENT cannot fill the parent and falls back to UNSPECIFIED
			// 0 like WRAP_CONTENT.
			if (linearChildParams.height > 0)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						linearChildParams.height, View.MeasureSpec.EXACTLY);
			else if (linearChildParams.height == LinearLayout.LayoutParams.WRAP_CONTENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
			else if (linearChildParams.height == LinearLayout.LayoutParams.MATCH_PARENT)
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
		}
		return childHeightMeasureSpec;
	}

}
