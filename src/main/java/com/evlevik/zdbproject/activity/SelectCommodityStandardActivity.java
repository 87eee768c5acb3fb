/*
 * Lets the user pick one option for each specification group of a product and returns the combined
 * choice to the caller. onCreate binds the adapter to the shared `datas` list, publishes a static
 * listener that writes a chosen option's name into the row at a given position, and then sends the
 * request that fills `datas`. The confirm button joins every row into "title:name;" pairs and
 * finishes with RESULT_OK. The static listener is set in onCreate and cleared in onDestroy.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.SelectStandardAdapter;
import com.evlevik.zdbproject.bean.SelectStandardBean;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CommodityStandardResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.utils.Res;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择商品规格：每组规格选一项，确定后把 "standard"（如 "颜色:红色;尺码:M;"）返回给商品详情
 * 界面。extra "greensId" 为商品ID。
 */
public class SelectCommodityStandardActivity extends BaseActivity {

	/** SelectStandardAdapter 点击规格时通过它通知本界面 */
	private static OnUpdateBackGroundListener mOnUpdateBackGroundListener;

	private ListView standardListView;
	private SelectStandardAdapter mSelectStandardAdapter;
	/**
	 * This is the single list instance given to the adapter. It is cleared and refilled in place
	 * rather than replaced, so the adapter and the listener always see the same rows.
	 */
	private ArrayList<CommodityStandardResponse.CommodityStandardInfo> datas = new ArrayList<CommodityStandardResponse.CommodityStandardInfo>();
	private String greensId;

	/**
	 * Returns null before any onCreate and after onDestroy, so callers must check for null before
	 * use.
	 */
	public static OnUpdateBackGroundListener getmOnUpdateBackGroundListener() {
		return mOnUpdateBackGroundListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleName("选择规格");
		greensId = getIntent().getStringExtra("greensId");
		// SelectStandardAdapter 用 UiUtils.getContext() 生成规格按钮
		Res.init(this);
		// The listener holds a reference to this activity. Its position argument indexes `datas`,
		// so it must be a row index of the loaded list.
		mOnUpdateBackGroundListener = new OnUpdateBackGroundListener() {
			@Override
			public void BackGroundListener(SelectStandardBean bean, int position) {
				datas.get(position).setStandardName(bean.getStandardName());
				mSelectStandardAdapter.notifyDataSetChanged();
			}
		};
		standardListView = (ListView) findViewById(R.id.standard_listview);
		findViewById(R.id.btnConfirm).setOnClickListener(this);
		mSelectStandardAdapter = new SelectStandardAdapter(this);
		mSelectStandardAdapter.setData(datas);
		standardListView.setAdapter(mSelectStandardAdapter);
		doStandardList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static field drops the only static reference to this destroyed activity,
		// which the listener holds.
		mOnUpdateBackGroundListener = null;
	}

	/**
	 * 商品规格
	 */
	private void doStandardList() {
		LoginResponse.User user = getApp().getUser_2();
		// With no logged-in user no request is sent and `datas` stays empty. Confirming then
		// returns an empty "standard" string.
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.greensId", greensId);
		WaitingProgress.getWaitProgree(this).waitDialog(HttpConfig.commodityStandard, parameter,
				CommodityStandardResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						CommodityStandardResponse response = (CommodityStandardResponse) object;
						checkStatus(response.getStatus(), null);
						// The rows are refilled even though checkStatus was called first. Any
						// earlier selections are lost because the rows are new objects.
						datas.clear();
						datas.addAll(response.getData());
						mSelectStandardAdapter.setData(datas);
					}

					@Override
					public void onFailure(int status) {
						// 99：该商品没有规格，直接确定即可
						checkStatus(status, null);
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			StringBuilder standard = new StringBuilder();
			// The loop stops at the first row with no selection, shows a toast and returns
			// nothing. For example, rows A/x and B/y produce "A:x;B:y;".
			for (int i = 0; i < datas.size(); i++) {
				CommodityStandardResponse.CommodityStandardInfo info = datas.get(i);
				if (info.getStandardName() == null) {
					showToast("请选择" + info.getStandardTitle());
					return;
				}
				standard.append(info.getStandardTitle()).append(":").append(info.getStandardName()).append(";");
			}
			Intent intent = new Intent();
			intent.putExtra("standard", standard.toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_select_commodity_standard;
	}

	@Override
	public int setTitle() {
		return R.string.app_name;
	}
}
