/*
 * Supplies a two-page pager where position 0 creates the first tab fragment and position 1 the
 * second. getCount returns the fixed page field, so the pager requests only these two positions,
 * and FragmentPagerAdapter calls getItem only for a page it has not yet created.
 */
package com.evlevik.zdbproject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evlevik.zdbproject.activity.TabFristPageFragment;
import com.evlevik.zdbproject.activity.TabSecondPageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopTabAdapter extends FragmentPagerAdapter{
	private List<Map<String, String>> topTabData = new ArrayList<Map<String,String>>();
	private int page = 2;
	public TopTabAdapter(FragmentManager fm,List<Map<String, String>> topTabData) {
		super(fm);
		this.topTabData=topTabData;
		
	}
	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 leaves this null.
		Fragment fragment = null;
		if (position == 0) {
			fragment = new TabFristPageFragment();
		}else if (position == 1) {
			fragment = new TabSecondPageFragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return page;
	}

}
