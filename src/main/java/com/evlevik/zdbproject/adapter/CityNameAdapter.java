/*
 * Lists city names and shows a selection marker beside the one whose name equals the city passed
 * to the constructor. The list and the selected name are fixed at construction. Both must be
 * non-null, since getCount calls data.size() and getView calls cityName.equals. Rows are reused
 * through a holder kept in the view tag.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.CityListResponse;

import java.util.ArrayList;

public class CityNameAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityListResponse.CityListData> data;
	private String cityName;

	public CityNameAdapter(ArrayList<CityListResponse.CityListData> cityData, String cityName,
			Context context) {
		data = cityData;
		this.cityName = cityName;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the layout_ attributes on the item layout's
			// root are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_city_name_item, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.selectText = (TextView) convertView
					.findViewById(R.id.select_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityListResponse.CityListData dataInfo = data.get(position);
		if (dataInfo != null) {
			holder.txtName.setText(dataInfo.getName());
			// Mark the currently selected city
			if (cityName.equals(dataInfo.getName())) {
				holder.selectText.setVisibility(View.VISIBLE);
				Log.e("----------------", dataInfo.getName());
			} else {
				// A reused row may still show the marker from a different city, so the marker is
				// hidden explicitly here.
				holder.selectText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {

		private TextView txtName;
		private TextView selectText;

	}

}
