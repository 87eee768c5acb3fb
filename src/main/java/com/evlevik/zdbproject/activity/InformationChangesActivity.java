/*
 * Screen for editing the user's name: the back arrow closes it without a result, and save returns
 * the typed text to the caller in the "name" extra with result code NAME_RESULT_CODE.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

/**
 * 设置信息--修改姓名页面
 * 
 */
public class InformationChangesActivity extends Activity implements View.OnClickListener {
	/**
	 * Value 0 is the same as Activity.RESULT_CANCELED, which a caller also gets after the back
	 * arrow, so the caller tells the two apart by whether a data intent with the name extra comes
	 * back.
	 */
	public static final int NAME_RESULT_CODE = 0;
	private ImageView information_changes_back;
	private TextView saveBtn;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information_changes);

		information_changes_back = (ImageView) findViewById(R.id.information_changes_back);
		information_changes_back.setOnClickListener(this);
		saveBtn = (TextView) findViewById(R.id.information_changes_save);
		saveBtn.setOnClickListener(this);
		et = (EditText) findViewById(R.id.information_changes_name);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.information_changes_back:
			finish();
			break;
		case R.id.information_changes_save:
			// The launching intent is reused as the result, so any extras it carried go back with
			// the name.
			Intent intent = getIntent();
			String name = et.getText().toString();
			if (name != null) {
				intent.putExtra("name", name);
				setResult(NAME_RESULT_CODE, intent);
				finish();
			}
			break;
		}
	}
}
