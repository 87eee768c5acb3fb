/*
 * Shows a restaurant's card or new-product items as a pull-to-refresh list, loaded 20 rows at a
 * time from a paged search request, and opens a detail screen when an item is tapped. onCreate
 * builds the list and asks for page 1. Pulling down clears the list and starts again at page 1.
 * Pulling up asks for the next page only while the last reply filled a whole page. curPage and
 * curPageSize are shared by the refresh listener, the request callbacks and hasNextPage, so each
 * reply must set curPageSize before the next pull-up is judged. A tap copies the row into a Green
 * object, adds it to a map that lasts as long as the activity, and passes both on.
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
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CardProjectAdapter;
import com.evlevik.zdbproject.response.CardProjectInfoResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CosmetologyCardProjectActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView distribute_name_text;
	private PullToRefreshListView businessQueryListView;
	private CardProjectAdapter adapter;
	/**
	 * Holds every row loaded so far across pages; the adapter is given this same list object, so
	 * appends and clears show up after notifyDataSetChanged.
	 */
	private ArrayList<CardProjectInfoResponse.CardProjectData> datas; 
	/**
	 * Pull-up (footer) labels, kept so the release label can switch between the normal text and
	 * the no-more text.
	 */
	private ILoadingLayout endLabels;
	private Context context;
	private App app;
	private static final String TAG = "BusinessRecommendDistributeActivity";
	private String status;
	private RestaurantResponse.Data restaurant;
	/**
	 * Row count of the most recent reply; it is 0 before the first reply and after a pull-down
	 * reset, so hasNextPage is false then.
	 */
	private int curPageSize = 0;
	/**
	 * 1-based page number sent as the page parameter; pull-up advances it and a failed request
	 * rolls it back.
	 */
	private int curPage = 1;
	/**
	 * Collects every tapped item keyed by its parsed id for the life of the activity; tapping the
	 * same item again replaces its entry.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer,GreenResponse.Data.Green> shopCartMap = new HashMap<Integer,GreenResponse.Data.Green>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_project);
		context = this;
		app = (App)getApplication();
		datas = new ArrayList<CardProjectInfoResponse.CardProjectData>();
		adapter = new CardProjectAdapter(context);
		// The request reads restaurant's id on every call, so this extra must be present.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		// Views and the adapter must exist before the first request, because its callback writes
		// into businessQueryListView.
		setupViews();
		doRestaurantRecommendList();
	}
	
	private void setupViews(){
		String type = getIntent().getStringExtra("type");
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		// Putting the literal first means a missing type extra (null) does not throw; any value
		// other than "2" gets the second title.
		if("2".equals(type)){
			distribute_name_text.setText("卡项列表");
		}else{
			distribute_name_text.setText("新品列表");	
		}
		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		businessQueryListView.setOnItemClickListener(this);
		businessQueryListView.setMode(Mode.BOTH);
		// This assigns endLabels, which both refresh callbacks below use.
		initRefresh();
		businessQueryListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts from scratch: rows are dropped, the counters go back to page 1,
				// and the footer label is restored in case an earlier pull-up set the no-more
				// text.
				datas.clear();
				adapter.notifyDataSetChanged();
				endLabels.setReleaseLabel(getString(R.string.load3));
				curPage = 1;
				curPageSize=0;
				doRestaurantRecommendList();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: if the last reply had 20 rows, curPage goes from 1 to 2 and page 2 is
				// requested; if it had 13 rows, no request is made.
				if(hasNextPage()){
					String label = DateUtils.formatDateTime(CosmetologyCardProjectActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					curPage = curPage + 1;
					doRestaurantRecommendList();
					endLabels.setReleaseLabel(getString(R.string.load3));
				}else{
					Log.e("TradeFragment", "没有更多数据了.............");
					// No request is sent, but the refresh still has to end; GetDataTask ends it on
					// the main thread after a short pause and shows the no-more label.
					new GetDataTask().execute();
				}
			}
		});
		adapter.setData(datas);
		businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void doRestaurantRecommendList(){
		LoginResponse.User user = app.getUser_2();
		if(user != null){
			HashMap<String,String> parameter = new HashMap<String,String>();
			parameter.put("page", curPage+"");
			// This must match the 20 checked in hasNextPage; only a full page signals that more
			// rows may follow.
			parameter.put("pageSize", "20");
			parameter.put("user",user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", restaurant.getId()+"");
			parameter.put("vo.typeId", "-2");
			WaitingProgress.getWaitProgree(CosmetologyCardProjectActivity.this).waitDialog("https://www.shop-service.example/zdbWS/json/zdb/greens_searchByType.ws", parameter, CardProjectInfoResponse.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object object) {
					final CardProjectInfoResponse cardProjectInfoResponse = (CardProjectInfoResponse)object;
					if(cardProjectInfoResponse != null){
						if(cardProjectInfoResponse.getData() != null){
							// Rows are appended, so page 2 lands after page 1; curPageSize keeps
							// only this page's count.
							datas.addAll(cardProjectInfoResponse.getData());
							curPageSize =cardProjectInfoResponse.getData().size();
							adapter.notifyDataSetChanged();
							adapter.setData(datas);
							businessQueryListView.setAdapter(adapter);
						}else{
							// A reply without data empties the whole list, rows from earlier pages
							// included.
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
					// Code 99 adds a no-data toast; every failure then ends the refresh.
					if(code == 99){
						Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
					}
					// Undoing the pull-up increment means the failed page is asked for again: if
					// page 3 fails, curPage drops back to 2 and the next pull-up requests 3 again.
					// Page 1 is never lowered.
					if (curPage > 1) {
						curPage--;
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
	 * True only when the last reply held exactly 20 rows; a short page, or no reply yet, means the
	 * end has been reached.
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
	 * Ends a pull-up that has no page left to fetch: it sleeps 50 ms off the main thread, then on
	 * the main thread stops the refresh and sets the footer's no-more label.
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
		// Subtracting one maps list position 1 to datas index 0.
		final CardProjectInfoResponse.CardProjectData data = datas.get(position-1);
				GreenResponse greenResponse = new GreenResponse();
				GreenResponse.Data greenData = greenResponse.new Data();
				GreenResponse.Data.Green green = greenData.new Green();
				green.setAddtime(data.getAddtime());
				green.setDescribes(data.getDescribes());
				green.setDetailImg1(data.getDetailImg1());
				green.setDetailImg2(data.getDetailImg2());
				green.setDetailImg3(data.getDetailImg3());
				green.setDetailImg4(data.getDetailImg4());
				green.setDetailImg5(data.getDetailImg5());
				green.setIcon(data.getIcon());
				// The response holds these fields as strings; a non-numeric id, price,
				// restaurantId, status or typeId throws NumberFormatException before the detail
				// screen opens.
				green.setId(Integer.parseInt(data.getId()));
				green.setImage1(data.getImage1());
				green.setImage2(data.getImage2());
				green.setImage3(data.getImage3());
				green.setImage4(data.getImage4());
				green.setImage5(data.getImage5());
				green.setIncomeMember1(data.getIncomeMember1());
				green.setIncomeMember2(data.getIncomeMember2());
				green.setIncomeMember3(data.getIncomeMember3());
				green.setIncomeMemberStatus(data.getIncomeMemberStatus());
				green.setIncomeMemberType(data.getIncomeMemberType());
				green.setName(data.getName());
				// The opened item starts with a quantity of 1.
				green.setNum(1);
				green.setPrice(Float.parseFloat(data.getPrice()));
				green.setRestaurantId(Integer.parseInt(data.getRestaurantId()));
				green.setSellCount(data.getSellCount());
				green.setStatus(Integer.parseInt(data.getStatus()));
				green.setTypeId(Integer.parseInt(data.getTypeId()));
				shopCartMap.put(green.getId(), green);
				Intent intent = new Intent(context,TypeProductDetailsActivity.class);
				MapSerializable<GreenResponse.Data.Green> mapSerializable = new MapSerializable<GreenResponse.Data.Green>();
				// The whole collected map is sent, holding every item tapped in this activity and
				// not just this one.
				mapSerializable.setMap(shopCartMap);
				intent.putExtra("extra", mapSerializable);
				intent.putExtra("green", green);
				intent.putExtra("restaurant", restaurant);
				intent.putExtra("type", 1);
				intent.putExtra("from", "2");
				startActivity(intent);
	}
}
