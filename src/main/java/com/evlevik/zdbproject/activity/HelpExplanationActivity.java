/*
 * Shows a static help page whose title depends on the intent: setTitle reads the "from" extra and
 * picks the coupon package title for "1", and the help title otherwise.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;

public class HelpExplanationActivity extends BaseActivity {

	private ImageView img;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_help_explanation;
	}

	@Override
	public int setTitle() {
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
		}
		// A missing intent or extra leaves from null, which gives the help title.
		return ("1".equals(from)) ? R.string.coupon_package : R.string.help_explanation;
	}
}
