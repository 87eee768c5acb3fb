/*
 * Lists the orders of one restaurant, passed in the starting Intent, 20 per page in a
 * pull-to-refresh list. initData builds a dropdown of payment-type keys, and setupViews reads the
 * restaurant, builds the adapter over the shared datas list and loads page 1. The dropdown, the
 * status radio group and both pull gestures all clear datas, reset curPage and curPageSize, and
 * call doSearchTrade again. doSearchTrade appends each successful page to datas. Pull-up requests
 * another page only when the last page was full; otherwise GetDataTask closes the gesture with a
 * no-more label.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.DropdownSpinnerAdapter;
import com.valvotia.zdb.widget.DropdownSpinnerPopWindow;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessOrderAdapter;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.TradeResponse;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class BusinessOrderListActivity extends Activity implements
		View.OnClickListener, DropdownSpinnerAdapter.OnItemSelectListener {
	private BusinessOrderAdapter adapter;
	private RadioGroup rgTrade;
	/**
	 * Passed to the adapter at construction. After that, the code only mutates this list and calls
	 * notifyDataSetChanged, and never sets a new list.
	 */
	private List<TradeResponse.Data> datas = new ArrayList<TradeResponse.Data>();
	private PullToRefreshListView lstTrade;
	private ILoadingLayout endLabels;
	private int curPageSize = 0;
	private int curPage = 1;
	/**
	 * Selected payment-type key; it is empty when the key is "-1".
	 */
	private String type = "";
	/**
	 * Set from the radio group: "1" for finished, "0" for processing and "2" for the reback
	 * button.
	 */
	private String status = "1";
	private TextView txtRight;
	private TextView txtTitle;
	/**
	 * A TreeMap with String keys orders them as strings, so "-10" comes before "-2" and "0" comes
	 * last.
	 */
	private TreeMap<String, String> maps;
	private DropdownSpinnerPopWindow mSpinerPopWindow;
	private String selItem;
	
	private BusinessManagementResponse.BusinessManagementInfo info;
	
	private App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_order_list);
		// Kept so getApp can hand out the logged-in user from the Application object.
		app = (App) getApplication();
		initData();
		setupViews();

	}
	
	public App getApp() {
		return app;
	}

	private void initData() {
		maps = new TreeMap<String, String>();
		maps.put("0", "赚得宝账户");
		maps.put("-2", "支付宝");
		maps.put("-3", "微信支付");
		maps.put("-4", "银行卡");
		maps.put("-8", "现金券兑换");
		maps.put("-9", "现金券抵扣");
		maps.put("-10", "现金券商品扫付");
		mSpinerPopWindow = new DropdownSpinnerPopWindow(this);
		mSpinerPopWindow.refreshData(maps, 0);
		mSpinerPopWindow.setItemListener(this);
		txtRight = (TextView) findViewById(R.id.txtRight);

		// 点击弹出菜单事件
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the popup as wide as the header label it drops down from.
				mSpinerPopWindow.setWidth(txtRight.getWidth());
				mSpinerPopWindow.showAsDropDown(txtRight);
			}
		});
	}

	private void setupViews() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The Intent must carry this extra, because doSearchTrade calls info.getId() without a
		// null check.
		info = (BusinessManagementResponse.BusinessManagementInfo) getIntent().getSerializableExtra("BusinessManagementInfo");

		findViewById(R.id.txtLeft).setOnClickListener(this);

		rgTrade = (RadioGroup) findViewById(R.id.rgTrade);
		rgTrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbFinish:
					status = "1";
					break;
				case R.id.rbProcessing:
					status = "0";
					break;
				case R.id.rbReback:
					status = "2";
					break;
				}
				// Any status change discards the loaded pages and reloads from page 1.
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
			}
		});

		lstTrade = (PullToRefreshListView) findViewById(R.id.lstTrade_order_list);
		lstTrade.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Unlike doSearchTrade, this line assumes a logged-in user exists when the screen opens.
		adapter = new BusinessOrderAdapter(this, getApp().getUser_2()
				.getId(), datas);
		lstTrade.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The first request goes out before initRefresh. The request callbacks do not touch
		// endLabels, so this order works.
		doSearchTrade();
		initRefresh();

		lstTrade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉

				// Do work to refresh the list here.
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();

				// A pull-down leaves the pull-up release label showing the no-more text until a
				// pull-up with a full previous page resets it to load3.
				endLabels.setReleaseLabel(getString(R.string.nomore));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(
							BusinessOrderListActivity.this,
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);

					// Do work to refresh the list here.
					curPage++;
					doSearchTrade();
					endLabels.setReleaseLabel(getString(R.string.load3));
				} else {
					Log.e("TradeFragment", "没有更多数据了.............");
					new GetDataTask().execute();
				}
			}
		});

	}

	@Override
	public void onItemClick(String key) {
		// Choosing a payment type resets status to "1", returns to page 1, and reloads from
		// scratch.
		selItem = maps.get(key);
		txtRight.setText(maps.get(key));
		type = "";
		if (!key.equals("-1")) {
			type = key;
		}
		status = "1";
		curPage = 1;
		curPageSize = 0;
		// Integer.valueOf throws on a non-numeric key; every key in maps is numeric. The radio
		// group is visible only when the key equals 2.
		if (2 == Integer.valueOf(key)) {
			status = "1";
			rgTrade.setVisibility(View.VISIBLE);
		} else {
			rgTrade.setVisibility(View.GONE);
		}
		datas.clear();
		adapter.notifyDataSetChanged();
		doSearchTrade();
	}

	private void doSearchTrade() {
		// type and status are logged here. The request below is built from the user, the
		// restaurant id and the page only.
		L.e("page:" + curPage + ";type:" + type + ";status:" + status);
		LoginResponse.User user = getApp().getUser_2();
		if (user == null)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user", user.getPhone());
		params.put("token", user.getToken());
		// Orders are looked up by the id of the restaurant received in the Intent.
		params.put("vo.restaurantId", info.getId());
		
		params.put("page", curPage + "");
		params.put("pageSize", "20");
		
		WaitingProgress.getWaitProgree(BusinessOrderListActivity.this).
		waitDialog("https://www.shop-service.example/zdbWS/json/zdb/orders_searchByRestaurant.ws", params, TradeResponse.class,
				new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						TradeResponse response = (TradeResponse) object;
						// The size of this page decides the next pull-up: 20 items allow page
						// curPage+1, and fewer items end paging.
						curPageSize = response.getData().size();
						datas.addAll(response.getData());
						adapter.notifyDataSetChanged();
						lstTrade.onRefreshComplete();
					}

					@Override
					public void onFailure(int code) {
						// Code 99 shows a "no data" toast. On page 1 it also empties the list, so
						// the view shows no rows rather than stale ones.
						if (code == 99) {
							showToast();
							if (curPage == 1) {
								datas.clear();
								adapter.notifyDataSetChanged();
							}
						}
						// Rolls back the pull-up increment so a retry asks for the same page. For
						// example, a failed page 2 sets curPage back to 1. Page 1 is never
						// decremented.
						if (curPage > 1) {
							curPage--;
						}
						lstTrade.onRefreshComplete();
					}
				});
	}

	private void showToast() {

		Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLeft:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化下拉控件
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = lstTrade.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下拉达到一定距离时，显示的提示

		endLabels = lstTrade.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}

	private boolean hasNextPage() {
		// Must match the "pageSize" of 20 sent in doSearchTrade.
		if (curPageSize == 20) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sleeps 50 ms in the background, then ends the pull-up refresh and shows the no-more label on
	 * the UI thread.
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
			lstTrade.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}

	}

}
