/*
 * Shows products as list or grid cells, each with one image, a name and a price after the yuan
 * sign. setList stores the product list and refreshes the view. getView reuses a GridHolder kept
 * in the cell's tag and fills it from the product at that position. Images load through the shared
 * ImageLoader with placeholder drawables and fade in on their first display.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.App;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductInfoAdapter extends BaseAdapter {
    /**
     * Held by reference from setList. It is null until then, which keeps getCount at 0.
     */
    private List<GreenResponse.Data.Green> greenList;
    private Context context;
    private LayoutInflater mInflater;
    private String urlPrefix;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public ProductInfoAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        App app = (App) context.getApplicationContext();
        urlPrefix = HttpConfig.UrlPrefix;
        // placeholder shows while loading and on failure, and ic_empty shows for an empty URI.
        // Images decode as RGB_565, are cached on disk only, and are drawn with 5-pixel rounded
        // corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
    }

    /**
     * 添加商品的list
     * @param greenList
     */
    public void setList(List<GreenResponse.Data.Green> greenList) {
        this.greenList = greenList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return greenList != null ? greenList.size() : 0 ;
    }

    @Override
    public Object getItem(int index) {
        // Unlike getCount, this has no null check, so setList must have been called first.
        return greenList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        GridHolder holder;
        // The three views are inflated and looked up only for a new cell. A recycled cell returns
        // its GridHolder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_product_item, null);
            holder = new GridHolder();
            holder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        GreenResponse.Data.Green greenInfo = greenList.get(location);
        // A null entry leaves the recycled cell's earlier image and text in place.
        if (greenInfo != null) {
            // An empty or absent icon falls back to image1. Either path is prefixed with urlPrefix.
            if(greenInfo.getIcon() == null || "".equals(greenInfo.getIcon())){
                ImageLoader.getInstance().displayImage(urlPrefix + greenInfo.getImage1(), holder.productImg, options, animateFirstListener);
            }else{
                ImageLoader.getInstance().displayImage(urlPrefix + greenInfo.getIcon(), holder.productImg, options, animateFirstListener);
            }
            holder.productName.setText(greenInfo.getName());
            // The price is shown as returned, after the yuan sign, with no number formatting. For
            // example, "12.5" shows as ¥12.5.
            holder.productPrice.setText("¥" + greenInfo.getPrice());
        }
        return convertView;
    }

    private class GridHolder {
        private ImageView productImg;
        private TextView productName;
        private TextView productPrice;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * This listener is separate from the same-named one in ProductCommentAdapter, so each
         * class tracks its own shown URIs. Being static, it is shared by all ProductInfoAdapter
         * instances.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of each URI fades in, over 500 ms.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);//实现渐入的动画效果
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
