/*
 * Supplies one advertisement fragment per item of the list passed to setData, and reports that
 * list's size as the page count. Each fragment gets its page position and, when the list is
 * non-empty, its item as a serializable argument under "restaurantInfo".
 */
package com.evlevik.zdbproject.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evlevik.zdbproject.activity.CommoditTypeAdvertisementFragment;
import com.evlevik.zdbproject.response.SingleAdvertisementResponse;

import java.util.ArrayList;
import java.util.List;

public class CommoditTypeAdvertisementPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Starts empty, so the pager shows no pages before setData. setData may also set it to null,
	 * which getCount treats as empty.
	 */
	private List<SingleAdvertisementResponse.Data> data = new ArrayList<SingleAdvertisementResponse.Data>();

	public CommoditTypeAdvertisementPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	public void setData(List<SingleAdvertisementResponse.Data> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
		// call builds a fresh fragment with its own arguments.
		CommoditTypeAdvertisementFragment viewpageFragment = new CommoditTypeAdvertisementFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		if (data != null && data.size() != 0) {
			args.putSerializable("restaurantInfo", data.get(position));
		}
		viewpageFragment.setArguments(args);
		return viewpageFragment;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

}
