/*
 * Shows the signed-in user's agent recommendation records in a pull-to-refresh list that pages
 * through server results twenty at a time. onCreate builds the list and sends the first query.
 * Pulling down resets the page counters and reloads page 1, while pulling up asks for the next
 * page only when the last page came back full. doQueryMyOrder posts the page request through
 * WaitingProgress, and its callback appends rows to the shared datas list, records the page's size
 * and ends the refresh. The curPage and curPageSize fields carry the paging state between these
 * callbacks.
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
import com.evlevik.zdbproject.adapter.AgentRecommendListAdapter;
import com.evlevik.zdbproject.response.AgentRecommendListResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐列表页面
 *
 */

public class AgentRecommendListActivity extends BaseActivity {
    
    private static final String TAG = "AgentRecommendListActivity";
    private PullToRefreshListView lstMyOrder;
    private ArrayList<AgentRecommendListResponse.AgentRecommendList> datas = new ArrayList<AgentRecommendListResponse.AgentRecommendList>();
    private AgentRecommendListAdapter adapter;
    /**
     * Row count of the most recently loaded page; hasNextPage compares it with the fixed request
     * size of 20.
     */
    private int curPageSize = 0;// 每页显示的记录数

    /**
     * Page number sent with the next request; it starts at 1, is raised before a pull-up load and
     * lowered again if that load fails.
     */
    private int curPage = 1;

    /**
     * Footer label proxy assigned in initRefresh; the pull handlers switch its release text
     * between the load prompt and the no-more text.
     */
    private ILoadingLayout endLabels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and the adapter must exist before the first query, because its success callback
        // notifies the adapter and ends the list refresh.
        setupViews();
        doQueryMyOrder();

    }

    private void setupViews() {
        lstMyOrder = (PullToRefreshListView) this.findViewById(R.id.lstMyOrder);
        // BOTH lets a pull-down reload the list and a pull-up load the next page.
        lstMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lstMyOrder.setOnItemClickListener(itemClickListener);

        // Runs before the listener is registered, so endLabels is assigned by the time either pull
        // handler uses it.
        initRefresh();

        lstMyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dropping the loaded rows and zeroing both counters makes the next query fetch
                // page 1 into an empty list.
                datas.clear();
                adapter.notifyDataSetChanged();
                endLabels.setReleaseLabel(getString(R.string.load3));
                curPage = 1;
                curPageSize = 0;
                doQueryMyOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: a last page of 20 rows means more may exist, so page 2 is requested; a
                // page of 13 rows falls to the else branch.
                if (hasNextPage()) {
                    String label = DateUtils.formatDateTime(AgentRecommendListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    curPage = curPage + 1;
                    doQueryMyOrder();
                    endLabels.setReleaseLabel(getString(R.string.load3));
                } else {
                    Log.e("TradeFragment", "没有更多数据了.............");
                    // The pull-up refresh still has to be ended; the short background task does
                    // that from onPostExecute and shows the no-more label.
                    new GetDataTask().execute();
                }
            }
        });
        
        // The adapter wraps the same datas list that the query callbacks append to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new AgentRecommendListAdapter(this, datas);
        lstMyOrder.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void widgetClick(View v) {
        
    }
    
    private void doQueryMyOrder() {
        LoginResponse.User phoneUser = getApp().getUser_2();
        // Without a stored user, no request is sent.
        if (phoneUser != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("page", curPage + "");
            // Must stay equal to the 20 checked in hasNextPage; otherwise paging stops early or
            // asks for pages past the end.
            parameter.put("pageSize", "20");// 写死的
            parameter.put("user", phoneUser.getPhone());
            parameter.put("token", phoneUser.getToken());
            parameter.put("vo.customerPhone", phoneUser.getPhone());
            WaitingProgress.getWaitProgree(this).waitDialog("https://www.shop-service.example/zdbWS/json/zdb/distributionAgentRecord_search.ws", parameter, AgentRecommendListResponse.class, new WaitingProgress.requestCallback() {

                @Override
                public void onSuccess(Object object) {
                    AgentRecommendListResponse rsp = (AgentRecommendListResponse)object;
                    checkStatus(rsp.getStatus(), null);
                    // Rows are appended, so page 2 follows page 1 in the list; a pull-down clears
                    // the list first.
                    datas.addAll(rsp.getData());
                    curPageSize = rsp.getData().size();
                    adapter.notifyDataSetChanged();
                    lstMyOrder.onRefreshComplete();
                }

                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                    // Undoes the increment made by the pull-up handler so that a retry asks for
                    // the same page; page 1 is never lowered.
                    if (curPage > 1) {
                        curPage--;
                    }
                    lstMyOrder.onRefreshComplete();
                }
            });
        }

    }
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            
            return;
        }
    };
    
    @Override
    public int contentView() {
        return R.layout.activity_agent_recommend_list;
    }

    @Override
    public int setTitle() {
        return R.string.agent_recommend_list;
    }
    
    /**
     * Sleeps 50 ms off the UI thread, then ends the refresh and shows the no-more footer text on
     * the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        // Simulates a background job.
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
            lstMyOrder.onRefreshComplete();
            endLabels.setReleaseLabel(getString(R.string.nomore));
        }
    }
    
    // 初始化刷新提示文字
    private void initRefresh() {
        ILoadingLayout startLabels = lstMyOrder.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

        endLabels = lstMyOrder.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
        endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示

    }

    private boolean hasNextPage() {
        return curPageSize == 20;
    }
}
