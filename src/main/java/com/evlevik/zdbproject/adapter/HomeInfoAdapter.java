/*
 * Shows home-page notices as rows of content text and time, read from each map under the keys
 * "pushContent" and "addTime". setData replaces the list and redraws, and getView reuses rows
 * through a ViewHolder tag.
 */
package com.evlevik.zdbproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeInfoAdapter extends BaseAdapter{
    /**
     * Starts empty; setData may set it to null, which getCount treats as zero rows.
     */
    private List<Map<String,String>> infoData = new ArrayList<Map<String,String>>();
    
    public void setData(List<Map<String,String>> infoData){
        this.infoData = infoData;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return infoData != null? infoData.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Every row returns a null item and an id of 0, so the data is reachable only through
        // getView reading infoData directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with the parent's context and a null root, so layout params declared on the
            // layout's root element are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_info_item, null);
            holder.info = (TextView) convertView.findViewById(R.id.home_info_tv);
            holder.addTime = (TextView) convertView.findViewById(R.id.home_info_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A map missing either key gives null, which TextView.setText shows as empty text.
        String info = infoData.get(position).get("pushContent");
        String addTime = infoData.get(position).get("addTime");
        holder.info.setText(info);
        holder.addTime.setText(addTime);
        return convertView;
    }
    private class ViewHolder{
        private TextView info,addTime;
    }
}
