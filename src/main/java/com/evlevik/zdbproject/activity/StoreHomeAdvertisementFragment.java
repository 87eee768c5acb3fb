/*
 * One page of a store's recommended-product carousel. It reads a recommendation record from its
 * arguments, shows that product's first image with rounded corners, and fades the image in the
 * first time each URL is displayed. On tap it copies the record's string fields into a Green and a
 * Restaurant data object and opens TypeProductDetailsActivity. The fade-in history is a static
 * list shared by every page in the process.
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
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 店铺首页推荐商品轮播的一页，点击打开商品详情。参数 "position"、"restaurantRecommendInfo"。
 */
public class StoreHomeAdvertisementFragment extends Fragment implements View.OnClickListener {

	/**
	 * A new listener is created for each fragment, but the URL history it checks is static, so it
	 * is shared by all pages.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Context context;
	private int position;
	private RestaurantRecommendResponse.RestaurantRecommendData mRecommendInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_advertisement, container, false);
		// Kept so that onClick can build the Intent.
		context = getActivity();
		// RoundedBitmapDisplayer(5) rounds the corners with a 5-pixel radius. The caching choices
		// trade RAM for disk, the same as in the full-screen viewer.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		ImageView iv = (ImageView) view.findViewById(R.id.home_advertisement1_iv);
		// The arguments are required. Without a bundle or without a "restaurantRecommendInfo"
		// record, the lines below throw a NullPointerException.
		Bundle bundle = getArguments();
		mRecommendInfo = (RestaurantRecommendResponse.RestaurantRecommendData) bundle
				.getSerializable("restaurantRecommendInfo");
		position = bundle.getInt("position");
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + mRecommendInfo.getGreens().getImage1(), iv,
				options, animateFirstListener);
		iv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_advertisement1_iv:
			// Inner classes need an outer instance, so a throwaway RestaurantResponse is created.
			// Only the id is set on the restaurant.
			RestaurantResponse.Data restaurant = (new RestaurantResponse()).new Data();
			// The ids arrive as strings and are parsed here. For example, "12" becomes 12, and a
			// non-numeric value throws NumberFormatException, which crashes the tap.
			restaurant.setId(Integer.parseInt(mRecommendInfo.getGreens().getRestaurantId()));
			GreenResponse.Data.Green green = ((new GreenResponse()).new Data()).new Green();
			green.setAddtime(mRecommendInfo.getGreens().getAddtime());
			green.setDescribes(mRecommendInfo.getGreens().getDescribes());
			green.setDetailImg1(mRecommendInfo.getGreens().getDetailImg1());
			green.setDetailImg2(mRecommendInfo.getGreens().getDetailImg2());
			green.setDetailImg3(mRecommendInfo.getGreens().getDetailImg3());
			green.setDetailImg4(mRecommendInfo.getGreens().getDetailImg4());
			green.setDetailImg5(mRecommendInfo.getGreens().getDetailImg5());
			green.setIcon(mRecommendInfo.getGreens().getIcon());
			green.setId(Integer.parseInt(mRecommendInfo.getGreens().getId()));
			green.setImage1(mRecommendInfo.getGreens().getImage1());
			green.setImage2(mRecommendInfo.getGreens().getImage2());
			green.setImage3(mRecommendInfo.getGreens().getImage3());
			green.setImage4(mRecommendInfo.getGreens().getImage4());
			green.setImage5(mRecommendInfo.getGreens().getImage5());
			green.setIncomeMember1(mRecommendInfo.getGreens().getIncomeMember1());
			green.setIncomeMember2(mRecommendInfo.getGreens().getIncomeMember2());
			green.setIncomeMember3(mRecommendInfo.getGreens().getIncomeMember3());
			green.setIncomeMemberStatus(mRecommendInfo.getGreens().getIncomeMemberStatus());
			green.setIncomeMemberType(mRecommendInfo.getGreens().getIncomeMemberType());
			green.setName(mRecommendInfo.getGreens().getName());
			// The price is parsed as a float, so "9.90" becomes 9.9. The status and typeId below
			// are parsed as integers in the same way.
			green.setPrice(Float.parseFloat(mRecommendInfo.getGreens().getPrice()));
			green.setRestaurantId(Integer.parseInt(mRecommendInfo.getGreens().getRestaurantId()));
			green.setSellCount(mRecommendInfo.getGreens().getSellCount());
			green.setStatus(Integer.parseInt(mRecommendInfo.getGreens().getStatus()));
			green.setTypeId(Integer.parseInt(mRecommendInfo.getGreens().getTypeId()));
			Intent intent = new Intent(context, TypeProductDetailsActivity.class);
			intent.putExtra("green", green);
			intent.putExtra("restaurant", restaurant);
			// Sending from "1" (not "2") makes the details screen open MyOrderActivity with
			// orderType 4.
			intent.putExtra("type", 1);
			intent.putExtra("from", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and never cleared, so it grows by one entry for each distinct URL
		 * shown and lasts as long as the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load has no bitmap and is not recorded, so a later successful load of the
			// same URL still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
