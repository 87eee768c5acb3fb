/*
 * Adapter for the category column beside the product list. It shows one text row per category
 * name, and selectedPosition decides which row is highlighted. Callers move the highlight with
 * setSelectedPosition, which redraws the list. Row 0 is highlighted until that is first called.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

import java.util.ArrayList;

/**
 * 商品列表左侧的分类名，选中的一项白底红字
 */
public class CommodityTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> typeNameList;
	/**
	 * Index of the highlighted row. A value outside 0 to count-1 leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;

	public CommodityTypeAdapter(Context context, ArrayList<String> typeNameList) {
		this.context = context;
		this.typeNameList = typeNameList;
	}

	/**
	 * 设置选择的position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraw so that getView repaints both the previously selected row and the newly selected
		// one.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return typeNameList == null ? 0 : typeNameList.size();
	}

	@Override
	public String getItem(int position) {
		return typeNameList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_commodity_type, parent, false);
			holder.txtTypeName = (TextView) convertView.findViewById(R.id.txtTypeName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTypeName.setText(getItem(position));
		// Both branches set the background and the text colour, because a recycled row may carry
		// the other state. The selected row gets a white background with red text; the rest get
		// menu_unselect_color with black text.
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.txtTypeName.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.menu_unselect_color));
			holder.txtTypeName.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtTypeName;
	}
}
