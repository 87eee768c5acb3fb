/*
 * Shows three product images from one shared array of image paths, entries 2 to 4, and opens the
 * image browser when one is tapped. The arguments Bundle supplies "productInfo", "linareImg" and
 * "index", which onCreateView stores before copying the array into imglsit. setInitView binds the
 * three ImageViews to this fragment's click handling and asks the shared ImageLoader to fill them.
 * It runs when the view is created while visible, or from setUserVisibleHint after the view
 * exists, and onClick starts BuinessImageBrowseActivity with the array and a position.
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

/**
 * 
 * 商品  顶部广告滚动图片
 */
public class TopProductFragment3 extends Fragment implements View.OnClickListener {
	/**
	 * Set by getInstance on its first call; later calls return this same object with its kept
	 * view.
	 */
	private static TopProductFragment3 topProductFragment;
	/**
	 * Kept across onCreateView calls so the layout is inflated only once per fragment object.
	 */
	private View view;
	/**
	 * Page position taken from the arguments, 0 when absent; setInitView compares it with the
	 * array length before filling imageView3.
	 */
	private int index=0;
	private LinearLayout imageview_layout1;
	private LinearLayout imageview_layout2;
	private LinearLayout imageview_layout3;
	private   ImageView imageView1;
	private   ImageView imageView2;
	private ImageView imageView3;
	private Context context;
	
	private String[] linareImg;
	/**
	 * Rebuilt from linareImg on each onCreateView; setInitView reads entries 2, 3 and 4.
	 */
	private List<String> imglsit;
	private String urlPrefix;
	private ImageView imge_view;
	private LinearLayout linear_view;
	private ProductInfoResponse.ProductInfo productInfo;
	// 图片显示
			private DisplayImageOptions options;
			/**
			 * Lives as long as the fragment object, so the record of already shown URIs survives a
			 * new view.
			 */
			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			/**
			 * Runs a 500 ms fade-in only on the first successful completion of each URI for this
			 * listener.
			 */
			private class AnimateFirstDisplayListener extends
					SimpleImageLoadingListener {
				/**
				 * One entry is added per distinct URI that loads with a bitmap; nothing here
				 * removes entries.
				 */
				final List<String> displayedImages = Collections
						.synchronizedList(new LinkedList<String>());
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Failed loads leave the URI unrecorded, so its first successful load still
					// fades in.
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
	 * Lazily creates the single shared instance and returns it on every later call.
	 */
	public static TopProductFragment3 getInstance(){
		if(topProductFragment==null){
			topProductFragment=new TopProductFragment3();
		}
		return topProductFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		// Reusing an existing view keeps its tree and loaded images instead of inflating a fresh
		// layout.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_top_product_img,
					container, false);
		}

		// The kept view may still sit in a previous container; detaching it lets it be attached
		// again. The other children of that container stay.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Precondition: the arguments Bundle must exist and contain "linareImg"; a missing Bundle
		// or array throws NullPointerException in the lines below.
		imglsit=new ArrayList<String>();
		Bundle bundle=getArguments();
		productInfo = (ProductInfoResponse.ProductInfo) bundle.getSerializable("productInfo");
		linareImg=bundle.getStringArray("linareImg");
		index=bundle.getInt("index");
		for(int i=0;i<linareImg.length;i++){
			Log.e("111111111111111111111", linareImg[i]);
			imglsit.add(linareImg[i]);
		}
		Log.e("2222222222222222222", index+"");
		// Loads immediately only for the page already visible; other pages wait for
		// setUserVisibleHint.
		if (getUserVisibleHint()) {
			setInitView();
		}
			return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    // Loading waits until the page is visible and repeats on every visible transition; a page
	    // already visible loads when its view is created.
	    if (isVisibleToUser && view != null) {
	    	setInitView();
	    }
	    super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Needs view inflated and imglsit filled; each call redoes the lookups, click listeners and
	 * image options.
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
		// top_img covers the loading, empty and failed states; RGB_565 stores 2 bytes per pixel;
		// the memory cache is off and the disk cache on, with a corner radius of 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.top_img)
				.showImageForEmptyUri(R.drawable.top_img)
				.showImageOnFail(R.drawable.top_img).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		// URLs are HttpConfig.UrlPrefix plus the stored path; entries 2 and 3 always load, so the
		// array must hold at least 4 entries.
		ImageLoader.getInstance().displayImage(
				HttpConfig.UrlPrefix + imglsit.get(2),
				imageView1, options, animateFirstListener);
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + imglsit.get(3),
				imageView2, options, animateFirstListener);
		// With 6 paths and index 4, 6 - 2 equals 4 and imageView3 is left as the layout has it;
		// with index 2 it loads entry 4, needing at least 5 entries.
		if ((linareImg.length - 2) != index) {
				ImageLoader.getInstance().displayImage(   HttpConfig.UrlPrefix +imglsit.get(4),
						imageView3, options, animateFirstListener);
		}
		// The int overload of setAlpha uses 0 to 255, so 100 gives about 39 percent opacity to
		// both outer images.
		imageView1.setAlpha(100);
		imageView3.setAlpha(100);
	}
	@Override
	public void onClick(View v) {
		// Positions are one above the shown list entry: entry 2 gives 3, entry 3 gives 4, entry 4
		// gives 5; each intent also carries the array, "type" 1 and productInfo.
		switch(v.getId()){
		case R.id.imageView1:
			Intent intent1 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent1.putExtra("linareImg", linareImg);
		intent1.putExtra("position", 3);
		intent1.putExtra("type", 1);
		intent1.putExtra("productInfo", productInfo);
		startActivity(intent1);
			break;
		case R.id.imageView2:
			Intent intent2 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent2.putExtra("linareImg", linareImg);
		intent2.putExtra("position", 4);
		intent2.putExtra("type", 1);
		intent2.putExtra("productInfo", productInfo);
		startActivity(intent2);
			break;
		case R.id.imageView3:
			Intent intent3 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent3.putExtra("linareImg", linareImg);
		intent3.putExtra("position", 5);
		intent3.putExtra("type", 1);
		intent3.putExtra("productInfo", productInfo);
		startActivity(intent3);
			break;
		default :
			break;
		}
	}
}
