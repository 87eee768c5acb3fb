/*
 * Shows a paged list of business entries for the logged-in user, 20 per request, using the user's
 * phone both as login and as the shop phone filter. setupViews wires the pull-to-refresh list and
 * loads page 1, and getBusinessManageData then appends each returned page to businessManageList.
 * curPage and curPageSize are shared by the pull handlers, the request callbacks and hasNextPage.
 * Pulling down resets both counters and starts over. Pulling up fetches the next page only when
 * the previous page came back full; otherwise GetDataTask just closes the gesture and shows the
 * no-more label.
 */
package com.evlevik.zdbproject.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessManageAdapter;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessManageActivity extends BaseActivity {
	private static final String TAG = "AgentRecommendListActivity";
	private PullToRefreshListView lstMyOrder;
	private BusinessManageAdapter adapter;
	/**
	 * Holds every page loaded since the last pull-down; successful requests only append to it.
	 */
	private ArrayList<BusinessManagementResponse.BusinessManagementInfo> businessManageList = new ArrayList<BusinessManagementResponse.BusinessManagementInfo>();
	private ILoadingLayout endLabels;
	/**
	 * Item count of the last successful page, which hasNextPage checks; it stays 0 until a request
	 * succeeds, so pull-up fetches nothing before then.
	 */
	private int curPageSize = 0;
	/**
	 * 1-based page number sent as "page". It is advanced before a pull-up request and stepped back
	 * if that request fails.
	 */
	private int curPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setupViews() {
		lstMyOrder = (PullToRefreshListView) findViewById(R.id.busines_manage_listview);
		// BOTH enables the two gestures handled below: pull-down reloads and pull-up pages
		// forward.
		lstMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
		lstMyOrder.setOnItemClickListener(itemClickListener);
		initRefresh();
		lstMyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list and counters are cleared before the request so page 1 replaces the old
				// rows instead of being appended to them.
				businessManageList.clear();
				adapter.notifyDataSetChanged();
				endLabels.setReleaseLabel(getString(R.string.load3));
				curPage = 1;
				curPageSize = 0;
				getBusinessManageData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With pageSize 20, a previous page of 20 items leads to a request for the next
				// page, while one of 13 items goes to the else branch.
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(BusinessManageActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Do work to refresh the list here.
					curPage++;
					getBusinessManageData();
					endLabels.setReleaseLabel(getString(R.string.load3));
				} else {
					Log.e("TradeFragment", "没有更多数据了.............");
					// No request is made in this branch; the task only ends the pull-up gesture
					// the library started.
					new GetDataTask().execute();
				}
			}
		});

		// The adapter is created here and set on the list only when the first page arrives in
		// onSuccess.
		adapter = new BusinessManageAdapter(this);
		getBusinessManageData();
	}

	// 列表点击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	public void widgetClick(View v) {

	}

	private void getBusinessManageData() {
		final LoginResponse.User user = getApp().getUser_2();
		if (user == null)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user", user.getPhone());
		params.put("token", user.getToken());
		params.put("vo.shopPhone", user.getPhone());
		params.put("page", String.valueOf(curPage));
		params.put("pageSize", "20");
		WaitingProgress.getWaitProgree(BusinessManageActivity.this).getAdvertisemenImage("https://www.shop-service.example/zdbWS/json/zdb/restaurant_searchByShopPhone.ws", params, BusinessManagementResponse.class, new WaitingProgress.requestCallback() {
			@Override
			public void onSuccess(Object object) {
				lstMyOrder.onRefreshComplete();
				BusinessManagementResponse response = (BusinessManagementResponse) object;
				// Recording the returned size drives the next pull-up: 20 items allow another
				// page, and fewer items stop paging.
				curPageSize = response.getData().size();
				businessManageList.addAll(response.getData());
				// The adapter receives the whole accumulated list and is re-attached to the
				// ListView after each page.
				adapter.setData(businessManageList);
				lstMyOrder.setAdapter(adapter);
			}

			@Override
			public void onFailure(int code) {
				lstMyOrder.onRefreshComplete();
				// Code 99 is not passed to checkStatus; any other code is.
				if (code != 99) {
					checkStatus(code, null);
				}
				// Undoes the increment from pull-up so the same page is requested again. For
				// example, if page 3 fails, curPage goes back to 2 and the next pull-up asks for 3
				// again. Page 1 is never decremented.
				if (curPage > 1) {
					curPage--;
				}
			}
		});

	}

	@Override
	public int contentView() {
		return R.layout.activity_business_manage_list;
	}

	@Override
	public int setTitle() {
		return R.string.business_manage;
	}

	/**
	 * 初始化下拉控件
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = lstMyOrder.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下拉达到一定距离时，显示的提示

		endLabels = lstMyOrder.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}

	private boolean hasNextPage() {
		// 20 must equal the "pageSize" value sent in getBusinessManageData, or paging stops or
		// continues at the wrong time.
		if (curPageSize == 20) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Waits 50 ms off the UI thread, then completes the refresh on the UI thread in onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Simulates a background job.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			lstMyOrder.onRefreshComplete();
			// Switches the pull-up release text to the no-more message; a pull-down or a
			// successful pull-up sets it back to load3.
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
		
	}
	
}
