/*
 * Adapter that lists the values of a sorted map in key order. refreshData replaces the map and
 * copies its keys into a list, so a position maps to a key and the key to the text. getItem
 * returns the key for callbacks, while each row shows the value.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 下拉选择列表的适配器：数据是 key -> 显示文字 的 TreeMap，按 key 的顺序显示文字
 */
public class DropdownSpinnerAdapter extends BaseAdapter {

	/**
	 * 选中某一项时回调，参数为该项的 key
	 */
	public interface OnItemSelectListener {
		public void onItemClick(String key);
	}

	private Context context;
	private List<String> keys = new ArrayList<String>();
	/**
	 * Empty until refreshData is called, so the list starts with no rows.
	 */
	private TreeMap<String, String> maps = new TreeMap<String, String>();

	public DropdownSpinnerAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(TreeMap<String, String> maps) {
		this.maps = maps;
		// A TreeMap iterates its keys in ascending order, so position 0 is the smallest key;
		// string keys "1", "10", "2" come out in that order.
		this.keys = new ArrayList<String>(maps.keySet());
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	/**
	 * 返回该位置的 key
	 */
	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: each new row is inflated once and its TextView is kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_dropdown_spinner_item, parent, false);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looks up the value through the key at this position.
		holder.txtName.setText(maps.get(keys.get(position)));
		return convertView;
	}

	private static class ViewHolder {
		TextView txtName;
	}
}
