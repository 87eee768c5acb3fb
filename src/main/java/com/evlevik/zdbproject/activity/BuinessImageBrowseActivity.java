/*
 * Shows a full-screen pager of images, chosen by the int extra "type". For type 1 it takes a
 * product's image paths and a one-based position, and adds a duplicate trailing page. Swiping onto
 * that page opens the product text detail and jumps back to page 0. Any other type takes a list of
 * business photos with a zero-based position and shows each photo's name. onCreate fills img,
 * initWidget makes one page and one indicator dot per path, and the page listener keeps dots,
 * counter and name in step.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.GuidePageAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessPhotoResponse;
import com.evlevik.zdbproject.response.CommentListResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BuinessImageBrowseActivity extends Activity {

	private ImageView[] flagImaegs;
	private Context context;
	private DisplayImageOptions options;
	private String[] img;
	private GuidePageAdapter adapter;
	private int position;
	private LinearLayout flag_linear_revord_images;
	private TextView Text_total;
	private TextView Text_name;
	private List<ImageView> viewPages;
	private TextView text_postion;
	private ViewPager view_pager_record_images;
	private CommentListResponse.CommentData commentInfo;
	private ProductInfoResponse.ProductInfo productInfo;
	private int type = 0;
	private ArrayList<BusinessPhotoResponse.BusinessPhotoData> imgList;
	private TextView txtLeft;
	private String[] linareImg;
	
	private RelativeLayout mRelativeLayout;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_image_record);
		// Empties the image loader's disk and memory caches each time this screen opens.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		context = this;		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder) // 加载图片时的图片
	    	    .showImageForEmptyUri(R.drawable.ic_empty) // 没有图片资源时的默认图片
	    	    .showImageOnFail(R.drawable.placeholder) // 加载失败时的图片
	    	    .bitmapConfig(Bitmap.Config.RGB_565)
	    	    .cacheInMemory(false)
	    	    .cacheOnDisk(true)
	    	    .considerExifParams(true)	    	    
	    	    .displayer(new RoundedBitmapDisplayer(5))	    			    // 设置成圆角图片
	    	    .build(); // 创建配置过得DisplayImageOption对象
		
		type = getIntent().getIntExtra("type", 0);
		if (type ==1) {	
			productInfo = (ProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productInfo");
			// Joins the paths, appends the last one a second time, then splits. For example {a,b}
			// becomes "a,b,b," and splits to {a,b,b}, because split drops the trailing empty
			// string. That gives three pages, and the last one is the trailing detail page.
			StringBuffer strBuf = new StringBuffer();
			linareImg = getIntent().getStringArrayExtra("linareImg");
			for (int i = 0; i < linareImg.length; i++) {
				strBuf.append(linareImg[i]);
				strBuf.append(",");
			}
			strBuf.append(linareImg[linareImg.length-1]);
			strBuf.append(",");
			img = strBuf.toString().split(",");
			// For type 1 this position is treated as one-based; initWidget subtracts 1 to get the
			// page index.
			position = getIntent().getIntExtra("position", 0);
		} else {
			imgList = new ArrayList<BusinessPhotoResponse.BusinessPhotoData>();
			imgList = (ArrayList<BusinessPhotoResponse.BusinessPhotoData>) getIntent().getSerializableExtra("imgList");
			position = getIntent().getIntExtra("position", 0);
			
			// 传递数组放数组
			img = new String[imgList.size()];
			// Copies each photo's path into img so both types share the same page-building code.
			for (int i = 0; i < imgList.size(); i++) {
				img[i] = imgList.get(i).getImg();
			}
		}
		initWidget();

	}

	public void initWidget(){
		txtLeft = (TextView) findViewById(R.id.txtLeft);
		mRelativeLayout = (RelativeLayout)findViewById(R.id.relative_background_img);
		// Sets background alpha to 180 out of 255, so the bar is partly transparent.
		mRelativeLayout.getBackground().setAlpha(180);
		text_postion = (TextView) findViewById(R.id.text_postion);
		Text_total = (TextView) findViewById(R.id.Text_total);
		Text_name = (TextView)findViewById(R.id.text_name);
		view_pager_record_images = (ViewPager) findViewById(R.id.view_pager_record_images);
		flag_linear_revord_images = (LinearLayout) findViewById(R.id.flag_linear_revord_images);

		if(img.length>0){
			text_postion.setText(position + "");	
			if (type == 1) {
				// The total leaves out the trailing detail page; with {a,b,b} it shows 2.
				Text_total.setText((img.length -1 )+ "");
			} else {
				// 相册的 position 从 0 起：显示第几张和它的名称
				text_postion.setText(position + 1 + "");
				// position must be a valid index into imgList, or this throws.
				Text_name.setText(imgList.get(position).getName());
				Text_total.setText(img.length + "");
			}
		}
		initPages(img);
		adapter = new GuidePageAdapter(this, viewPages);
		view_pager_record_images.setAdapter(adapter);
		if (type == 1) {
			// Converts the one-based product position to a zero-based page index.
			view_pager_record_images.setCurrentItem(position - 1);
		} else{
			view_pager_record_images.setCurrentItem(position);
		}
		view_pager_record_images
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int pos) {
						
						// only the product gallery has an extra trailing page that opens the text detail
						if (type == 1 && pos == img.length - 1) {
							intentPhotoTextDetail();
							// Jumps back without animation, so returning from the detail screen
							// lands on the first image.
							view_pager_record_images.setCurrentItem(0,false);
						} else {
							pageSelected(pos);
							if (type == 0) {
								BusinessPhotoResponse.BusinessPhotoData info = imgList.get(pos);
								Text_name.setText(info.getName());
							} else {
								Text_name.setText("");
							}
							// Pages are zero-based, but the counter shows a one-based number.
							text_postion.setText(pos + 1 + "");
						}
					}
					
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
		
		txtLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The listener is attached after setCurrentItem, so it does not fire for the initial page;
		// this call highlights the starting dot itself.
		pageSelected(type == 1 ? position - 1 : position);

	}

	/**
	 * 查看全文Activity
	 */
	private void intentPhotoTextDetail() {
		Intent intent = new Intent(this, ProductDecActivity.class);
		//传值
		intent.putExtra("greens", productInfo.getGreens());
		startActivity(intent);
	}

	private void pageSelected(int position) {
		// Highlights exactly one dot when position is in range. A position outside 0 to length−1
		// leaves every dot unhighlighted.
		for (int i = 0; i < flagImaegs.length; i++) {
			if (i == position) {
				flagImaegs[i].setImageResource(R.drawable.feature_point_cur);
			} else {
				flagImaegs[i].setImageResource(R.drawable.feature_point);
			}
		}
	}

	private void initPages(String[] pageResource) {
		viewPages = new ArrayList<ImageView>(pageResource.length);	
		flagImaegs = new ImageView[pageResource.length];
		for (int i = 0; i < pageResource.length; i++) {
			ImageView imageView = new ImageView(this);
			// An empty path still yields a blank page and a dot, which keeps page indices aligned
			// with img.
			if(!pageResource[i].equals("")){
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			// Loads asynchronously with Picasso from HttpConfig.UrlPrefix plus the relative path.
			Picasso.with(context).load(HttpConfig.UrlPrefix+pageResource[i]).into(imageView);
			}
			viewPages.add(imageView);
			
			ImageView flagView = new ImageView(this);
			// Starts with the first dot highlighted; pageSelected later moves the highlight to the
			// starting page.
			if (i == 0) {
				flagView.setImageResource(R.drawable.feature_point_cur);
			} else {
				flagView.setImageResource(R.drawable.feature_point);
			}
			flagImaegs[i] = flagView;
			flag_linear_revord_images.addView(flagView,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		 
		 /**
		  * Static and synchronized, so it is shared by every instance and across loader threads;
		  * it keeps each URI it has seen for the life of the process.
		  */
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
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
}
