/*
 * Spinner adapter for the bank list used when binding a card. It keeps bank names in a Map keyed
 * by spinner position starting at 0, and each row is a single TextView inflated from
 * adapter_select_bank_spinner.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

import java.util.Map;

/**
 * 绑定银行卡的银行下拉框。map 的键就是下拉框的位置（0 起），getItem 返回银行名
 */
public class SelectBankSpinnerAdapter extends BaseAdapter {
	private Map<Integer, String> bankMap;
	private Context context;

	public SelectBankSpinnerAdapter(Map<Integer, String> bankMap, Context context) {
		this.bankMap = bankMap;
		this.context = context;
	}

	@Override
	public int getCount() {
		// bankMap must not be null.
		return bankMap.size();
	}

	@Override
	public String getItem(int position) {
		// Looks up by key, not by order, so the keys must be exactly 0 to size-1. For example,
		// with keys 0, 1 and 3 the count is 3 and position 2 gets no name.
		return bankMap.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_bank_spinner, parent, false);
			holder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind writes the text, so a recycled row shows only the name for its current
		// position.
		holder.txtBankName.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView txtBankName;
	}
}
