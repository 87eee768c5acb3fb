/*
 * Lists BusinessQueryData entries with name and add time, and by status string shows either an
 * authorize button ("0") or a text label for forbidden ("1"), in review ("2") or not passed ("3").
 * setList must run before the list view asks for rows, because getCount calls data.size() without
 * a null check. setList only replaces the fields, so refreshing the list view is left to the
 * caller. Tapping the button looks up the entry by row position and opens
 * BusinessAuthorizeActivity with that entry and the authorizeLevels string given to setList.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.BusinessAuthorizeActivity;
import com.evlevik.zdbproject.bean.BusinessQueryData;

import java.util.ArrayList;

/**
 * 描述：商圈查看列表的适配器
 */
public class BusinessQuerListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    //集合的数据
    private ArrayList<BusinessQueryData> data;
    private String authorizeLevels;

    public BusinessQuerListAdapter(Context context) {
        this.context = context;
    }

    //传递集合和动态权限
    public void setList(ArrayList<BusinessQueryData> data, String authorizeLevels) {
        this.data = data;
        this.authorizeLevels = authorizeLevels;
    }

    /*获取当前数据的长度*/
    @Override
    public int getCount() {
        // This throws NullPointerException if setList has not supplied a list yet.
        return data.size();
    }

    /*获取当前item Date*/
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /*获取当前的item id*/
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*自动在ListView中调用获取listView中的item*/
    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so it is inflated and its views are cached in a
        // ViewHolder tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_business_query_list_item, null);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtstatus);
            holder.btnStatus = (Button) convertView.findViewById(R.id.btnStatus);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessQueryData dataInfo = data.get(position);//获取当前实体Data
        if (dataInfo != null){
            holder.txtName.setText(dataInfo.getName());
            holder.txtTime.setText(dataInfo.getAddtime());
            // Comparing from the literal side keeps a null status from throwing. A null or unknown
            // status matches no branch and leaves the visibility and text of the recycled row
            // unchanged.
            if ("0".equals(dataInfo.getStatus())){
                // The text label and the button swap visibility, so only one of them shows for a
                // given status.
                holder.txtStatus.setVisibility(View.GONE);
                holder.btnStatus.setVisibility(View.VISIBLE);
                holder.btnStatus.setText(context.getResources().getString(R.string.authorization));
            }else if ("1".equals(dataInfo.getStatus())){
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.txtStatus.setText(context.getResources().getString(R.string.forbidden));
            }else if ("2".equals(dataInfo.getStatus())){
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.txtStatus.setText(context.getResources().getString(R.string.in_review));
            }else if ("3".equals(dataInfo.getStatus())){
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.txtStatus.setText(context.getResources().getString(R.string.not_pass));
            }
            // 按钮的id记录当前位置，点击时据此取出对应数据
            holder.btnStatus.setId(position);
            // For example, the row at position 3 gets button id 3, and a tap then calls
            // data.get(3) on whichever list setList last supplied.
            holder.btnStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = v.getId();
                    BusinessQueryData data_Info = data.get(postion);
                    Intent intent = new Intent(context, BusinessAuthorizeActivity.class);
                    // This putExtra overload accepts the entry only because BusinessQueryData is
                    // Serializable or Parcelable. The receiving activity reads it back under the
                    // key "dataInfo".
                    intent.putExtra("dataInfo",data_Info);
                    intent.putExtra("authorizeLevels",authorizeLevels);
                    context.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private TextView txtTime;
        private TextView txtName;
        private TextView txtStatus;
        private Button btnStatus;
    }
}
