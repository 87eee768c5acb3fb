/*
 * Shows three product images from one shared array of image paths, entries 3 to 5, and opens the
 * image browser when one is tapped. onCreateView reads "productInfo", "linareImg" and "index" from
 * the arguments Bundle and copies the array into imglsit. It then always calls setInitView, so
 * images load as soon as the view is created, whatever the page's visibility. setInitView
 * registers this fragment as the click listener for each ImageView and passes each URL to the
 * shared ImageLoader. onClick forwards the full array with a position to
 * BuinessImageBrowseActivity.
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
 * 商品滚动图片 顶部广告
 * 
 */
public class TopProductFragment4 extends Fragment implements View.OnClickListener {
	/**
	 * Assigned once by getInstance, which returns this same object afterwards.
	 */
	private static TopProductFragment4 topProductFragment;
	/**
	 * Kept between onCreateView calls so the layout is inflated only once per fragment object.
	 */
	private View view;
	/**
	 * Page position from the arguments, 0 when absent; it decides whether imageView2 and
	 * imageView3 load.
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
	 * Refilled from linareImg on each onCreateView; setInitView reads entries 3, 4 and 5.
	 */
	private List<String> imglsit;
	private String urlPrefix;
	// 图片显示
			private DisplayImageOptions options;
			/**
			 * Held per fragment object, so the set of already faded URIs persists across views.
			 */
			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			/**
			 * Plays a 500 ms fade-in only the first time a URI completes with a bitmap.
			 */
			private class AnimateFirstDisplayListener extends
					SimpleImageLoadingListener {
				/**
				 * Gains one entry per distinct URI that completes with a bitmap; it is not cleared
				 * here.
				 */
				final List<String> displayedImages = Collections
						.synchronizedList(new LinkedList<String>());
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A failed load adds nothing, so the first later success for that URI still
					// fades.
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
	 * Creates the fragment lazily on the first call and hands back the same object on every call
	 * after.
	 */
	public static TopProductFragment4 getInstance(){
		if(topProductFragment==null){
			topProductFragment=new TopProductFragment4();
		}
		return topProductFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		// Inflates only once; later calls return the existing tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_top_product_img,
					container, false);
		}

		// A view can belong to one parent only; detaching lets the kept view be returned again.
		// Only this view leaves the old container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Precondition: getArguments() must be non-null and contain "linareImg", else the
		// following dereferences throw NullPointerException.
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
		
		// Loads on every onCreateView, so this page fetches its images even before it is shown.
		setInitView();
		return view;
	}
	/**
	 * Needs view inflated and imglsit filled; each call repeats the lookups, listener setup and
	 * options.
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
		// top_img for loading, empty and failed states; RGB_565 uses 2 bytes per pixel; no memory
		// cache, disk cache on, corner radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.top_img)
				.showImageForEmptyUri(R.drawable.top_img)
				.showImageOnFail(R.drawable.top_img).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		// Entry 3 always loads, so the array must hold at least 4 entries; each URL is
		// HttpConfig.UrlPrefix plus the stored path.
		ImageLoader.getInstance().displayImage(
				HttpConfig.UrlPrefix + imglsit.get(3),
				imageView1, options, animateFirstListener);
		// With 6 paths and index 5 only imageView1 gets an image; with index 2 entry 4 loads, and
		// because 6 > 5 entry 5 loads too.
		if ((linareImg.length - 1) != index) {
			ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + imglsit.get(4),
					imageView2, options, animateFirstListener);
			// Entry 5 is requested only when the array has at least 6 entries, so a 5-entry array
			// leaves imageView3 as the layout has it.
			if (linareImg.length > 5) {
				ImageLoader.getInstance().displayImage(  HttpConfig.UrlPrefix +imglsit.get(5),
						imageView3, options, animateFirstListener);
			}
		} 
		// setAlpha(int) takes 0 to 255, so 100 renders the outer images at about 39 percent
		// opacity.
		imageView1.setAlpha(100);
		imageView3.setAlpha(100);
	}
	@Override
	public void onClick(View v) {
		// Positions run one above the shown entry: entry 3 gives 4, entry 4 gives 5, entry 5 gives
		// 6; each intent also carries the array, "type" 1 and productInfo.
		switch(v.getId()){
		case R.id.imageView1:
			Intent intent1 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent1.putExtra("linareImg", linareImg);
		intent1.putExtra("position", 4);
		intent1.putExtra("type", 1);
		intent1.putExtra("productInfo", productInfo);
		startActivity(intent1);
			break;
		case R.id.imageView2:
			Intent intent2 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent2.putExtra("linareImg", linareImg);
		intent2.putExtra("position", 5);
		intent2.putExtra("type", 1);
		intent2.putExtra("productInfo", productInfo);
		startActivity(intent2);
			break;
		case R.id.imageView3:
			Intent intent3 = new Intent(context,
				BuinessImageBrowseActivity.class);
		intent3.putExtra("linareImg", linareImg);
		intent3.putExtra("position", 6);
		intent3.putExtra("type", 1);
		intent3.putExtra("productInfo", productInfo);
		startActivity(intent3);
			break;
		default :
			break;
		}
	}
}
