/*
 * Shows the share URL from HttpConfig and, when the share button is tapped, sends an invitation
 * containing that URL as plain text through the system chooser.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;

/**
 * 分享有奖：通过系统分享把下载地址发给好友
 */
public class SharedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView sharedUrl = (TextView) findViewById(R.id.shared_url_text);
		sharedUrl.setText(HttpConfig.SHARED_URL);
		findViewById(R.id.shared_btn).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.shared_btn:
			// Using ACTION_SEND with text/plain lets any app that accepts shared text receive it.
			// The chooser asks the user to pick an app each time instead of using a default.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "邀请你下载：" + HttpConfig.SHARED_URL);
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_shared;
	}

	@Override
	public int setTitle() {
		return R.string.shared;
	}
}
