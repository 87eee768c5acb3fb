/*
 * Adapter for choosing a table type. Each row formats one DiningTableTypeResponse.Data as a seat
 * count followed by a bracketed count, and getItem returns the selected element to the caller. A
 * null list yields no rows, and row views are recycled through ViewHolder.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.DiningTableTypeResponse;

import java.util.List;

/**
 * 选择桌型的列表，一行如 "4人座（2人）"，括号里是等待人数；getItem 返回该行的桌型
 */
public class DiningTableTypeAdapter extends BaseAdapter {
	private List<DiningTableTypeResponse.Data> datas;
	private Context context;

	public DiningTableTypeAdapter(List<DiningTableTypeResponse.Data> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public DiningTableTypeResponse.Data getItem(int position) {
		// Not null-checked; only positions below getCount are requested, and getCount is 0 for a
		// null list.
		return datas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dining_table_type, parent, false);
			holder.txtTableType = (TextView) convertView.findViewById(R.id.txtTableType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiningTableTypeResponse.Data data = getItem(position);
		// A null element is skipped, leaving whatever text the recycled row already had.
		if (data != null) {
			// Example: peopleNum 4 and counts 2 give 4人座（2人）, where the bracketed number comes
			// from the counts field.
			holder.txtTableType.setText(data.getPeopleNum() + "人座（" + data.getCounts() + "人）");
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtTableType;
	}
}
