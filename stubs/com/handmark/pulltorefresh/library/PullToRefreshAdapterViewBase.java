/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the shared part of
 * PullToRefreshListView and PullToRefreshGridView (adapter, item clicks, top/bottom checks).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** 没有条目时算在顶上 */
	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		// Emptiness is judged here by child views; the library checks the adapter instead and
		// counts a missing or empty adapter as ready.
		if (view.getChildCount() == 0) {
			return true;
		}
		// a list's first row is the empty header PullToRefreshListView adds, which selection skips
		int first = view instanceof ListView ? 1 : 0;
		return view.getFirstVisiblePosition() <= first && view.getChildAt(0).getTop() >= view.getListPaddingTop();
	}

	/** 没有条目时也算在底下 */
	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		if (view.getChildCount() == 0) {
			return true;
		}
		return view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight() - view.getListPaddingBottom();
	}
}
