/*
 * Shows one product's details, taken from the serializable "greens" extra of the launching Intent.
 * A non-empty HTML description is shown in a WebView with JavaScript enabled, and a progress bar
 * is visible while the page loads. An empty description hides the WebView and shows up to five
 * detail images instead. These images load through Universal Image Loader from
 * HttpConfig.UrlPrefix plus each stored path, and each image URI fades in only the first time it
 * is shown.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductDecActivity extends BaseActivity {
	/**
	 * Set in onCreate from the Intent before setupViews runs, because setupViews calls its getters
	 * directly.
	 */
	private ProductInfoResponse.ProductInfo.Green greens;
	private ImageView detailImg1, detailImg2, detailImg3, detailImg4,
			detailImg5;
	private WebView mWebView;
	private DisplayImageOptions options;
	/**
	 * One listener serves all five image views, so its record of URIs already shown is shared
	 * across them.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		greens = (ProductInfoResponse.ProductInfo.Green) getIntent().getSerializableExtra("greens");
		// The default4 drawable is used while loading, for an empty URI and on failure. Bitmaps
		// use RGB_565, are cached on disk but not in memory, and get corners rounded by 5. The
		// fade-in comes from the listener, not the displayer.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default4)
		.showImageForEmptyUri(R.drawable.default4)
		.showImageOnFail(R.drawable.default4).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();
		// Must run after options is built, because setupViews passes options to every image
		// request.
		setupViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		detailImg1 = (ImageView) findViewById(R.id.detailImg1);
		detailImg2 = (ImageView) findViewById(R.id.detailImg2);
		detailImg3 = (ImageView) findViewById(R.id.detailImg3);
		detailImg4 = (ImageView) findViewById(R.id.detailImg4);
		detailImg5 = (ImageView) findViewById(R.id.detailImg5);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_layout);
		mWebView = (WebView) findViewById(R.id.product_detail_webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadsImagesAutomatically(true);
		// Despite its name, this is a WebViewClient. It shows the progress bar for the duration of
		// each page load.
		mWebView.setWebViewClient(new MyWebChromeClient());
		// The description is loaded as an HTML string with no base URL. This happens before the
		// empty check, so the WebView also loads when it is about to be hidden.
		mWebView.loadDataWithBaseURL(null, greens.getDescribes(), "text/html",
		 "UTF-8", null);
		// An empty description means images are shown instead. Each image is requested only if its
		// path is non-empty; otherwise that view keeps whatever the layout gives it.
		if ("".equals(greens.getDescribes())) {
			mWebView.setVisibility(View.GONE);
			if (!"".equals(greens.getDetailImg1())) {
				ImageLoader.getInstance().displayImage(
						HttpConfig.UrlPrefix + greens.getDetailImg1(),
						detailImg1, options, animateFirstListener);
			}
			if (!"".equals(greens.getDetailImg2())) {
				ImageLoader.getInstance().displayImage(
						HttpConfig.UrlPrefix + greens.getDetailImg2(),
						detailImg2, options, animateFirstListener);
			}
			if (!"".equals(greens.getDetailImg3())) {
				ImageLoader.getInstance().displayImage(
						HttpConfig.UrlPrefix + greens.getDetailImg3(),
						detailImg3, options, animateFirstListener);
			}
			if (!"".equals(greens.getDetailImg4())) {
				ImageLoader.getInstance().displayImage(
						HttpConfig.UrlPrefix + greens.getDetailImg4(),
						detailImg4, options, animateFirstListener);
			}
			if (!"".equals(greens.getDetailImg5())) {
				ImageLoader.getInstance().displayImage(
						HttpConfig.UrlPrefix + greens.getDetailImg5(),
						detailImg5, options, animateFirstListener);
			}
		} else {
			detailImg1.setVisibility(View.GONE);
			detailImg2.setVisibility(View.GONE);
			detailImg3.setVisibility(View.GONE);
			detailImg4.setVisibility(View.GONE);
			detailImg5.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fades a bitmap in over 500 ms only the first time its URI completes. Later loads of the same
	 * URI, for example from the disk cache, appear without the animation.
	 */
	private class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap has nothing to animate, and its URI is not recorded, so a later
			// successful load still fades in.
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

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public int contentView() {
		return R.layout.activity_product_dec;
	}

	@Override
	public int setTitle() {
		return R.string.product__text_details;
	}

	/**
	 * The progress bar is visible from onPageStarted until onPageFinished for each page the
	 * WebView loads.
	 */
	class MyWebChromeClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
