/*
 * Product detail screen for the "productInfo" extra. It binds images, name and price, loads the
 * comment list, and asks the server whether the user may comment, which shows or hides the comment
 * form. The order id returned by that check is stored and sent with sumbitComment, so a comment
 * carries an order id only after the check has succeeded. doCollection is a package-level static
 * helper taking the calling activity, so the offline detail screen reuses it. Buying uses the same
 * standard-selection round trip as that screen, always with the order "type" flag true.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.IamgeViewAdapter;
import com.evlevik.zdbproject.adapter.ProductCommentAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CommentListResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.utils.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 兑换商品详情：图片、名称、价格、图文详情、收藏、评价（查看，买过的可发表）。
 * 购买时先选规格，再到 OrderListActivity 下单。extra "productInfo"。
 */
public class ProductDetailsActivity extends BaseActivity {

	/**
	 * Matches the standard-selection result in onActivityResult.
	 */
	private static final int REQ_STANDARD = 1001;

	private ProductInfoResponse.ProductInfo productInfo;
	private TextView txtName, txtPrice, txtCommentsNum;
	private LinearLayout commentLayout;
	private EditText edtComment;
	private RatingBar ratingComment;
	private LinearLayoutForListView commentListView;
	private ProductCommentAdapter mProductCommentAdapter;
	/**
	 * Order id taken from expand3 of the isComment check; null until that request succeeds.
	 */
	private String orderUUId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productInfo = (ProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productInfo");
		setupViews();
		doCommentList();
		getIsComment();
	}

	private void setupViews() {
		ProductInfoResponse.ProductInfo.Green greens = productInfo.getGreens();
		setTitleName(greens.getName());
		GridView imgGridView = (GridView) findViewById(R.id.product_img_gridview);
		txtName = (TextView) findViewById(R.id.product_name);
		txtPrice = (TextView) findViewById(R.id.product_price);
		txtCommentsNum = (TextView) findViewById(R.id.product_comments_num);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		edtComment = (EditText) findViewById(R.id.edtComment);
		ratingComment = (RatingBar) findViewById(R.id.ratingComment);
		commentListView = (LinearLayoutForListView) findViewById(R.id.comment_listview);
		findViewById(R.id.product_text_details).setOnClickListener(this);
		findViewById(R.id.sumbit_btn).setOnClickListener(this);
		findViewById(R.id.product_collection).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);

		txtName.setText(greens.getName());
		txtPrice.setText("¥" + greens.getWalletPrice());

		// 商品图片（空的不显示），一行排开
		ArrayList<String> imgs = new ArrayList<String>();
		String[] images = { greens.getImage1(), greens.getImage2(), greens.getImage3(),
				greens.getImage4(), greens.getImage5() };
		for (int i = 0; i < images.length; i++) {
			if (!"".equals(images[i])) {
				// Each non-empty path gets HttpConfig.UrlPrefix prepended before it reaches the
				// adapter.
				imgs.add(HttpConfig.UrlPrefix + images[i]);
			}
		}
		IamgeViewAdapter mIamgeViewAdapter = new IamgeViewAdapter(this);
		mIamgeViewAdapter.notifyDataChanged(imgs.toArray(new String[imgs.size()]));
		// At least one column so an empty image list never sets 0 columns.
		imgGridView.setNumColumns(Math.max(imgs.size(), 1));
		imgGridView.setAdapter(mIamgeViewAdapter);

