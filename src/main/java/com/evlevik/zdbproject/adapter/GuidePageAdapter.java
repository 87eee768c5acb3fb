/*
 * ViewPager adapter whose pages are the given ImageViews themselves. instantiateItem adds the view
 * for a position to the container and returns that view as the page key, and destroyItem removes
 * it again. The page count is the size of the list, which must not be null.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 看大图的 ViewPager：每页就是列表里的一个 ImageView
 */
public class GuidePageAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> pageViews;

	public GuidePageAdapter(Context context, List<ImageView> pageViews) {
		this.context = context;
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so the pager must have removed this view through
		// destroyItem before it is added again.
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}
}
