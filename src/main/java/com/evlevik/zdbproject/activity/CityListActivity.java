/*
 * Lists the cities passed in by the caller and returns the one the user taps. onCreate reads the
 * "data" list and the current "CityName" extra before setupViews builds the adapter. onItemClick
 * sends the chosen name back with result code 1001 and finishes.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CityNameAdapter;
import com.evlevik.zdbproject.response.CityListResponse;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ArrayList<CityListResponse.CityListData> data;
	private ListView cityListView;
	private CityNameAdapter mCityNameAdapter;
	private String cityName;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// data must be set before setupViews, since the adapter and onItemClick both index into
		// it.
		data = (ArrayList<CityListResponse.CityListData>) getIntent().getSerializableExtra("data");
		cityName = getIntent().getStringExtra("CityName");
		setupViews();
	}

	private void setupViews() {
		cityListView = (ListView) findViewById(R.id.city_listview);
		cityListView.setOnItemClickListener(this);
		mCityNameAdapter = new CityNameAdapter(data, cityName, context);
		cityListView.setAdapter(mCityNameAdapter);
	}
	
	

	@Override
	public void widgetClick(View v) {
		
	}

	@Override
	public int contentView() {
		return R.layout.activity_city_list;
	}

	@Override
	public int setTitle() {
		return R.string.select_city;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The caller receives the name under "cityName" with a lower-case c, while the incoming
		// extra is named "CityName".
		intent.putExtra("cityName", data.get(position).getName());
		setResult(1001, intent);
		finish();
	}

}
