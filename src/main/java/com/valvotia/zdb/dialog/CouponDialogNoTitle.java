/*
 * Shows a message without a title, with confirm and cancel buttons, and leaves both actions to a
 * subclass. The constructor stores the message and onCreate puts it into the layout. Each button
 * runs its abstract action and then dismisses the dialog.
 */
package com.valvotia.zdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 现金券提示框（无标题）：确定时调用 IOper()（使用现金券），取消时调用 onCancel()
 */
public abstract class CouponDialogNoTitle extends Dialog {

	private String message;

	public CouponDialogNoTitle(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_no_title);
		TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setText(message);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IOper();
				// The action runs before dismiss, while the dialog is still showing.
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other two-button dialogs, cancel also calls back, so the caller can
				// react to a refusal.
				onCancel();
				dismiss();
			}
		});
	}

	/**
	 * 点击确定后的操作
	 */
	public abstract void IOper();

	/**
	 * 点击取消后的操作
	 */
	public abstract void onCancel();
}
