/*
 * Shows one row per managed store with its logo, name, account balance and wallet balance, plus
 * four buttons that open screens for that store. setData swaps the list and redraws, and getView
 * binds each row through a ViewHolder cached in the row's tag. The logo is loaded from
 * HttpConfig.UrlPrefix plus the record's icon path. Every button is tagged with its row's record.
 * Each click handler reads the record back from the clicked button and passes it as an Intent
 * extra under the key "BusinessManagementInfo", started through the adapter's context. Logos fade
 * in only on the first successful load of each URI.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.BusinessOrderListActivity;
import com.evlevik.zdbproject.activity.BusinessTradeActivity;
import com.evlevik.zdbproject.activity.BusinessWithdrawalsActivity;
import com.evlevik.zdbproject.activity.TradeListActivity;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BusinessManageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BusinessManagementResponse.BusinessManagementInfo> businessManageList;
    /**
     * Shows default5 while loading, for an empty URI and on failure, decodes as RGB_565, caches on
     * disk only, honours EXIF orientation and rounds corners with radius 5.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default5).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.default5)
            .showImageOnFail(R.drawable.default5).cacheInMemory(false)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(5)).build();
    /**
     * The list of already-faded URIs behind this listener is static, so all adapters of this class
     * share it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public BusinessManageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the list by reference and triggers a redraw; null is accepted and makes getCount
     * return 0.
     */
    public void setData(ArrayList<BusinessManagementResponse.BusinessManagementInfo> businessManageList) {
        this.businessManageList = businessManageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (businessManageList != null) ? businessManageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (businessManageList != null) ? businessManageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is replaced.
        return (businessManageList != null) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row, which the list view adds itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_business_manage, parent, false);
            viewHolder.store_img = (ImageView) convertView
                    .findViewById(R.id.store_img);
            viewHolder.store_name_text = (TextView) convertView
                    .findViewById(R.id.store_name_text);
            viewHolder.acount_money_text = (TextView) convertView
                    .findViewById(R.id.acount_money_text);
            viewHolder.coupon_money = (TextView) convertView
                    .findViewById(R.id.coupon_money);
            viewHolder.withdrawals_btn = (Button) convertView
                    .findViewById(R.id.withdrawals_btn);
            viewHolder.withdrawals_list_btn = (Button) convertView
                    .findViewById(R.id.withdrawals_list_btn);
            viewHolder.trade_list_btn = (Button) convertView
                    .findViewById(R.id.trade_list_btn);
            viewHolder.order_list_btn = (Button) convertView
                    .findViewById(R.id.order_list_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (businessManageList.size() > 0) {
            BusinessManagementResponse.BusinessManagementInfo businessManagementInfo = businessManageList.get(position);
            // String concatenation turns a null icon into the prefix followed by "null", so the
            // URI passed here is never empty and the empty-URI placeholder is not used for this
            // view.
            ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix
                            + businessManagementInfo.getIcon(),
                    viewHolder.store_img, options, animateFirstListener);
            viewHolder.store_name_text.setText(businessManagementInfo.getName());
            // The getter's value is joined with the yuan sign without formatting or rounding; for
            // example, a balance of 12.5 shows as 12.5元.
            viewHolder.acount_money_text.setText(businessManagementInfo.getAccountbalance()+"元");
            viewHolder.coupon_money.setText(businessManagementInfo.getWalletBalance()+"元");
            // Each button gets the current record as its tag before its listener is set, so on a
            // recycled row the handler reads the record from the latest getView call rather than
            // from an earlier position.
            viewHolder.withdrawals_btn.setTag(businessManagementInfo);//提现
            // The withdrawal button opens BusinessWithdrawalsActivity with the store record.
            viewHolder.withdrawals_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessManagementResponse.BusinessManagementInfo businessManagementInfo = (BusinessManagementResponse.BusinessManagementInfo) v
                            .getTag();
                    // All four buttons use the same extra key, so each target screen reads the
                    // record under "BusinessManagementInfo".
                    Intent intent = new Intent(mContext, BusinessWithdrawalsActivity.class);
                    intent.putExtra("BusinessManagementInfo", businessManagementInfo);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.withdrawals_list_btn.setTag(businessManagementInfo);//提现记录
            // The withdrawal-history button opens BusinessTradeActivity, not a withdrawal screen,
            // with the same extra.
            viewHolder.withdrawals_list_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessManagementResponse.BusinessManagementInfo businessManagementInfo = (BusinessManagementResponse.BusinessManagementInfo) v
                            .getTag();
                    Intent intent = new Intent(mContext, BusinessTradeActivity.class);
                    intent.putExtra("BusinessManagementInfo", businessManagementInfo);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.trade_list_btn.setTag(businessManagementInfo);//交易记录
            // The trade-history button opens TradeListActivity.
            viewHolder.trade_list_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessManagementResponse.BusinessManagementInfo businessManagementInfo = (BusinessManagementResponse.BusinessManagementInfo) v
                            .getTag();
                    Intent intent = new Intent(mContext, TradeListActivity.class);
                    intent.putExtra("BusinessManagementInfo", businessManagementInfo);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.order_list_btn.setTag(businessManagementInfo);//订单
            // The order button opens BusinessOrderListActivity.
            viewHolder.order_list_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessManagementResponse.BusinessManagementInfo businessManagementInfo = (BusinessManagementResponse.BusinessManagementInfo) v
                            .getTag();
                    Intent intent = new Intent(mContext, BusinessOrderListActivity.class);
                    intent.putExtra("BusinessManagementInfo", businessManagementInfo);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView store_img;
        TextView store_name_text;
        TextView acount_money_text;
        TextView coupon_money;
        Button withdrawals_btn;
        Button withdrawals_list_btn;
        Button trade_list_btn;
        Button order_list_btn;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Synchronized because image callbacks for every adapter of this class share it; nothing
         * in this class removes entries.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the animation; the first successful load of a URI fades in over
            // 500 ms and records the URI, so later rebinds of that logo appear without fading.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
