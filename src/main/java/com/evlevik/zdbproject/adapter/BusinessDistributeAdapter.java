/*
 * List adapter for referred merchants or agents. Each row shows an avatar loaded by Universal
 * Image Loader from HttpConfig.UrlPrefix plus the item's icon path, followed by the nickname,
 * phone and registration time. Rows are pushed in with setData, which also captures the prefix and
 * redraws the list; until then the adapter reports zero rows. getView reuses recycled rows through
 * ViewHolder. AnimateFirstDisplayListener fades an avatar in only the first time its URI finishes
 * loading.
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
import com.evlevik.zdbproject.response.BusinessDistributeResponse.BusinessDistributeData;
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

/**
 * 推荐商家/代理 一级、二级、三级列表：头像、昵称、手机号、注册时间
 */
public class BusinessDistributeAdapter extends BaseAdapter {

	/**
	 * Null until setData is first called; getCount, getItem and getView each treat null as an
	 * empty list.
	 */
	private ArrayList<BusinessDistributeData> data;

	// 图片地址的公共路径
	private String urlPrefix;

	/**
	 * Every avatar state (loading, empty URI, failure) falls back to head_img. Images are cached
	 * on disk but not in memory, decoded as RGB_565, and drawn with corners rounded by 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_img)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.head_img)
			.showImageOnFail(R.drawable.head_img)
			.cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();

	/**
	 * One listener per adapter, but the set of URIs it remembers is static and so is shared by all
	 * instances.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public void setData(ArrayList<BusinessDistributeData> data) {
		this.data = data;
		// The prefix is read here rather than at construction. getCount is 0 before setData, so
		// getView never runs with the prefix still null.
		this.urlPrefix = HttpConfig.UrlPrefix;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row: inflate one, look up its four child views once, and keep them in a
		// ViewHolder stored as the view's tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_business_distribute, parent, false);
			holder.distribute_image = (CircleImageView) convertView
					.findViewById(R.id.distribute_image);
			holder.distribute_name = (TextView) convertView
					.findViewById(R.id.distribute_name);
			holder.distribute_phone = (TextView) convertView
					.findViewById(R.id.distribute_phone);
			holder.distribute_time = (TextView) convertView
					.findViewById(R.id.distribute_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row has each of its fields overwritten. The image URL is the prefix followed
		// directly by the icon path: prefix P and icon a.png give Pa.png.
		if (data != null) {
			BusinessDistributeData info = data.get(position);
			ImageLoader.getInstance().displayImage(urlPrefix + info.getIcon(),
					holder.distribute_image, options, animateFirstListener);
			holder.distribute_name.setText(info.getNiceName());
			holder.distribute_phone.setText(info.getCustomerPhone());
			holder.distribute_time.setText(info.getAddtime());
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView distribute_image;
		TextView distribute_name;
		TextView distribute_phone;
		TextView distribute_time;
	}

	/**
	 * Static nested, so the URI record below belongs to the class rather than to one adapter.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Grows by one entry per distinct URI shown and is never cleared in this class; each
		 * contains call scans the linked list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only successful loads are animated. The 500 ms fade runs once per URI, so a recycled
			// row showing an already-seen avatar appears at once.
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
