/*
 * Adapter for the prize-record list. Each row shows one PrizeRecordResponse.Data as a prize name
 * and the time of the draw, both taken as text. A null list gives no rows, and rows are reused
 * through a ViewHolder holding the two TextViews.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.PrizeRecordResponse;

import java.util.List;

/**
 * 中奖记录 一行：奖品名和抽奖时间
 */
public class PrizeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<PrizeRecordResponse.Data> prizeRecords;

	public PrizeRecordAdapter(Context context, List<PrizeRecordResponse.Data> prizeRecords) {
		this.context = context;
		this.prizeRecords = prizeRecords;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which also keeps the list from calling getItem.
		return prizeRecords == null ? 0 : prizeRecords.size();
	}

	@Override
	public PrizeRecordResponse.Data getItem(int position) {
		// No null check here; it relies on getCount being 0 for a null list.
		return prizeRecords.get(position);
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
			// Two views are looked up once per inflated row and then kept in the holder for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_prize_record, parent, false);
			holder.txtPrizeName = (TextView) convertView.findViewById(R.id.txtPrizeName);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrizeRecordResponse.Data data = getItem(position);
		// When an element is null, both texts stay as the recycled row last showed them.
		if (data != null) {
			holder.txtPrizeName.setText(data.getPrizeName());
			holder.txtTime.setText(data.getAddtime());
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtPrizeName;
		TextView txtTime;
	}
}
