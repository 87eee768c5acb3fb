/*
 * Lists commodity categories in one of two styles, picked for every row by the typeInt given to
 * the constructor. A typeInt of 1 gives a menu row that highlights the selected position; any
 * other value gives an offline tile whose color and icon depend on the category name. getView
 * inflates a fresh view on every call without looking at convertView, then fills it in a second
 * switch on the same view type. setSelectedPosition moves the highlight and triggers a redraw.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.ExchangeCenterResponse;

import java.util.List;

/**
 * 兑换中心二级目录显示
 */
public class ExchangeCenterCommodityTypeAdapter extends BaseAdapter {
    private List<ExchangeCenterResponse.CommodityType> commodityTypeList;
    private Context mContext;
    /**
     * Set by getView on each call so that the inflate switch and the fill switch take the same
     * branch.
     */
    private int currentType ;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 0;
    /**
     * Returned by getViewTypeCount; the list view requires every value from getItemViewType, here
     * 0 or 1, to be below this count.
     */
    private final int VIEW_TYPE = 2;
    /**
     * 1 selects the menu style; any other value selects the offline tile.
     */
    private int typeInt = 1; 
    public ExchangeCenterCommodityTypeAdapter(Context context,List<ExchangeCenterResponse.CommodityType> commodityTypeList,int typeInt) {
        this.mContext = context;
        this.typeInt = typeInt;
        this.commodityTypeList = commodityTypeList;
    }
    
    /**
     * 设置选择的position
     * @param position
     */
    public void setSelectedPosition(int position){
        // No range check is done; a position outside the list leaves every row unhighlighted.
        selectedPosition = position;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Ignores position. For example, typeInt 2 returns 0, so every row uses the offline
        // layout.
        return typeInt == 1?1:0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getItem from being asked for a row.
        return commodityTypeList == null? 0:commodityTypeList.size();
    }

    @Override
    public ExchangeCenterResponse.CommodityType getItem(int position) {
        return commodityTypeList == null? null:commodityTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches currentType is filled, so the second switch must reach the
        // same case as the first.
        ViewHolder holder = null;
        ViewOffLineHolder mViewOffLineHolder = null;
        currentType = getItemViewType(position);
        switch (currentType) {
        case 0:
            mViewOffLineHolder = new ViewOffLineHolder();
            // Inflated with a null root, so layout params declared on the layout's root element
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_exchange_center_commodity_offine_type, null);
            mViewOffLineHolder.mName = (TextView) convertView.findViewById(R.id.mName);
            mViewOffLineHolder.mImage = (ImageView) convertView.findViewById(R.id.image_icon);
            mViewOffLineHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.background_layout);
            convertView.setTag(holder);
            break;
        case 1:
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_exchange_center_commodity_type, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.menu_name);
            holder.tetBg = (TextView) convertView.findViewById(R.id.menu_bg);
            // Starting background only; the selection check below always overwrites it.
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.menu_unselect_color));
            convertView.setTag(holder);
            break;
        }
        ExchangeCenterResponse.CommodityType commodityTypeInfo = getItem(position);
        switch (currentType) {
        case 0:
            //美食
            if("美食".equals(commodityTypeInfo.getName())){
                mViewOffLineHolder.backgroundLayout.setBackgroundResource(R.color.meishi_color);
                mViewOffLineHolder.mImage.setBackgroundResource(R.drawable.home_img1);
            }else if("美容".equals(commodityTypeInfo.getName())){	//美容
                mViewOffLineHolder.backgroundLayout.setBackgroundResource(R.color.meirong_color);
                mViewOffLineHolder.mImage.setBackgroundResource(R.drawable.beauty);
            }else if("健身".equals(commodityTypeInfo.getName())){	//健身
                mViewOffLineHolder.backgroundLayout.setBackgroundResource(R.color.jiansheng_color);
                mViewOffLineHolder.mImage.setBackgroundResource(R.drawable.home_img2);
            }else{									//其他
                mViewOffLineHolder.backgroundLayout.setBackgroundResource(R.color.other_color);
                mViewOffLineHolder.mImage.setVisibility(View.GONE);
            }
            if(commodityTypeInfo != null && commodityTypeInfo.getName() != null){
                mViewOffLineHolder.mName.setText(commodityTypeInfo.getName());
            }
            break;
        case 1:
            //第二种样式
            if(selectedPosition == position){
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.menu_unselect_color));
                holder.tetBg.setVisibility(View.VISIBLE);
            }else{
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.tetBg.setVisibility(View.INVISIBLE);
            }
            if(commodityTypeInfo != null && commodityTypeInfo.getName() != null){
                holder.txtName.setText(commodityTypeInfo.getName());
            }
            break;
        }
        return convertView;
    }
    class ViewHolder{
        TextView txtName,tetBg;
    }
    /**
     * 线下的显示样式
     */
    class ViewOffLineHolder{
        TextView mName;
        ImageView mImage;
        RelativeLayout backgroundLayout;
    }
}
