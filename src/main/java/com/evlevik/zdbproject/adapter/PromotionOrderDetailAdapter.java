/*
 * Lists promotion order records, showing for each one the buyer's phone, the amount spent, the
 * commission earned and the time. The list is passed to the constructor and kept by reference. No
 * method here replaces it, so a caller that changes it must call notifyDataSetChanged itself.
 * getView reuses a ViewHolder stored in the row's tag.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.PromotionOrderDetailResponse;

import java.util.HashMap;
import java.util.List;

public class PromotionOrderDetailAdapter extends BaseAdapter{
	private List<PromotionOrderDetailResponse.Data> datas;
	private Context context;
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public PromotionOrderDetailAdapter(Context context,List<PromotionOrderDetailResponse.Data> datas){
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		// A null list reports no rows, so the list view requests none from getView.
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas==null?null:datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the layout's own size
			// params without adding the row to the parent; the list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_promotion_order_detail, parent, false);
			viewHolder.user = (TextView)convertView.findViewById(R.id.adapter_order_detail_user);
			viewHolder.consumption = (TextView)convertView.findViewById(R.id.adapter_order_detail_consumption);
			viewHolder.commission = (TextView)convertView.findViewById(R.id.adapter_order_detail_commission);
			viewHolder.time = (TextView)convertView.findViewById(R.id.adapter_order_detail_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// All four values are set as the strings returned. Each is written on every call, so a
		// recycled row shows the current record.
		String time = datas.get(position).getAddtime();
		String	phone = datas.get(position).getBuyerPhone();
		String commission = datas.get(position).getIncomeMoney();
		String cosumption = datas.get(position).getConsumeMoney();
		viewHolder.user.setText(phone);
		viewHolder.consumption.setText(cosumption);
		viewHolder.commission.setText(commission);	
		viewHolder.time.setText(time);
		return convertView;
	}
	
	private class ViewHolder{
		// 显示购买者的电话号码
		TextView user;
		// 显示消费金额
		TextView consumption;
		// 显示提成
		TextView commission;
		// 显示交易时间
		TextView time;
	}
}
