/*
 * Routes each of the three entry views through one helper to CommodityTypeActivity. The calls
 * differ only in the integer "type" extra.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlevik.zdbproject.R;

/**
 * 商家：底部“商家”标签打开的页面，汇厨 / 汇颜 / 健身三个入口，
 * 分别进入 CommodityTypeActivity 的 type 1 / 2 / 3（与首页各栏目的“更多”相同）
 */
public class StoresActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tab_converge_kitchen).setOnClickListener(this);
		findViewById(R.id.tab_converge_colour).setOnClickListener(this);
		findViewById(R.id.tab_athletics_city).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tab_converge_kitchen:
			toCommodityType(1);
			break;
		case R.id.tab_converge_colour:
			toCommodityType(2);
			break;
		case R.id.tab_athletics_city:
			toCommodityType(3);
			break;
		default:
			break;
		}
	}

	private void toCommodityType(int type) {
		Intent intent = new Intent(this, CommodityTypeActivity.class);
		// The extra is an int, so the receiver must read it with getIntExtra. Reading it as a
		// string would find nothing.
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public int contentView() {
		return R.layout.activity_stores;
	}

	@Override
	public int setTitle() {
		return R.string.the_store;
	}
}
