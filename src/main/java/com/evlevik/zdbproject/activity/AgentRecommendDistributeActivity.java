/*
 * Lists agents of one level in a pull-to-refresh list that pages 20 rows at a time. The "status"
 * extra picks the heading and is also sent as vo.levels. Pull-down clears the accumulated rows and
 * reloads page 1. Pull-up requests the next page only when the last page came back full; otherwise
 * a short GetDataTask ends the refresh and shows the no-more label. curPage, curPageSize and datas
 * are shared between the refresh listeners and the request callbacks.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessDistributeAdapter;
import com.evlevik.zdbproject.response.BusinessDistributeResponse;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *   代理商推荐  代理商分布查询
 */
public class AgentRecommendDistributeActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "BusinessRecommendDistributeActivity";
	private Context  context;
	private App app;
	
	private TextView distribute_name_text;
	private PullToRefreshListView businessQueryListView;
	private BusinessDistributeAdapter adapter;
	private String  status;
	
	/**
	 * Row count of the last successful page; hasNextPage compares it with the page size of 20.
	 */
	private int curPageSize = 0;
	/**
	 * One-based page number sent as "page".
	 */
	private int curPage = 1;
	private ArrayList<CityListResponse.CityListData> data;
	/**
	 * Rows from every page loaded so far. The adapter is given this same list, so clearing or
	 * adding here changes what is shown once the adapter is notified.
	 */
	private ArrayList<BusinessDistributeResponse.BusinessDistributeData> datas ;
	private ILoadingLayout endLabels;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_distribute_list);
		context = this;
		app = (App) getApplication();
		// The extra may be absent; then status is null, the heading falls to the third text and
		// vo.levels is sent as null.
		status = getIntent().getStringExtra("status");
		datas = new ArrayList<BusinessDistributeResponse.BusinessDistributeData>();
		adapter = new BusinessDistributeAdapter();
		setupViews();
		
		doBusinessDistributionList();
	}

	private void setupViews() {
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text =(TextView) findViewById(R.id.distribute_name_text);	
		if("1".equals(status)){
			distribute_name_text.setText(R.string.one_business_distribute_text);
		}else if("2".equals(status)){
			distribute_name_text.setText(R.string.two_business_distribute_text);
		}else{
			distribute_name_text.setText(R.string.three_business_distribute_text);
		}
	
		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		businessQueryListView.setMode(PullToRefreshBase.Mode.BOTH);
		// initRefresh has to run before the listeners are used, because it assigns endLabels,
		// which both refresh callbacks use.
		initRefresh();
		businessQueryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing the rows and resetting both counters makes page 1 replace the
						// old rows instead of being appended after them.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doBusinessDistributionList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 最后更新时间
						if (hasNextPage()) {
						
							String label = DateUtils.formatDateTime(
									AgentRecommendDistributeActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// The page is advanced before the request. onFailure steps it back
							// when it is above 1, so a failed pull-up retries the same page; for
							// example, page 2 fails, curPage returns to 1, and the next pull-up
							// asks for 2 again.
							curPage += 1;
							doBusinessDistributionList();
							endLabels.setReleaseLabel(getString(R.string.load3));
						} else {// 没有更多数据时拉至底部提示数据全部加载完毕
							Log.e("TradeFragment", "没有更多数据了.............");
							// No request is made here; the task only waits briefly off the main
							// thread and then ends the refresh from onPostExecute.
							new GetDataTask().execute();
						}
					}

				});
			adapter.setData(datas);	
			businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 *  获取商家分布
	 */
	private void doBusinessDistributionList(){
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("page", curPage+"");
			// This 20 must match the constant in hasNextPage, or paging stops early or asks for
			// pages that do not exist.
			param.put("pageSize","20");
			param.put("vo.levels",status);
			param.put("user", user.getPhone());
			param.put("token", user.getToken());
			param.put("vo.customerPhone", user.getPhone());
			
			
			WaitingProgress.getWaitProgree(AgentRecommendDistributeActivity.this).waitDialog("https://www.service.example/zdbWS/json/zdb/distributionAgent_search.ws", param, BusinessDistributeResponse.class, new WaitingProgress.requestCallback() {
				
				@Override
				public void onSuccess(Object object) {
					
					BusinessDistributeResponse mResponse = (BusinessDistributeResponse) object;
					if(mResponse != null){
					if(mResponse.getData() != null){
						
					// Each page is appended. For example, after two full pages datas holds 40 rows
					// and curPageSize is 20, so pull-up is still allowed; a page of 7 sets
					// curPageSize to 7 and ends paging.
					datas.addAll(mResponse.getData());
					curPageSize = mResponse.getData().size();
					adapter.notifyDataSetChanged();
					adapter.setData(datas);	
					businessQueryListView.setAdapter(adapter);
					}
					else{
						// A reply without data clears every accumulated row, earlier pages
						// included, and shows a toast.
						datas.clear();
						Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
						adapter.setData(datas);	
						businessQueryListView.setAdapter(adapter);
					}
					businessQueryListView.onRefreshComplete();
					}
				}
					@Override
					public void onFailure(int statusId) {
						// Status 99 is reported as "no data". The page rollback below applies to
						// every failure status.
						if(statusId == 99){
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
						}
						if (curPage > 1) {
							curPage--;
						}
						businessQueryListView.onRefreshComplete();
						
					}
				});	
		}
	
	}
	
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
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
			businessQueryListView.onRefreshComplete();
			// The footer keeps the no-more release label until a pull-down sets it back to load3.
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}
	
	
	/**
	 * <p>
	 * 函数描述: 初始化列表头部底部显示
	 * </p>
	 */
	private void initRefresh() {
		// 下拉头
		ILoadingLayout startLabels = businessQueryListView
				.getLoadingLayoutProxy(true, false);// 得到下拉头
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));
		// 上拉加载
		endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);// 得到上拉加载
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}
	
	
	private boolean hasNextPage() {
		boolean result;
		// Only a page of exactly 20 rows allows another request. With exactly 40 rows in all, page
		// 2 is full, so a third request is made and returns fewer rows, which ends paging.
		if (curPageSize == 20) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.information_changes_back:
			finish();
			break;
		default:
			break;
		}


	}

}
