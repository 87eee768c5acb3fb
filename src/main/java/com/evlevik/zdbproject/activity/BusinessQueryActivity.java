/*
 * Lists businesses page by page, filtered by the province shown in the title's right text.
 * onCreate parses a bundled city list JSON, sets up a pull-to-refresh list and requests page 1.
 * Pulling down resets to page 1. Pulling up asks for the next page only when the last page was
 * full. Picking a city in CityListActivity also resets and reloads. doBusinessQueryList sends
 * curPage, a page size of 20, user credentials and the province, then appends the results to
 * datas, which the adapter shows. curPage and curPageSize are the shared paging state that
 * hasNextPage reads.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessQuerListAdapter;
import com.evlevik.zdbproject.bean.BusinessQueryData;
import com.evlevik.zdbproject.response.BusinessQueryResponse;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 商家信息查询
 */
public class BusinessQueryActivity extends BaseActivity {

	private final static String TAG = BusinessQueryActivity.class
			.getSimpleName();
	private Context context;
	private TextView txtRight;
	/**
	 * 程序所有城市列表
	 */
	private ArrayList<CityListResponse.CityListData> data;
	/**
	 * JSON text from Tools.getJsonCityList, parsed once in getCityListData.
	 */
	private String strCityList;
	private CityListResponse mCityListResponse;
	private PullToRefreshListView businessQueryListView;
	/**
	 * All rows loaded so far across pages; cleared on pull-down and on a city change.
	 */
	private ArrayList<BusinessQueryData> datas;
	private BusinessQuerListAdapter adapter;
	/**
	 * Pull-up loading layout, kept so its release label can switch between the load text and the
	 * no-more text.
	 */
	private ILoadingLayout endLabels;
	/** 当前页数据条数 */
	private int curPageSize = 0;
	/** 当前页数 */
	private int curPage = 1;
	/**
	 * Taken from the response's expand1 field and passed to the adapter with each list; null until
	 * the first response with rows.
	 */
	private String authorizeLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		strCityList = Tools.getJsonCityList(context);
		datas = new ArrayList<BusinessQueryData>();
		adapter = new BusinessQuerListAdapter(this);
		// Parsing, view setup and the first request run in this order because setupViews fills
		// txtRight, which the request reads as the province.
		getCityListData();
	}

	/**
	 * 获取城市列表数据
	 */
	private void getCityListData() {

		Gson gson = new Gson();
		mCityListResponse = gson.fromJson(strCityList, CityListResponse.class);
		// 将解析的数据装入列表中
		data = mCityListResponse.getData();

		setupViews();
		
		doBusinessQueryList();
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		txtRight = (TextView) findViewById(R.id.txtRight);
		txtRight.setVisibility(View.VISIBLE);
		// An empty saved city_name falls back to the default province label; otherwise the saved
		// name is shown and later sent as vo.province.
		if ("".equals(SharedPreferencesUtils.get(
				"city_name", context))) {
			txtRight.setText("广东");
		} else {
			txtRight.setText(SharedPreferencesUtils.get(
					"city_name", context));
		}

		txtRight.setOnClickListener(this);

		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		// BOTH turns on pull-down refresh and pull-up paging.
		businessQueryListView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh();
		businessQueryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Clears rows and paging before reloading page 1, and restores the pull-up
						// label that GetDataTask may have set to no-more.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doBusinessQueryList();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Example: the last response had 20 rows, so curPage goes from 1 to 2 and
						// page 2 is requested. With 7 rows there is no next page, and only the
						// spinner is stopped.
						if (hasNextPage()) {
							String label = DateUtils.formatDateTime(BusinessQueryActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							curPage++;
							doBusinessQueryList();
							endLabels.setReleaseLabel(getString(R.string.load3));
						} else {
							Log.e("TradeFragment", "没有更多数据了.............");
							// Completes the pull-up through GetDataTask after a short background
							// delay instead of calling onRefreshComplete here.
							new GetDataTask().execute();
						}
					}
				});

		// authorizeLevels is still null here; the response handler sets it and passes it again.
		adapter.setList(datas, authorizeLevels);
		businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.txtRight:

			Intent intent = new Intent(context, CityListActivity.class);
			intent.putExtra("data", data);
			intent.putExtra("CityName", txtRight.getText().toString());
			startActivityForResult(intent, 1009);
			break;

		}
	}

	/**
	 * 商家管理 查询 列表
	 */
	private void doBusinessQueryList() {
		
		// Without a user from getApp().getUser_2(), no request is sent.
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("page", curPage + "");
			// Page size 20 must match the full-page check in hasNextPage.
			parameter.put("pageSize", 20 + "");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userPhone", SharedPreferencesSave.getInstance(this).getStringValue("phone", ""));
			// The province filter is whatever txtRight shows at call time.
			parameter.put("vo.province", txtRight.getText().toString());
			
			WaitingProgress
					.getWaitProgree(this)
					.waitJsonDialog(
							"https://www.service.example/zdbWS/json/zdb/restaurantAuth_searchRestaurant.ws",
							parameter,
							BusinessQueryResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object object) {
									BusinessQueryResponse enterpriseInformationResponse = (BusinessQueryResponse) object;
									// checkStatus gets the raw status first; the code below reads
									// the data whatever checkStatus does.
									checkStatus(
											enterpriseInformationResponse
													.getStatus(), null);

									if (enterpriseInformationResponse.getData() != null) {
										
										if (null != enterpriseInformationResponse.getData().getBusinessQuerydata()){
											// Each response is appended to datas, so the adapter then
											// holds every page fetched so far.
											datas.addAll(enterpriseInformationResponse.getData().getBusinessQuerydata());
											authorizeLevels = enterpriseInformationResponse.getExpand1();
											// curPageSize keeps only the latest page's row count,
											// which hasNextPage compares with 20.
											curPageSize = enterpriseInformationResponse.getData().getBusinessQuerydata().size();
											adapter.notifyDataSetChanged();
											adapter.setList(datas, authorizeLevels);
											businessQueryListView.setAdapter(adapter);
										}else {
											// An empty first page clears the rows and resets the
											// adapter so earlier rows disappear.
											if (curPage == 1) {
												datas.clear();
											}
											Toast.makeText(context, "没有商家", Toast.LENGTH_SHORT).show();
											
											adapter.setList(datas, authorizeLevels);
											businessQueryListView.setAdapter(adapter);
										}
									}
									// Closes the refresh header after each success, whether or not
									// rows came back.
									businessQueryListView.onRefreshComplete();
								}
								@Override
								public void onFailure(int errorCode) {
									checkStatus(errorCode, null);
									// A failed pull-up undoes the curPage++, so the next pull-up
									// asks for the same page again; page 1 stays 1.
									if (curPage > 1) {
										curPage--;
									}
									businessQueryListView.onRefreshComplete();
								}
							});
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_business_query_list;
	}

	@Override
	public int setTitle() {
		return R.string.business_query_text;
	}
	
	//==========================上拉加载、下拉加载======================================
	/**
	 * 初始化下拉刷新控件属性
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryListView.getLoadingLayoutProxy(true, false);
		// 下拉刷新- 准备刷新
		startLabels.setPullLabel(getString(R.string.refresh1));
		// 下拉刷新 -刷新中
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		// 下拉刷新- 松开更新
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);
		// 上拉刷新- 准备刷新
		endLabels.setPullLabel(getString(R.string.load1));
		// 上拉刷新- 刷新中
		endLabels.setRefreshingLabel(getString(R.string.load2));
		// 上拉刷新- 松开更新
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	/**
	 * 是否有下一页数据
	 * 
	 * @return
	 */
	private boolean hasNextPage() {
		// A page with fewer than 20 rows marks the end. If the last page has exactly 20, one more
		// request is made and comes back short or empty.
		return curPageSize == 20;
	}
	
	/**
	 * 上拉无更多数据时结束刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The 50 ms sleep runs off the main thread; onPostExecute then stops the spinner
				// on the main thread and shows the no-more label.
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
			
			//设置上拉控件的提示文字
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 with an Intent counts as a city pick; the request code 1009 is not
		// checked.
		if (resultCode == 1001
				&& data != null) {
			// 从返回值中获取城市名
			String cityName = data.getStringExtra("cityName");
			txtRight.setText(cityName);
			// Saved so that setupViews shows this city the next time the activity starts.
			SharedPreferencesUtils.put("city_name", cityName, context);
			datas.clear();
			curPage = 1;
			curPageSize = 0;
			doBusinessQueryList();
		}
	}
}
