/*
 * Adapter for the pick-one dialogs. It shows one TextView row per string in nameList, inflated
 * from adapter_dialog_info and reused through ViewHolder.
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
 * 选择对话框（省、市、区、等级）的列表，一行一个名称
 */
public class DialogInfoAdapter extends BaseAdapter {
	private ArrayList<String> nameList;
	private Context context;

	public DialogInfoAdapter(ArrayList<String> nameList, Context context) {
		this.nameList = nameList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// nameList must not be null, since size() is called on it directly.
		return nameList.size();
	}

	@Override
	public String getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate only when no recycled row is offered; the holder kept as the tag avoids a
		// findViewById on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_info, parent, false);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites the text, so a recycled row never keeps a name from an earlier
		// position.
		holder.txtName.setText(nameList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView txtName;
	}
}
