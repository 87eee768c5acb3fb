/*
 * Shows the logged-in user's merchant referral records in a pull-to-refresh list, fetched page by
 * page with 20 rows per page. Pulling down clears the list and reloads page 1. Pulling up requests
 * the next page only when the last response filled a whole page; otherwise it just ends the
 * refresh and shows the no-more label. curPage, curPageSize and datas are shared between the
 * refresh listener and the request callback, and each change to datas is followed by
 * notifyDataSetChanged.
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
import com.evlevik.zdbproject.adapter.BusinessRecommendListAdapter;
import com.evlevik.zdbproject.response.BusinessRecommendListResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessRecommendListActivity extends BaseActivity {

	private static final String TAG = "MyOrderListActivity";

	/**
	 * 下拉刷新、上拉加载的ListView
	 */
	private PullToRefreshListView lstMyOrder;
	/**
	 * Footer labels, kept so the pull-up handlers can switch the release text between load and
	 * no-more.
	 */
	private ILoadingLayout endLabels;

	private BusinessRecommendListAdapter adapter;

	/**
	 * Backing list for the adapter; pages are appended to it, and it is cleared only on pull-down.
	 */
	private ArrayList<BusinessRecommendListResponse.BusinessRecommendList> datas = new ArrayList<BusinessRecommendListResponse.BusinessRecommendList>();

	/**
	 * Row count of the last page received; 20 means another page may exist.
	 */
	private int curPageSize = 0;
	/**
	 * 1-based page number sent to the server; it steps back on failure so the next pull-up
	 * requests the same page.
	 */
	private int curPage = 1;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		doQueryMyOrder();
	}

	private void setupViews() {
		this.lstMyOrder = (PullToRefreshListView) this
				.findViewById(R.id.lstMyOrder);
		// BOTH enables pull-down refresh and pull-up loading of further pages.
		this.lstMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
		this.lstMyOrder.setOnItemClickListener(itemClickListener);

		// Must run before the listeners below use endLabels, which it assigns.
		initRefresh();
		this.lstMyOrder
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is cleared before the request, so it stays empty if the reload
						// fails.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels
								.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doQueryMyOrder();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A last page of 20 rows moves on to the next page; a page of 7 rows stops
						// paging.
						if (hasNextPage()) {
							String label = DateUtils.formatDateTime(
									BusinessRecommendListActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							curPage++;
							doQueryMyOrder();
							endLabels.setReleaseLabel(getString(R.string.load3));
						} else {
							Log.e("TradeFragment", "没有更多数据了.............");
							// 显示没有更多数据
							new GetDataTask().execute();
						}
					}
				});

		adapter = new BusinessRecommendListAdapter(this, datas);
		lstMyOrder.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 查询商家推荐记录
	 */
	private void doQueryMyOrder() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("page", curPage + "");
			// Page size is fixed at 20, matching the check in hasNextPage.
			parameter.put("pageSize", "20");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.customerPhone",user.getPhone());

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.service.example/zdbWS/json/zdb/distributionShopRecord_search.ws",
					parameter,
					BusinessRecommendListResponse.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							BusinessRecommendListResponse data = (BusinessRecommendListResponse) object;
							checkStatus(data.getStatus(), null);
							// Rows are appended whatever status checkStatus has just handled.
							datas.addAll(data.getData());

							// Only the newest page's size is kept, which is all hasNextPage needs.
							curPageSize = data.getData().size();
							adapter.notifyDataSetChanged();
							lstMyOrder.onRefreshComplete();
						}

						@Override
						public void onFailure(int error) {
							// Undoes the pull-up increment so the failed page is requested again;
							// page 1 is never decremented.
							if (curPage > 1) {
								curPage--;
							}
							checkStatus(error, null);
							lstMyOrder.onRefreshComplete();
						}
					});
	
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps 50 ms off the main thread; onPostExecute then runs on the main thread to
				// end the refresh.
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			lstMyOrder.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_business_recommend_list;
	}

	@Override
	public int setTitle() {
		return R.string.bus_recommend_list;
	}

	private void initRefresh() {
		// Header labels (pull-down) and footer labels (pull-up) are set separately by the two
		// flags passed to getLoadingLayoutProxy.
		ILoadingLayout startLabels = this.lstMyOrder.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		endLabels = this.lstMyOrder.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	private boolean hasNextPage() {
		if (curPageSize == 20) {
			return true;
		}
		return false;
	}

}
