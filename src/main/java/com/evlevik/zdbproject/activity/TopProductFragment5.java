/*
 * Shows up to three product thumbnails, taken from entries 4, 5 and 6 of an image path array, on
 * one page, and opens the image browser at the matching image when one is tapped. onCreateView
 * reads the fragment arguments (productInfo, linareImg, index) and copies the paths into a list.
 * setInitView then finds the views, loads the images with rounded corners and a fade-in on first
 * display, and registers this fragment as their click listener. The inflated view is kept between
 * calls, so the views and loads are set up again on each onCreateView.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.ProductInfoResponse;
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

public class TopProductFragment5 extends Fragment implements View.OnClickListener{
	private View view;
	private LinearLayout imageview_layout1;
	private LinearLayout imageview_layout2;
	private LinearLayout imageview_layout3;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private static TopProductFragment5 topProductFragment;
    private Context context;
	private int index=0;
	private String[] linareImg;
	private List<String> imglsit;
	private ProductInfoResponse.ProductInfo productInfo;
	private String urlPrefix;
	
	private DisplayImageOptions options;
	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static TopProductFragment5 getInstance() {
		if(topProductFragment==null){
			topProductFragment = new TopProductFragment5();
		}
		return topProductFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The view is inflated only once and then reused.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_top_product_img, container,
					false);
		}
		// A reused view may still be attached to the container from an earlier onCreateView. A
		// View can have only one parent, so it must be removed before the fragment manager adds it
		// again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The list is rebuilt on each call so the paths are not added twice when the view is
		// created again.
		imglsit =new ArrayList<String>();
		Bundle bundle = getArguments();
		// getArguments() must already be set with the keys productInfo, linareImg and index before
		// the fragment is shown.
		productInfo = (ProductInfoResponse.ProductInfo) bundle.getSerializable("productInfo");
		linareImg=bundle.getStringArray("linareImg");
		index=bundle.getInt("index");
		
		for (int i = 0; i < linareImg.length; i++) {
			Log.e("111111111111111111111", linareImg[i]);
			imglsit.add(linareImg[i]);
		}
		
		Log.e("2222222222222222222", index+"");
		setInitView();
		return view;
	}
	
	private void setInitView() {
		imageview_layout1=(LinearLayout) view.findViewById(R.id.imageview_layout1);
		imageview_layout2=(LinearLayout) view.findViewById(R.id.imageview_layout2);
		imageview_layout3=(LinearLayout) view.findViewById(R.id.imageview_layout3);
		imageView1=(ImageView) view.findViewById(R.id.imageView1);
		imageView2=(ImageView) view.findViewById(R.id.imageView2);
		imageView3=(ImageView) view.findViewById(R.id.imageView3);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		
		// The top_img drawable is shown while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel. Images are cached on disk only, and corners are rounded with
		// radius 5.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.top_img)
				.showImageForEmptyUri(R.drawable.top_img).showImageOnFail(R.drawable.top_img)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
		// The paths are relative and are joined to HttpConfig.UrlPrefix. The first slot shows
		// entry 4, so the array needs at least five entries.
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix+imglsit.get(4), imageView1, options, animateFirstListener);
		// When index is the last array index, only the first slot is filled. For example, with 7
		// paths and index 6, only entry 4 loads. With index 5, entries 5 and 6 also load, the
		// third because the length is above 6.
		if (linareImg.length-1!=index) {
			ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix+imglsit.get(5), imageView2, options, animateFirstListener);
			if (linareImg.length > 6) {
				ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix+imglsit.get(6), imageView3, options, animateFirstListener);
			}
		}
		
			// setAlpha(int) takes 0 to 255, so 100 leaves the outer two images at about 39%
			// opacity and the middle one fully opaque.
			imageView1.setAlpha(100);		
			imageView3.setAlpha(100);		
	}
	/**
	 * One listener instance is shared by all three loads, so its record of shown URIs covers every
	 * slot.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();		
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds the URIs that have already faded in. A later load of the same URI is shown without
		 * the animation. The list only grows, by one entry per distinct URI.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	
	/**
	 * Each slot passes a one-based position equal to its array index plus one: slot 1 shows entry
	 * 4 and sends 5. The full array and productInfo go along, so the browser can page through
	 * every image.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1: {
			Intent intent = new Intent(context, BuinessImageBrowseActivity.class);
			intent.putExtra("linareImg", linareImg);
			intent.putExtra("position", 5);
			intent.putExtra("type", 1);
			intent.putExtra("productInfo", productInfo);
			startActivity(intent);
			break;
		}

		case R.id.imageView2: {
			Intent intent = new Intent(context, BuinessImageBrowseActivity.class);
			intent.putExtra("linareImg", linareImg);
			intent.putExtra("position", 6);
			intent.putExtra("type", 1);
			intent.putExtra("productInfo", productInfo);
			startActivity(intent);
			break;
		}

		case R.id.imageView3: {
			Intent intent = new Intent(context, BuinessImageBrowseActivity.class);
			intent.putExtra("linareImg", linareImg);
			intent.putExtra("position", 7);
			intent.putExtra("type", 1);
			intent.putExtra("productInfo", productInfo);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}

}
