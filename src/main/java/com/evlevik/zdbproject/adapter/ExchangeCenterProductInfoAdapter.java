/*
 * Shows exchange-center products as rows holding an image, a name and a price with a voucher
 * suffix. setList replaces the product list and triggers a redraw. getView reuses rows through a
 * GridHolder tag and loads the product's icon, or image1 when the icon is empty, from urlPrefix
 * plus the stored path via ImageLoader. A static listener fades each image URL in only the first
 * time it is displayed.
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
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 兑换中心
 */
public class ExchangeCenterProductInfoAdapter extends BaseAdapter {
    private List<ProductInfoResponse.ProductInfo> productList;
    private Context context;
    /**
     * -1 until setSeclection is called; changing it does not trigger a redraw.
     */
    private int clickTemp = -1;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String urlPrefix;
    // 填充器
    private LayoutInflater mInflater;

    public ExchangeCenterProductInfoAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once from the context's system service and reused for every row.
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        App application = (App) context.getApplicationContext();
        // Read once at construction, so a later change to HttpConfig.UrlPrefix does not reach this
        // adapter.
        urlPrefix = HttpConfig.UrlPrefix;
        // placeholder shows while loading and on failure, and ic_empty shows for an empty URI.
        // Bitmaps are cached on disk only and decoded as RGB_565, with 5-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void setList(List<ProductInfoResponse.ProductInfo> list) {
        productList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not asked for rows before
        // setList.
        return null != productList ? productList.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return productList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so layout params declared on the layout's root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.adapter_product_item,
                    null);
            holder = new GridHolder();
            holder.productImg = (ImageView) convertView
                    .findViewById(R.id.product_img);
            holder.productName = (TextView) convertView
                    .findViewById(R.id.product_name);
            holder.productPrice = (TextView) convertView
                    .findViewById(R.id.product_price);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        ProductInfoResponse.ProductInfo info = productList.get(location);
        if (info != null) {
            // The background placeholder sits behind the image that ImageLoader sets as the
            // ImageView's content.
            if ("".equals(info.getGreens().getImage1())) {
                holder.productImg.setBackgroundResource(R.drawable.placeholder);
            }
            // The icon is preferred, and image1 is used only when the icon is exactly empty.
            // Example: an empty icon with image1 "a.jpg" loads urlPrefix + "a.jpg", while an icon
            // of "b.png" loads urlPrefix + "b.png" whatever image1 holds.
            if (info.getGreens().getIcon().equals("")) {
                ImageLoader.getInstance().displayImage(
                        urlPrefix + info.getGreens().getImage1(),
                        holder.productImg, options, animateFirstListener);
            } else {
                ImageLoader.getInstance().displayImage(
                        urlPrefix + info.getGreens().getIcon(),
                        holder.productImg, options, animateFirstListener);
            }
            holder.productName.setText(info.getGreens().getName());
            // The wallet price is concatenated with a voucher suffix, so a number 30 shows as
            // "30券".
            holder.productPrice.setText(info.getGreens().getWalletPrice()
                    + "券");
        }
        return convertView;
    }

    /**
     * Static, so it holds no adapter reference; its seen-URL list lasts for the whole process and
     * is shared by all instances.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Only a successful load is recorded, so a failed URL can still fade in later. A URL
            // fades in over 500 ms the first time, and later displays skip the animation.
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

    private class GridHolder {
        private ImageView productImg;
        private TextView productName;
        private TextView productPrice;
    }
}
