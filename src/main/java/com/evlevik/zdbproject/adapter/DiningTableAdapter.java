/*
 * Adapter for choosing a table. Each row formats one DiningTableResponse.Data as its table number
 * plus seat count, and getItem hands that element back to the caller on selection. A null list
 * shows no rows, and row views are reused through ViewHolder.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.DiningTableResponse;

import java.util.List;

/**
 * 选择座位号的列表，一行如 "8号（4人座）"；getItem 返回该行的桌子
 */
public class DiningTableAdapter extends BaseAdapter {
	private List<DiningTableResponse.Data> datas;
	private Context context;

	public DiningTableAdapter(List<DiningTableResponse.Data> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public DiningTableResponse.Data getItem(int position) {
		// No null check; the list asks only for positions below getCount, which is 0 for a null
		// list.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dining_table, parent, false);
			holder.txtTable = (TextView) convertView.findViewById(R.id.txtTable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiningTableResponse.Data data = getItem(position);
		// A null element leaves the recycled row's earlier text in place.
		if (data != null) {
			// Example: tableNum 8 and peopleNum 4 give 8号（4人座）. The values are concatenated as
			// returned, so a null one appears as the text null.
			holder.txtTable.setText(data.getTableNum() + "号（" + data.getPeopleNum() + "人座）");
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtTable;
	}
}
