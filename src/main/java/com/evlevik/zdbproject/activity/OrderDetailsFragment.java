/*
 * Shows commission order details in a pull-to-refresh list that loads from both ends. Pulling down
 * clears the shared datas list and the page counters, then reloads page 1. Pulling up asks for the
 * next page only when the last page came back full (20 rows); otherwise a short background task
 * just ends the refresh animation and shows the "no more" label. Every request goes through
 * doQueryMyOrder, whose callbacks append rows, record the page size, notify the adapter and stop
 * the refresh indicator. Status codes from both outcomes go to checkStatus, where code 5 forces a
 * logout.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.PromotionOrderDetailAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PromotionOrderDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsFragment extends BaseFragment {

      private View view;
	  private PullToRefreshListView lstMyOrder;
	  private ILoadingLayout endLabels;
	  private PromotionOrderDetailAdapter adapter;
	  /**
	   * Backing list shared with the adapter: success callbacks append to it and pull-down clears
	   * it, and the adapter is notified after each change.
	   */
	  private List<PromotionOrderDetailResponse.Data> datas = new ArrayList<PromotionOrderDetailResponse.Data>();
	  /**
	   * Row count of the most recent successful page; hasNextPage compares it with the page size
	   * of 20.
	   */
	  private int curPageSize = 0;
	  /**
	   * One-based page number sent as the "page" parameter; pull-up raises it before requesting
	   * and a failure lowers it again.
	   */
	  private int curPage = 1;
	  private Context context;
	  private TextView user,consumption,commission,time;
	  
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view =  inflater.inflate(R.layout.activity_myorder_list, container, false);
			context = getActivity();
			 // setupViews must run first, because the query callbacks use the adapter and
			 // lstMyOrder that it creates.
			 setupViews();
			doQueryMyOrder();
			return view;
		}


		@SuppressWarnings("deprecation")
		private void setupViews() {
			user = (TextView) view.findViewById(R.id.order_detail_frist);
			consumption = (TextView) view.findViewById(R.id.order_detail_second);
			commission = (TextView) view.findViewById(R.id.order_detail_third);
			time = (TextView) view.findViewById(R.id.order_detail_fourth);
			user.setText("用户");
			consumption.setText("消费金额");
			commission.setText("佣金");
			time.setText("时间");
			lstMyOrder = (PullToRefreshListView) view.findViewById(R.id.lstMyOrder);
			// BOTH enables pulling from the top and from the bottom, which map to the two
			// callbacks of OnRefreshListener2 below.
			lstMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
			lstMyOrder.setOnItemClickListener(itemClickListener);
			initRefresh();
			lstMyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				/**
				 * 开始从头刷新
				 */
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The list is emptied before page 1 is requested because the success callback
					// appends; without this the rows would be duplicated.
					datas.clear();
					adapter.notifyDataSetChanged();
					endLabels.setReleaseLabel(getString(R.string.load3));
					curPage = 1;
					curPageSize = 0;
					doQueryMyOrder();

				}

				/**
				 * 开始追加新内容
				 */
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// True only if the last page returned exactly 20 rows: 20 rows means page 2 is
					// requested, 13 rows means the list is treated as finished.
					if (hasNextPage()) {
						// 更新追加数据的时间
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Incremented before the request; onFailure undoes it so the next pull
						// retries the same page.
						curPage++;
						doQueryMyOrder();
						// 更新标签（若发现没有更多数据会修改为没有更多内容）
						endLabels.setReleaseLabel(getString(R.string.load3));
					}
							else {
						Log.e("TradeFragment","没有更多数据了.............");
						// No request is made here; the task waits briefly and then completes the
						// refresh, so the footer does not stay spinning, and it switches the label
						// to "no more".
						new GetDataTask().execute();
					}
				}

			});
			adapter = new PromotionOrderDetailAdapter(getActivity(), datas);
			lstMyOrder.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Status 5 opens a dialog whose button removes the saved phone, token and password, opens
		 * LoginActivity and finishes the host activity. Any other status is turned into a message
		 * by ResponseStatus, and an empty message shows no toast.
		 */
		public void checkStatus(int status,String msg){
			if(status==5){
				MyDialogOneButton dialog = new MyDialogOneButton(getActivity(), R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
					@Override
					public void op() {
						SharedPreferencesSave.getInstance(getActivity()).removeValue("phone");
						SharedPreferencesSave.getInstance(getActivity()).removeValue("token");
						SharedPreferencesSave.getInstance(getActivity()).removeValue("password");
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				};
				dialog.show();
			}else{
				String err = ResponseStatus.getInstance().getStatus(status, msg);
				if(!"".equals(err))
				Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
			}
		}
	
	//查询提成订单明细
	private void doQueryMyOrder(){
		// With no logged-in user nothing is sent.
		App application = (App) getActivity().getApplication();
		LoginResponse.User user = application.getUser_2();
		if(user!=null){
			final HashMap<String, String > parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.customerId", user.getId()+"");
			parameter.put("page", curPage+"");
			// Must stay equal to the 20 used in hasNextPage, or paging stops too early or never
			// stops.
			parameter.put("pageSize", "20");
			WaitingProgress.getWaitProgree(getActivity()).waitDialog("https://www.api-server.example/zdbWS/json/zdb/memberOrders_search.ws", parameter, PromotionOrderDetailResponse.class, new WaitingProgress.requestCallback() {
				
				@Override
				public void onSuccess(Object object) {
					
					PromotionOrderDetailResponse response = (PromotionOrderDetailResponse) object;
					// The status goes through checkStatus before the rows are appended.
					checkStatus(response.getStatus(), null);
					datas.addAll(response.getData());
					// Recording the returned count is what lets hasNextPage decide whether another
					// pull-up loads more.
					curPageSize = response.getData().size();
					adapter.notifyDataSetChanged();
					lstMyOrder.onRefreshComplete();
				}
				
				@Override
				public void onFailure(int error) {
					checkStatus(error, null);
					// The page is rolled back only above 1, so curPage never drops below the first
					// page.
					if (curPage > 1) {
						curPage--;
					}
					lstMyOrder.onRefreshComplete();
				}
			});
		}
	}
	  /**
     * 初始化刷新面板
     */
    private void initRefresh() {
        // 设置正在加载时的文本内容
        ILoadingLayout startLabels = lstMyOrder.getLoadingLayoutProxy(true, false);
        // This proxy covers only the header (pull-down) layout; the footer proxy is kept in
        // endLabels because its release label switches between load3 and nomore.
        startLabels.setPullLabel(getString(R.string.refresh1));
        startLabels.setRefreshingLabel(getString(R.string.refresh2));
        // 设置下拉更新时的文本内容
        startLabels.setReleaseLabel(getString(R.string.refresh3));
        // 初始化底部加载面板
        endLabels = lstMyOrder.getLoadingLayoutProxy(false, true);
        // 设置正在加载时的文本内容
        endLabels.setPullLabel(getString(R.string.load1));
        endLabels.setRefreshingLabel(getString(R.string.load2));
        // Both pull callbacks reset this label to load3, and GetDataTask overwrites it with nomore
        // when no pages remain.
        endLabels.setReleaseLabel(getString(R.string.load3));
    }

    private boolean hasNextPage() {
        return (curPageSize == 20);
    }

    /**
     * 模拟刷新进度条
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // The delay runs off the main thread; onPostExecute then runs on the main thread,
                // where the list view may be updated.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 完成刷新...
            // Call onRefreshComplete when the list has been refreshed.
            lstMyOrder.onRefreshComplete();
            endLabels.setReleaseLabel(getString(R.string.nomore));
        }

    }
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
        public void onItemClick(AdapterView<?> parent, View mView, int position,
                long id) {

        }
    };
}