		mProductCommentAdapter = new ProductCommentAdapter(this);
		commentListView.setAdapter(mProductCommentAdapter, null);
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
						// The count is the size of the returned page (page 1, size 20), not a
						// separate total.
						txtCommentsNum.setText("商品评价(" + response.getData().size() + ")");
						mProductCommentAdapter.setData(response.getData());
					}

					@Override
					public void onFailure(int status) {
						// Status 99 is shown as zero comments; every other failure goes through
						// checkStatus.
						if (status == 99) {
							txtCommentsNum.setText("商品评价(0)");
						} else {
							checkStatus(status, null);
						}
					}
				});
	}

	/**
	 * 是否可以评价：买过且未评价时显示评价框
	 */
	private void getIsComment() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.customerId", user.getId() + "");
		parameter.put("vo.greensId", productInfo.getGreens().getId() + "");
		WaitingProgress.getWaitProgree(this).nowaitDialog(HttpConfig.orders_isComment, parameter,
				Response.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						Response response = (Response) object;
						// expand1 equal to "1" hides the form; any other value, null included,
						// shows it.
						if ("1".equals(response.getExpand1())) {
							commentLayout.setVisibility(View.GONE);
						} else {
							commentLayout.setVisibility(View.VISIBLE);
						}
						// Stored whatever expand1 says, for use as vo.orderUUId when posting.
						orderUUId = response.getExpand3();
					}

					@Override
					public void onFailure(int status) {
					}
				});
	}

	/**
	 * 发表评价
	 */
	private void sumbitComment() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.commodityId", productInfo.getGreens().getId() + "");
		// May be null if the isComment check has not returned; HashMap accepts null values.
		parameter.put("vo.orderUUId", orderUUId);
		parameter.put("vo.customerId", user.getId() + "");
		parameter.put("vo.customerPhone", user.getPhone());
		parameter.put("vo.comments", edtComment.getText().toString());
		// The rating is truncated toward zero, e.g. 3.5 stars is sent as "3".
		parameter.put("vo.star", (int) ratingComment.getRating() + "");
		parameter.put("vo.haveImg", "0");
		WaitingProgress.getWaitProgree(this).waitDialog(HttpConfig.commentSubmit, parameter,
				Response.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						showToast("评价成功");
						edtComment.setText("");
						commentLayout.setVisibility(View.GONE);
						// The form is hidden and the list reloaded so the new comment shows and
						// the same form cannot be sent again on this visit.
						doCommentList();
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	/**
	 * 收藏商品（type 0：兑换商品，1：店铺商品）；三个商品详情页共用
	 */
	static void doCollection(final BaseActivity activity, String commodityId, String type) {
		// Reads the user through the calling activity's App; without a user nothing is sent.
		LoginResponse.User user = activity.getApp().getUser_2();
		if (user == null) {
			return;
		}
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.customerId", user.getId() + "");
		parameter.put("vo.commodityId", commodityId);
		parameter.put("vo.type", type);
		WaitingProgress.getWaitProgree(activity).waitDialog(HttpConfig.commodityFavorite_add, parameter,
				Response.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						activity.showToast("收藏成功");
					}

					@Override
					public void onFailure(int status) {
						// Status 1 gets its own toast saying the product is already collected;
						// other failures go to the activity's checkStatus.
						if (status == 1) {
							activity.showToast("已收藏过该商品");
						} else {
							activity.checkStatus(status, null);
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
		case R.id.sumbit_btn:
			// Empty text is rejected here, so no request is sent for it.
			if (editTextIsEmpty(edtComment)) {
				showToast("评价不能为空");
			} else {
				sumbitComment();
			}
			break;
		case R.id.product_collection:
			doCollection(this, productInfo.getGreens().getId() + "", "0");
			break;
		case R.id.btnBuy:
			Intent intent = new Intent(this, SelectCommodityStandardActivity.class);
			intent.putExtra("greensId", productInfo.getGreens().getId() + "");
			startActivityForResult(intent, REQ_STANDARD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_STANDARD && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("productInfo", productInfo);
			intent.putExtra("count", 1);
			// Always true here, unlike the offline screen, which derives it from typeStatus.
			intent.putExtra("type", true);
			intent.putExtra("standard", data.getStringExtra("standard"));
			startActivity(intent);
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_product_details;
	}

	@Override
	public int setTitle() {
		return R.string.product__text_details;
	}
}
