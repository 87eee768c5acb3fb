/*
 * Generic spinner adapter over a string array, such as the hour or minute choices for a booking.
 * It shows one TextView row per string and reuses rows through ViewHolder.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 下拉框（如预约的小时、分钟），一行一个字符串；getItem 返回该字符串
 */
public class SpinnerAdapter extends BaseAdapter {
	private String[] items;
	private Context context;

	public SpinnerAdapter(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the row count.
		return items.length;
	}

	@Override
	public String getItem(int position) {
		// Plain array access, so the position must lie within the array's bounds.
		return items[position];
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_spinner, parent, false);
			holder.txtItem = (TextView) convertView.findViewById(R.id.txtItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Overwritten on every bind, so recycled rows never keep an old value.
		holder.txtItem.setText(items[position]);
		return convertView;
	}

	class ViewHolder {
		TextView txtItem;
	}
}
