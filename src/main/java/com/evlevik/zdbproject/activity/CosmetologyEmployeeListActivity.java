/*
 * Lists a restaurant's staff in a pull-to-refresh list, loaded 20 at a time, saves each listed
 * employee as a local chat contact, and opens a chat when an employee is tapped. Paging uses
 * curPage and curPageSize. Pulling down resets to page 1, pulling up asks for the next page only
 * after a full page of 20, and a failed request rolls curPage back. Both the contact save and the
 * chat launch build the chat account id from the phone number with the same formula, so the two
 * places must stay in step.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CosmetologyEmployeeAdapter;
import com.evlevik.zdbproject.response.CosmetologyEmployeeInfoResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CosmetologyEmployeeListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView distribute_name_text;
	private PullToRefreshListView businessQueryListView;
	private CosmetologyEmployeeAdapter adapter;
	/**
	 * Every employee loaded so far across pages; the adapter shares this list object.
	 */
	private ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> datas; 
	private ILoadingLayout endLabels;
	private Context context;
	private App app;
	private static final String TAG = "BusinessRecommendDistributeActivity";
	private String status;
	private RestaurantResponse.Data restaurant;
	/**
	 * Row count of the latest reply, read by hasNextPage; 0 until the first reply and after a
	 * pull-down.
	 */
	private int curPageSize = 0;
	/**
	 * 1-based page sent with each request.
	 */
	private int curPage = 1;
	@SuppressLint("UseSparseArrays")
	private Map<Integer,GreenResponse.Data.Green> shopCartMap = new HashMap<Integer,GreenResponse.Data.Green>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the card-list layout, so the view ids below come from that layout.
		setContentView(R.layout.activity_card_project);
		context = this;
		app = (App)getApplication();
		datas = new ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData>();
		adapter = new CosmetologyEmployeeAdapter(context);
		// Every request reads restaurant's id, so this extra is required.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		setupViews();
		doEmployeeList();
	}
	
	private void setupViews(){
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		distribute_name_text.setText("员工列表");
		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		businessQueryListView.setOnItemClickListener(this);
		businessQueryListView.setMode(Mode.BOTH);
		// Assigns endLabels, which the refresh callbacks below use.
		initRefresh();
		businessQueryListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears all rows, resets to page 1 and restores the footer label that a
				// no-more pull-up may have changed.
				datas.clear();
				adapter.notifyDataSetChanged();
				endLabels.setReleaseLabel(getString(R.string.load3));
				curPage = 1;
				curPageSize=0;
				doEmployeeList();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: after a reply of 20 rows, page 2 is requested; after 7 rows,
				// GetDataTask only ends the refresh.
				if(hasNextPage()){
					String label = DateUtils.formatDateTime(CosmetologyEmployeeListActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					curPage = curPage + 1;
					doEmployeeList();
					endLabels.setReleaseLabel(getString(R.string.load3));
				}else{
					Log.e("TradeFragment", "没有更多数据了.............");
					new GetDataTask().execute();
				}
			}
		});
		adapter.setData(datas);
		businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void doEmployeeList(){
		LoginResponse.User user = app.getUser_2();
		if(user != null){
			HashMap<String,String> parameter = new HashMap<String,String>();
			parameter.put("page", curPage+"");
			// Must equal the 20 tested in hasNextPage.
			parameter.put("pageSize", "20");
			parameter.put("user",user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", restaurant.getId()+"");
			WaitingProgress.getWaitProgree(CosmetologyEmployeeListActivity.this).waitDialog("https://www.shop-service.example/zdbWS/json/zdb/restaurantStaff_search.ws", parameter, CosmetologyEmployeeInfoResponse.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object object) {
					final CosmetologyEmployeeInfoResponse cosmetologyEmployeeInfoResponse = (CosmetologyEmployeeInfoResponse)object;
					if(cosmetologyEmployeeInfoResponse != null){
						if(cosmetologyEmployeeInfoResponse.getData() != null){
							// Appends this page after earlier ones; curPageSize keeps only this
							// page's count.
							datas.addAll(cosmetologyEmployeeInfoResponse.getData());
							curPageSize =cosmetologyEmployeeInfoResponse.getData().size();
							adapter.notifyDataSetChanged();
							adapter.setData(datas);
							businessQueryListView.setAdapter(adapter);
							// 把员工保存为聊天联系人，账号由手机号换算得出
							for (int i = 0; i < datas.size(); i++) {
								// The loop walks all of datas, not just the new page, so contacts
								// from earlier pages are saved again on every load.
								CosmetologyEmployeeInfoResponse.EmployeeData da = datas.get(i);
								// Example: phone "1000" gives 1000*2+759 = 2759. A non-numeric
								// phone throws NumberFormatException.
								long phone = Long.parseLong(da.getPhone())*2+759;
								EaseUser user = new EaseUser(phone+"");
								user.setAvatar(da.getCustomerIcon());
								user.setNick(da.getName());
								UserDao userDao = new UserDao(context);
								userDao.saveContact(user);
							}
						}else{
							// A reply without data empties the whole list, earlier pages included.
							datas.clear();
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
							adapter.setData(datas);
							businessQueryListView.setAdapter(adapter);
						}
						businessQueryListView.onRefreshComplete();
					}
				}
				@Override
				public void onFailure(int code) {
					if(code == 99){
						Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
					}
					// Rolls back the pull-up increment so the failed page is fetched again next
					// time; page 1 is never lowered.
					if(curPage > 1){
						curPage = curPage - 1;
					}
					businessQueryListView.onRefreshComplete();
				}
			});
		}
	}
	
	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示
		endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 加载时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}
	
	/**
	 * True only when the last reply held exactly 20 rows.
	 */
	private boolean hasNextPage(){
		if(curPageSize == 20 ){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_changes_back:
			finish();
			break;
		}
	}
	/**
	 * Ends a pull-up with no page left: after a 50 ms background sleep, it stops the refresh on
	 * the main thread and shows the no-more label.
	 */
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
			// 更新完之后调用此方法
			businessQueryListView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 1 maps to datas index 0.
		final CosmetologyEmployeeInfoResponse.EmployeeData data = datas.get(position-1);
		// 进入聊天页面
		Intent chat = new Intent(context, ChatActivity.class);
		// The long sum is worked out before the string concatenation, so phone "1000" becomes
		// "2759", the same id doEmployeeList saved as the contact.
		chat.putExtra("userId", Long.parseLong(data.getPhone())*2+759+"");
		startActivity(chat);
	}
}
