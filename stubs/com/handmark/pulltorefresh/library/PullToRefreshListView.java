/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): pull-to-refresh around a
 * ListView (the layout's attributes, e.g. divider, go to the ListView). As in the library, the list's
 * first row (position 0) is a header, so the data rows start at position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
