/*
 * Lists authorization query results as a phone number, a level label and a status text. setList
 * only swaps the list reference and does not notify the view. The caller must therefore set a
 * non-null list before the adapter is attached, or call notifyDataSetChanged afterwards, because
 * getCount reads the list directly.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AuthorizeQueryResponse;

import java.util.ArrayList;

public class AuthorizeQuerListAdapter extends BaseAdapter {

	private ArrayList<AuthorizeQueryResponse.AuthorizeQueryInfo> authorizeQueryList;
	private Context context;
	private String authorizeLevels;

	public AuthorizeQuerListAdapter(Context context) {
		super();
		this.context = context;
	}

	

	public void setList(ArrayList<AuthorizeQueryResponse.AuthorizeQueryInfo> authorizeQueryList) {
		this.authorizeQueryList = authorizeQueryList;
	}



	@Override
	public int getCount() {
		return authorizeQueryList.size();
	}

	@Override
	public Object getItem(int position) {
		return authorizeQueryList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_authorize_query_list_item, null);
			holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
			holder.txtLevel = (TextView) convertView.findViewById(R.id.txtLevel);
			holder.txtStatus = (TextView) convertView.findViewById(R.id.txtstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The record is read straight from the list; a null entry skips all binding for that row.
		final AuthorizeQueryResponse.AuthorizeQueryInfo athorizeQueryInfo = authorizeQueryList.get(position);
		if(athorizeQueryInfo != null){
			holder.txtPhone.setText(athorizeQueryInfo.getUserPhone());
			// equals is called on the level value itself, so every record reaching here needs a
			// non-null level. "5", "4", "3" and "2" map to province agent, city agent, district
			// agent and manager, and anything else clears the label.
			if(athorizeQueryInfo.getLevels().equals("5")){
				holder.txtLevel.setText("省代");
			}else if(athorizeQueryInfo.getLevels().equals("4")){
				holder.txtLevel.setText("市代");
			}else if(athorizeQueryInfo.getLevels().equals("3")){
				holder.txtLevel.setText("区代");
			}else if(athorizeQueryInfo.getLevels().equals("2")){
				holder.txtLevel.setText("经理");
			}else{
				holder.txtLevel.setText("");
			}
			
			// Status "0" to "3" select the complete_review, forbidden, in_review and not_pass
			// strings; this null-safe form accepts a null status.
			if("0".equals(athorizeQueryInfo.getStatus())){
				holder.txtStatus.setText(context.getResources().getString(R.string.complete_review));
				
			}else if("1".equals(athorizeQueryInfo.getStatus())){
				holder.txtStatus.setText(context.getResources().getString(R.string.forbidden));
			}else if("2".equals(athorizeQueryInfo.getStatus())){
				holder.txtStatus.setText(context.getResources().getString(R.string.in_review));
			}else if("3".equals(athorizeQueryInfo.getStatus())){
				holder.txtStatus.setText(context.getResources().getString(R.string.not_pass));
			}
		}
		return convertView;
	}
	class ViewHolder {
		private TextView txtPhone;
		private TextView txtLevel;
		private TextView txtStatus;
	}
}
