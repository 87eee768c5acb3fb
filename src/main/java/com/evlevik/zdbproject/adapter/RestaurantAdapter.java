/*
 * Feeds a list of restaurants into rows that show an image, a name, a description, an address and
 * distance text. The constructor fixes the inflater, the URL prefix and the image options.
 * setListData replaces the list and invalidates the view, and setIsNotData chooses whether row
 * contents are shown or collapsed. getView recycles rows through a tagged ViewHolder, applies the
 * visibility flag before binding, and loads the icon with a listener that fades each URI in only
 * once.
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
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RestaurantAdapter extends BaseAdapter {
	private List<RestaurantResponse.Data> restaurants;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String urlPrefix;
	/**
	 * Starts true, so rows stay visible until a caller passes false.
	 */
	private boolean isNotData = true;

	public RestaurantAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		context = c;
		urlPrefix = HttpConfig.UrlPrefix;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder) // 设置图片在下载期间显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.placeholder) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
		.build(); // 创建配置过得DisplayImageOption对象
	}

	public void setListData(List<RestaurantResponse.Data> restaurants) {
		this.restaurants = restaurants;

		// Invalidating, rather than signalling a change, tells the attached view that the old data
		// is no longer valid at all.
		notifyDataSetInvalidated();
	}
	
	/**
	 * This only stores the flag. It takes effect the next time getView binds rows, for example
	 * after setListData invalidates the list.
	 */
	public void setIsNotData(boolean isNot) {
		isNotData = isNot;
	}

	@Override
	public int getCount() {
		return restaurants == null ? 0 : restaurants.size();
	}

	@Override
	public RestaurantResponse.Data getItem(int position) {
		return restaurants == null ? null : restaurants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, even when no list is set.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RestaurantResponse.Data data = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root ignores the row layout's own root layout parameters, so
			// the list supplies defaults when it adds the view.
			convertView = inflater.inflate(R.layout.adapter_restaurant, null);
			viewHolder.ivRestaurant = (ImageView) convertView
					.findViewById(R.id.ivRestaurant);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtDesc = (TextView) convertView
					.findViewById(R.id.txtDesc);
			viewHolder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			viewHolder.txtDistance = (TextView) convertView
					.findViewById(R.id.txtDistance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches reset visibility on every bind, because a recycled row may still carry the
		// state set for an earlier row. False uses GONE, which collapses all five views so they
		// take no space.
		if(isNotData){
			viewHolder.ivRestaurant.setVisibility(View.VISIBLE);
			viewHolder.txtName.setVisibility(View.VISIBLE);
			viewHolder.txtDesc.setVisibility(View.VISIBLE);
			viewHolder.txtAddress.setVisibility(View.VISIBLE);
			viewHolder.txtDistance.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivRestaurant.setVisibility(View.GONE);
			viewHolder.txtName.setVisibility(View.GONE);
			viewHolder.txtDesc.setVisibility(View.GONE);
			viewHolder.txtAddress.setVisibility(View.GONE);
			viewHolder.txtDistance.setVisibility(View.GONE);
		}
		if (data != null) {
			
			// Unlike the loading and failure placeholder, an empty URI shows ic_empty.
			// IN_SAMPLE_INT lets the loader decode the image downsampled by an integer factor to
			// fit the view.
			ImageLoader.getInstance().displayImage(urlPrefix+data.getIcon(),
					viewHolder.ivRestaurant, options, animateFirstListener);
			viewHolder.txtName.setText(data.getName());
			viewHolder.txtDesc.setText(data.getDescribes());
			// Area and short address are concatenated with no separator: area "Downtown" and
			// address "5 Main St" become "Downtown5 Main St". A null part appears as the text
			// null.
			viewHolder.txtAddress.setText(data.getArea()
					+ data.getSimpleAddress());
			viewHolder.txtDistance.setText(data.getDistanceDescribe());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivRestaurant;
		TextView txtName;
		TextView txtDesc;
		TextView txtAddress;
		TextView txtDistance;
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    /**
	     * Because this list is static, every RestaurantAdapter shares one record of the URIs that
	     * have already faded in.
	     */
	    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            // Only a decoded bitmap whose URI is not yet recorded fades in over 500 ms. The
	            // URI is then recorded, so the image appears without animation on later loads.
	            boolean firstDisplay = !displayedImages.contains(imageUri);
	            if (firstDisplay) {
	                FadeInBitmapDisplayer.animate(imageView, 500);
	                displayedImages.add(imageUri);
	            }
	        }
	    }
	}

}
