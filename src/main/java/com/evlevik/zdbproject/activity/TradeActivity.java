/*
 * Lists the user's trade records page by page in a pull-to-refresh list. A type chosen from a
 * drop-down filters the list, and for type 2 only, a status radio group filters it further. Any
 * filter change or pull-down resets curPage to 1, clears datas and calls doSearchTrade. That
 * method sends the user's phone, token, id, filters and page to the trade search service and
 * appends the returned rows to the shared datas list behind the adapter. Pull-up requests the next
 * page only when the last response held a full 20 rows; otherwise a short background task just
 * closes the refresh indicator.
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
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.TradeResponse;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class TradeActivity extends Activity implements View.OnClickListener, DropdownSpinnerAdapter.OnItemSelectListener {
	
	private App app;
	private RadioGroup rgTrade;
	private PullToRefreshListView lstTrade;
	private List<TradeResponse.Data> datas = new ArrayList<TradeResponse.Data>();
	private TradeAdapter adapter;
	/**
	 * Row count of the last successful response; hasNextPage compares it with the page size of 20.
	 */
	private int curPageSize = 0;
	private int curPage = 1;
	private DropdownSpinnerPopWindow mSpinerPopWindow;
	private TreeMap<String, String> maps;
	/**
	 * An empty type sends no type filter; it is the value for the all-types key -1.
	 */
	private String type = "";
	private String status = "1";
	private ILoadingLayout endLabels;
	private String selItem;
	private TextView txtRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_trade);
		app = (App)getApplication();
		initData();
		setupViews();
	}
	
	public App getApp() {
		return app;
	}
	
	private void initData() {
		// TreeMap orders the keys as strings, and '-' sorts before the digits, so key -1 comes
		// first, followed by 0 to 4.
		maps = new TreeMap<String, String>();
		maps.put("-1", "全部");
		maps.put("0", "消费");
		maps.put("2", "提现");
		maps.put("1", "转账");
		maps.put("3","收益");
		maps.put("4", "充值");
		mSpinerPopWindow = new DropdownSpinnerPopWindow(this);
		mSpinerPopWindow.refreshData(maps, 0);
		mSpinerPopWindow.setItemListener(this);
		txtRight = (TextView) findViewById(R.id.txtRight);
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The popup is sized to the anchor's current width each time it opens.
				mSpinerPopWindow.setWidth(txtRight.getWidth());
				mSpinerPopWindow.showAsDropDown(txtRight);
			}
		});
	}
	private void setupViews() {
        findViewById(R.id.txtLeft).setOnClickListener(this);
		rgTrade = (RadioGroup) findViewById(R.id.rgTrade);
		rgTrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				switch(id) { //状态:1|成功;0 生成未处理;2退款;
				case R.id.rbProcessing:
					status = "0";
					break;
				case R.id.rbReback:
					status = "2";
					break;
				case R.id.rbFinish:
					status = "1";
					break;
				}
				// Paging restarts and the old rows are dropped, so records from the previous
				// status do not mix with the new query.
				curPage = 1;
				curPageSize = 0;
				datas.clear();
				adapter.notifyDataSetChanged();
				doSearchTrade();
			}
		});
		lstTrade = (PullToRefreshListView) findViewById(R.id.lstTrade);
		// BOTH enables pull-down to reload and pull-up to fetch more.
		lstTrade.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TradeAdapter(this, getApp().getUser_2().getId(), datas);
		lstTrade.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The first load uses the default empty type and status 1.
		doSearchTrade();
		
		initRefresh();
		lstTrade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				datas.clear();
				adapter.notifyDataSetChanged();
				curPage = 1;
				curPageSize = 0;
				doSearchTrade();
				endLabels.setReleaseLabel(getString(R.string.nomore));

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, if the last page returned 20 rows, page curPage+1 is fetched. If it
				// returned 13, no request is made.
				if(hasNextPage()){
		    		String label = DateUtils.formatDateTime(TradeActivity.this, System
		    				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
		    				| DateUtils.FORMAT_SHOW_DATE
		    				| DateUtils.FORMAT_ABBREV_ALL);  
		    		
		    		refreshView.getLoadingLayoutProxy()
		    				.setLastUpdatedLabel(label);
		    		curPage = curPage + 1;
			    	doSearchTrade();
			    	endLabels.setReleaseLabel(getString(R.string.load3));
				}else{
					Log.e("TradeFragment","没有更多数据了.............");
					// There is no request to end the pull-up gesture, so this task ends it after a
					// brief delay on the UI thread.
					new GetDataTask().execute();
				}
			}});			
	}

	@Override
	public void onItemClick(String key) {
		selItem = maps.get(key);
		txtRight.setText(maps.get(key));
		// Key -1 maps to the empty type, meaning no type filter.
		type = "";
		if(!key.equals("-1"))
			type = key;
		status = "1";
		curPage = 1;
		curPageSize = 0;
		// Every key in maps is a numeric string, so the parse succeeds. Only type 2 shows the
		// status group, and status goes back to 1 for every type.
		if(2 == Integer.valueOf(key)){
			status = "1";
			rgTrade.setVisibility(View.VISIBLE);
		}else
			rgTrade.setVisibility(View.GONE);
		datas.clear();
		adapter.notifyDataSetChanged();
		doSearchTrade();
	}
	
	private void doSearchTrade() {
		L.e("page:" + curPage + ";type:" + type
				+ ";status:" + status);
		
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.incomeUserId", user.getId() + "");
			parameter.put("vo.tradeType", type);
			parameter.put("vo.status", status);
			parameter.put("page", curPage + "");
			// This page size must stay equal to the 20 that hasNextPage checks.
			parameter.put("pageSize", "20");
			WaitingProgress.getWaitProgree(TradeActivity.this)
					.waitDialog("https://www.api-host.example/zdbWS/json/zdb/trade_search.ws", parameter,
							TradeResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									TradeResponse msgResponse = (TradeResponse) object;
									// This overwrites, rather than adds to, the count, so it
									// reflects only the newest page.
									curPageSize = msgResponse.getData().size();
									datas.addAll(msgResponse.getData());
									adapter.notifyDataSetChanged();
									lstTrade.onRefreshComplete();
								}

								@Override
								public void onFailure(int type) {
									// Failure code 99 is treated as no data. A toast is shown, and
									// on the first page the list is emptied.
									if (type == 99) {
										showToast();
										if (curPage == 1) {
											datas.clear();
											adapter.notifyDataSetChanged();
										}
									}
									// curPage is rolled back so the next pull-up retries the same
									// page. For example, if a move from page 2 to 3 fails, curPage
									// returns to 2.
									if (curPage > 1) {
										curPage--;
									}
										
									// The indicator is closed on both success and failure, so the
									// list does not stay stuck in its refreshing state.
									lstTrade.onRefreshComplete();
								}
							});
		}
	}
	private void showToast(){
		Toast.makeText(TradeActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
	}
	private void initRefresh(){
    	ILoadingLayout startLabels = lstTrade
    			.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));
		
		// The footer labels are kept in a field because the pull handlers later change their
		// release label.
		endLabels = lstTrade.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
    }
	
	private boolean hasNextPage(){
		if(curPageSize == 20)
			return true;
		return false;
	}
	
	/**
	 * Sleeps 50 ms off the UI thread, then closes the refresh indicator and sets the footer's
	 * release label to the no-more text in onPostExecute.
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
			// Call onRefreshComplete when the list has been refreshed.
			lstTrade.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The left title button closes the activity.
		case R.id.txtLeft:
			finish();
			break;
		}
	}
	
}
