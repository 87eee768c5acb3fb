/*
 * Shows a paged, pull-to-refresh list of merchant authorization records filtered by province.
 * onCreate parses a bundled city list, binds the views and requests page one. Pulling down clears
 * the list and restarts at page one; pulling up asks for the next page only when the previous page
 * came back full. curPage and curPageSize are the shared paging state: each request callback
 * appends its page, records its size and ends the refresh animation. Picking a city in
 * CityListActivity changes the province label, which is also the request's province filter, and
 * reloads from page one.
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
import com.evlevik.zdbproject.adapter.AuthorizeQuerListAdapter;
import com.evlevik.zdbproject.response.AuthorizeQueryResponse;
import com.evlevik.zdbproject.response.CityListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorizeQueryActivity extends BaseActivity
{
	
	private static final String TAG = "BusinessQueryActivity";
	private PullToRefreshListView AuthorizeQueryListView;
	private TextView txtRight;
	private Context context;
	private String strCityList;
	private CityListResponse mCityListResponse;
	private ArrayList<CityListResponse.CityListData> data;
	/**
	 * Item count of the most recent page that returned data; hasNextPage compares it with the page
	 * size of 20.
	 */
	private int curPageSize = 0;
	/**
	 * One-based page number sent with each request; it is raised before a pull-up request and
	 * lowered again if that request fails.
	 */
	private int curPage = 1;
	private ArrayList<AuthorizeQueryResponse.AuthorizeQueryInfo> authorizeQueryList;
	private AuthorizeQuerListAdapter adapter;
	/**
	 * Footer (pull-up) labels, kept so the release text can switch between the normal load prompt
	 * and the no-more-data prompt.
	 */
	private ILoadingLayout endLabels;
	private String authorizeLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate must run first, because it inflates the layout and title bar that
		// setupViews looks up.
		super.onCreate(savedInstanceState);
		context=this;
		strCityList= Tools.getJsonCityList(context);
		authorizeQueryList=new ArrayList<AuthorizeQueryResponse.AuthorizeQueryInfo>();
		adapter=new AuthorizeQuerListAdapter(this);
		getCityListData();
		
	}
	private void getCityListData()
	{
		Gson gson=new Gson();
		// Parses the stored city JSON; the resulting data is later passed to the city picker.
		mCityListResponse=gson.fromJson(strCityList, CityListResponse.class);
		data=mCityListResponse.getData();
		setupViews();
		doAuthorizeQueryList();
	}
	private void setupViews()
	{
		txtRight=(TextView) findViewById(R.id.txtRight);
		txtRight.setVisibility(View.VISIBLE);
		// With no saved city this value is an empty string, so the label falls back to a fixed
		// default province.
		if("".equals(SharedPreferencesUtils.get("city_name", context)))
		{
			txtRight.setText("广东");
		}else
		{
			txtRight.setText(SharedPreferencesUtils.get("city_name", context));
		}
		txtRight.setOnClickListener(this);
		AuthorizeQueryListView=(PullToRefreshListView) findViewById(R.id.authorize_query_listview);
		// BOTH enables pull-down refresh and pull-up loading.
		AuthorizeQueryListView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh();
		AuthorizeQueryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Clearing before the request leaves the list empty while page one loads.
				authorizeQueryList.clear();
				adapter.notifyDataSetChanged();
				endLabels.setReleaseLabel(getString(R.string.load3));
				curPage = 1;
				curPageSize = 0;
				doAuthorizeQueryList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// Example: a 20-item page sets curPageSize to 20, so pull-up loads page curPage+1;
				// a 7-item page means the end was reached.
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(
							AuthorizeQueryActivity.this
							,System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL
							);
					arg0.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					curPage = curPage+1;
					doAuthorizeQueryList();
					endLabels.setReleaseLabel(getString(R.string.load3));
				}else {
					Log.e("TradeFragment", "没有更多数据了.............");
					// No request is made here; the task only ends the pull-up animation and shows
					// the no-more label after a short delay on the UI thread.
					new GetDataTask().execute();
				}
			}
		});
		adapter.setList(authorizeQueryList);
		AuthorizeQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void widgetClick(View v)
	{
		switch(v.getId())
		{
			case R.id.txtRight:
				Intent intent=new Intent(context, CityListActivity.class);
				intent.putExtra("data", data);
				intent.putExtra("CityName", txtRight.getText().toString());
				// The result is matched in onActivityResult by resultCode 1001, not by this
				// request code.
				startActivityForResult(intent, 1009);
			break;
		}
	}
	/**
	 * 请求商家授权的列表
	 */
	private void doAuthorizeQueryList()
	{
			LoginResponse.User loginUser = getApp().getUser_2();
			// Without a logged-in user no request is sent.
			if(loginUser!=null){
				String url="https://www.service.example/zdbWS/json/zdb/restaurantAuth_search.ws";
				HashMap<String, String> parameter=new HashMap<String, String>();
				parameter.put("page", curPage+"");
				parameter.put("pageSize", 20+"");
				parameter.put("user", loginUser.getPhone());
				parameter.put("token", loginUser.getToken());
				// The province filter is read from the title label, so that label must be set
				// before any request.
				parameter.put("vo.province", txtRight.getText().toString());
				parameter.put("vo.authPhone", SharedPreferencesSave.getInstance(this).getStringValue("phone", ""));
				WaitingProgress.getWaitProgree(this).waitDialog(url, parameter, AuthorizeQueryResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object result) {
						AuthorizeQueryResponse response=(AuthorizeQueryResponse) result;
						// checkStatus shows a message or the re-login dialog for this status, and
						// the data is still processed afterwards.
						checkStatus(response.getStatus(), null);
						if(response.getData()!=null)
						{
							authorizeQueryList.addAll(response.getData());
							authorizeLevels=response.getExpand1();
							curPageSize=response.getData().size();
							adapter.notifyDataSetChanged();
							adapter.setList(authorizeQueryList);
							AuthorizeQueryListView.setAdapter(adapter);
						}else
						{	
							// A success with null data clears the whole list, including pages
							// already loaded.
							authorizeQueryList.clear();
							Toast.makeText(context, "没有商家授权数据", Toast.LENGTH_SHORT).show();
							adapter.setList(authorizeQueryList);
							AuthorizeQueryListView.setAdapter(adapter);
						}
						AuthorizeQueryListView.onRefreshComplete();
					}
					@Override
					public void onFailure(int errorCode) {
						// Error code 99 is treated as no data: on page one the list is emptied,
						// while later pages keep their items.
						if(errorCode==99)
						{	
							if (curPage == 1) {
								authorizeQueryList.clear();
							}
							Toast.makeText(context, "没有商家授权数据", Toast.LENGTH_SHORT).show();
							adapter.setList(authorizeQueryList);
							AuthorizeQueryListView.setAdapter(adapter);
						}else
						{
							checkStatus(errorCode, null);
						}
						// Undoes the page increment so the next pull-up retries the same page: a
						// failed page 3 sets curPage back to 2, and the next pull-up asks for 3
						// again.
						if (curPage > 1) {
							curPage--;
						}
						AuthorizeQueryListView.onRefreshComplete();
					}
				});
			}
	}
	@Override
	public int contentView()
	{
		return R.layout.activity_authorize_query_list;
	}

	@Override
	public int setTitle()
	{
		return R.string.authorize_query_text;
	}
	/**
	 * 刷新加载数据
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = AuthorizeQueryListView
				.getLoadingLayoutProxy(true, false);// 下拉刷新
		// 标签添加.
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下拉达到一定距离时，显示的提示
		endLabels = AuthorizeQueryListView.getLoadingLayoutProxy(false, true);// 上拉加载
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 加载时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}
	/**
	 * True only when the last page held exactly 20 items, so a final page of exactly 20 still
	 * allows one more request, which then comes back short or empty.
	 */
	private boolean hasNextPage() {
		if (curPageSize == 20) {
			return true;
		}
		return false;
	}
	/**
	 * 上拉刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// The short sleep lets onPostExecute run after the refresh callback has returned.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AuthorizeQueryListView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}
	/**
	 * 返回改变的城市信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==1001)
		{
			if(data!=null)
			{
				String cityName=data.getStringExtra("cityName");
				txtRight.setText(cityName);
				// Persisted so the next visit shows the same province.
				SharedPreferencesUtils.put("city_name", cityName, context);
				// Resets paging the same way a pull-down refresh does.
				authorizeQueryList.clear();
				curPage = 1;
				curPageSize = 0;
				doAuthorizeQueryList();
			}
		}
		
	}
}
