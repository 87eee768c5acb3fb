/*
 * Confirm dialog with a title and a message. Both strings are kept from the constructor until
 * onCreate inflates the layout. Confirm runs the subclass's IOper and then dismisses; cancel only
 * dismisses.
 */
package com.valvotia.zdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 标题 + 提示内容 + 确定/取消，确定时调用 IOper()
 */
public abstract class MyDialogTwoButton extends Dialog {

	private String title;
	private String message;

	public MyDialogTwoButton(Context context, int theme, String title, String message) {
		super(context, theme);
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_two_button);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The views exist only after setContentView, so the texts are set here and not in the
		// constructor.
		txtTitle.setText(title);
		TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setText(message);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// IOper runs before dismiss, while the dialog is still showing.
				IOper();
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no callback.
				dismiss();
			}
		});
	}

	/**
	 * 点击确定后的操作
	 */
	public abstract void IOper();
}
