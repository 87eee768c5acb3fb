/*
 * Feeds a grid or list of trade type names, drawing the selected entry in red and the rest in
 * black. setList swaps the data and refreshes the view. setSeclection only stores the selected
 * index, which starts at 0, so the first entry stays highlighted until another index is set.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.bean.TradeType;

import java.util.List;

public class TradeTypeAdapter extends BaseAdapter{
	private Context context;
	private int postion;
	private List<TradeType> tradeTypeList;
	private LayoutInflater mInflater;
	
	public TradeTypeAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * This does not call notifyDataSetChanged, so the new highlight appears only when the caller
	 * or a later refresh redraws the rows.
	 */
	public void setSeclection(int position) {
		this.postion = position;
	}

	public void setList(List<TradeType> list) {
		this.tradeTypeList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setList.
		if(tradeTypeList!=null){
			return tradeTypeList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return tradeTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GridHolder mHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_trade_type, null);
			mHolder = new GridHolder();
			mHolder.name_text = (TextView) view.findViewById(R.id.name_text);
			view.setTag(mHolder);
		} else {
			mHolder = (GridHolder) view.getTag();
		}
		TradeType tradeTypeInfo = tradeTypeList.get(position);
		if (tradeTypeInfo != null) {
			mHolder.name_text.setText(tradeTypeInfo.getTradeName());
			// Compares the row with the stored index; for example, after setSeclection(2) only the
			// third row is red.
			if (postion == position) {
				mHolder.name_text.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				mHolder.name_text.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		return view;
	}
	
	private class GridHolder {
		private TextView name_text;
	}
	
}
