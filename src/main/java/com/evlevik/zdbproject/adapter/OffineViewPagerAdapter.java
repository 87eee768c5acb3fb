/*
 * Supplies a ViewPager with up to six product pages, one fragment class per position. Every page
 * gets the same arguments: the image path array, a selected index and the product info. setPage
 * sets the page count and this data, then refreshes, and until it is called the count is 0.
 * FragmentPagerAdapter keeps fragments it has already created, so new arguments reach only
 * fragments built after the change.
 */
package com.evlevik.zdbproject.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.evlevik.zdbproject.activity.TopProductFragment;
import com.evlevik.zdbproject.activity.TopProductFragment1;
import com.evlevik.zdbproject.activity.TopProductFragment2;
import com.evlevik.zdbproject.activity.TopProductFragment3;
import com.evlevik.zdbproject.activity.TopProductFragment4;
import com.evlevik.zdbproject.activity.TopProductFragment5;
import com.evlevik.zdbproject.response.ProductInfoResponse;

public class OffineViewPagerAdapter extends FragmentPagerAdapter {
	public OffineViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Page count returned by getCount. The branches in getItem cover positions 0 to 5.
	 */
	private int currPage = 0;
	private String[] linareImg;
	/**
	 * Passed unchanged to every page under the key "index".
	 */
	private int posion;
	private ProductInfoResponse.ProductInfo productInfo;

	public void setPage(int page, String[] linareImg, int posion,
			ProductInfoResponse.ProductInfo productInfo) {
		// All fields are assigned before notifyDataSetChanged, so pages created during the refresh
		// see the new values.
		this.linareImg = linareImg;
		currPage = page;
		this.posion=posion;
		this.productInfo=productInfo;
		notifyDataSetChanged();
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		Fragment fm = null;

		// Positions 0 to 5 map to TopProductFragment and TopProductFragment1 to 5. Each page gets
		// a new Bundle with the keys linareImg, index and productInfo.
		if (position == 0) {
			fm = new TopProductFragment();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		} else if (position == 1) {
			fm = new TopProductFragment1();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		} else if (position == 2) {
			fm = new TopProductFragment2();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		} else if (position == 3) {
			fm = new TopProductFragment3();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		}else if (position == 4) {
			fm = new TopProductFragment4();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		}else if (position == 5) {
			fm = new TopProductFragment5();
			Bundle args = new Bundle();
			args.putSerializable("linareImg", linareImg);
			args.putInt("index", posion);
			args.putSerializable("productInfo", productInfo);
			fm.setArguments(args);
		}
		Log.e("fragment=================", fm.toString());
		return fm;
	}

	@Override
	public int getCount() {
		// Example: setPage(3, ...) exposes positions 0, 1 and 2, built from TopProductFragment,
		// TopProductFragment1 and TopProductFragment2.
		return currPage;
	}

	/**
	 * Clears every child view of the pager instead of detaching only the page at position, and
	 * does not call the superclass.
	 */
	@Override
	public void destroyItem(View collection, int position, Object arg2) {
		((ViewPager) collection).removeAllViews();
	}

}
