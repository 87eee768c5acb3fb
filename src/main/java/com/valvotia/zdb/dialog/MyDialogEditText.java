/*
 * Shows a title, a text field with a hint, and confirm and cancel buttons. The constructor keeps
 * the title and hint until onCreate inflates the layout and finds the field. Confirm runs IOper,
 * where a subclass reads the typed text through getEditTextValue, and then dismisses; cancel only
 * dismisses.
 */
package com.valvotia.zdb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 标题 + 输入框（hint 为提示）+ 确定/取消。确定时调用 IOper()，其中用 getEditTextValue() 取输入
 */
public abstract class MyDialogEditText extends Dialog {

	private String title;
	private String hint;
	/**
	 * Set in onCreate, so getEditTextValue works only after the dialog has been created.
	 */
	private EditText edtValue;

	public MyDialogEditText(Context context, int theme, String title, String hint) {
		super(context, theme);
		this.title = title;
		this.hint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_edittext);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		edtValue = (EditText) findViewById(R.id.edtValue);
		edtValue.setHint(hint);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// IOper runs before dismiss, so it can still read what was typed.
				IOper();
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the subclass gets no callback.
				dismiss();
			}
		});
	}

	/**
	 * 输入框的内容
	 */
	public String getEditTextValue() {
		return edtValue.getText().toString();
	}

	/**
	 * 点击确定后的操作
	 */
	public abstract void IOper();
}
