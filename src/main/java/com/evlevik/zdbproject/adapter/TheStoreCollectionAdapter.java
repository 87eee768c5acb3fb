/*
 * Binds a list of saved-store entries to rows that show each store's image, name and time added,
 * loading the images asynchronously through Universal Image Loader. The caller supplies the list
 * through setData before the list view asks for rows. getView then reuses row views through a
 * holder kept in each view's tag and starts an image load for every row it fills. One static
 * record of already-shown image URIs lets only the first display of each image fade in.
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
import com.evlevik.zdbproject.bean.TheStoreCollection;
import com.evlevik.zdbproject.config.HttpConfig;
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

public class TheStoreCollectionAdapter extends BaseAdapter{
	private ArrayList<TheStoreCollection> datas;
	private Context context;
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public TheStoreCollectionAdapter(Context context){
		// Options are built once per adapter. The placeholder covers loading, empty-URI and failed
		// loads. Images are decoded as RGB_565, cached on disk but not in memory, rotated
		// according to EXIF data and drawn with corners rounded by 5 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(5))
				.build();
		this.context = context;
	}

	public void setData(ArrayList<TheStoreCollection> datas){
		this.datas = datas;
	}
	
	public int getCount() {
		// datas starts out null, so this throws if setData has not been called yet.
		return this.datas.size();
	}

	public TheStoreCollection getItem(int position) {
		return this.datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so one is inflated and its child views are
		// looked up once and kept in the tag; recycled rows read them back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_thestore_collection, parent, false);
			holder.store_image = (ImageView) view.findViewById(R.id.store_image);
			holder.store_name = (TextView)view.findViewById(R.id.store_name);
			holder.collection_time = (TextView)view.findViewById(R.id.collection_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		TheStoreCollection theStoreCollectionInfo = datas.get(position);
		holder.store_name.setText(theStoreCollectionInfo.getRestaurantName());
		
		// The full image URL is the shared prefix followed by the entry's image path; the
		// placeholder stays in place until the load finishes.
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + theStoreCollectionInfo.getRestaurantImg(), 
				holder.store_image,options, animateFirstListener);
		holder.collection_time.setText(theStoreCollectionInfo.getAddtime());
		return view;
	}
	private class ViewHolder {
		ImageView store_image;
		TextView store_name,collection_time;
	}
	
	/**
	 * 显示第一张图片
	 * 
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so this record is shared by every listener instance and is never cleared while
		 * the class stays loaded; the list is wrapped for synchronized access.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; a later load of the
				// same URI, for example after scrolling back, appears without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
