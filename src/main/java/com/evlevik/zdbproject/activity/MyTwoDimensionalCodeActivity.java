/*
 * Shows the user's avatar and nickname from the "icon" and "niceName" extras, and a QR code of
 * HttpConfig.QR_SHARED_URL followed by the logged-in user's id. createQRCode turns the ZXing bit
 * matrix into a black-and-white ARGB_8888 bitmap. The share button opens SharedActivity.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.LoginResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 我的二维码：把邀请地址（QR_SHARED_URL + 我的 id）生成二维码图片，好友扫码后绑定推荐关系
 */
public class MyTwoDimensionalCodeActivity extends BaseActivity {

	/** 二维码图片边长（像素） */
	private static final int QR_SIZE = 400;

	/**
	 * Only filled when a user is logged in.
	 */
	private ImageView qrCodebar;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_img)
				.showImageForEmptyUri(R.drawable.head_img)
				.showImageOnFail(R.drawable.head_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		setupViews();
	}

	private void setupViews() {
		CircleImageView myHead = (CircleImageView) findViewById(R.id.qr_my_head);
		TextView niceName = (TextView) findViewById(R.id.qr_nice_name);
		qrCodebar = (ImageView) findViewById(R.id.qrCodebar);
		findViewById(R.id.qrcord_shared_btn).setOnClickListener(this);

		// 头像和昵称由 MyFragment 传入
		String icon = getIntent().getStringExtra("icon");
		// An empty icon skips displayImage, so the view keeps the image its layout gives it.
		if (!TextIsEmpty(icon)) {
			ImageLoader.getInstance().displayImage(icon, myHead, options);
		}
		niceName.setText(getIntent().getStringExtra("niceName"));

		LoginResponse.User user = getApp().getUser_2();
		// No user means no QR code is generated.
		if (user != null) {
			// createQRCode returns null on WriterException, and setImageBitmap(null) then leaves
			// the view without an image.
			qrCodebar.setImageBitmap(createQRCode(HttpConfig.QR_SHARED_URL + user.getId()));
		}
	}

	/**
	 * 把文字编码成黑白二维码位图
	 */
	private Bitmap createQRCode(String content) {
		try {
			// QR_SIZE is passed as both requested width and height; the bitmap takes the matrix's
			// own reported dimensions.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major layout: pixel (x, y) goes to index y * width + x, e.g. x=3, y=2 in
					// a 400-wide matrix lands at 803.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Stride equals width because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.qrcord_shared_btn:
			startActivity(new Intent(this, SharedActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_my_two_dimensional_code;
	}

	@Override
	public int setTitle() {
		return R.string.my_two_dimensional_code;
	}
}
