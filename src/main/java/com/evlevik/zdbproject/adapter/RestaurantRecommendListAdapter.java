/*
 * Binds recommendation entries to rows that show a rounded image, a name and a price, all read
 * from each entry's nested greens object. The caller hands in the list through setList, which
 * triggers a redraw. getView then reuses row views through a holder kept in the view tag, and
 * loads images through the shared ImageLoader singleton, using options built once in the
 * constructor. The isRestaurant flag takes the image from the icon field instead of image1, and
 * type 1 also shows a coupon line. A static listener fades each image URI in only the first time
 * it finishes loading.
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
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RestaurantRecommendListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<RestaurantRecommendResponse.RestaurantRecommendData> mStoreHomeCommodityList;
	private DisplayImageOptions options;
	/**
	 * Base URL put in front of every relative image path taken from the data.
	 */
	private String urlPrefix;
	/**
	 * Each adapter has its own listener, but the listener's set of shown URIs is static, so the
	 * first-load fade is tracked across all instances of this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Only the value 1 changes behaviour: it reveals the coupon text in each row.
	 */
	private int type = 0;
	/**
	 * When true, the image comes from getIcon with no empty-path check; when false, it comes from
	 * getImage1, and an empty path falls back to the placeholder.
	 */
	private boolean isRestaurant = false;

	public RestaurantRecommendListAdapter(Context context, int type,boolean isRestaurant) {
		this.type = type;
		this.isRestaurant = isRestaurant;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		App application = (App) context.getApplicationContext();
		this.urlPrefix = HttpConfig.UrlPrefix;
		// Images are decoded as RGB_565, which takes 2 bytes per pixel instead of 4. They are kept
		// only in the disk cache, not in memory, and drawn with 5-pixel rounded corners. The
		// placeholder shows while loading and on failure, and ic_empty shows for an empty URI.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	public void setList(
			List<RestaurantRecommendResponse.RestaurantRecommendData> mStoreHomeCommodityList) {
		// The caller's list is stored as is, not copied, and a null list gives zero rows.
		this.mStoreHomeCommodityList = mStoreHomeCommodityList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mStoreHomeCommodityList != null ? this.mStoreHomeCommodityList
				.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// The index must lie in 0..getCount()-1; the raw entry is returned.
		return mStoreHomeCommodityList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id, so ids follow positions, not entries, after setList.
		return index;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		GridHolder holder;
		// The row is inflated only when no recycled view is supplied. The looked-up child views
		// travel with the view in its tag, so recycled rows skip findViewById.
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.adapter_store_commodity_item, null);
			holder = new GridHolder();
			holder.productImg = (ImageView) convertView
					.findViewById(R.id.product_img);
			holder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.productPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.product_point_coupons = (TextView) convertView
					.findViewById(R.id.product_point_coupons);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		RestaurantRecommendResponse.RestaurantRecommendData mStoreHomeCommodityInfo = mStoreHomeCommodityList
				.get(location);
		// A null entry leaves the row as it is, so a recycled view keeps whatever it showed last.
		if (null != mStoreHomeCommodityInfo) {
			if(isRestaurant){
				ImageLoader.getInstance().displayImage(this.urlPrefix + mStoreHomeCommodityInfo.getGreens().getIcon(), holder.productImg,options, animateFirstListener);
			}else{
				// An empty image1 path skips loading. Cancelling any pending task stops an earlier
				// load from filling this recycled view with another item's picture. Clearing the
				// drawable lets the placeholder background show through.
				if ("".equals(mStoreHomeCommodityInfo.getGreens().getImage1())) {
					ImageLoader.getInstance().cancelDisplayTask(holder.productImg);
					holder.productImg.setImageDrawable(null);
					holder.productImg.setBackgroundResource(R.drawable.placeholder);
				} else {
					ImageLoader.getInstance().displayImage(this.urlPrefix + mStoreHomeCommodityInfo.getGreens().getImage1(), holder.productImg,options, animateFirstListener);
				}
			}
			
			holder.productName.setText(mStoreHomeCommodityInfo.getGreens()
					.getName());
			// The price is followed by the 元 suffix; for example, a price of 12.5 shows as
			// "12.5元".
			holder.productPrice.setText(mStoreHomeCommodityInfo.getGreens()
					.getPrice() + "元");
			// Only type 1 sets the coupon line visible, and its amount is the same price value;
			// for example, a price of 30 gives "送30劵". Other types do not touch its visibility.
			if (type == 1) {
				holder.product_point_coupons.setVisibility(View.VISIBLE);
				holder.product_point_coupons.setText("送"
						+ mStoreHomeCommodityInfo.getGreens().getPrice()
						+ "劵");
			}
		}
		return convertView;
	}

	private class GridHolder {
		private ImageView productImg;
		private TextView productName;
		private TextView productPrice;
		private TextView product_point_coupons;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI completes loading. Later
	 * completions of the same URI, such as recycled rows or scrolling back, draw at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * This is a synchronized list, so concurrent callbacks take turns. The code here only ever
		 * adds to it, and contains() scans it linearly.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
