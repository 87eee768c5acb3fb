/*
 * Two-step picker over the province and city list parsed with Gson from Tools.getJsonCityList. The
 * list first shows provinces through CityNameAdapter. A tap on a province swaps in a plain
 * ArrayAdapter of that province's city names, and a tap on a city returns it. The province field
 * alone decides which step the list is in; only onItemClick assigns it, and nothing here sets it
 * back to null. The chosen name goes back through setResult with code 1001 and the extra
 * "cityName".
 */
package com.evlevik.zdbproject.activity.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.BaseActivity;
import com.evlevik.zdbproject.adapter.CityNameAdapter;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 选择城市：先选省份，再选城市。选中的城市名以 "cityName" 返回，结果码 1001
 * （HomeFragment / ExchangeCenterFragment 的 onActivityResult 只认 1001）
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView cityListView;
	private TextView currentCityText;
	private ArrayList<CityListResponse.CityListData> data;
	/** 选中的省份，为 null 时列表显示省份 */
	private CityListResponse.CityListData province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 省市列表来自本地的 location.json
		CityListResponse response = new Gson().fromJson(Tools.getJsonCityList(context),
				CityListResponse.class);
		// Province rows are shown in the same order as this list, so a tap position maps straight
		// to data.get(position).
		data = response.getData();
		setupViews();
	}

	private void setupViews() {
		// Read once here; the header text is not refreshed while the activity stays open.
		String cityName = SharedPreferencesUtils.get("cityName", context);
		currentCityText = (TextView) findViewById(R.id.current_city_text);
		currentCityText.setText("当前城市：" + cityName);
		cityListView = (ListView) findViewById(R.id.city_listview);
		cityListView.setOnItemClickListener(this);
		cityListView.setAdapter(new CityNameAdapter(data, cityName, context));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same position means a province index while province is null and a city index
		// afterwards, because the adapter is replaced in between. For example, a later tap at
		// position 2 returns the third city of the chosen province.
		if (province == null) {
			// 显示该省的城市
			province = data.get(position);
			ArrayList<String> cityNames = new ArrayList<String>();
			for (CityListResponse.CityList city : province.getCityList()) {
				cityNames.add(city.getName());
			}
			// While the cities are listed, the title shows the chosen province instead of the
			// select-city title.
			setTitleName(province.getName());
			cityListView.setAdapter(new ArrayAdapter<String>(context,
					R.layout.adapter_city_name_item, R.id.txt_name, cityNames));
		} else {
			Intent intent = new Intent();
			intent.putExtra("cityName", province.getCityList().get(position).getName());
			// Callers only react to 1001. finish ends the picker right after the city tap, so
			// there is no third step.
			setResult(1001, intent);
			finish();
		}
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_select_city;
	}

	@Override
	public int setTitle() {
		return R.string.select_city;
	}
}
