/*
 * Stand-in for the app's Alipay checkout helper (com.alipay.sdk.pay.demo.PayMoney). Billing is not
 * part of this build: pay() never charges anything and always ends unpaid. The callers
 * (PayActivity, RechargeActivity, ScanningActivity) take no result back; like the Alipay result
 * handler, this class tells the user with a toast, on the main thread.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class PayMoney {

	private static final String TAG = "PayMoney";

	private final Activity activity;

	public PayMoney(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param subject 商品名
	 * @param body 商品描述
	 * @param price 金额(元)
	 * @param orderNo 订单号
	 * @param notifyUrl 服务器异步通知地址
	 */
	public void pay(String subject, String body, String price, String orderNo, String notifyUrl) {
		Log.i(TAG, "unpaid: order " + orderNo + ", " + price + " 元 (no billing in this build)");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "支付未完成：此版本不支持支付宝支付", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
