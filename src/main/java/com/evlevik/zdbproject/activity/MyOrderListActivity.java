/*
 * Lists the signed-in user's orders in a pull-to-refresh list, fetched in pages of 20. Pull-down
 * clears the list and reloads page 1; pull-up asks for the next page only when the previous page
 * came back full, otherwise a short background task ends the refresh and shows a "no more" label.
 * The page counters curPage and curPageSize are shared by the refresh listener and the request
 * callback. Tapping a row opens MyOrderDetailsActivity with that order's group id, restaurant name
 * and status.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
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
import com.evlevik.zdbproject.adapter.MyOrderListAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.MyOrderListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {
    private static final String TAG = "MyOrderListActivity";
    private PullToRefreshListView lstMyOrder;
    private List<MyOrderListResponse.Data> datas = new ArrayList<MyOrderListResponse.Data>();
    private MyOrderListAdapter adapter;
    private ILoadingLayout endLabels;
    /**
     * Size of the last page received; the value 20 is taken to mean another page may exist.
     */
    private int curPageSize = 0;
    /**
     * Page number to request, starting at 1.
     */
    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        doQueryMyOrder();
    }

    private void setupViews() {
        lstMyOrder = (PullToRefreshListView) findViewById(R.id.lstMyOrder);
        // BOTH enables pull-down refresh and pull-up load more on the same list.
        lstMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lstMyOrder.setOnItemClickListener(itemClickListener);
        initRefresh();
        lstMyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows and counters are reset before requesting page 1, so the reload does not
                // append to stale data.
                datas.clear();
                adapter.notifyDataSetChanged();
                // Restores the normal release text in case an earlier pull-up set the "no more"
                // text.
                endLabels.setReleaseLabel(getString(R.string.load3));
                curPage = 1;
                curPageSize = 0;
                doQueryMyOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a full last page of 20 the next page is requested; with a short page such
                // as 7 no request is sent.
                if (hasNextPage() == true) {
                    String label = DateUtils.formatDateTime(
                            MyOrderListActivity.this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Incremented before the request; the failure callback decrements it again so
                    // a retry asks for the same page.
                    curPage++;
                    doQueryMyOrder();
                    endLabels.setReleaseLabel(getString(R.string.load3));
                } else {
                    Log.e("TradeFragment", "没有更多数据了.............");
                    // Completing the refresh immediately inside the listener can leave the loading
                    // view stuck, so a 50 ms background task ends it from onPostExecute on the UI
                    // thread.
                    new GetDataTask().execute();
                }

            }
        });
        adapter = new MyOrderListAdapter(this, datas);
        lstMyOrder.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MyOrderListActivity.this, MyOrderDetailsActivity.class);
            // Looked up through the parent so that header rows added by the list are skipped when
            // mapping the position to an order.
            MyOrderListResponse.Data data = (MyOrderListResponse.Data) parent.getItemAtPosition(position);
            intent.putExtra("groupUUid", data.getGroupUUId());
            intent.putExtra("restaurantName", data.getRestaurantName());
            // Detail screen shows its logistics rows only when this status is 3; no "type" extra
            // is sent, so its bottom pay bar stays visible.
            intent.putExtra("status", data.getStatus());
            startActivity(intent);
        }
    };

    @Override
    public int contentView() {
        return R.layout.activity_myorder_list;
    }

    @Override
    public int setTitle() {
        return R.string.myorder;
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 发送查询订单请求
     */
    private void doQueryMyOrder() {
        LoginResponse.User user = getApp().getUser_2();
        if (user != null) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            // Page size sent here must stay equal to the 20 checked in hasNextPage, or paging
            // stops early or never.
            parameter.put("page", curPage + "");
            parameter.put("pageSize", "20");
            parameter.put("user", user.getPhone());
            parameter.put("token", user.getToken());
            parameter.put("vo.customerId", user.getId() + "");
            WaitingProgress.getWaitProgree(this).waitDialog("https://www.order-service.example/zdbWS/json/zdb/orders_search.ws", parameter, MyOrderListResponse.class, new WaitingProgress.requestCallback() {
                @Override
                public void onSuccess(Object object) {
                    MyOrderListResponse response = (MyOrderListResponse) object;
                    checkStatus(response.getStatus(), null);
                    // Appends the page; pull-down has already cleared the list, so page 1 starts
                    // from empty.
                    datas.addAll(response.getData());
                    // A final page of exactly 20 lets one more pull request the next page; that
                    // returns 0 items, and the pull after that shows "no more".
                    curPageSize = response.getData().size();
                    adapter.notifyDataSetChanged();
                    // Must be called on both success and failure, or the pull indicator keeps
                    // spinning.
                    lstMyOrder.onRefreshComplete();
                }

                @Override
                public void onFailure(int status) {
                    checkStatus(status, null);
                    // Rolls back the increment from pull-up; page 1 is never decremented.
                    if (curPage > 1) {
                        curPage--;
                    }
                    lstMyOrder.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 初始化刷新组件的样式，放在onCreate()中进行初始化
     */
    private void initRefresh() {
        // 初始化下拉label的样式
        ILoadingLayout startLabels = lstMyOrder.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.refresh1));
        startLabels.setRefreshingLabel(getString(R.string.refresh2));
        startLabels.setReleaseLabel(getString(R.string.refresh3));

        // 初始化上拉label的样式
        endLabels = lstMyOrder.getLoadingLayoutProxy(false, true);
        // End labels are kept in a field because the refresh listener and GetDataTask change the
        // release text later.
        endLabels.setPullLabel(getString(R.string.load1));
        endLabels.setRefreshingLabel(getString(R.string.load2));
        endLabels.setReleaseLabel(getString(R.string.load3));
    }

    /**
     * 判断是否有下一页数据
     *
     * @return 有下一页：true
     * 没有下一页：false
     */
    private boolean hasNextPage() {
        if (curPageSize == 20) {
            return true;
        } else {
            return false;
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Only adds a 50 ms delay; no data is fetched in the background.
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
            // Shown after the refresh completes, so the next pull-up displays "no more" until a
            // pull-down restores it.
            endLabels.setReleaseLabel(getString(R.string.nomore));
        }
    }
}
