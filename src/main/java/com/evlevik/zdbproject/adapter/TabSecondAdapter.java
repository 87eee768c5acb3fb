/*
 * Renders image tiles from a list of maps, each tile loading the relative path stored under "img"
 * behind the shared URL prefix. Each tile's width is set to one fifth of the display width when
 * its view is first inflated. Rows are reused through a holder in the view tag, and a static
 * listener fades each URI in on its first completed load. The data list is fixed at construction,
 * with no setter.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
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
import java.util.Map;

public class TabSecondAdapter extends BaseAdapter {

	private List<Map<String, String>> topTabData;
	/**
	 * Options are built once per adapter: RGB_565 decoding, disk-only caching, 5-pixel rounded
	 * corners, and placeholder or ic_empty images for loading, failure and empty URIs.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.placeholder)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.placeholder).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The list is kept by reference; a null list gives zero tiles.
	 */
	public TabSecondAdapter(List<Map<String, String>> topTabData) {
		this.topTabData = topTabData;
	}

	@Override
	public int getCount() {
		return this.topTabData != null ? this.topTabData
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_tab_second_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.tab_second_iv);
			WindowManager wm = (WindowManager) parent.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// The width is read only when a view is inflated, so reused tiles keep the width they
			// got then.
			int width = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams leftParams = vh.iv.getLayoutParams();
			// Integer division drops the remainder: a 1080-pixel display gives 216-pixel tiles,
			// and so does a 1082-pixel one.
			leftParams.width = width / 5;
			vh.iv.setLayoutParams(leftParams);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String img = this.topTabData.get(location).get("img");
		
		
		// An empty path sets the placeholder as the background. Unlike the commodity adapters,
		// displayImage still runs afterward with the bare prefix.
		if("".equals(img)){
			vh.iv.setBackgroundResource(R.drawable.placeholder);
		}
		ImageLoader.getInstance().displayImage(
				HttpConfig.UrlPrefix + img, vh.iv,
				options, animateFirstListener);
		
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
	}

	/**
	 * 图片加载监听
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Shared by all instances through static storage, so a URI fades in only once per process,
		 * whichever adapter shows it first.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no fade runs and the URI is not
			// recorded.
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
