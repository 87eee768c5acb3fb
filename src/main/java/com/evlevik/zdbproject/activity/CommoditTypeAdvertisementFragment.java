/*
 * Shows one advertisement image inside a page and opens the advertised restaurant when the image
 * is tapped. onCreateView reads the ad data from the fragment arguments, builds the image options
 * and starts a load through the shared ImageLoader. onClick copies the ad's restaurant id, name
 * and type into a fresh RestaurantResponse.Data and picks the next screen by that type. A static
 * listener fades each image URL in only the first time it finishes loading in the process.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.response.SingleAdvertisementResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommoditTypeAdvertisementFragment extends Fragment implements
		View.OnClickListener {

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String urlPrefix;
	private Context context;
	private SingleAdvertisementResponse.Data mQueryList;
	private int position;
	private RestaurantResponse.Data restaurant;
	private GreenResponse.Data.Green green;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home_advertisement,
				container, false);
		urlPrefix = HttpConfig.UrlPrefix;
		context = getActivity();

		// Images are decoded as RGB_565, kept out of the memory cache but cached on disk, and
		// drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		/**
		 * 单一广告
		 */
		ImageView iv = (ImageView) view
				.findViewById(R.id.home_advertisement1_iv);
		// The arguments must hold a serializable "restaurantInfo" with the ad data and an int
		// "position"; the image URL is HttpConfig.UrlPrefix followed by the ad's img path.
		Bundle bundle = getArguments();
		restaurant = (new RestaurantResponse()).new Data();
		green = ((new GreenResponse()).new Data()).new Green();
		mQueryList = (SingleAdvertisementResponse.Data) bundle.getSerializable("restaurantInfo");
		position = bundle.getInt("position");
		ImageLoader.getInstance().displayImage(
				urlPrefix + mQueryList.getImg(), iv, options,
				animateFirstListener);

		iv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(android.view.View v) {

		switch (v.getId()) {
		case R.id.home_advertisement1_iv:
			SingleAdvertisementResponse.RestaurantInfo mCommoditysGreens = mQueryList.getRestaurant();

			// The restaurant id arrives as a string and is parsed to an int here.
			restaurant.setId(Integer.parseInt(mCommoditysGreens.getId()));
			restaurant.setName(mCommoditysGreens.getName());
			restaurant.setType(mQueryList.getRestaurant().getType());
			if (mQueryList != null) {
				// Type "0" opens OrderModeActivity and "1" opens QRPaymentActivity, both with
				// orderType 1; any other value, including null, opens ProductListActivity with
				// type 1.
				if ("0".equals(restaurant.getType())) {
					Intent intent = new Intent(context,
							OrderModeActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("orderType", 1);
					startActivity(intent);
				} else if ("1".equals(restaurant.getType())) {
					Intent intent = new Intent(context, QRPaymentActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("orderType", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							ProductListActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
			break;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and only ever added to, so it grows by one entry per
		 * distinct image URI that loads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI seen before is shown without animation; for example, returning to an ad
				// page whose image already loaded skips the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
