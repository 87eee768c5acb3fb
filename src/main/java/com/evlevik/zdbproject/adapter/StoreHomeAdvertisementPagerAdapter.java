/*
 * Feeds a ViewPager with advertisement pages, one StoreHomeAdvertisementFragment per
 * recommendation entry. Each fragment gets its position and, when the list is non-empty, its entry
 * as bundle arguments.
 */
package com.evlevik.zdbproject.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evlevik.zdbproject.activity.StoreHomeAdvertisementFragment;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeAdvertisementPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Starts empty rather than null, so getCount is 0 before setData runs.
	 */
	private List<RestaurantRecommendResponse.RestaurantRecommendData> restaurantRecommendInfo = new ArrayList<RestaurantRecommendResponse.RestaurantRecommendData>();

	public StoreHomeAdvertisementPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(
			List<RestaurantRecommendResponse.RestaurantRecommendData> restaurantRecommendInfo) {
		this.restaurantRecommendInfo = restaurantRecommendInfo;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a new fragment only when none exists yet for that position
		// in the manager. Pages created before a later setData therefore keep their old arguments.
		Fragment fragment = new StoreHomeAdvertisementFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		if(null!=restaurantRecommendInfo&&restaurantRecommendInfo.size()!=0){
			// The entry is stored under "restaurantRecommendInfo" next to "position", and the
			// fragment reads both back from its arguments.
			args.putSerializable("restaurantRecommendInfo", restaurantRecommendInfo.get(position));
		}
		
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return restaurantRecommendInfo != null ? restaurantRecommendInfo.size()
				: 0;
	}
}
