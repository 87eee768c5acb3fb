/*
 * Builds a full-width popup from the choice_picture_popup layout. The take-photo and pick-photo
 * buttons report to the caller's listener, while cancel closes the popup itself. The caller shows
 * the popup and decides what each choice does, including whether to dismiss afterwards.
 */
package com.mining.app.zxing.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evlevik.zdbproject.R;

/**
 * 选择头像图片的底部弹窗：拍照 / 从相册选择 / 取消
 */
public class ChoicePicturePopupWindow extends PopupWindow {

	public ChoicePicturePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.choice_picture_popup, null);
		// 拍照和相册交给调用者处理
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// Cancel is handled here, so callers only need to handle the two picture choices.
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 可获得焦点，点击窗外关闭
		setFocusable(true);
		// A background drawable lets outside touches dismiss the popup on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
	}
}
