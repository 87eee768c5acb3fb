/*
 * Grid adapter for a merchant's photo album. Each cell loads HttpConfig.UrlPrefix plus the photo's
 * img path into an ImageView through Universal Image Loader and shows the photo's name below it.
 * The list is fixed at construction, and a null list gives zero cells. getView recycles cells
 * through GridHolder. AnimateFirstDisplayListener fades each image URI in only on its first
 * successful load.
 */
package com.evlevik.zdbproject.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessPhotoResponse.BusinessPhotoData;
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
 * 商家相册 一格：图片和名称
 */
public class BusinessPhotoAdapter extends BaseAdapter {

	/**
	 * Kept by reference with no setter, so a change needs the caller to edit this same list and
	 * then call notifyDataSetChanged.
	 */
	private ArrayList<BusinessPhotoData> photoList;

	/**
	 * Loading and failure show placeholder, while an empty URI shows ic_empty. Images are cached
	 * on disk only, decoded as RGB_565, with corners rounded by 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.placeholder)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.placeholder)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();
	/**
	 * Its record of shown URIs is static, so it is common to every instance of this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public BusinessPhotoAdapter(ArrayList<BusinessPhotoData> photoList) {
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		return photoList != null ? photoList.size() : 0;
	}

	@Override
	public BusinessPhotoData getItem(int position) {
		// No null check here. The grid only asks for positions below getCount, which is 0 when
		// photoList is null.
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_business_photo, parent, false);
			holder.photo_img = (ImageView) convertView
					.findViewById(R.id.photo_img);
			holder.photo_name = (TextView) convertView
					.findViewById(R.id.photo_name);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		BusinessPhotoData info = getItem(position);
		// When an element is null, the recycled cell keeps whatever image and name it showed
		// before.
		if (info != null) {
			// The prefix is read from HttpConfig on each bind rather than stored, so cells drawn
			// later use its current value.
			ImageLoader.getInstance().displayImage(
					HttpConfig.UrlPrefix + info.getImg(), holder.photo_img,
					options, animateFirstListener);
			holder.photo_name.setText(info.getName());
		}
		return convertView;
	}

	private class GridHolder {
		ImageView photo_img;
		TextView photo_name;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The fade runs once per URI across all instances; repeated or recycled cells with a
			// known URI show without animation.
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
