/*
 * Feeds a list or grid of recommended goods; each row shows a picture, a name, a price and, in
 * points mode, a coupon line. The owner calls setList, and getView then reuses row views through a
 * GridHolder stored in the view tag. Every text and image path comes from the item's getGreens()
 * record. Images load asynchronously through the shared ImageLoader with rounded corners and disk
 * caching, and AnimateFirstDisplayListener fades a picture in only the first time its URL finishes
 * loading.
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
import com.evlevik.zdbproject.response.RestaurantRecommendResponse.RestaurantRecommendData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommodityDetailRecommendListAdapter extends BaseAdapter {
	private List<RestaurantRecommendData> mStoreHomeCommodityList;
	private LayoutInflater mInflater;
	private Context context;
	private String urlPrefix;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
	/**
	 * Display mode from the constructor: only the value 1 turns the coupon line on in getView, and
	 * it is fixed for the adapter's lifetime.
	 */
	private int type = 0;
	/**
	 * Chooses the image field shown for each item: true uses the icon, while false uses image1 and
	 * falls back to a placeholder when image1 is empty.
	 */
	private boolean isRestaurant = false;
	/**
	 * type
	 * 1 积分
	 */
	public CommodityDetailRecommendListAdapter(Context context,int type, boolean isRestaurant){
		this.type = type;
		this.isRestaurant = isRestaurant;
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		App app = (App)context.getApplicationContext();
		// Read once here; getView prepends it to each relative image path in the item records.
		urlPrefix = HttpConfig.UrlPrefix;
		// RGB_565 stores two bytes per pixel instead of four. Memory caching is off and disk
		// caching is on, so rows scrolled back into view reload from disk. The displayer rounds
		// corners with a 5 pixel radius.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.placeholder).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
		.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5))
		.build();
	}
	
	/**
	 * Keeps the caller's list by reference and redraws; passing null makes getCount return 0, so
	 * the list shows empty.
	 */
	public void setList(List<RestaurantRecommendData> mStoreHomeCommodityList) {
		this.mStoreHomeCommodityList = mStoreHomeCommodityList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mStoreHomeCommodityList != null ? mStoreHomeCommodityList.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return mStoreHomeCommodityList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id names a different item after setList supplies a
		// new list.
		return index;
	}

	@Override
	public View getView(int location, View view, ViewGroup viewgroup) {
		GridHolder mGridHolder = null;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// holder back from the tag.
		if(view == null) {
			view = mInflater.inflate(R.layout.adapter_store_recommend_commodity_item, null);
			mGridHolder = new GridHolder();
			mGridHolder.productImg = (ImageView)view.findViewById(R.id.product_img);
			mGridHolder.productName = (TextView)view.findViewById(R.id.product_name);
			mGridHolder.productPrice = (TextView)view.findViewById(R.id.product_price);
			mGridHolder.product_point_coupons=(TextView)view.findViewById(R.id.product_point_coupons);
			view.setTag(mGridHolder);
		} else {
			mGridHolder = (GridHolder)view.getTag();
		}
		
		RestaurantRecommendData mStoreHomeCommodityInfo = mStoreHomeCommodityList.get(location);
		if(mStoreHomeCommodityInfo != null) {
			if(isRestaurant){
				// In restaurant mode the URL is urlPrefix followed by the item's icon path.
				ImageLoader.getInstance().displayImage(urlPrefix+mStoreHomeCommodityInfo.getGreens().getIcon(), mGridHolder.productImg, options, animateFirstListener);
			}else{
				if("".equals(mStoreHomeCommodityInfo.getGreens().getImage1())){
					// Cancels any load still pending for this recycled ImageView so that an
					// earlier row's picture cannot arrive later and overwrite it. The image is
					// then cleared and the placeholder is shown as the background.
					ImageLoader.getInstance().cancelDisplayTask(mGridHolder.productImg);
					mGridHolder.productImg.setImageDrawable(null);
					mGridHolder.productImg.setBackgroundResource(R.drawable.placeholder);
				}else{
					ImageLoader.getInstance().displayImage(urlPrefix+mStoreHomeCommodityInfo.getGreens().getImage1(), mGridHolder.productImg, options, animateFirstListener);
				}					
			}
			mGridHolder.productName.setText(mStoreHomeCommodityInfo.getGreens().getName());
			// The price string has the 元 currency suffix appended.
			mGridHolder.productPrice.setText(mStoreHomeCommodityInfo.getGreens().getPrice()+"元");
			//积分赠送优惠券
			if(type ==1){
				mGridHolder.product_point_coupons.setVisibility(View.VISIBLE);
				// The coupon text reuses the item's price as the coupon amount.
				mGridHolder.product_point_coupons.setText("送"+mStoreHomeCommodityInfo.getGreens().getPrice()+"劵");
			}
		}
		
		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private class GridHolder{
		private ImageView productImg;
		private TextView productName;
		private TextView productPrice;
		private TextView product_point_coupons;
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of already faded URLs is shared by every instance of this adapter
		 * for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades over 500 ms only on a URL's first completed load; later loads of the same
				// URL, for example after scrolling back, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
