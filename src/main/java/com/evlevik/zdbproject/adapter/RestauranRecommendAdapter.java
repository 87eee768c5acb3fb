/*
 * Backs a list of recommended dishes. setData stores the list and the URL prefix, then asks the
 * view to refresh. The list widget then pulls counts, items and row views from the BaseAdapter
 * overrides. Each row shows a dish icon loaded asynchronously through the ImageLoader singleton,
 * plus the dish name, a recommendation count and a price. Rows are recycled through a ViewHolder
 * kept in the view's tag, and each icon fades in only the first time its URL finishes loading.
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
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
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

public class RestauranRecommendAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RestaurantRecommendResponse.RestaurantRecommendData> data;
	/**
	 * Images decode as RGB_565, which uses two bytes per pixel instead of four. They are cached on
	 * disk but not in memory, and their corners are rounded with radius 5. The same placeholder
	 * covers loading, an empty URI and failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.placeholder).bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.placeholder)
	.showImageOnFail(R.drawable.placeholder).cacheInMemory(false)
	.cacheOnDisk(true).considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(5)).build();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String urlPrefix;
	
	public RestauranRecommendAdapter(Context mContext) {
		this.context = mContext;
	}
	
	public void setData(ArrayList<RestaurantRecommendResponse.RestaurantRecommendData> data){
		this.data = data;
		// getView reads urlPrefix only while data is non-null, and that can only happen after this
		// method has run, so icon URLs are never built from an unset prefix.
		urlPrefix = HttpConfig.UrlPrefix;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return data != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the row layout's own layout
			// parameters but leaves attaching the view to the list itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_restauran_recommend, parent,false);
			holder.acting_rankings_image = (ImageView) convertView.findViewById(R.id.acting_rankings_image);
			holder.acting_rankings_name = (TextView) convertView.findViewById(R.id.acting_rankings_name);
			holder.acting_rankings_likes_num = (TextView) convertView.findViewById(R.id.acting_rankings_likes_num);
			holder.recommend_price = (TextView) convertView.findViewById(R.id.recommend_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(data != null){
			// The dish's icon path is appended to urlPrefix to form the full image URL.
			ImageLoader.getInstance().displayImage(urlPrefix+data.get(position).getGreens().getIcon(), holder.acting_rankings_image,options,animateFirstListener);
			holder.acting_rankings_name.setText(data.get(position).getGreens().getName());
			// The count and price are joined to fixed text by string concatenation, so a count of
			// 12 is followed by the suffix and a price of 8.5 reads as ¥8.5.
			holder.acting_rankings_likes_num.setText(data.get(position).getRecommendNum()+"人推荐");
			holder.recommend_price.setText("¥"+data.get(position).getGreens().getPrice());
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView acting_rankings_image;
		TextView acting_rankings_name;
		TextView acting_rankings_likes_num;
		TextView recommend_price;
	}
	
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Because this list is static, every instance of this adapter shares one record of the
         * URIs that have already faded in. The synchronized wrapper makes each contains and add
         * call atomic on its own.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A bitmap fades in over 500 ms only the first time its URI completes; when a row
                // scrolls back, its icon appears without animating again.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
