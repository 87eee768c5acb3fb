/*
 * Store home screen. It builds a Restaurant from the "TheStoreCollection" extra and sends two
 * independent requests: one fills the recommendation ViewPager and the other fills the product
 * grid. Tapping a grid item sends a third request for the product's full details, copies them into
 * a Green and opens TypeProductDetailsActivity. commodityList is shared between the list request
 * and the grid click handler.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.StoreHomeAdvertisementPagerAdapter;
import com.evlevik.zdbproject.adapter.StoreHomeCommodityListAdapter;
import com.evlevik.zdbproject.bean.TheStoreCollection;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductDetailResponse;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.response.StoreHomeCommodityListResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺首页（商城）：上面是本店推荐商品轮播，下面是本店商品，点商品打开商品详情。
 * extras: "TheStoreCollection"（取 restaurantId），"type"（1 显示送券）。
 */
public class TheStoreHomeActivity extends BaseActivity {

	private TheStoreCollection theStoreCollection;
	private RestaurantResponse.Data restaurant;
	private ViewPager advertisementPager;
	private GridView productGridView;
	private StoreHomeAdvertisementPagerAdapter mAdvertisementPagerAdapter;
	private StoreHomeCommodityListAdapter mCommodityListAdapter;
	/**
	 * Set only by a successful commodity request. The click handler indexes it by grid position,
	 * so it must be the same list that was given to the adapter.
	 */
	private List<StoreHomeCommodityListResponse.StoreHomeCommodity> commodityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		theStoreCollection = (TheStoreCollection) getIntent().getSerializableExtra("TheStoreCollection");
		restaurant = (new RestaurantResponse()).new Data();
		// The extra is required and its restaurantId must be numeric. A missing extra throws
		// NullPointerException and a non-numeric id throws NumberFormatException.
		restaurant.setId(Integer.parseInt(theStoreCollection.getRestaurantId()));
		restaurant.setName(theStoreCollection.getRestaurantName());
		// When the name is null, the title stays as the base class set it.
		if (theStoreCollection.getRestaurantName() != null) {
			setTitleName(theStoreCollection.getRestaurantName());
		}
		advertisementPager = (ViewPager) findViewById(R.id.store_home_viewpager);
		productGridView = (GridView) findViewById(R.id.store_home_product_gridview);
		mAdvertisementPagerAdapter = new StoreHomeAdvertisementPagerAdapter(getSupportFragmentManager());
		advertisementPager.setAdapter(mAdvertisementPagerAdapter);
		// When the caller sends no "type" extra, 1 is used.
		mCommodityListAdapter = new StoreHomeCommodityListAdapter(this, getIntent().getIntExtra("type", 1));
		productGridView.setAdapter(mCommodityListAdapter);
		productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				doProductDetail(commodityList.get(position).getId());
			}
		});
		// The two requests do not depend on each other, and either may finish first.
		doRecommendList();
		doCommodityList();
	}

	/**
	 * 本店推荐（轮播）
	 */
	private void doRecommendList() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		// Only page 1 with 20 items is requested, and no later pages are fetched. A store with
		// more recommendations shows just the first 20.
		parameter.put("page", "1");
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId() + "");
		// This request uses nowaitDialog, while the product list and detail requests use
		// waitDialog.
		WaitingProgress.getWaitProgree(this).nowaitDialog(HttpConfig.restaurantRecommend_search, parameter,
				RestaurantRecommendResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						RestaurantRecommendResponse response = (RestaurantRecommendResponse) object;
						mAdvertisementPagerAdapter.setData(response.getData());
					}

					@Override
					public void onFailure(int status) {
						// Status 99 hides the carousel without any status handling. Every other
						// failure code goes to checkStatus.
						if (status == 99) {
							advertisementPager.setVisibility(View.GONE);
						} else {
							checkStatus(status, null);
						}
					}
				});
	}

	/**
	 * 本店商品
	 */
	private void doCommodityList() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		// Like the recommendations, only the first 20 products are loaded.
		parameter.put("page", "1");
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.restaurantId", restaurant.getId() + "");
		WaitingProgress.getWaitProgree(this).waitDialog(HttpConfig.commodityList, parameter,
				StoreHomeCommodityListResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						StoreHomeCommodityListResponse response = (StoreHomeCommodityListResponse) object;
						// The list is assigned whatever checkStatus does with the status.
						checkStatus(response.getStatus(), null);
						commodityList = response.getData();
						mCommodityListAdapter.setList(commodityList);
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	/**
	 * 取商品详情后打开商品详情界面
	 */
	private void doProductDetail(String id) {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.id", id);
		WaitingProgress.getWaitProgree(this).waitDialog(HttpConfig.productDetail, parameter,
				ProductDetailResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						ProductDetailResponse response = (ProductDetailResponse) object;
						checkStatus(response.getStatus(), null);
						ProductDetailResponse.ProductDetailList detail = response.getData();
						GreenResponse.Data.Green green = ((new GreenResponse()).new Data()).new Green();
						green.setAddtime(detail.getAddtime());
						green.setIcon(detail.getIcon());
						// The id, restaurantId and status are parsed as integers and the price as
						// a float. Unlike the carousel page, typeId and the detail images are not
						// copied here.
						green.setId(Integer.parseInt(detail.getId()));
						green.setImage1(detail.getImage1());
						green.setImage2(detail.getImage2());
						green.setImage3(detail.getImage3());
						green.setImage4(detail.getImage4());
						green.setImage5(detail.getImage5());
						green.setName(detail.getName());
						green.setSellCount(detail.getSellCount());
						green.setIncomeMember1(detail.getIncomeMember1());
						green.setIncomeMember2(detail.getIncomeMember2());
						green.setIncomeMember3(detail.getIncomeMember3());
						green.setIncomeMemberStatus(detail.getIncomeMemberStatus());
						green.setIncomeMemberType(detail.getIncomeMemberType());
						green.setPrice(Float.parseFloat(detail.getPrice()));
						green.setRestaurantId(Integer.parseInt(detail.getRestaurantId()));
						green.setDescribes(detail.getDescribes());
						green.setStatus(Integer.parseInt(detail.getStatus()));
						Intent intent = new Intent(TheStoreHomeActivity.this, TypeProductDetailsActivity.class);
						intent.putExtra("green", green);
						intent.putExtra("restaurant", restaurant);
						// The details screen always receives type 1 from here, whatever "type"
						// extra this activity was started with.
						intent.putExtra("type", 1);
						intent.putExtra("from", "1");
						startActivity(intent);
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	/**
	 * No view in this activity registers it as a click listener, so nothing is handled here.
	 */
	@Override
	public void widgetClick(View v) {
	}

	@Override
	public int contentView() {
		return R.layout.activity_the_store_home;
	}

	@Override
	public int setTitle() {
		return R.string.the_store;
	}
}
