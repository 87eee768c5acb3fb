/*
 * Shows the user's withdrawal records (trade type "2") for one status chosen in a radio group,
 * fetched 20 per page into a pull-to-refresh list. The first load, a pull-down and a status change
 * all reset the shared list, page counter and last page size, then request page 1. A pull-up
 * requests the next page only when the last page was full. Each reply appends to datas and
 * refreshes the adapter, while failures roll the page counter back and report the error through
 * checkStatus.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.TradeAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.TradeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录界面
 */

public class WithdrawalsRecordFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener {

	private View view;
	private RadioGroup rg;
	private PullToRefreshListView lstTrade;
	private TradeAdapter adapter;
	private List<TradeResponse.Data> datas = new ArrayList<TradeResponse.Data>();
	private Context context;
	private App app;
	private String status = "1";// 0是处理中，1是已完成，2已退回
	private ILoadingLayout endLabels;
	/**
	 * Item count of the last page received; a value of 20 means another page may exist.
	 */
	private int curPageSize = 0;
	/**
	 * One-based number of the page most recently requested.
	 */
	private int curPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the view is kept so that initUi can look up its children.
		view = inflater.inflate(R.layout.fragment_withdrawals_recordxml, null);
		initUi();

		return view;

	}

	private void initUi() {
		context = getActivity();
		app = (App) getActivity().getApplication();
		rg = (RadioGroup) view.findViewById(R.id.withdrawals_record_rg);
		lstTrade = (PullToRefreshListView) view
				.findViewById(R.id.withdrawals_record_lstTrade);
		lstTrade.setMode(PullToRefreshBase.Mode.BOTH);
		// A logged-in user is needed here, since the user id is read from getUser_2() without a
		// null check.
		adapter = new TradeAdapter(getActivity(), app.getUser_2().getId(),
				datas);
		lstTrade.setAdapter(adapter);
		rg.setOnCheckedChangeListener(this);

		initRefresh();
		lstTrade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is emptied before the request, so page 1 replaces the old rows instead
				// of following them.
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade(status);
				endLabels.setReleaseLabel(getString(R.string.load3));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, if the last reply held 20 rows, page 2 is requested. Had it held 7
				// rows, no request would be made.
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					curPage++;
					doSearchTrade(status);
					endLabels.setReleaseLabel(getString(R.string.load3));
				} else {
					Log.e("TradeFragment", "没有更多数据了.............");

					// GetDataTask ends the refresh after its short wait and switches the footer to
					// the no-more label.
					new GetDataTask().execute();
				}
			}
		});
		doSearchTrade(status);
	}

	private void initRefresh() {
		ILoadingLayout startLabels = lstTrade.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		endLabels = lstTrade.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	private void doSearchTrade(String status) {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user", user.getPhone());
			params.put("token", user.getToken());
			params.put("vo.incomeUserId", user.getId() + "");
			params.put("vo.tradeType", "2");
			params.put("vo.status", status);
			params.put("page", curPage + "");
			params.put("pageSize", "20");

			WaitingProgress cp = WaitingProgress.getWaitProgree(getActivity());
			cp.waitDialog("https://www.app.example/zdbWS/json/zdb/trade_search.ws", params,
					TradeResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object o) {
							TradeResponse res = (TradeResponse) o;
							List<TradeResponse.Data> data = res.getData();
							// The size of this page decides what hasNextPage returns on the next
							// pull-up.
							curPageSize = data.size();
							datas.addAll(data);
							adapter.notifyDataSetChanged();
							lstTrade.onRefreshComplete();
						}

						@Override
						public void onFailure(int error) {
							checkStatus(error, null);
							lstTrade.onRefreshComplete();
							// On code 99 a toast is shown. On the first page the list is also
							// emptied, so rows from the previous status do not remain.
							if (error == 99) {
								Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT)
										.show();
								if (curPage == 1) {
									datas.clear();
									adapter.notifyDataSetChanged();
								}
							}
							// Rolling the page back makes the next pull-up retry the same page.
							// For example, a failed page 3 leaves curPage at 2, and the next pull
							// asks for page 3 again.
							if (curPage > 1) {
								curPage--;
							}

						}

					});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.withdrawals_record_finish: // 完成
			status = "1";
			break;
		case R.id.withdrawals_record_processing: // 处理中
			status = "0";
			break;
		case R.id.withdrawals_record_reback: // 退回
			status = "2";
			break;
		}
		// An id that matches no case leaves status unchanged, but the list is still reset and
		// reloaded.
		datas.clear();
		adapter.notifyDataSetChanged();
		curPage = 1;
		curPageSize = 0;
		doSearchTrade(status);
	}

	private boolean hasNextPage() {
		return curPageSize == 20;
	}

	public void checkStatus(int error, String msg) {
		// Code 5 opens a dialog whose button removes the saved phone, token and password and opens
		// LoginActivity. Any other code is turned into text by ResponseStatus, and a toast appears
		// only when that text is not empty.
		if (error == 5) {
			MyDialogOneButton het = new MyDialogOneButton(context,
					R.style.CustomDialogTheme, "温馨提示",
					"您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
				@Override
				public void op() {
					// 清除登录信息并跳转到登录页
					SharedPreferencesSave.getInstance(context).removeValue(
							"phone");
					SharedPreferencesSave.getInstance(context).removeValue(
							"token");
					SharedPreferencesSave.getInstance(context).removeValue(
							"password");
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			};
			het.show();
		} else {
			String mstrErrorText = ResponseStatus.getInstance().getStatus(
					error, msg);
			if (!"".equals(mstrErrorText)) {
				Toast.makeText(context, mstrErrorText, Toast.LENGTH_LONG).show();
			}
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// Waits 50 ms off the main thread; onPostExecute then runs on the main thread,
				// closes the refresh and sets the no-more label.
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
