/*
 * Shows a grid of store ads taken from static lists on HomeFragment. topTabData feeds the adapter,
 * and queryList51 supplies the record for the tapped cell. Depending on the restaurant's type
 * string, the tap opens OrderModeActivity, QRPaymentActivity or CosmetologyHomeActivity with a
 * minimal Restaurant object.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.TabSecondAdapter;
import com.evlevik.zdbproject.response.AdvertisementResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;

/**
 * 首页顶部分类的第二页：类型 51 的店铺广告（HomeFragment.topTabData / queryList51），
 * 点开进入该店铺，按店铺类型打开的页面同 HomeFragment 的店铺广告
 */
public class TabSecondPageFragment extends Fragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_second_page, container, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.tab_second_gv);
		// The adapter receives whatever HomeFragment.topTabData holds when this view is created.
		gridView.setAdapter(new TabSecondAdapter(HomeFragment.topTabData));
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes queryList51, not the adapter's list, so both lists must have
		// the same order and length.
		AdvertisementResponse.ShopsQueryList shop = HomeFragment.queryList51.get(position);
		RestaurantResponse.Data restaurant = new RestaurantResponse().new Data();
		restaurant.setId(Integer.parseInt(shop.getRestaurant().getId()));
		restaurant.setName(shop.getRestaurant().getName());
		// The restaurant type is taken from the ad's remarks, not from the restaurant's own type
		// field that selects the screen below.
		restaurant.setType(shop.getRemarks());
		Intent intent;
		// "0" and "1" both send an int orderType of 1. Any other value, including null, opens the
		// cosmetology home with a string "type" of "2".
		if ("0".equals(shop.getRestaurant().getType())) {
			intent = new Intent(getActivity(), OrderModeActivity.class);
			intent.putExtra("orderType", 1);
		} else if ("1".equals(shop.getRestaurant().getType())) {
			intent = new Intent(getActivity(), QRPaymentActivity.class);
			intent.putExtra("orderType", 1);
		} else {
			intent = new Intent(getActivity(), CosmetologyHomeActivity.class);
			intent.putExtra("type", "2");
		}
		intent.putExtra("restaurant", restaurant);
		startActivity(intent);
	}
}
