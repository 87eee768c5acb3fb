/*
 * Lists the user's favourite products one page at a time, deletes one after a long-press
 * confirmation, and opens a product's detail screen on tap. getStoreCollectionList fetches 20
 * entries per page into datas and calls itself again while a page comes back full, so the whole
 * list loads on open. A tap fetches the product detail, and backCallData reshapes it for one of
 * two detail screens chosen by the favourite's type. A confirmed delete resets to page 1 and
 * reloads. curPage is shared by the listing and detail requests.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CommodityCollectionAdapter;
import com.evlevik.zdbproject.response.CommodityCollectionListResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductDetailResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品收藏列表界面
 * 
 */
public class CommodityCollectionListActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {

	private final static String TAG = "AgentRecommendListActivity";
	/**
	 * Holds every loaded page in order; adapter positions index straight into it for both tap and
	 * delete.
	 */
	private ArrayList<CommodityCollectionListResponse.CommodityCollection> datas = new ArrayList<CommodityCollectionListResponse.CommodityCollection>();
	private ListView mListView;
	private CommodityCollectionAdapter adapter;
	private ILoadingLayout endLabels;
	/**
	 * Size of the last page received; hasNextPage compares it with the page size of 20.
	 */
	private int curPageSize = 0; // 当前页数据大小
	/**
	 * Next page to request; it is reset to 1 before a reload so that the first response clears
	 * datas.
	 */
	private int curPage = 1; // 当前页码
	private RestaurantResponse.Data restaurant;
	private GreenResponse.Data.Green green;
	/**
	 * Set from the tapped favourite's type just before its detail is fetched, then read in
	 * backCallData to pick the detail screen.
	 */
	private boolean isTemp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		getStoreCollectionList();

