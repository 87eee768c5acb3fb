/*
 * Builds one row per commodity spec group: a title, plus a wrapping set of TextView chips, one for
 * each option in the group's semicolon-separated content string. The option that equals the
 * group's standardName is drawn red on the selected background; every other option is black.
 * Tapping a chip passes its bean and the group's row position to a listener fetched from
 * SelectCommodityStandardActivity. The adapter keeps no selection state and redraws everything
 * from the data after setData.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.OnUpdateBackGroundListener;
import com.evlevik.zdbproject.activity.SelectCommodityStandardActivity;
import com.evlevik.zdbproject.bean.SelectStandardBean;
import com.evlevik.zdbproject.response.CommodityStandardResponse.CommodityStandardInfo;
import com.evlevik.zdbproject.utils.FlowLayout;
import com.evlevik.zdbproject.utils.UiUtils;

import java.util.ArrayList;

public class SelectStandardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommodityStandardInfo> data;
	private SelectStandardItemAdapter mSelectStandardItemAdapter;

	public SelectStandardAdapter(Context context) {
		this.context = context;

		mSelectStandardItemAdapter = new SelectStandardItemAdapter(context);
	}

	public void setData(ArrayList<CommodityStandardInfo> data) {
		// Every later getView rebuilds its chips from this list, so a selection change only shows
		// after the caller updates standardName and calls setData again.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this has no null guard, so setData must run before the list
		// asks for a count.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. The chips are appended
		// with addView, so a recycled FlowLayout would still hold the previous group's options.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_select_standard, null);
		viewHolder.standard_total_text = (TextView) view
				.findViewById(R.id.standard_total_text);
		viewHolder.flowLayout = (FlowLayout) view.findViewById(R.id.fl_layout);
		// setPadding takes raw pixels here, unlike the 5 dp chip padding converted further down.
		viewHolder.flowLayout.setPadding(20, 20, 20, 20);// 设置内边距
		viewHolder.flowLayout.setOrientation(1);// 设置流向
		if (data != null && data.size() > 0) {
			CommodityStandardInfo mCommodityStandardInfo = data.get(position);
			viewHolder.standard_total_text.setText(mCommodityStandardInfo
					.getStandardTitle());
			String standardContent = mCommodityStandardInfo
					.getStandardContent();
			// The content is split on ';': "S;M;L" gives three chips. String.split drops trailing
			// empty strings, so "S;M;" gives two, while "S;;M" keeps an empty chip in the middle.
			String[] linareImg = standardContent.split(";");

			ArrayList<SelectStandardBean> strList = new ArrayList<SelectStandardBean>();
			for (int i = 0; i < linareImg.length; i++) {
				SelectStandardBean mSelectStandardBean = new SelectStandardBean();
				// Selection needs an exact, case-sensitive match against standardName. With no
				// name set, no chip is marked, and if several options equal the name, all of them
				// are marked.
				if(mCommodityStandardInfo.getStandardName()!=null){
					if (mCommodityStandardInfo.getStandardName().equals(
							linareImg[i])) {
						mSelectStandardBean.setIsSelect(true);
					} else {
						mSelectStandardBean.setIsSelect(false);
					}
				}else{
					mSelectStandardBean.setIsSelect(false);
				}
				
				mSelectStandardBean.setStandardName(linareImg[i]);
				strList.add(mSelectStandardBean);
			}

			for (int i = 0; i < strList.size(); i++) {
				SelectStandardBean mSelectStandardBean = strList.get(i);
				String standard = mSelectStandardBean.getStandardName();
				TextView textview = new TextView(UiUtils.getContext());
				textview.setText(mSelectStandardBean.getStandardName());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textview.setLayoutParams(params);
				if (mSelectStandardBean.getIsSelect()) {
					textview.setBackgroundResource(R.drawable.btn_select_standard);
					textview.setTextColor(Color.RED);
				} else {
					textview.setBackgroundResource(R.drawable.btn_not_select_standard);
					textview.setTextColor(Color.BLACK);
				}
				int dip2px = UiUtils.dip2px(5);
				textview.setPadding(dip2px, dip2px, dip2px, dip2px);
				textview.setGravity(Gravity.CENTER);
				// The bean rides on the chip's tag, so the click handler reads the exact option
				// tapped, not the loop variable.
				textview.setTag(mSelectStandardBean);
				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectStandardBean mSelectStandardBean = (SelectStandardBean) v.getTag();
						
						// The listener is fetched at tap time from a static accessor, so the
						// activity must have set it by then. The position passed along is the
						// group's row index, not the chip index.
						OnUpdateBackGroundListener mOnUpdateBackGroundListener = SelectCommodityStandardActivity.getmOnUpdateBackGroundListener();
						mOnUpdateBackGroundListener.BackGroundListener(mSelectStandardBean, position);
					}

				});
				viewHolder.flowLayout.addView(textview);
			}
		}

		return view;
	}

	class ViewHolder {
		private TextView standard_total_text;
		private FlowLayout flowLayout;
	}

}
