/*
 * Adapter for the dish-category column on the ordering screen. Each row shows the name of one
 * GreenResponse.Data, and selectedPosition marks the single row drawn with a white background and
 * red text. setSelectedPosition moves that mark and redraws the list. Row 0 is marked at start.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.GreenResponse;

import java.util.List;

/**
 * 点餐页左侧的菜品类别，选中的类别白底红字
 */
public class GreenTypeAdapter extends BaseAdapter {
	private Context context;
	private List<GreenResponse.Data> datas;
	/**
	 * Row index to highlight. Any value outside the list range highlights nothing.
	 */
	private int selectedPosition = 0;

	public GreenTypeAdapter(Context context, List<GreenResponse.Data> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * 设置选中的类别
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Triggers getView for the visible rows so that the old and new selections both repaint.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public GreenResponse.Data getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_green_type, parent, false);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GreenResponse.Data data = getItem(position);
		// A null element keeps the recycled row's old name, though its colours are still reset
		// below.
		if (data != null) {
			holder.txtName.setText(data.getName());
		}
		// Colours are set in both branches because recycled rows may come from the other state.
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.txtName.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.menu_unselect_color));
			holder.txtName.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtName;
	}
}
