/*
 * Product detail screen for the "productInfo" extra. onCreate reads the extras, setupViews binds
 * the images, name, price and list adapters, and two background requests then fill the shop
 * recommendations and the comments. The non-empty image URLs feed both the large pager and the
 * thumbnail grid, whose taps open BuinessImageBrowseActivity. Buying opens
 * SelectCommodityStandardActivity for a result, and only an OK result continues to
 * OrderListActivity. The "typeStatus" extra sets the adapters' type (1 or 0) and the payment flag
 * sent to the order screen.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CommentListAdapter;
import com.evlevik.zdbproject.adapter.CommodityDetailRecommendListAdapter;
import com.evlevik.zdbproject.adapter.OffineTopProductAdapter;
import com.evlevik.zdbproject.adapter.OffineViewPagerAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CommentListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.evlevik.zdbproject.utils.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 兑换中心/首页商品详情：图片翻页（TopProductFragment）和缩略图、名称、价格、图文详情、
 * 收藏、本店推荐、评价；购买先选规格再到 OrderListActivity 下单。
 * extras: "productInfo"，"isRestaurant"（美食类显示图标），"typeStatus"（"1" 优惠券商品，只能用券支付）。
 */
public class OfflineProductDetailsActivity extends BaseActivity {

	/**
	 * Matches the standard-selection result in onActivityResult.
	 */
	private static final int REQ_STANDARD = 1001;

	private ProductInfoResponse.ProductInfo productInfo;
	private boolean isRestaurant;
	private String typeStatus;
	private TextView txtCommentsNum;
	private CommodityDetailRecommendListAdapter mRecommendAdapter;
	private CommentListAdapter mCommentListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productInfo = (ProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productInfo");
		isRestaurant = getIntent().getBooleanExtra("isRestaurant", false);
		typeStatus = getIntent().getStringExtra("typeStatus");
		setupViews();
		doRecommendList();
		doCommentList();
	}

	private void setupViews() {
		ProductInfoResponse.ProductInfo.Green greens = productInfo.getGreens();
		setTitleName(greens.getName());
		// Only the exact string "1" gives type 1; null or any other value gives 0, which goes to
		// the thumbnail and recommend adapters.
		int type = "1".equals(typeStatus) ? 1 : 0;
		ViewPager imgViewPager = (ViewPager) findViewById(R.id.offine_viewpager);
		GridView topGridView = (GridView) findViewById(R.id.offine_top_gridview);
		TextView txtName = (TextView) findViewById(R.id.product_name);
		TextView txtPrice = (TextView) findViewById(R.id.product_price);
		txtCommentsNum = (TextView) findViewById(R.id.product_comments_num);
		LinearLayoutForListView recommendListView = (LinearLayoutForListView) findViewById(R.id.recommend_listview);
		LinearLayoutForListView commentListView = (LinearLayoutForListView) findViewById(R.id.comment_listview);
		findViewById(R.id.product_text_details).setOnClickListener(this);
		findViewById(R.id.product_collection).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);

		txtName.setText(greens.getName());
		txtPrice.setText("¥" + greens.getWalletPrice());

