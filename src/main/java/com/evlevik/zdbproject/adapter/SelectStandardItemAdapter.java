/*
 * Shows a list of strings, each in one TextView resized into a square as wide as the default
 * display. setData swaps in the list and invalidates the existing views, and rows are reused
 * through a holder kept in the view tag.
 */
package com.evlevik.zdbproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

import java.util.ArrayList;

public class SelectStandardItemAdapter extends BaseAdapter {
	private ArrayList<String> strList;
	private Context context;

	public void setData(ArrayList<String> strList) {
		this.strList = strList;
		// Invalidated, not merely changed, tells observers that the old data set is no longer
		// valid.
		notifyDataSetInvalidated();
	}

	public SelectStandardItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder gridHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_standard_item, null);
			gridHolder = new GridHolder();
			gridHolder.type = (TextView) convertView.findViewById(R.id.entry_pepole_text);
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (GridHolder) convertView.getTag();
		}
		// A null list leaves a recycled row's old text in place.
		if(strList!=null){
			gridHolder.type.setText(strList.get(position));
			// The layout must give this TextView ViewPager.LayoutParams, or this cast throws.
			ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) gridHolder.type.getLayoutParams();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The display width becomes both sides: a 1080-pixel-wide display gives a 1080×1080
			// text view.
			int y = wm.getDefaultDisplay().getWidth();
			layoutParams.width = y;
			layoutParams.height = y;
			gridHolder.type.setLayoutParams(layoutParams);
		}
	
		return convertView;
	}

	private class GridHolder {
		private TextView type;
	}

}
