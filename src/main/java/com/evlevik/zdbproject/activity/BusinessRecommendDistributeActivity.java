/*
 * Shows a paged, pull-to-refresh list of recommended businesses for the level given by the
 * "status" intent extra, fetched from a web service 20 rows at a time. onCreate builds the shared
 * datas list and adapter, setupViews wires the list's refresh callbacks, and
 * doBusinessDistributionList requests the page in curPage and appends its rows to datas. Pull-down
 * clears datas and restarts at page 1. Pull-up moves to the next page only while hasNextPage says
 * the last page was full; otherwise GetDataTask just ends the refresh and shows a no-more label.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.dialog.WaitingProgress.requestCallback;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessDistributeAdapter;
import com.evlevik.zdbproject.response.BusinessDistributeResponse;
import com.evlevik.zdbproject.response.BusinessDistributeResponse.BusinessDistributeData;
import com.evlevik.zdbproject.response.CityListResponse.CityListData;
import com.evlevik.zdbproject.response.LoginResponse.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐商家一级、二级、三级
 */
public class BusinessRecommendDistributeActivity extends Activity implements OnClickListener {
    private static final String TAG = "BusinessRecommendDistributeActivity";
    private Context context;
    private  ArrayList<CityListData> data;
    private ArrayList<BusinessDistributeData> datas;
    private PullToRefreshListView businessQueryListView;
    private  BusinessDistributeAdapter adapter;
    private App app;
    private TextView distribute_name_text;
    /**
     * Level sent as vo.levels; "1" and "2" pick the first- and second-level titles, and any other
     * value, including null, picks the third.
     */
    private String status;
    /**
     * Row count of the most recently received page, 0 before any response; hasNextPage compares it
     * with 20.
     */
    private int curPageSize = 0;
    /**
     * One-based page number sent as the "page" parameter.
     */
    private int curPage = 1 ;
    /**
     * Kept as a field so the refresh callbacks and GetDataTask can switch the bottom release label
     * between load3 and nomore.
     */
    private ILoadingLayout endLabels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_business_distribute_list);
        context = BusinessRecommendDistributeActivity.this;
        app = (App) getApplication();
        status = getIntent().getStringExtra("status");
        datas = new ArrayList<BusinessDistributeData>();
        adapter = new BusinessDistributeAdapter();
        setupViews();
        // The first page is requested at once, with curPage still 1.
        doBusinessDistributionList();
    }

    private void setupViews() {
        findViewById(R.id.information_changes_back).setOnClickListener(this);
        distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
        if("1".equals(status)){
        	distribute_name_text.setText(R.string.one_business_distribute_text);
        }else if("2".equals(status)){
        	distribute_name_text.setText(R.string.two_business_distribute_text);
        }else{
        	distribute_name_text.setText(R.string.three_business_distribute_text);
        }
        businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
        // BOTH turns on pull-down from the top and pull-up from the bottom.
        businessQueryListView.setMode(Mode.BOTH);
        initRefresh();
        businessQueryListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
        	@Override
        	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        		//获取最新数据
        		datas.clear();
        		adapter.notifyDataSetChanged();
        		endLabels.setReleaseLabel(getString(R.string.load3));
        		// Resetting both counters makes the request fetch page 1, and hasNextPage stays
        		// false until that page arrives.
        		curPage = 1 ;
        		curPageSize = 0 ;
        		doBusinessDistributionList();
        	}
        	@Override
        	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        		//获取更多数据
        		if(hasNextPage()){
        			String label = DateUtils.formatDateTime(BusinessRecommendDistributeActivity.this, System.currentTimeMillis(),
        			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        			curPage ++ ;
        			doBusinessDistributionList();
        			endLabels.setReleaseLabel(getString(R.string.load3));
        		}else{
        			Log.e("TradeFragment", "没有更多数据了.............");
        			// The refresh indicator still has to be closed on this branch; GetDataTask
        			// does it after a short background pause.
        			new GetDataTask().execute();
        		}
        	}
        });
        adapter.setData(datas);
        businessQueryListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    
    private void doBusinessDistributionList() {
    	// Without a logged-in user the method returns without sending a request.
    	User user = app.getUser_2();
    	if (user != null) {
    		HashMap<String, String> parameter = new HashMap<String, String>();
    		parameter.put("page",curPage+"");
    		// This page size must match the 20 in hasNextPage, or paging stops early or never
    		// stops.
    		parameter.put("pageSize",20+"");
    		parameter.put("vo.levels",status);
    		parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            parameter.put("vo.customerPhone", user.getPhone());
            WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop.example/zdbWS/json/zdb/distributionShop_search.ws", parameter, BusinessDistributeResponse.class, new requestCallback() {
				@Override
				public void onSuccess(Object object) {
					BusinessDistributeResponse response = (BusinessDistributeResponse) object;
					if (response != null) {
						if(response.getData() != null){
							// The response rows are appended to datas, and the adapter is given that
							// list again below.
							datas.addAll(response.getData());
							// Holds only the newest page's size, not the total; pages of 20 then 5
							// rows leave it at 5.
							curPageSize = response.getData().size();
							adapter.notifyDataSetChanged();
							adapter.setData(datas);
							businessQueryListView.setAdapter(adapter);
						}else{
							// A null data list clears every row shown, including earlier pages.
							datas.clear();
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
							adapter.setData(datas);
							businessQueryListView.setAdapter(adapter);
						}
						// The refresh indicator is closed only when a non-null response arrives.
						businessQueryListView.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(int status) {
					// Code 99 shows the no-data toast; other failure codes show nothing.
					if(status == 99){
						Toast.makeText(context, "没有数据",Toast.LENGTH_SHORT).show();
					}
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again; page 1 is never decremented.
					if (curPage > 1) {
						curPage--;
					}
					businessQueryListView.onRefreshComplete();
				}
       	 	});
    	}
    }
    //初始化刷新界面
    private void initRefresh() {
        // 下拉刷新和上拉加载提示布局设置
        ILoadingLayout startLabels = businessQueryListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.refresh1));
        startLabels.setRefreshingLabel(getString(R.string.refresh2));
        startLabels.setReleaseLabel(getString(R.string.refresh3));

        endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.load1));
        endLabels.setRefreshingLabel(getString(R.string.load2));
        endLabels.setReleaseLabel(getString(R.string.load3));
    }
    
    private boolean hasNextPage(){
    	// True only when the last page held exactly 20 rows.
    	return curPageSize == 20?true:false;
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.information_changes_back:
				finish();
				break;
		}
	}
	
	/**
	 * Delays the end of a pull-up that has no more pages, then closes the indicator and shows the
	 * no-more label.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> 
	{    
        @Override    
        protected Void doInBackground(Void... arg0) 
        {    
            try 
            {    
                // Sleeps 50 ms on the background thread, not on the UI thread.
                Thread.sleep(50);    
            }
            catch (InterruptedException e) 
            {    
                e.printStackTrace();    
            }    
            return null;    
        }
        
        @Override    
        protected void onPostExecute(Void result) 
        {    
            super.onPostExecute(result);    
            // onPostExecute runs on the UI thread, so the list view and labels can be changed
            // here.
            businessQueryListView.onRefreshComplete();
            endLabels.setReleaseLabel(getString(R.string.nomore));
        }    
    }
}
