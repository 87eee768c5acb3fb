/*
 * Hosts a JavaScript-enabled WebView on the URL from the "url" extra; the result code is set
 * first, so it applies however the screen is left.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlevik.zdbproject.R;

/**
 * 快钱银行卡支付：在 WebView 里打开调用方拼好的 zdb_send.jsp 地址（"url"，带订单号、金额（分）、付款人）。
 * 支付结果只由服务器的页面和通知处理，这里不算支付成功，返回时为 RESULT_CANCELED（未支付）
 */
public class KuaiQianPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that leaving with back, or after a page error, reports this
		// code.
		setResult(RESULT_CANCELED);
		WebView webView = (WebView) findViewById(R.id.kuaiqian_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的跳转留在本页
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_kuaiqian_pay;
	}

	@Override
	public int setTitle() {
		return R.string.kuaiqian_pay;
	}
}
