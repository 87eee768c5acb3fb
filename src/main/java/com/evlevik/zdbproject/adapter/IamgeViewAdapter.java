/*
 * Displays an array of image URLs, one ImageView per cell, and loads each image with Picasso.
 * notifyDataChanged stores the array, fetches the LayoutInflater and redraws. Because the inflater
 * is created only there, that call must come before the list asks for any view. getView reuses
 * cells through a GridHolder tag.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
import com.squareup.picasso.Picasso;

public class IamgeViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] arrList;
    private Context mContext;

    public IamgeViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * getCount stays 0 until this runs, so the list never calls getView while mInflater is still
     * null.
     */
    public void notifyDataChanged(String[] userCode) {
        this.arrList = userCode;
        // Fetched again on each call; the result is used only when getView inflates a new cell.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrList != null ? arrList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null guard; the list view reaches this only when getCount is above zero.
        return arrList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_zhongtou_info_img, null);
            holder = new GridHolder();
            holder.zhongtou_info_img = (ImageView) convertView
                    .findViewById(R.id.zt_info_img);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        if (arrList != null) {
            // When a recycled cell's ImageView is given a new load, Picasso cancels the request
            // still pending for that ImageView, so an old image cannot land in a reused cell.
            Picasso.with(mContext).load(arrList[position])
                    .into(holder.zhongtou_info_img);
        }
        return convertView;
    }

    private class GridHolder {
        private ImageView zhongtou_info_img;
    }
}