		Toast.makeText(this, "长按可以删除商品收藏哦！", Toast.LENGTH_LONG).show();
	}

	private void setupViews() {
		restaurant = (new RestaurantResponse()).new Data();
		green = (new GreenResponse()).new Data().new Green();

		mListView = (ListView) findViewById(R.id.lstMyOrder);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnItemLongClickListener(this);
		// The adapter is attached to the list only when a page arrives in getStoreCollectionList.
		adapter = new CommodityCollectionAdapter(this);
	}

	private void dialogShow(final int postion) {
		MyDialogNoTitle dialog = new MyDialogNoTitle(this,
				R.style.CustomDialogTheme, "你确定要删除当前收藏的商品吗？") {

			@Override
			public void IOper() {
				// The position is read when the user confirms, so it refers to datas as it stands
				// at that moment.
				CommodityCollectionListResponse.CommodityCollection mCommodityCollection = datas
						.get(postion);
				getCommodityFavoriteDelete(mCommodityCollection.getId());
			}

		};
		dialog.show();
	}

	@Override
	public void widgetClick(View v) {

	}

	private void getStoreCollectionList() {
		// Without a logged-in user nothing is requested and the list stays empty.
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", new StringBuilder(String.valueOf(curPage))
				.toString());
		// Keep this in step with hasNextPage, which treats a page of exactly 20 as a sign that
		// more may follow.
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.customerId", user.getId() + "");

		WaitingProgress
				.getWaitProgree(this)
				.waitDialog(
						"https://www.shop.example/zdbWS/json/zdb/commodityFavorite_search.ws",
						parameter,
						CommodityCollectionListResponse.class,
						new WaitingProgress.requestCallback() {

							@Override
							public void onSuccess(Object object) {
								CommodityCollectionListResponse response = (CommodityCollectionListResponse) object;
								checkStatus(response.getStatus(), null);
								// Page 1 replaces the list and later pages append to it.
								if (curPage == 1) {
									datas.clear();
								}
								datas.addAll(response.getData());
								curPageSize = response.getData().size();
								adapter.setData(datas);
								mListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// Example: 45 favourites arrive as pages of 20, 20 and 5; after
								// page 3 curPageSize is 5, so loading stops with curPage at 3.
								// Exactly 40 favourites lead to one more request for page 3.
								if (hasNextPage()) {
									curPage++;
									getStoreCollectionList();
								}
							}

							@Override
							public void onFailure(int status) {
								checkStatus(status, null);
								// On status 99 for the first page the list is emptied, so entries
								// from an earlier load do not remain; any other failure keeps what
								// is shown.
								if (status == 99 && curPage == 1) {
									datas.clear();
									adapter.setData(datas);
									mListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						});
	}

	private void getCommodityFavoriteDelete(String id) {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.id", id);

		WaitingProgress.getWaitProgree(this).waitDialog(
				"https://www.shop.example/zdbWS/json/zdb/commodityFavorite_delete.ws", parameter,
				Response.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						// Every successful delete reloads from page 1, which replaces datas rather
						// than removing the row locally.
						curPage = 1;
						getStoreCollectionList();
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommodityCollectionListResponse.CommodityCollection mCommodityCollection = datas
					.get(position);
			// Type "0" leads to ProductDetailsActivity and any other value to
			// TypeProductDetailsActivity.
			if ("0".equals(mCommodityCollection.getType())) {
				isTemp = true;
			} else {
				isTemp = false;
			}
			getproductDetailList(mCommodityCollection.getCommodityId());
		}
	};

	private void getproductDetailList(String id) {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}

		HashMap<String, String> parameter = new HashMap<String, String>();
		// The list's current curPage is sent with the detail request as well.
		parameter.put("page", new StringBuilder(String.valueOf(curPage))
				.toString());
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.id", id);

		WaitingProgress.getWaitProgree(this).waitDialog(
				"https://www.shop.example/zdbWS/json/zdb/greens_detail.ws", parameter,
				ProductDetailResponse.class,
				new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						ProductDetailResponse response = (ProductDetailResponse) object;
						checkStatus(response.getStatus(), null);
						ProductDetailResponse.ProductDetailList data = response
								.getData();
						Log.e("debugtag", response.toString());
						backCallData(data);
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	/**
	 * Copies one product detail into two shapes. The restaurant and green fields are for
	 * TypeProductDetailsActivity, with ids and price parsed to numbers. A ProductInfo is for
	 * ProductDetailsActivity; its nested Green keeps price, restaurant id and status as strings
	 * and adds walletPrice. Both shapes are built on every call.
	 */
	private void backCallData(ProductDetailResponse.ProductDetailList mProductDetailInfo) {
		// The same restaurant and green objects are reused across taps, so each call overwrites
		// the values of the previous product.
		restaurant.setId(Integer.parseInt(mProductDetailInfo.getRestaurantId()));
		restaurant.setType(mProductDetailInfo.getRestaurant()
				.getType());
		restaurant.setName(mProductDetailInfo.getName());

		green.setAddtime(mProductDetailInfo.getAddtime());
		green.setIcon(mProductDetailInfo.getIcon());
		green.setId(Integer.parseInt(mProductDetailInfo.getId()));
		green.setImage1(mProductDetailInfo.getImage1());
		green.setImage2(mProductDetailInfo.getImage2());
		green.setImage3(mProductDetailInfo.getImage3());
		green.setImage4(mProductDetailInfo.getImage4());
		green.setImage5(mProductDetailInfo.getImage5());
		green.setName(mProductDetailInfo.getName());
		green.setSellCount(mProductDetailInfo.getSellCount());
		green.setIncomeMember1(mProductDetailInfo.getIncomeMember1());
		green.setIncomeMember2(mProductDetailInfo.getIncomeMember2());
		green.setIncomeMember3(mProductDetailInfo.getIncomeMember3());
		green.setIncomeMemberStatus(mProductDetailInfo.getIncomeMemberStatus());
		green.setIncomeMemberType(mProductDetailInfo.getIncomeMemberType());
		green.setPrice(Float.parseFloat(mProductDetailInfo.getPrice()));
		green.setRestaurantId(Integer.parseInt(mProductDetailInfo.getRestaurantId()));
		green.setDescribes(mProductDetailInfo.getDescribes());
		green.setStatus(Integer.parseInt(mProductDetailInfo.getStatus()));

		ProductInfoResponse.ProductInfo productInfo = (new ProductInfoResponse()).new ProductInfo();
		
		productInfo.setGoId(mProductDetailInfo.getId());
		
		ProductInfoResponse.ProductInfo.Green greens = (new ProductInfoResponse()).new ProductInfo().new Green();
		greens.setAddtime(mProductDetailInfo.getAddtime());
		greens.setIcon(mProductDetailInfo.getIcon());
		greens.setId(Integer.parseInt(mProductDetailInfo.getId()));
		greens.setImage1(mProductDetailInfo.getImage1());
		greens.setImage2(mProductDetailInfo.getImage2());
		greens.setImage3(mProductDetailInfo.getImage3());
		greens.setImage4(mProductDetailInfo.getImage4());
		greens.setImage5(mProductDetailInfo.getImage5());
		greens.setName(mProductDetailInfo.getName());
		greens.setSellCount(mProductDetailInfo.getSellCount());
		greens.setIncomeMember1(mProductDetailInfo.getIncomeMember1());
		greens.setIncomeMember2(mProductDetailInfo.getIncomeMember2());
		greens.setIncomeMember3(mProductDetailInfo.getIncomeMember3());
		greens.setIncomeMemberStatus(mProductDetailInfo.getIncomeMemberStatus());
		greens.setIncomeMemberType(mProductDetailInfo.getIncomeMemberType());
		greens.setPrice(mProductDetailInfo.getPrice());
		greens.setRestaurantId(mProductDetailInfo.getRestaurantId());
		greens.setDescribes(mProductDetailInfo.getDescribes());
		greens.setWalletPrice(mProductDetailInfo.getWalletPrice());
		greens.setStatus(mProductDetailInfo.getStatus());
		
		productInfo.setGreens(greens);

		if (isTemp) {
			Intent intent = new Intent(CommodityCollectionListActivity.this,
					ProductDetailsActivity.class);
			intent.putExtra("productInfo", productInfo);
			// Both branches pass from="1" to the detail screen.
			intent.putExtra("from", "1");
			startActivity(intent);
		} else {
			Intent intent = new Intent(CommodityCollectionListActivity.this,
					TypeProductDetailsActivity.class);
			intent.putExtra("green", green);
			intent.putExtra("restaurant", restaurant);
			intent.putExtra("type", 1);
			intent.putExtra("from", "1");
			startActivity(intent);
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_thestore_collection_list;
	}

	@Override
	public int setTitle() {
		return R.string.commodity_list;
	}

	private void initRefresh() {
	}

	/**
	 * True only when the last page had exactly 20 entries, the pageSize requested.
	 */
	private boolean hasNextPage() {
		return curPageSize == 20;
	}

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
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the item's normal click does not also fire.
		dialogShow(position);
		return true;
	}

}
