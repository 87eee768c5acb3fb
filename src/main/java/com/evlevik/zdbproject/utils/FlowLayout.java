/*
 * Places visible children left to right and starts a new row when the next child would overflow
 * the content width. onMeasure and onLayout run the same wrapping walk, so the measured size
 * matches where children end up. The gap between children and the gap between rows are the same
 * spacing value, converted from dp once in the constructor. GONE children take no space at all.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class FlowLayout extends LinearLayout {

	/** 子控件之间的间距(dp) */
	private static final int SPACING = 8;

	private int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts SPACING from dp to pixels with truncation; at density 2.0 this gives 16 px.
		spacing = (int) (SPACING * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit a child never wraps, so everything goes on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 check keeps the first child of a row on that row even if it alone is wider
			// than maxWidth, so no row is ever empty.
			if (x > 0 && x + w > maxWidth) {
				// 换行
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w;
			// usedWidth is taken before the trailing gap is added, so the widest row is counted
			// without spacing after its last child.
			usedWidth = Math.max(usedWidth, x);
			x += spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		// y is the top of the last row, so adding its lineHeight gives the content height; rows 40
		// and 30 high with 16 spacing give 40 + 16 + 30 = 86, plus padding.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the bounds the parent actually gave, which may differ from the measured width, so
		// wrapping here follows the real width.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
