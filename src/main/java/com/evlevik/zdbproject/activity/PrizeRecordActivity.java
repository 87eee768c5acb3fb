/*
 * Shows the signed-in user's prize records in a pull-to-refresh list that loads 20 records per
 * page. Pulling down clears the list and reloads page 1. Pulling up asks for the next page only if
 * the last page came back full; otherwise a short background task just ends the refresh and
 * switches the footer label to the "no more" text. Each response is appended to the list the
 * adapter shows. curPage and curPageSize hold the paging state shared by the two pull callbacks
 * and the request callbacks.
 */
package com.evlevik.zdbproject.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.PrizeRecordAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PrizeRecordResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrizeRecordActivity extends BaseActivity {

	/**
	 * The adapter shows this same list instance. It is only changed in place (clear, addAll) and
	 * then followed by notifyDataSetChanged, so it must never be reassigned.
	 */
	private List<PrizeRecordResponse.Data> prizeRecords = new ArrayList<PrizeRecordResponse.Data>();
	private PullToRefreshListView lstPrizeRecord;
	private PrizeRecordAdapter adapter;

	private ILoadingLayout endLabels;
	/**
	 * Number of records in the last page received. It stays 0 until a response arrives and drives
	 * hasPage.
	 */
	private int curPageSize = 0;
	/**
	 * Page number sent as "page". It starts at 1, is raised before a pull-up load and lowered
	 * again if that load fails.
	 */
	private int curPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		doLoadPrizeRecord();
	}

	/**
	 * Sets the header (pull-down) and footer (pull-up) hint texts. The footer proxy is kept in
	 * endLabels so its release text can later switch between load3 and nomore.
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = lstPrizeRecord.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下拉达到一定距离时，显示的提示

		endLabels = lstPrizeRecord.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示

	}

	private void setupViews() {
		lstPrizeRecord = (PullToRefreshListView) findViewById(R.id.lstPrizeRecord);

		// BOTH turns on the pull-down and pull-up gestures, which call the two listener methods
		// below.
		lstPrizeRecord.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PrizeRecordAdapter(this, prizeRecords);
		lstPrizeRecord.setAdapter(adapter);
		initRefresh();
		lstPrizeRecord
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is cleared first because onSuccess appends. Without this,
						// reloading page 1 would duplicate the records already shown.
						prizeRecords.clear();
						adapter.notifyDataSetChanged();
						curPage = 1;
						curPageSize = 0;
						doLoadPrizeRecord();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only a full page suggests more data. For example, if the last response
						// held 20 records, page 2 is requested; if it held 13, nothing more is
						// loaded.
						if (hasPage()) {
							String label = DateUtils.formatDateTime(
									PrizeRecordActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							curPage++;
							doLoadPrizeRecord();
							endLabels
									.setReleaseLabel(getString(R.string.load3));

						} else {
							// Nothing is fetched here. The task still calls onRefreshComplete in
							// onPostExecute, after a 50 ms sleep, so the footer spinner stops and
							// shows the no-more text.
							new GetDataTask().execute();
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public int contentView() {
		return R.layout.activity_prize_record;
	}

	@Override
	public int setTitle() {
		return R.string.prize_record;
	}

	/**
	 * Does no real work: it sleeps 50 ms in the background and then, on the UI thread, ends the
	 * refresh and sets the footer release label to nomore.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		// 后台处理部分
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			lstPrizeRecord.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	private boolean hasPage() {
		// 20 matches the pageSize sent with each request. A shorter or empty page means the last
		// page has been reached.
		return curPageSize == 20;
	}

	private void doLoadPrizeRecord() {
		// With no user, no request is sent, and the refresh is ended directly so the spinner does
		// not stay visible.
		LoginResponse.User user = getApp().getUser_2();
		if (null != user) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.customerPhone", user.getPhone());
			parameter.put("page", String.valueOf(curPage));
			parameter.put("pageSize", String.valueOf(20));

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.prizes.example/zdbWS/json/zdb/prizerecord_search.ws",
					parameter, PrizeRecordResponse.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							PrizeRecordResponse t = (PrizeRecordResponse) object;
							checkStatus(t.getStatus(), null);
							// Records are appended, so earlier pages stay in place. The size of
							// this page then decides whether a later pull-up loads more.
							prizeRecords.addAll(t.getData());
							curPageSize = t.getData().size();
							adapter.notifyDataSetChanged();
							lstPrizeRecord.onRefreshComplete();
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
							// Undoes the increment made by the pull-up, so the same page is asked
							// for again next time. curPage never drops below 1.
							if (curPage > 1) {
								curPage--;
							}
							lstPrizeRecord.onRefreshComplete();

						}
					});
		} else {
			lstPrizeRecord.onRefreshComplete();
		}
	}
}
