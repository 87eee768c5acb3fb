/*
 * Binds card project entries to list rows that show an image, a name and a price prefixed with
 * "¥". The caller hands over the list with setData, which also reads the URL prefix and refreshes
 * the view. getView reuses inflated rows through a holder kept in the view tag, and asks the
 * shared ImageLoader to fetch each image from the prefix plus its relative path. Images load with
 * placeholders, disk caching only and rounded corners, and a listener fades each URI in the first
 * time it is shown.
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
import com.evlevik.zdbproject.response.CardProjectInfoResponse;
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

public class CardProjectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CardProjectInfoResponse.CardProjectData> data;
	/**
	 * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888. Images are cached on disk
	 * but not in memory, and their corners are rounded with a radius of 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.placeholder)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.placeholder)
	.showImageOnFail(R.drawable.placeholder)
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(5))
	.build();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String urlPrefix;
	
	public CardProjectAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CardProjectInfoResponse.CardProjectData> data) {
		this.data = data;
		// The prefix is read here, not in the constructor. Before the first setData it is null,
		// but data is also null then, so getView binds nothing.
		urlPrefix = HttpConfig.UrlPrefix;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before setData is called.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return data != null ? position : 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching gives the row the parent's layout params;
			// the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_card_project, parent, false);
			holder.acting_rankings_image = (ImageView) convertView.findViewById(R.id.acting_rankings_image);
			holder.acting_rankings_name = (TextView) convertView.findViewById(R.id.acting_rankings_name);
			holder.recommend_price = (TextView) convertView.findViewById(R.id.recommend_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data != null) {
			// The URL is the prefix joined directly to the relative path, so prefix P and path
			// a.jpg give Pa.jpg.
			ImageLoader.getInstance().displayImage(urlPrefix + data.get(position).getImage1(), holder.acting_rankings_image, options, animateFirstListener);
			holder.acting_rankings_name.setText(data.get(position).getName());
			holder.recommend_price.setText("¥" + data.get(position).getPrice());
		}
		return convertView;
	}
	private class ViewHolder {
		ImageView acting_rankings_image;
		TextView acting_rankings_name;
		TextView recommend_price;
	}
	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static, so one record of shown URIs serves every instance of this adapter,
		 * and it only grows. The synchronized wrapper makes each contains call and each add call
		 * atomic on its own.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was shown, so there is no fade and the URI is not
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
