/*
 * Shows merchant recommendation records as rows with time, restaurant name and income, plus a
 * status button styled by status string. For status "2" the button reads 未通过 on a red background,
 * and tapping it opens a dialog showing the record's remarks. For "0" (审核中) and "1" (已通过) the
 * button is a plain label with no click action. The constructor's list is used by reference, and
 * getCount calls size() on it directly, so it must not be null.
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
import com.evlevik.zdbproject.response.BusinessRecommendListResponse.BusinessRecommendList;

import java.util.ArrayList;

/**
 * 描述：商家推荐记录列表适配器
 */
public class BusinessRecommendListAdapter extends BaseAdapter {
    private static final String TAG = "MyOrderListAdapter";
    private BaseActivity context;
    private ArrayList<BusinessRecommendList> datas;

    /**
     * The context is a BaseActivity because it both inflates rows and is handed to the remarks
     * dialog as its owner.
     */
    public BusinessRecommendListAdapter(BaseActivity context,ArrayList<BusinessRecommendList> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public BusinessRecommendList getItem(int position) {
        return datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, which is inflated and gets its views cached in a
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_business_recomend_list, null);
            holder.txtTime  = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtName  = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtMoney  = (TextView) convertView.findViewById(R.id.txtMoney);
            holder.ivHujiao  = (ImageView) convertView.findViewById(R.id.ivHujiao);
            holder.btnStatus  = (Button) convertView.findViewById(R.id.btnStatus);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessRecommendList data = getItem(position);
        // The tag is refreshed on every bind so that the click handler reads the record this row
        // shows now, not the one it showed before recycling.
        holder.btnStatus.setTag(data);
        // The listener is cleared before the status check. Without this, a row recycled from a "2"
        // record would keep opening the remarks dialog after being rebound to a "0" or "1" record.
        holder.btnStatus.setOnClickListener(null);
        if (data != null) {
            holder.txtTime.setText(data.getAddtime());
            holder.txtName.setText(data.getRestaurantName());
            holder.txtMoney.setText(data.getIncomeMoney());
            if ("2".equals(data.getStatus())) {
                holder.btnStatus.setText("未通过");
                // 按钮添加边框
                holder.btnStatus.setBackgroundResource(R.drawable.btn_red_small);
                holder.btnStatus.setTextColor(context.getResources().getColor(R.color.white));
                holder.btnStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The record comes from the button's tag, which is set on each bind above.
                        BusinessRecommendList data = (BusinessRecommendList) v.getTag();
                        hujiaoDialog(data);
                    }
                });
            } else if ("0".equals(data.getStatus())) {
                holder.btnStatus.setText("审核中");
                // Background and text color are reset explicitly here, because a recycled button
                // may still carry the red style from a "2" row.
                holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
            } else if ("1".equals(data.getStatus())) {
                //已通过的
                holder.btnStatus.setText("已通过");
                holder.btnStatus.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.btnStatus.setTextColor(context.getResources().getColor(R.color.text_color));
            }
        }
        return convertView;
    }


    class ViewHolder {
        TextView txtTime,txtName,txtMoney;
        Button btnStatus;
        ImageView ivHujiao;
    }

    /**
     * Builds a MyDialogNoTitle with the record's remarks as its message, gives IOper an empty body
     * and shows it.
     */
    private void hujiaoDialog(BusinessRecommendList data) {
        MyDialogNoTitle dialog = new MyDialogNoTitle(context,
                R.style.CustomDialogTheme,data.getRemarks()) {

            @Override
            public void IOper() {   }

        };
        dialog.show();
    }
}
