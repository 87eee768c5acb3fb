/*
 * Shows a paged, pull-to-refresh list of products for the restaurant passed in the intent,
 * fetching pages of 20 from a remote search service through WaitingProgress. Pulling down empties
 * the list and refetches page 1; pulling up asks for the next page only when the last page came
 * back full, otherwise a short AsyncTask just ends the refresh and shows the "no more" label. The
 * refresh callbacks and the network callback share datas, curPage and curPageSize. Tapping a row
 * copies that product into a GreenResponse.Data.Green with quantity 1, adds it to shopCartMap and
 * opens TypeProductDetailsActivity.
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
 * 美容商品
 */
public class CosmetologyProductActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "BusinessRecommendDistributeActivity";

	private App app;
	private TextView distribute_name_text;
	private Context context;
	private PullToRefreshListView businessQueryListView;
	private CardProjectAdapter adapter;
	private ILoadingLayout endLabels;
	private ArrayList<CardProjectInfoResponse.CardProjectData> datas;

	/**
	 * Size of the most recently returned page; hasNextPage compares it with the requested page
	 * size of 20 to decide whether more pages exist.
	 */
	private int curPageSize = 0; // 当前页的个数
	/**
	 * One-based page number sent as "page"; pull-up raises it before fetching and onFailure lowers
	 * it again.
	 */
	private int curPage = 1; // 当前页

	/**
	 * Read from the "restaurant" extra; every request sends its id, so it must be non-null before
	 * doRestaurantRecommendList runs.
	 */
	private RestaurantResponse.Data restaurant; // 餐厅对象
	private String status;
	/**
	 * Keyed by product id and kept for the life of the activity, so each tapped product adds to it
	 * and tapping the same id again replaces that entry.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_project);

		this.context = CosmetologyProductActivity.this;

		app = (App) this.getApplication();
		datas = new ArrayList<CardProjectInfoResponse.CardProjectData>();
		adapter = new CardProjectAdapter(context);
		// Must be read before doRestaurantRecommendList below, because the first request uses the
		// restaurant id.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra(
				"restaurant");
		setupViews();
		doRestaurantRecommendList();

	}

	private void setupViews() {
		findViewById(R.id.information_changes_back).setOnClickListener(this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		distribute_name_text.setText("产品列表");
		businessQueryListView = (PullToRefreshListView) findViewById(R.id.business_query_listview);
		businessQueryListView.setOnItemClickListener(this);
		// BOTH turns on pull-down (reload) and pull-up (next page) gestures.
		businessQueryListView.setMode(PullToRefreshBase.Mode.BOTH);
		// initRefresh assigns endLabels, which both refresh callbacks use, so it has to run before
		// any refresh can fire.
		initRefresh();
		businessQueryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing the list and resetting the counters makes page 1 replace the
						// rows instead of being appended to them.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doRestaurantRecommendList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: page 1 returned 20 rows, so curPageSize is 20 and page 2 is
						// fetched; had it returned 13 rows, the else branch runs instead.
						if (hasNextPage()) {
							String label = DateUtils.formatDateTime(
									CosmetologyProductActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							curPage++;
							doRestaurantRecommendList();
							endLabels.setReleaseLabel(getString(R.string.load3));
						} else {
							Log.e("TradeFragment", "没有更多数据了.............");
							// No request is sent here; GetDataTask ends the refresh from
							// onPostExecute after a 50 ms background sleep.
							new GetDataTask().execute();
						}
					}
				});
		adapter.setData(datas);
		businessQueryListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void doRestaurantRecommendList() {
		// A request is sent only when getUser_2 returns a user; its phone and token go with every
		// page.
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("page", curPage + "");
			// Must stay equal to the 20 in hasNextPage, or paging stops early or never stops.
			parameter.put("pageSize", "20");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("vo.typeId", "-1");

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.shopserver.example/zdbWS/json/zdb/greens_searchByType.ws", parameter,
					CardProjectInfoResponse.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							CardProjectInfoResponse response = (CardProjectInfoResponse) object;
							if (response != null) {
								if (response.getData() != null) {
									// The returned page is appended to datas; pull-down clears it first.
									// onItemClick then indexes into this list.
									datas.addAll(response.getData());
									curPageSize = response.getData().size();
									adapter.notifyDataSetChanged();
									adapter.setData(datas);
									businessQueryListView.setAdapter(adapter);
								} else {
									// Null data empties the whole list, including pages already
									// loaded, and shows a "no data" toast.
									datas.clear();
									Toast.makeText(context, "没有数据",
											Toast.LENGTH_SHORT).show();
									adapter.setData(datas);
									businessQueryListView.setAdapter(adapter);
								}
								// Reached only for a non-null response; it stops the pull
								// indicator for either branch.
								businessQueryListView.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(int status) {
							switch (status) {
							case 99:
								Toast.makeText(context, "没有数据",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
							// Undoes the increment made by pull-up so the next pull asks for the
							// same page again; page 1 is never lowered.
							if (curPage > 1) {
								curPage--;
							}
							businessQueryListView.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * The (true, false) proxy sets the pull-down header labels and the (false, true) proxy the
	 * pull-up footer labels; only the footer proxy is kept, because its release label changes
	 * later.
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

	/**
	 * Ends a pull-up when hasNextPage is false: it sleeps 50 ms off the UI thread, then completes
	 * the refresh and sets the footer label to the "no more" string.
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
			businessQueryListView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		CardProjectInfoResponse.CardProjectData card = null;
		// The click position is offset by one, so position 1 maps to datas.get(0).
		card = datas.get(position-1);
		GreenResponse greenResponse = new GreenResponse();
		GreenResponse.Data.Green tdData = greenResponse.new Data().new Green();
		tdData.setAddtime(card.getAddtime());
		tdData.setDescribes(card.getDescribes());
		tdData.setDetailImg1(card.getDetailImg1());
		tdData.setDetailImg2(card.getDetailImg2());
		tdData.setDetailImg3(card.getDetailImg3());
		tdData.setDetailImg4(card.getDetailImg4());
		tdData.setDetailImg5(card.getDetailImg5());
		tdData.setIcon(card.getIcon());
		// Integer.parseInt and Float.parseFloat throw NumberFormatException if these string fields
		// are not numeric.
		tdData.setId(Integer.parseInt(card.getId()));
		tdData.setImage1(card.getImage1());
		tdData.setImage2(card.getImage2());
		tdData.setImage3(card.getImage3());
		tdData.setImage4(card.getImage4());
		tdData.setImage5(card.getImage5());
		tdData.setIncomeMember1(card.getIncomeMember1());
		tdData.setIncomeMember2(card.getIncomeMember2());
		tdData.setIncomeMember3(card.getIncomeMember3());
		tdData.setIncomeMemberStatus(card.getIncomeMemberStatus());
		tdData.setIncomeMemberType(card.getIncomeMemberType());
		tdData.setName(card.getName());
		// A product opened from this list always starts with a quantity of 1.
		tdData.setNum(1);
		tdData.setPrice(Float.parseFloat(card.getPrice()));
		tdData.setRestaurantId(Integer.parseInt(card.getRestaurantId()));
		tdData.setSellCount(card.getSellCount());
		tdData.setStatus(Integer.parseInt(card.getStatus()));
		tdData.setTypeId(Integer.parseInt(card.getTypeId()));
		// Stored before the intent is built, so the map sent as "extra" already contains this
		// product.
		shopCartMap.put(tdData.getId(), tdData);
		Intent intent = new Intent(context, TypeProductDetailsActivity.class);
		MapSerializable<GreenResponse.Data.Green> mapSerializable = new MapSerializable<GreenResponse.Data.Green>();
		mapSerializable.setMap(shopCartMap);
		intent.putExtra("extra", mapSerializable);
		intent.putExtra("green", tdData);
		intent.putExtra("restaurant", restaurant);
		intent.putExtra("type", 1);
		intent.putExtra("from", "2");
		startActivity(intent);
		
	}

	/**
	 * True only when the last page held exactly 20 rows; a failed request leaves the previous
	 * value unchanged.
	 */
	private boolean hasNextPage() {
		if (curPageSize == 20) {
			return true;
		}
		return false;
	}

}
