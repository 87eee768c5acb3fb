/*
 * Lists one shop's withdrawal records page by page in a pull-to-refresh list. The shop comes from
 * the "BusinessManagementInfo" intent extra and the user from the App. doSearchTrade posts the
 * shop id, status and page, with 20 rows per page, and appends the rows to datas, which the
 * TradeAdapter shows. A status radio button, a pull-down or a spinner pick each reset paging to
 * page 1 and clear datas before fetching. A pull-up moves to the next page only while the last
 * page came back full. curPage, curPageSize, type and status are shared by the handlers and the
 * request callback.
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
import com.evlevik.zdbproject.adapter.TradeAdapter;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.TradeResponse;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class BusinessTradeActivity extends Activity implements
		View.OnClickListener, DropdownSpinnerAdapter.OnItemSelectListener {

	private App app;

	private TextView txtTitle;

	private TextView txtRight;

	private RadioGroup rgTrade;

	private PullToRefreshListView lstTrade;

	/**
	 * The same list object is given to TradeAdapter, so clearing or appending here and then
	 * calling notifyDataSetChanged is how the view updates.
	 */
	private List<TradeResponse.Data> datas = new ArrayList<TradeResponse.Data>();

	private TradeAdapter adapter;

	/**
	 * curPageSize is the row count of the last page received; hasNextPage compares it with the 20
	 * sent as pageSize.
	 */
	private int curPageSize = 0;
	private int curPage = 1;

	private DropdownSpinnerPopWindow mSpinerPopWindow;
	private TreeMap<String, String> maps;
	private String selItem;

	/**
	 * Empty means every type; onItemClick leaves it empty for the "-1" key.
	 */
	private String type = "";
	/**
	 * "1", "0" and "2" are set by the rbFinish, rbProcessing and rbReback buttons; "1" is the
	 * default.
	 */
	private String status = "1";
	private ILoadingLayout endLabels;

	private BusinessManagementResponse.BusinessManagementInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_trade);
		app = (App) this.getApplication();
		initData();
		setupViews();
	}

	public App getApp() {
		return app;
	}

	private void initData() {
		// A TreeMap orders these keys as strings: "-1", "0", "1", "2", "3", "4".
		maps = new TreeMap<String, String>();
		maps.put("-1", "全部");
		maps.put("0", "消费");
		maps.put("2", "提现");
		maps.put("1", "转账");

		maps.put("3", "收益");
		maps.put("4", "充值");

		mSpinerPopWindow = new DropdownSpinnerPopWindow(this);
		mSpinerPopWindow.refreshData(maps, 0);
		mSpinerPopWindow.setItemListener(this);

		txtRight = (TextView) this.findViewById(R.id.txtRight);

		txtRight.setVisibility(View.GONE);

	}

	private void setupViews() {
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText("商家提现");

		// The extra must be present, because doSearchTrade calls info.getId() without a null
		// check.
		info = (BusinessManagementResponse.BusinessManagementInfo) this.getIntent()
				.getSerializableExtra("BusinessManagementInfo");

		this.findViewById(R.id.txtLeft).setOnClickListener(this);

		rgTrade = (RadioGroup) this.findViewById(R.id.rgTrade);
		rgTrade.setVisibility(View.VISIBLE);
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
				default:
					break;
				}
				// Old pages are dropped so rows for the new status are not mixed with rows for the
				// previous one.
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
			}
		});

		lstTrade = (PullToRefreshListView) this.findViewById(R.id.lstTrade);
		lstTrade.setMode(PullToRefreshBase.Mode.BOTH);
		// getUser_2() is dereferenced directly here, so a logged-in user is a precondition even
		// though doSearchTrade checks for null.
		adapter = new TradeAdapter(this, getApp().getUser_2().getId(), datas);
		lstTrade.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		doSearchTrade();
		// initRefresh sets endLabels, which both refresh handlers use; the listener is registered
		// only after it runs.
		initRefresh();

		lstTrade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
				endLabels.setReleaseLabel(getString(R.string.nomore));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A page of 20 rows means more may follow; a page of 13 means the end. With no
				// next page, GetDataTask sleeps 50 ms in the background and then calls
				// onRefreshComplete from onPostExecute instead of calling it in this callback.
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(
							BusinessTradeActivity.this,
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					// The page number goes up before the request; onFailure brings it back down if
					// the request fails.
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
		selItem = maps.get(key);
		txtRight.setText(maps.get(key));
		type = "";
		// "-1" is the all entry and keeps type empty; any other key becomes the type.
		if (!key.equals("-1")) {
			type = key;
		}

		status = "1";
		curPage = 1;
		curPageSize = 0;

		// Every key in maps parses as an integer. Only key "2" shows the status radio group;
		// status was already reset to "1" above.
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
		L.e("page:" + curPage + ";" + "type:" + type + ";status:" + status);
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.incomeUserId", info.getId());
			parameter.put("vo.status", status);
			parameter.put("page", "" + curPage);
			parameter.put("pageSize", "20");
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://www.shop-service.example/zdbWS/json/zdb/trade_searchRWithDraw.ws",
							parameter, TradeResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									TradeResponse response = (TradeResponse) object;
									// Storing the count before appending lets hasNextPage judge
									// this page alone. For example, 40 records give two full
									// pages, so a third page is still requested.
									curPageSize = response.getData().size();
									datas.addAll(response.getData());
									adapter.notifyDataSetChanged();
									lstTrade.onRefreshComplete();
								}

								@Override
								public void onFailure(int status) {
									// Status 99 shows the no-data toast and, on page 1, clears the
									// list. Any failure on a later page rolls curPage back, for
									// example from 3 to 2, so the next pull-up asks for the same
									// page again.
									if (status == 99) {
										showToast();
										if (curPage == 1) {
											datas.clear();
											adapter.notifyDataSetChanged();
										}
									}
									if (curPage > 1) {
										curPage--;
									}
									lstTrade.onRefreshComplete();
								}
							});
		}
	}

	private void showToast() {
		Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
	}

	private void initRefresh() {
		ILoadingLayout startLabels = lstTrade.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

		endLabels = lstTrade.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 加载时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}

	private boolean hasNextPage() {
		return curPageSize == 20;
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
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

			// onPostExecute runs on the UI thread, so the list view can be touched here after the
			// background sleep.
			lstTrade.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLeft:
			finish();
			break;
		}
	}

}
