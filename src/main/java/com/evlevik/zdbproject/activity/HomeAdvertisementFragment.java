/*
 * Displays one advertisement image inside a home-screen fragment and opens a product detail screen
 * when the image is tapped. onCreateView reads the ad entry and its position from the fragment
 * arguments. It then either shows a bundled default image or loads the remote image through
 * Universal Image Loader, with rounded corners and a fade-in on first display. onClick copies the
 * ad's product fields into a new ProductInfo and starts OfflineProductDetailsActivity with it.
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
import com.evlevik.zdbproject.response.AdvertisementResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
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

public class HomeAdvertisementFragment extends Fragment implements View.OnClickListener {

	/**
	 * The listener is shared by this fragment's image loads, but its record of shown URIs is
	 * static, so that record spans every instance.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/** 图片图片前缀 **/
	private String urlPrefix;

	private Context context;
	private DisplayImageOptions options;
	private int position;

	private AdvertisementResponse.QueryList mQueryList;

	private RestaurantResponse.Data restaurant;
	private GreenResponse.Data.Green green;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_home_advertisement, container, false);

		urlPrefix = HttpConfig.UrlPrefix;
		context = getActivity();

		// Uses the placeholder while loading and on failure and ic_empty for an empty URI. RGB_565
		// uses half the pixel memory of ARGB_8888. Images are cached on disk only, and the corner
		// radius is 5.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		ImageView iv = (ImageView) root.findViewById(R.id.home_advertisement1_iv);

		Bundle bundle = getArguments();

		// Data and Green are inner classes, so each needs an enclosing instance to be created
		// first.
		restaurant = (new RestaurantResponse()).new Data();
		green = ((new GreenResponse()).new Data()).new Green();

		// The arguments must hold a serializable "queryList"; with no arguments or no such entry,
		// the calls below throw.
		mQueryList = (AdvertisementResponse.QueryList) bundle.getSerializable("queryList");
		position = bundle.getInt("position");

		// An empty image path shows the default3 drawable; otherwise the path is appended to
		// HttpConfig.UrlPrefix to form the URL.
		if ("".equals(mQueryList.getImg())) {
			iv.setBackgroundResource(R.drawable.default3);
		} else {
			ImageLoader.getInstance().displayImage(urlPrefix + mQueryList.getImg(), iv, options,
					animateFirstListener);
		}
		iv.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.home_advertisement1_iv:
			ProductInfoResponse.ProductInfo productInfo = (new ProductInfoResponse()).new ProductInfo();
			// This local Green belongs to ProductInfo and hides the field of the same name for the
			// rest of this case.
			ProductInfoResponse.ProductInfo.Green green = ((new ProductInfoResponse()).new ProductInfo()).new Green();

			AdvertisementResponse.CommoditysGreens mCommoditysGreens = mQueryList.getGreens();
			// Ids arrive as strings and are parsed here; a non-numeric value throws
			// NumberFormatException.
			restaurant.setId(Integer.parseInt(mCommoditysGreens.getRestaurantId()));
			restaurant.setType(mQueryList.getRemarks());
			restaurant.setName(mCommoditysGreens.getName());

			green.setAddtime(mCommoditysGreens.getAddtime());
			green.setIcon(mCommoditysGreens.getIcon());
			green.setId(Integer.parseInt(mCommoditysGreens.getId()));
			green.setImage1(mCommoditysGreens.getImage1());
			green.setImage2(mCommoditysGreens.getImage2());
			green.setImage3(mCommoditysGreens.getImage3());
			green.setImage4(mCommoditysGreens.getImage4());
			green.setImage5(mCommoditysGreens.getImage5());
			green.setName(mCommoditysGreens.getName());
			green.setSellCount(mCommoditysGreens.getSellCount());
			green.setIncomeMember1(mCommoditysGreens.getIncomeMember1());
			green.setIncomeMember2(mCommoditysGreens.getIncomeMember2());
			green.setIncomeMember3(mCommoditysGreens.getIncomeMember3());
			green.setIncomeMemberStatus(mCommoditysGreens.getIncomeMemberStatus());
			green.setIncomeMemberType(mCommoditysGreens.getIncomeMemberType());
			green.setPrice(mCommoditysGreens.getPrice());
			green.setWalletPrice(mCommoditysGreens.getPrice());
			green.setRestaurantId(mCommoditysGreens.getRestaurantId());
			green.setDescribes(mCommoditysGreens.getDescribes());
			green.setStatus(mCommoditysGreens.getStatus());

			productInfo.setGreens(green);

			// The detail screen gets the product plus fixed flags: from "1", isRestaurant false
			// and typeStatus "1".
			intent = new Intent(context, OfflineProductDetailsActivity.class);
			intent.putExtra("productInfo", productInfo);
			intent.putExtra("from", "1");
			intent.putExtra("isRestaurant", false);
			intent.putExtra("typeStatus", "1");
			startActivity(intent);
			break;
		}

	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Grows by one entry per distinct URI for the life of the process, and contains searches
		 * it linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of the
				// same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
