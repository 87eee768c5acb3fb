/*
 * Feeds an adapter view with product images whose relative paths come from setList. Each path is
 * prefixed with HttpConfig.UrlPrefix and loaded through Universal Image Loader with rounded
 * corners, placeholders and disk-only caching. Rows reuse the recycled convertView through a
 * holder tag. A shared listener fades an image in the first time its URI finishes loading and
 * shows later loads of that URI without animation.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.App;
import com.evlevik.zdbproject.config.HttpConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OffineTopProductAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String[] linareImg;
	private  int type=0;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/** 网络前缀 */
	private String urlPrefix;
	/**
	 * Built in the constructor with these settings: a placeholder while loading and on failure,
	 * ic_empty for an empty URI, RGB_565 bitmaps, a disk cache but no memory cache, EXIF
	 * orientation applied, and corners rounded by 5 pixels.
	 */
	private DisplayImageOptions options;

	public OffineTopProductAdapter(Context context,int type) {
		this.context = context;
		this.type=type;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取配置文件地址
		App application = (App) context.getApplicationContext();
		// The prefix is read once here, so a later change to HttpConfig.UrlPrefix does not reach
		// this adapter.
		urlPrefix = HttpConfig.UrlPrefix;
		
		// 图片加载
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	/**
	 * Update ListView
	 * 
	 * @param linareImg
	 */
	public void setList(String[] linareImg) {
		// Stores the array reference itself and refreshes the view. Passing null makes getCount
		// return 0.
		this.linareImg = linareImg;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return linareImg != null ? linareImg.length : 0;
	}

	@Override
	public Object getItem(int index) {
		return this.linareImg[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		final GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_offine_top_product_item, null);
			holder = new GridHolder();
			holder.productImg = (ImageView) convertView
					.findViewById(R.id.product_img);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Example: prefix P and entry "a/1.jpg" load P + "a/1.jpg".
		String url = urlPrefix
					+ linareImg[location];
			ImageLoader.getInstance().displayImage(
					url, holder.productImg, options, animateFirstListener);

		return convertView;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record is shared by every adapter instance in the process. It grows by
		 * one entry per distinct URI and is never cleared.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and is recorded,
				// so a later row with the same URI appears without the fade.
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
	}
}
