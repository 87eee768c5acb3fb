/*
 * Shows the details of one beauty merchant passed in through the starting intent. onCreate reads
 * the merchant and builds the image options, then setupViews fills the text fields and starts
 * loading the merchant's picture. The picture fades in the first time a given URL is shown in the
 * process and appears without animation after that.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessInfoResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 为商户美容详情界面
 * 
 */
public class CosmetologyInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private BusinessInfoResponse.BusinessInfoData businessInfo;

	private TextView name_text, num_text, address_text, time_text, phone_text,
			des_text;

	private DisplayImageOptions options;

	private ImageView business_img;


	/**
	 * One listener instance is passed with every display call this activity makes.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Tracks which image URLs have already been animated so that each URL fades in only once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so it is shared by all instances and lasts as long as the process.
		 * Wrapping it in a synchronized list makes each contains and add call synchronized on its
		 * own.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so there is nothing to animate.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 500 ms. Later displays of the same URI use the
					// SimpleBitmapDisplayer set in the options and appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_business_info;
	}

	@Override
	public int setTitle() {
		return R.string.cosmetology_info;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// This must be read before setupViews, which reads it. If the extra is missing, the fields
		// keep whatever the layout sets.
		businessInfo = (BusinessInfoResponse.BusinessInfoData) getIntent().getSerializableExtra(
				"businessInfo");

		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888. Images are cached on disk but not in
		// memory. The placeholder shows while loading and on failure, and ic_empty shows for an
		// empty URI.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		setupViews();
	}

	private void setupViews() {
		name_text = (TextView) findViewById(R.id.name_text);
		num_text = (TextView) findViewById(R.id.num_text);
		address_text = (TextView) findViewById(R.id.address_text);
		time_text = (TextView) findViewById(R.id.time_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
		des_text = (TextView) findViewById(R.id.des_text);

		business_img = (ImageView) findViewById(R.id.business_img);

		if (businessInfo != null) {
			name_text.setText(businessInfo.getName());
			// The shown number is the id plus 1000000, so id "25" appears as "1000025". An id that
			// is not numeric throws NumberFormatException here.
			num_text.setText(1000000L
					+ Long.parseLong(businessInfo.getId()) + "");
			address_text.setText(businessInfo.getAddress());
			time_text.setText(businessInfo.getAddtime());
			phone_text.setText(businessInfo.getContactPhone());
			des_text.setText(businessInfo.getRemarks());

			// The image URL is the configured prefix followed by the merchant's icon path.
			String img_url = new StringBuilder(String.valueOf(HttpConfig.UrlPrefix))
					.append(businessInfo.getIcon()).toString();
			ImageLoader.getInstance().displayImage(img_url, business_img,
					options, animateFirstListener);

		}
	}

}
