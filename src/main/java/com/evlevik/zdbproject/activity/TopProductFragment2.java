/*
 * Shows three product images from one shared array of image paths, entries 1 to 3, and opens the
 * image browser when one is tapped. The host passes an arguments Bundle with "productInfo",
 * "linareImg" and "index". onCreateView reads that Bundle into fields and copies the array into
 * imglsit. setInitView then looks up the views, registers this fragment as their click listener
 * and hands each URL to the shared ImageLoader. It runs from onCreateView when the page is already
 * visible, or from setUserVisibleHint once a view exists, and onClick forwards the whole array
 * plus a position to BuinessImageBrowseActivity.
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

public class TopProductFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Filled lazily by getInstance, so every caller of that method gets the same fragment object
	 * and its kept view.
	 */
	private static TopProductFragment2 topProductFragment;
	/**
	 * Inflated once and reused across onCreateView calls, so the same view tree is returned each
	 * time.
	 */
	private View view;
	/**
	 * Page position from the arguments; Bundle.getInt gives 0 when the key is missing, and
	 * setInitView compares it with the array length to decide the third slot.
	 */
	private int index=0;
	private LinearLayout imageview_layout1;
	private LinearLayout imageview_layout2;
	private LinearLayout imageview_layout3;
	private   ImageView imageView1;
	private   ImageView imageView2;
	private ImageView imageView3;
	private Context context;
	
	private ProductInfoResponse.ProductInfo productInfo;
	private String[] linareImg;
	/**
	 * Rebuilt from linareImg on every onCreateView; setInitView reads only entries 1, 2 and 3.
	 */
	private List<String> imglsit;
	private String urlPrefix;
	// 图片显示
			private DisplayImageOptions options;
			/**
			 * One listener per fragment object, so its record of shown URIs outlives view
			 * recreation.
			 */
			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			/**
			 * Fades an image in over 500 ms the first time its URI finishes loading; later loads
			 * of the same URI appear without the fade.
			 */
			private class AnimateFirstDisplayListener extends
					SimpleImageLoadingListener {
				/**
				 * Grows by one entry per distinct URI that completes with a bitmap and is not
				 * cleared here.
				 */
				final List<String> displayedImages = Collections
						.synchronizedList(new LinkedList<String>());
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A null bitmap skips both the fade and the record, so a URI that fails still
					// fades in when a later load succeeds.
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						boolean firstDisplay = !displayedImages
								.contains(imageUri);
						if (firstDisplay) {
							FadeInBitmapDisplayer.animate(imageView, 500);
							displayedImages.add(imageUri);
						}
					}
				}
			}
	/**
	 * Creates the fragment on the first call only and returns that same object afterwards.
	 */
	public static TopProductFragment2 getInstance(){
		if(topProductFragment==null){
			topProductFragment=new TopProductFragment2();
		}
		return topProductFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		Log.e("111111111111111111", "11111111111111111111111111111111111");
		// Inflating only while view is null keeps the earlier tree when the framework asks for a
		// view again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_top_product_img,
					container, false);
		}

		// A view can have only one parent, so it is detached from its old container before being
		// returned again. Only this view leaves that container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Precondition: getArguments() must be non-null and hold a "linareImg" array, otherwise
		// the dereferences below throw NullPointerException.
		imglsit=new ArrayList<String>();
		Bundle bundle=getArguments(); 
		productInfo=(ProductInfoResponse.ProductInfo) bundle.getSerializable("productInfo");
		linareImg=bundle.getStringArray("linareImg");
		index=bundle.getInt("index");
		for(int i=0;i<linareImg.length;i++){
			Log.e("111111111111111111111", linareImg[i]);
			imglsit.add(linareImg[i]);
		}
		Log.e("2222222222222222222", index+"");
		// Loads only if this page is already the visible one; otherwise setUserVisibleHint starts
		// the load later.
		if (getUserVisibleHint()) {
			setInitView();
		}
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    // Images load each time the page becomes visible; a page already visible loads when its view is created.
	    if (isVisibleToUser && view != null) {
	    	setInitView();
	    }
	    super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Requires view to be inflated and imglsit filled; on each call lookups, click listeners and
	 * options are redone.
	 */
	private void setInitView(){
		imageview_layout1 = (LinearLayout) view.findViewById(R.id.imageview_layout1);
		imageview_layout2 = (LinearLayout) view.findViewById(R.id.imageview_layout2);
		imageview_layout3 = (LinearLayout) view.findViewById(R.id.imageview_layout3);
		
		imageView1=(ImageView)view.findViewById(R.id.imageView1);
		imageView2=(ImageView)view.findViewById(R.id.imageView2);
		imageView3=(ImageView)view.findViewById(R.id.imageView3);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		// top_img shows while loading, for empty URIs and on failure; RGB_565 uses 2 bytes per
		// pixel; images skip the memory cache but stay on disk, and corners get radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.top_img)
				.showImageForEmptyUri(R.drawable.top_img)
				.showImageOnFail(R.drawable.top_img).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		Log.e("2222222222222222", "22222222222222222222222222222222222" );
		// Each URL is HttpConfig.UrlPrefix followed by the stored path; entries 1 and 2 always
		// load, so the array needs at least 3 entries.
		ImageLoader.getInstance().displayImage(
				HttpConfig.UrlPrefix + imglsit.get(1),
				imageView1, options, animateFirstListener);
		ImageLoader.getInstance().displayImage(  HttpConfig.UrlPrefix + imglsit.get(2),
				imageView2, options, animateFirstListener);
		// With 5 paths and index 3 the condition is false and imageView3 keeps its layout content;
		// with index 1 it loads entry 3, which needs at least 4 entries.
		if ((linareImg.length - 2) != index) {
				ImageLoader.getInstance().displayImage(  HttpConfig.UrlPrefix +imglsit.get(3),
						imageView3, options, animateFirstListener);
		}
		// ImageView.setAlpha(int) takes 0 to 255, so 100 shows the outer images at about 39
		// percent opacity while imageView2 stays opaque.
		imageView1.setAlpha(100);
		imageView3.setAlpha(100);
	}
	@Override
	public void onClick(View v) {
		// Each position is one more than the list entry the tapped view shows (entry 1 gives 2,
		// entry 3 gives 4); every intent also carries the full array, "type" 1 and productInfo.
		switch(v.getId()){
		case R.id.imageView1:
			Intent intent1 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent1.putExtra("linareImg", linareImg);
		intent1.putExtra("position", 2);
		intent1.putExtra("type", 1);
		intent1.putExtra("productInfo", productInfo);
		startActivity(intent1);
			break;
		case R.id.imageView2:
			Intent intent2 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent2.putExtra("linareImg", linareImg);
		intent2.putExtra("position", 3);
		intent2.putExtra("type", 1);
		intent2.putExtra("productInfo", productInfo);
		startActivity(intent2);
			break;
		case R.id.imageView3:
			Intent intent3 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent3.putExtra("linareImg", linareImg);
		intent3.putExtra("position", 4);
		intent3.putExtra("type", 1);
		intent3.putExtra("productInfo", productInfo);
		startActivity(intent3);
			break;
		default :
			break;
		}
	}
}
