/*
 * Renders ranking rows, each with an avatar, nickname, father nickname and join count. setData
 * replaces the list, reads HttpConfig.UrlPrefix into urlPrefix and triggers a redraw. Avatars load
 * from urlPrefix plus each entry's icon path through Universal Image Loader. A head_img
 * placeholder shows while loading, for an empty URI and on failure, images are cached on disk only
 * and corners are rounded by 5. A listener shared by all instances fades an image in only the
 * first time its URI is displayed.
 */
package com.evlevik.zdbproject.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessSalesChartsResponse.BusinessSalesChartsData;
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

public class BusinessSalesChartAdapter extends BaseAdapter {

	private ArrayList<BusinessSalesChartsData> data;

	// 图片地址的公共路径
	private String urlPrefix;

	/**
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory. With
	 * memory caching off, each display decodes again from the disk cache.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_img)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.head_img)
			.showImageOnFail(R.drawable.head_img)
			.cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public void setData(ArrayList<BusinessSalesChartsData> data) {
		this.data = data;
		// The prefix is read once here, so a later change to HttpConfig.UrlPrefix applies only
		// after the next setData call.
		this.urlPrefix = HttpConfig.UrlPrefix;
		// This redraw is what makes rows appear after the data arrives, since the adapter starts
		// with a null list and a count of 0.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return data != null ? data.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, or 0 while no list is set.
		return data != null ? arg0 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater comes from parent's context because this adapter holds no Context of
			// its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_business_sales_chart, parent, false);
			holder.acting_rankings_image = (CircleImageView) convertView
					.findViewById(R.id.acting_rankings_image);
			holder.acting_rankings_name = (TextView) convertView
					.findViewById(R.id.acting_rankings_name);
			holder.acting_rankings_grade = (TextView) convertView
					.findViewById(R.id.acting_rankings_grade);
			holder.acting_rankings_number = (TextView) convertView
					.findViewById(R.id.acting_rankings_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (data != null) {
			String url = data.get(position).getIcon();
			String name = data.get(position).getNiceName();
			String rankingsGrade = data.get(position).getFatherNiceName();
			String rankingsNumber = data.get(position).getJoinCount();

			holder.acting_rankings_name.setText(name);

			ImageLoader.getInstance().displayImage(urlPrefix + url,
					holder.acting_rankings_image, options, animateFirstListener);

			holder.acting_rankings_grade.setText(rankingsGrade);

			holder.acting_rankings_number.setText(rankingsNumber);
		}

		return convertView;
	}

	private class ViewHolder {
		CircleImageView acting_rankings_image;
		TextView acting_rankings_name;
		TextView acting_rankings_grade;
		TextView acting_rankings_number;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Being static, this list is shared by every adapter instance for the life of the process.
		 * The synchronized wrapper guards each single call.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first load of a URI fades in over 500 ms. Once the URI is recorded, later
				// loads of it, such as after scrolling back, appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
