/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): pull-to-refresh around a
 * ScrollView; the layout's child goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView view = getRefreshableView();
		View child = view.getChildAt(0);
		// With no child this stub reports ready to pull from the end; the library returns false in
		// that case.
		return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
	}
}
