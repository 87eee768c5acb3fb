/*
 * Shows a paged, pull-to-refresh list of recommended dishes for one restaurant, and turns a tapped
 * dish into a cart entry for the order screen. doRestaurantRecommendList posts the current page
 * number, a page size of 20, the user's phone and token and the restaurant id. It then appends the
 * returned items to datas, the list the adapter shares. curPage and curPageSize carry the paging
 * state between calls: pull-down resets both and reloads page 1, and pull-up asks for the next
 * page only when the last page was full. Tapping an item copies its dish fields into a cart Green
 * and starts MyOrderActivity with the restaurant and the accumulated cart.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.RestauranRecommendAdapter;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RestaurantRecommendActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "BusinessRecommendDistributeActivity";

	private PullToRefreshListView businessQueryListView;
	private ILoadingLayout endLabels;
	private RestauranRecommendAdapter adapter;

	private Context context;

	/**
	 * Item count of the most recent successful page. It is 0 until a page arrives and again after
	 * a pull-down reset.
	 */
	private int curPageSize = 0;

	/**
	 * One-based page number, sent as "page".
	 */
	private int curPage = 1;

	private App app;
	private TextView distribute_name_text;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();
	private RestaurantResponse.Data restaurant;
	private String status;
	
	private ArrayList<RestaurantRecommendResponse.RestaurantRecommendData> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_distribute_list);
		context = this;
		app = (App) getApplication();
		datas = new ArrayList<RestaurantRecommendResponse.RestaurantRecommendData>();
		adapter = new RestauranRecommendAdapter(context);
		// The caller must supply this extra, because the request and onItemClick both read its id.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		setupViews();
		doRestaurantRecommendList();
	}

	private void setupViews() {
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		distribute_name_text.setText("推荐");
		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		businessQueryListView.setOnItemClickListener(this);
		businessQueryListView.setMode(PullToRefreshBase.Mode.BOTH);// （都可以下拉刷新，也可以上拉加载）
		initRefresh();
		businessQueryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clears the rows before the reload so that page 1 is not stacked on the
						// old items.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels
								.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doRestaurantRecommendList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (hasNextPage()) {
							// 更新刷新的时间
							String label = DateUtils.formatDateTime(
									RestaurantRecommendActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// The page number is advanced before the request, and onFailure steps
							// it back if the page fails.
							curPage = curPage + 1;
							doRestaurantRecommendList();
							endLabels
									.setReleaseLabel(getString(R.string.load3));
						} else {
							Log.e("TradeFragment", "没有更多数据了.............");

							// With no more pages, the refresh is ended from a short background
							// task instead of inside this listener, and the footer switches to the
							// no-more label.
							new GetDataTask().execute();
						}
					}
				});

		// The adapter holds this same list, so later changes to datas show up after
		// notifyDataSetChanged.
		adapter.setData(datas);
		businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		 
	}

	private void doRestaurantRecommendList() {
		LoginResponse.User user = app.getUser_2();
		// With no logged-in user, no request is sent.
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", curPage + "");
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId()+"");
		WaitingProgress.getWaitProgree(this).waitDialog(
				"https://www.shop-service.example/zdbWS/json/zdb/restaurantRecommend_search.ws", parameter,
				RestaurantRecommendResponse.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object result) {
						RestaurantRecommendResponse response = (RestaurantRecommendResponse) result;
						if (response != null) {
							if (response.getData() != null) {
								// Items are appended, so pages accumulate, and the size of this
								// page decides whether pull-up may load another.
								datas.addAll(response.getData());
								curPageSize = response.getData().size();
								adapter.notifyDataSetChanged();
								adapter.setData(datas);
								businessQueryListView.setAdapter(adapter);
							} else {
								// A response with no data list empties everything already shown,
								// whichever page was requested.
								datas.clear();
								Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
								adapter.setData(datas);
								businessQueryListView.setAdapter(adapter);
							}
							// 改变界面变化状态
							businessQueryListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(int status) {
						// Only status 99 shows the no-data toast, but every failure still ends the
						// refresh.
						if (status == 99) {
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT)
									.show();
						}
						// Undoes the increment from pull-up. If page 3 fails, curPage returns to 2
						// and curPageSize is unchanged, so the next pull-up asks for page 3 again.
						// Page 1 is never lowered.
						if (curPage > 1) {
							curPage--;
						}
						businessQueryListView.onRefreshComplete();
					}

				});
	}

	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryListView
				.getLoadingLayoutProxy(true, false);// 得到下拉标签
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

		// ====================上拉开始===================
		endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	private boolean hasNextPage() {
		// True only after a full page of 20. After pages of 20, 20 and 7 items, curPageSize is 7
		// and paging stops. A last page of exactly 20 still allows one more request.
		return curPageSize == 20 ? true : false;
	}

	/**
	 * Waits 50 ms off the main thread, then on the main thread ends the refresh and sets the
	 * footer release label to the no-more text.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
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
			businessQueryListView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of datas, so position 1 maps to index 0.
		RestaurantRecommendResponse.RestaurantRecommendData data = datas.get(position-1);
		
		// The recommended dish carries its numeric fields as strings. The parse calls below
		// convert them for the cart type and throw NumberFormatException on non-numeric text.
		GreenResponse.Data.Green green = (new GreenResponse()).new Data()
				.new Green();
		green.setAddtime(data.getGreens().getAddtime());
		green.setDescribes(data.getGreens().getDescribes());
		green.setDetailImg1(data.getGreens().getDetailImg1());
		green.setDetailImg2(data.getGreens().getDetailImg2());
		green.setDetailImg3(data.getGreens().getDetailImg3());
		green.setDetailImg4(data.getGreens().getDetailImg4());
		green.setDetailImg5(data.getGreens().getDetailImg5());
		green.setIcon(data.getGreens().getIcon());
		green.setId(Integer.parseInt(data.getGreens().getId()));
		green.setImage1(data.getGreens().getImage1());
		green.setImage2(data.getGreens().getImage2());
		green.setImage3(data.getGreens().getImage3());
		green.setImage4(data.getGreens().getImage4());
		green.setImage5(data.getGreens().getImage5());
		green.setIncomeMember1(data.getGreens().getIncomeMember1());
		green.setIncomeMember2(data.getGreens().getIncomeMember2());
		green.setIncomeMember3(data.getGreens().getIncomeMember3());
		green.setIncomeMemberStatus(data.getGreens().getIncomeMemberStatus());
		green.setIncomeMemberType(data.getGreens().getIncomeMemberType());
		green.setName(data.getGreens().getName());
		// Each tap sets the quantity to 1. Tapping the same dish again replaces its entry under
		// the same id instead of adding to it.
		green.setNum(1);
		green.setPrice(Float.parseFloat(data.getGreens().getPrice()));
		green.setRestaurantId(Integer.parseInt(data.getGreens().getRestaurantId()));
		green.setSellCount(data.getGreens().getSellCount());
		green.setStatus(Integer.parseInt(data.getGreens().getStatus()));
		green.setTypeId(Integer.parseInt(data.getGreens().getTypeId()));
		shopCartMap.put(green.getId(), green);
		Intent intent = new Intent(this, MyOrderActivity.class);
		MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
		serializable.setMap(shopCartMap);
		intent.putExtra("restaurant", restaurant);
		// The whole cart goes as a MapSerializable under "extra", next to the restaurant, with
		// orderType and type both set to 1.
		intent.putExtra("extra", serializable);
		intent.putExtra("orderType",1);
		intent.putExtra("type", 1);
		startActivity(intent);
		
	}
}
