/*
 * The same routing as StoresActivity, hosted in a Fragment. Clicks on the three entry views in its
 * inflated layout each open CommodityTypeActivity with an int "type".
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevik.zdbproject.R;

/**
 * 首页顶部分类的第一页：汇厨 / 汇颜 / 健身，进入 CommodityTypeActivity 的 type 1 / 2 / 3
 */
public class TabFristPageFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_frist_page, container, false);
		// Listeners are attached to views found in the newly inflated root, because the fragment's
		// views are not yet part of the activity at this point.
		rootView.findViewById(R.id.tab_converge_kitchen).setOnClickListener(this);
		rootView.findViewById(R.id.tab_converge_colour).setOnClickListener(this);
		rootView.findViewById(R.id.tab_athletics_city).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_converge_kitchen:
			toCommodityType(1);
			break;
		case R.id.tab_converge_colour:
			toCommodityType(2);
			break;
		case R.id.tab_athletics_city:
			toCommodityType(3);
			break;
		default:
			break;
		}
	}

	private void toCommodityType(int type) {
		Intent intent = new Intent(getActivity(), CommodityTypeActivity.class);
		// The extra is an int, matching what StoresActivity sends.
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
