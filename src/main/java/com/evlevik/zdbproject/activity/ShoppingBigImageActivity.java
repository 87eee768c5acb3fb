/*
 * Full-screen viewer that loads the image named by the "fileName" extra from HttpConfig.UrlPrefix
 * with Universal Image Loader. Tapping the image closes it.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 菜品大图：extra "fileName"（如 img12.jpg），从图片前缀下载后全屏显示，点击关闭。
 */
public class ShoppingBigImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopping_big_image);
		String fileName = getIntent().getStringExtra("fileName");
		// RGB_565 uses half the memory per pixel of ARGB_8888. The memory cache is off and the
		// disk cache is on, so a large image is not kept in RAM after the screen closes, but
		// reopening it avoids a download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();
		ImageView bigImage = (ImageView) findViewById(R.id.big_image);
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + fileName, bigImage, options);
		bigImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
