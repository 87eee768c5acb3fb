/*
 * Notice dialog without a title. onCreate puts the message into its own layout, and the single
 * confirm button runs op and then closes the dialog.
 */
package com.valvotia.zdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 无标题，提示内容 + 一个确定按钮，确定时调用 op()
 */
public abstract class MyDialogOneButtonNoTitle extends Dialog {

	/**
	 * Kept until onCreate, when the layout exists to show it.
	 */
	private String message;

	public MyDialogOneButtonNoTitle(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_one_button_no_title);
		TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setText(message);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// op runs before the dialog closes.
				op();
				dismiss();
			}
		});
	}

	/**
	 * 点击确定后的操作
	 */
	public abstract void op();
}
