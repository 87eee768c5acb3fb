/*
 * Shows agent recommendation records, each as time, customer phone, income, a level label and a
 * status button. getView rebinds recycled rows through a ViewHolder stored in the row's tag. Only
 * a record with status "2" makes the button clickable; its handler reads the record back from the
 * button's tag and opens a dialog showing that record's remarks.
 */
package com.evlevik.zdbproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.BaseActivity;
import com.evlevik.zdbproject.response.AgentRecommendListResponse;
import com.evlevik.zdbproject.response.BusinessRecommendListResponse;

import java.util.ArrayList;

public class AgentRecommendListAdapter extends BaseAdapter{

	private static final String TAG = "MyOrderListAdapter";
	private BaseActivity context;
	private ArrayList<AgentRecommendListResponse.AgentRecommendList> datas;
	
	/**
	 * The list is kept by reference and must be non-null, because getCount calls size on it
	 * directly.
	 */
	public AgentRecommendListAdapter(BaseActivity context,ArrayList<AgentRecommendListResponse.AgentRecommendList> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AgentRecommendListResponse.AgentRecommendList getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_agent_recomend_list, null);
			
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			holder.txtMoney = (TextView) convertView
					.findViewById(R.id.txtMoney);
			holder.txtlevels = (TextView) convertView
					.findViewById(R.id.txtlevels);
			holder.ivHujiao = (ImageView) convertView
					.findViewById(R.id.ivHujiao);
			holder.btnStatus = (Button) convertView
					.findViewById(R.id.btnStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AgentRecommendListResponse.AgentRecommendList data = getItem(position);
		// The record is stored on the button so the handler reads the row it was last bound to.
		// The listener is cleared first so that a recycled button from a status-2 row does not
		// stay clickable when bound to a pending or approved record.
		holder.btnStatus.setTag(data);
		holder.btnStatus.setOnClickListener(null);
		if (data != null) {
			holder.txtTime.setText(data.getAddtime());
			holder.txtName.setText(data.getAgentCustomerPhone());
			holder.txtMoney.setText(data.getIncomeMoney());
			// Levels "3", "4" and "5" map to district, city and province agent labels; any other
			// value, null included, clears the text so a recycled row shows no stale label.
			if("3".equals(data.getLevels())){
				holder.txtlevels.setText("区代");
			}else if("4".equals(data.getLevels())){
				holder.txtlevels.setText("市代");
			}else if("5".equals(data.getLevels())){
				holder.txtlevels.setText("省代");
			}else{
				holder.txtlevels.setText("");
			}
			// Status "2" gets a red background, white text and the remarks dialog. "0" (under
			// review) and "1" (approved) get a transparent background, the normal text colour and
			// no click action.
			if ("2".equals(data.getStatus())) {
				holder.btnStatus.setText("未通过");
				
				holder.btnStatus
						.setBackgroundResource(R.drawable.btn_red_small);
				holder.btnStatus.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.btnStatus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AgentRecommendListResponse.AgentRecommendList data = 
						    (AgentRecommendListResponse.AgentRecommendList) v.getTag();
						hujiaoDialog(data);
					}
				});
			} else if ("0".equals(data.getStatus())) {
				holder.btnStatus.setText("审核中");
				holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				holder.btnStatus
						.setTextColor(context.getResources().getColor(R.color.text_color));
			}else if ("1".equals(data.getStatus())) {//通过
				holder.btnStatus.setText("已通过");
				holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				holder.btnStatus
						.setTextColor(context.getResources().getColor(R.color.text_color));
			}
			
		}
		
		return convertView;
	}
	/**
	 * Builds the untitled dialog with the record's remarks as its message, using the custom dialog
	 * theme, and shows it at once.
	 */
	private void hujiaoDialog(AgentRecommendListResponse.AgentRecommendList data){
		MyDialogNoTitle dialog = new MyDialogNoTitle(context,R.style.CustomDialogTheme,data.getRemarks()) {
			
			@Override
			public void IOper() {
				
			}
		};
		dialog.show();
	}
	class ViewHolder {
		TextView txtTime;
		TextView txtName;
		TextView txtMoney;
		TextView txtlevels;
		ImageView ivHujiao;
		Button btnStatus;
	}

}
