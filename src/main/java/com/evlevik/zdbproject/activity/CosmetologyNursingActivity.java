/*
 * Lists the beauty or care items of one restaurant, taken from the intent, one page of 20 at a
 * time, in a pull-to-refresh list. Pulling down clears the list and reloads page 1. Pulling up
 * asks for the next page only when the last page came back full. The fields datas, curPage and
 * curPageSize carry this paging state between the refresh listener and the request callback.
 * Tapping an item copies it into a Green, adds it to a map of tapped items, and opens
 * TypeProductDetailsActivity with both.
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
import com.evlevik.zdbproject.adapter.CardProjectAdapter;
import com.evlevik.zdbproject.response.CardProjectInfoResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 为美容护理模块的主页
 * 
 */
public class CosmetologyNursingActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "BusinessRecommendDistributeActivity";

	private TextView distribute_name_text;

	private RestaurantResponse.Data restaurant;

	private Context context;

	private ArrayList<CardProjectInfoResponse.CardProjectData> datas;

	private CardProjectAdapter adapter;

	private String status;

	/**
	 * Number of items in the most recently received page. hasNextPage compares it with the page
	 * size.
	 */
	private int curPageSize = 0;

	/**
	 * One-based page number sent as the "page" parameter.
	 */
	private int curPage = 1;

	private ILoadingLayout endLabels;

	private App app;
	
	private PullToRefreshListView businessQueryListView;
	
	/**
	 * A value of 1 titles the list as a hot-sales list; any other value titles it as a care list.
	 */
	private int type = 2;
	
	/**
	 * Keyed by item id. It collects every item tapped during this activity's life, and the whole
	 * map goes to the details screen.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_project);

		context = this;
		app = (App) getApplication();

		datas = new ArrayList<CardProjectInfoResponse.CardProjectData>();

		adapter = new CardProjectAdapter(context);
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra(
				"restaurant");
		type = getIntent().getIntExtra("type", 2);

		setupViews();
		doRestaurantRecommendList();
	}

	private void setupViews() {
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		if(type == 1){
			distribute_name_text.setText("热销列表");
		}else{
			distribute_name_text.setText("护理列表");
		}
		
		
			businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
			businessQueryListView.setOnItemClickListener(this);
			businessQueryListView.setMode(PullToRefreshBase.Mode.BOTH);
			// This must run before the listener is used, because the listener writes to endLabels,
			// which initRefresh assigns.
			initRefresh();
			businessQueryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The list is emptied before the request so that page 1 replaces the old rows
					// instead of being appended to them.
					datas.clear();
					adapter.notifyDataSetChanged();
					endLabels.setReleaseLabel(getString(R.string.load3));
					curPage = 1;
					// Resetting to 0 makes hasNextPage false until a new page arrives.
					curPageSize = 0;
					doRestaurantRecommendList();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					if (hasNextPage()) {
						String label = DateUtils.formatDateTime(
								CosmetologyNursingActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The page is advanced before the request. onFailure steps it back so the
						// next pull-up asks for the same page again.
						curPage++;
						doRestaurantRecommendList();
						endLabels.setReleaseLabel(getString(R.string.load3));
					} else {
						Log.e("TradeFragment", "没有更多数据了.............");
						// No request is made. The task only ends the pull-up state after a short
						// background delay and changes the release label to the no-more text.
						new GetDataTask().execute();
					}
				}
			});

			adapter.setData(datas);
			businessQueryListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
	}

	/**
	 * Sends one page request with the stored user's phone and token. When no user is stored,
	 * nothing is requested.
	 */
	private void doRestaurantRecommendList() {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("page", curPage + "");
			// This must stay equal to the 20 in hasNextPage. Otherwise a full page would not be
			// recognised.
			parameter.put("pageSize", "20");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("vo.typeId", "-3");
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://shop.example/zdbWS/json/zdb/greens_searchByType.ws",
							parameter, CardProjectInfoResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object response) {
									CardProjectInfoResponse cardProjectInfoResponse = (CardProjectInfoResponse) response;
									if (cardProjectInfoResponse.getData() != null) {
										// Results are appended, so pages accumulate. A page of 20
										// lets the next pull-up load more, while a page of 7 ends
										// paging.
										datas.addAll(cardProjectInfoResponse
												.getData());
										curPageSize = cardProjectInfoResponse
												.getData().size();
										adapter.notifyDataSetChanged();
										adapter.setData(datas);
										businessQueryListView
												.setAdapter(adapter);
									} else {
										// When the data is null, the whole list is cleared,
										// including rows from earlier pages.
										datas.clear();
										Toast.makeText(context, "没有数据",
												Toast.LENGTH_SHORT).show();
										adapter.setData(datas);
										businessQueryListView
												.setAdapter(adapter);
									}
									businessQueryListView
											.onRefreshComplete();
								}

								@Override
								public void onFailure(int status) {
									if (status == 99) {
										Toast.makeText(context, "没有数据",
												Toast.LENGTH_SHORT).show();
									}
									// Rolls back the increment made in onPullUpToRefresh, but
									// never goes below page 1. For example, a failed page 3 leaves
									// curPage at 2.
									if (curPage > 1) {
										curPage--;
									}
									businessQueryListView.onRefreshComplete();

								}
							});
		}
	}

	/**
	 * 没有更多数据时结束上拉加载
	 * 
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

	/**
	 * Sets the header labels for pulling down and the footer labels for pulling up. The footer
	 * proxy is kept in a field because its release label switches between load3 and nomore.
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		endLabels = businessQueryListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	/**
	 * A full page suggests more may follow. After a reset, or after a short page, this is false.
	 */
	private boolean hasNextPage() {
		return curPageSize == 20;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are shifted by one, so position 1 maps to datas index 0.
		CardProjectInfoResponse.CardProjectData cardProjectInfo = datas.get(position-1);
		GreenResponse greenResponse = new GreenResponse();
		GreenResponse.Data data = greenResponse.new Data();
		GreenResponse.Data.Green green = data.new Green();
		green.setAddtime(cardProjectInfo.getAddtime());
		green.setDescribes(cardProjectInfo.getDescribes());
		green.setDetailImg1(cardProjectInfo.getDetailImg1());
		green.setDetailImg2(cardProjectInfo.getDetailImg2());
		green.setDetailImg3(cardProjectInfo.getDetailImg3());
		green.setDetailImg4(cardProjectInfo.getDetailImg4());
		green.setDetailImg5(cardProjectInfo.getDetailImg5());
		green.setIcon(cardProjectInfo.getIcon());
		// The id, price, restaurant id, status and type id are parsed from strings. A value that
		// is not numeric throws here and the screen is not opened.
		green.setId(Integer.parseInt(cardProjectInfo.getId()));
		green.setImage1(cardProjectInfo.getImage1());
		green.setImage2(cardProjectInfo.getImage2());
		green.setImage3(cardProjectInfo.getImage3());
		green.setImage4(cardProjectInfo.getImage4());
		green.setImage5(cardProjectInfo.getImage5());
		green.setIncomeMember1(cardProjectInfo.getIncomeMember1());
		green.setIncomeMember2(cardProjectInfo.getIncomeMember2());
		green.setIncomeMember3(cardProjectInfo.getIncomeMember3());
		green.setIncomeMemberStatus(cardProjectInfo.getIncomeMemberStatus());
		green.setIncomeMemberType(cardProjectInfo.getIncomeMemberType());
		green.setName(cardProjectInfo.getName());
		// The quantity always starts at one.
		green.setNum(1);
		green.setPrice(Float.parseFloat(cardProjectInfo.getPrice()));
		green.setRestaurantId(Integer.parseInt(cardProjectInfo.getRestaurantId()));
		green.setSellCount(cardProjectInfo.getSellCount());
		green.setStatus(Integer.parseInt(cardProjectInfo.getStatus()));
		green.setTypeId(Integer.parseInt(cardProjectInfo.getTypeId()));
		// Tapping the same item again replaces its entry instead of adding a second one.
		shopCartMap.put(green.getId(), green);
		Intent intent = new Intent(context,TypeProductDetailsActivity.class);
		MapSerializable<GreenResponse.Data.Green> mapSerializable = new MapSerializable<GreenResponse.Data.Green>();
		mapSerializable.setMap(shopCartMap);
		intent.putExtra("extra", mapSerializable);
		intent.putExtra("green", green);
		intent.putExtra("restaurant", restaurant);
		// The details screen receives a fixed type of 1 and a "from" value of "2", whatever this
		// list's own type is.
		intent.putExtra("type", 1);
		intent.putExtra("from", "2");
		startActivity(intent);
	}

}
