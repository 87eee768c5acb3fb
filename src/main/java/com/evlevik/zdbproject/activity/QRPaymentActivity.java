/*
 * Shows the logged-in user's payment QR code. onCreate reads the restaurant, requests a QR URL for
 * the user and builds the image options. On success, the URL string in the response is fetched by
 * the image loader, and MyImageListener puts the bitmap into ivQR. A gift entry appears only when
 * a restaurant was passed, a user is logged in and that user's getGetGift() is 0; tapping it opens
 * GiftActivity. Layout and title come from contentView and setTitle.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class QRPaymentActivity extends BaseActivity {

	private ImageView ivQR;
	private RestaurantResponse.Data restaurant = null;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private LinearLayout prizeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restaurant = (RestaurantResponse.Data)getIntent().getSerializableExtra("restaurant");
		doGetQRCode();
		// Memory caching is off and disk caching on; RGB_565 uses 2 bytes per pixel instead of
		// ARGB_8888's 4.
		options = new DisplayImageOptions.Builder() 
				.showImageOnLoading(R.drawable.placeholder) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)//设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.placeholder) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)//是否緩存都內存中
				.cacheOnDisk(true)//是否緩存到sd卡上
				.considerExifParams(true) 
				.displayer(new SimpleBitmapDisplayer())
				.build();//构建完成
		ivQR = (ImageView)findViewById(R.id.ivQR);
		prizeItem = (LinearLayout)findViewById(R.id.prizeItem);
		prizeItem.setOnClickListener(this);
		// All three conditions must hold, since the gift screen needs the restaurant.
		if(restaurant!=null&&getApp().getUser_2()!=null&&getApp().getUser_2().getGetGift()==0){
			prizeItem.setVisibility(View.VISIBLE);
		}
	}
	
	private void  doGetQRCode(){
		LoginResponse.User user = getApp().getUser_2();
		if(user !=null){
			HashMap<String, String> parameter = new  HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token",user.getToken());
			// The user's id, phone and token go to the service, whose response data is taken as
			// the QR image URL.
			parameter.put("vo.id", user.getId()+"");
			WaitingProgress.getWaitProgree(this).nowaitDialog("https://www.shop.example/zdbWS/json/zdb/customer_updatePayQrcode.ws", parameter ,Response.class, new WaitingProgress.requestCallback() {
						
				@Override
				public void onSuccess(Object object) {
					Response response = (Response)object;
					String qrUrl  = response.getData();
					loadImage(qrUrl);
				}
				
				@Override
				public void onFailure(int status) {
					checkStatus(status, null);
				}
				
			});
		}
	}
	
	private void loadImage(String url){
		ImageLoader imageLoader = getApp().getImageLoader();
        // loadImage is used rather than displayImage, so no view is bound; the listener is what
        // sets the bitmap.
        imageLoader.loadImage(url, options, new MyImageListener());
	}
	
	@Override
	public int contentView() {
		return R.layout.activity_qr_payment;
	}

	@Override
	public int setTitle() {
		return R.string.payment;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.prizeItem:
			Intent intentGift = new Intent(this,GiftActivity.class);
			intentGift.putExtra("restaurant", restaurant);
			// Order type 3 here, where the product list's pay path sends 4.
			intentGift.putExtra("orderType", 3);
			startActivity(intentGift);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only onLoadingComplete adds behaviour; the other callbacks just defer to the superclass, so
	 * a failed load leaves ivQR unchanged.
	 */
	class MyImageListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ivQR.setImageBitmap(loadedImage);
			super.onLoadingComplete(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
		}
	}
	
}