		// 非空的商品图片
		ArrayList<String> imgs = new ArrayList<String>();
		String[] images = { greens.getImage1(), greens.getImage2(), greens.getImage3(),
				greens.getImage4(), greens.getImage5() };
		for (int i = 0; i < images.length; i++) {
			// Empty slots are dropped and order is kept; e.g. with images 1, 2 and 4 set,
			// linareImg holds those three in that order.
			if (!"".equals(images[i])) {
				imgs.add(images[i]);
			}
		}
		final String[] linareImg = imgs.toArray(new String[imgs.size()]);
		if (linareImg.length > 0) {
			// 每页居中显示一张，两边是前后两张
			OffineViewPagerAdapter mOffineViewPagerAdapter = new OffineViewPagerAdapter(getSupportFragmentManager());
			mOffineViewPagerAdapter.setPage(linareImg.length, linareImg, linareImg.length - 2, productInfo);
			imgViewPager.setAdapter(mOffineViewPagerAdapter);
		} else {
			// With no images the pager is hidden, but the grid is still bound to the empty array.
			imgViewPager.setVisibility(View.GONE);
		}
		OffineTopProductAdapter mOffineTopProductAdapter = new OffineTopProductAdapter(this, type);
		mOffineTopProductAdapter.setList(linareImg);
		// At least one column so GridView never gets 0 when there are no images; otherwise one
		// column per image keeps them on a single row.
		topGridView.setNumColumns(Math.max(linareImg.length, 1));
		topGridView.setAdapter(mOffineTopProductAdapter);
		topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 和 TopProductFragment 一样打开大图浏览，position 从 1 开始
				Intent intent = new Intent(OfflineProductDetailsActivity.this, BuinessImageBrowseActivity.class);
				intent.putExtra("linareImg", linareImg);
				intent.putExtra("position", position + 1);
				intent.putExtra("type", 1);
				intent.putExtra("productInfo", productInfo);
				startActivity(intent);
			}
		});

		mRecommendAdapter = new CommodityDetailRecommendListAdapter(this, type, isRestaurant);
		recommendListView.setAdapter(mRecommendAdapter, null);
		mCommentListAdapter = new CommentListAdapter(this);
		commentListView.setAdapter(mCommentListAdapter, null);
	}

	/**
	 * 本店推荐
	 */
	private void doRecommendList() {
		// Without a logged-in user no request is sent and the recommend list stays empty.
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", "1");
		parameter.put("pageSize", "20");
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		// Recommendations come from this product's restaurant, first page of 20 only.
		parameter.put("vo.restaurantId", productInfo.getGreens().getRestaurantId());
		WaitingProgress.getWaitProgree(this).nowaitDialog(HttpConfig.restaurantRecommend_search, parameter,
				RestaurantRecommendResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						RestaurantRecommendResponse response = (RestaurantRecommendResponse) object;
						mRecommendAdapter.setList(response.getData());
					}

					@Override
					public void onFailure(int status) {
						// Status 99 is skipped silently; every other failure goes through
						// checkStatus.
						if (status != 99) {
							checkStatus(status, null);
						}
					}
				});
	}

	/**
	 * 商品评价列表
	 */
	private void doCommentList() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.commodityId", productInfo.getGreens().getId() + "");
		parameter.put("page", "1");
		parameter.put("pageSize", "20");
		WaitingProgress.getWaitProgree(this).nowaitDialog(HttpConfig.commodityComment, parameter,
				CommentListResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						CommentListResponse response = (CommentListResponse) object;
						// The count is the size of the list returned for page 1 of size 20, not a
						// separate total.
						txtCommentsNum.setText("商品评价(" + response.getData().size() + ")");
						mCommentListAdapter.setData(response.getData());
					}

					@Override
					public void onFailure(int status) {
						if (status == 99) {
							// Status 99 is shown as zero comments instead of an error.
							txtCommentsNum.setText("商品评价(0)");
						} else {
							checkStatus(status, null);
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.product_text_details:
			Intent decIntent = new Intent(this, ProductDecActivity.class);
			decIntent.putExtra("greens", productInfo.getGreens());
			startActivity(decIntent);
			break;
		case R.id.product_collection:
			// Shared static helper from ProductDetailsActivity, with collection type "0".
			ProductDetailsActivity.doCollection(this, productInfo.getGreens().getId() + "", "0");
			break;
		case R.id.btnBuy:
			Intent intent = new Intent(this, SelectCommodityStandardActivity.class);
			intent.putExtra("greensId", productInfo.getGreens().getId() + "");
			// The chosen standard comes back in onActivityResult.
			startActivityForResult(intent, REQ_STANDARD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the user here; data is read only in the OK case,
		// where it must carry "standard".
		if (requestCode == REQ_STANDARD && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("productInfo", productInfo);
			// Quantity is fixed at 1 from this screen.
			intent.putExtra("count", 1);
			// 优惠券商品只能用券支付
			intent.putExtra("type", !"1".equals(typeStatus));
			intent.putExtra("standard", data.getStringExtra("standard"));
			startActivity(intent);
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_offline_product_details;
	}

	@Override
	public int setTitle() {
		return R.string.product__text_details;
	}
}
