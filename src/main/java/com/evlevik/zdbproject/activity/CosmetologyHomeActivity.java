/*
 * Shows the detail screen for one shop, taken from the "restaurant" intent extra, and lets the
 * user move from it to related screens. onCreate starts four requests through WaitingProgress, for
 * shop details, recommended items, photos and staff. Each request is keyed by the shop id and the
 * signed-in user's phone and token, and its callback writes into fields and views. A
 * pull-to-refresh scroll view pages through the recommendations using curPage and curPageSize.
 * Clicks open other activities, mostly with the shop attached. The address row offers an external
 * map app that gets driving directions to the coordinates saved by the detail request.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.CosmetologyRecommendAdapter;
import com.evlevik.zdbproject.adapter.EmployeeAdapter;
import com.evlevik.zdbproject.bean.TheStoreCollection;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.BusinessInfoResponse;
import com.evlevik.zdbproject.response.BusinessPhotoResponse;
import com.evlevik.zdbproject.response.CosmetologyEmployeeInfoResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.evlevik.zdbproject.utils.ActionSheet;
import com.evlevik.zdbproject.utils.LinearLayoutForListView;
import com.evlevik.zdbproject.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 美容院主界面
 * 
 */
public class CosmetologyHomeActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = CosmetologyHomeActivity.class
			.getSimpleName();
	/**
	 * Read from the intent in onCreate before setupViews, which shows its name. Its id is the key
	 * of every request here, and it is forwarded to most child screens.
	 */
	private RestaurantResponse.Data restaurant;
	private TextView name_text;
	private ImageView grade_img, acting_rankings_image, phone_img;
	private TextView grade_text, acting_rankings_number, address_text,
			distribute_name_text;
	private Context context;
	private TextView soleNum;
	private ImageView is_coach_nursing_img, csmetology_environmenta_img,
			csmetology_info_img, address_img;
	private TextView is_coach_nursing_text,text_type;
	private EmployeeAdapter employeeAdapter;
	private App app;
	/**
	 * Set only when the detail request succeeds. They stay null until then, and both map launchers
	 * read them.
	 */
	private String destinationLatitude;
	private String destinationLongitude;
	private String destinationAddress, status;
	/**
	 * String extra that selects the styling. "2" gets the card-item label and pink count colour,
	 * and any other value gets the red theme.
	 */
	private String type;
	private LinearLayoutForListView businessQueryListView;
	private PullToRefreshScrollView businessQueryScrollView;
	private CosmetologyRecommendAdapter adapter;
	/**
	 * Recommendations gathered over all loaded pages. Pull-down clears it, and each successful
	 * page is appended.
	 */
	private ArrayList<RestaurantRecommendResponse.RestaurantRecommendData> datas;
	private BusinessInfoResponse.BusinessInfoData businessInfo;
	private RelativeLayout comment_relative;
	private TextView employee_number;
	private GridView employee_gv;
	/**
	 * Photo list, assigned only when the photo request returns status 0. It is handed unchanged to
	 * the photo screen.
	 */
	private ArrayList<BusinessPhotoResponse.BusinessPhotoData> data;
	/**
	 * Holds at most five staff entries, the first five of the response. It backs the grid, so grid
	 * positions index into it.
	 */
	private ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> employeeData;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Number of items in the most recently loaded recommendation page. hasNextPage compares it
	 * with the page size of 20.
	 */
	private int curPageSize = 0;

	private ILoadingLayout endLabels;
	/**
	 * One-based page number sent with the recommendation request. It is reset to 1 on pull-down,
	 * advanced on pull-up and rolled back on failure.
	 */
	private int curPage = 1;

	/**
	 * Items chosen from the recommendation list, keyed by item id. The map outlives single taps,
	 * so each tap adds or replaces an entry and the whole map is sent to the order screen.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();

	/**
	 * Lists and adapters are created before setupViews because the grid adapter and the refresh
	 * listener use them. The four requests start only after the views are bound, because their
	 * callbacks write into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cosmetology_shop_detial);
		context = this;
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		type = getIntent().getStringExtra("type");
		app = (App) getApplication();
		datas = new ArrayList<RestaurantRecommendResponse.RestaurantRecommendData>();
		adapter = new CosmetologyRecommendAdapter(context, restaurant);
		employeeAdapter = new EmployeeAdapter(context);
		employeeData = new ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData>();
		setupViews();
		doBusinessInfo();
		doBusiRecommendList();
		doBusinessPhoto();
		doEmployeeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 句柄
	 */
	private void setupViews() {
		this.findViewById(R.id.relative_address).setOnClickListener(this);
		findViewById(R.id.shortcutPayBtn).setOnClickListener(this);
		
		text_type = (TextView)findViewById(R.id.text_type);
		employee_gv = (GridView) this.findViewById(R.id.employee_gv);
		employee_gv.setAdapter(employeeAdapter);
		employee_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position indexes employeeData, the same list the grid adapter was given, so
				// a tapped cell maps to the staff entry it shows.
				if (employeeData != null) {
					CosmetologyEmployeeInfoResponse.EmployeeData employeeDataInfo = employeeData
							.get(position);
					Intent intent = new Intent(context,
							CosmetologyEmployeeDetailsActivity.class);
					intent.putExtra("employeeDataInfo", employeeDataInfo);
					startActivity(intent);
				}
			}
		});
		employee_number = (TextView) this.findViewById(R.id.employee_number);

		this.findViewById(R.id.card_project_linear).setOnClickListener(this);
		this.findViewById(R.id.product_linear).setOnClickListener(this);
		this.findViewById(R.id.shoping_maill_linear).setOnClickListener(this);
		this.findViewById(R.id.employee_linear).setOnClickListener(this);
		this.findViewById(R.id.nursing_linear).setOnClickListener(this);
		this.findViewById(R.id.csmetology_info_linear).setOnClickListener(this);
		this.findViewById(R.id.csmetology_environmenta_linear)
				.setOnClickListener(this);
		this.findViewById(R.id.csmetology_photo_linear).setOnClickListener(
				this);
		this.findViewById(R.id.comment_relative).setOnClickListener(this);

		is_coach_nursing_img = (ImageView) this
				.findViewById(R.id.is_coach_nursing_img);
		is_coach_nursing_text = (TextView) this
				.findViewById(R.id.is_coach_nursing_text);
		grade_text = (TextView) this.findViewById(R.id.grade_text);
		grade_img = (ImageView) this.findViewById(R.id.grade_img);
		csmetology_environmenta_img = (ImageView) this
				.findViewById(R.id.csmetology_environmenta_img);
		csmetology_info_img = (ImageView) this
				.findViewById(R.id.csmetology_info_img);
		csmetology_environmenta_img = (ImageView) this
				.findViewById(R.id.csmetology_environmenta_img);
		address_img = (ImageView) this.findViewById(R.id.address_img);

		address_text = (TextView) this.findViewById(R.id.address_text);
		name_text = (TextView) this.findViewById(R.id.name_text);
		acting_rankings_number = (TextView) this
				.findViewById(R.id.acting_rankings_number);
		acting_rankings_image = (ImageView) this
				.findViewById(R.id.acting_rankings_image);
		phone_img = (ImageView) this.findViewById(R.id.phone_img);
		soleNum = (TextView) findViewById(R.id.business_sole_num_text);
		this.findViewById(R.id.information_changes_back).setOnClickListener(
				this);
		distribute_name_text = (TextView) findViewById(R.id.distribute_name_text);
		// Needs restaurant to be set already. onCreate reads the extra before calling this method.
		distribute_name_text.setText(restaurant.getName());
		businessQueryListView = (LinearLayoutForListView) this
				.findViewById(R.id.business_comment_listview);
		businessQueryScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_ScrollView1);
		// BOTH allows a pull down, which reloads, and a pull up, which loads the next page, on the
		// same scroll view.
		businessQueryScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// Must run before the listener is attached, since the listener writes to endLabels and
		// initRefresh assigns it.
		initRefresh();
		businessQueryScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clearing the list and resetting the page counters makes the reload start
						// over from page 1 without duplicating items. Staff are fetched again, but
						// shop details and photos are not.
						datas.clear();
						adapter.notifyDataSetChanged();
						endLabels.setReleaseLabel(getString(R.string.load3));
						curPage = 1;
						curPageSize = 0;
						doBusiRecommendList();
						doEmployeeList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 底部加载
						if (hasNextPage()) {
							String label = DateUtils.formatDateTime(
									CosmetologyHomeActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							// 更新底部标签
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							curPage++;
							doBusiRecommendList();
							endLabels.setReleaseLabel(getString(R.string.load3));

						} else {
							Log.e("TradeFragment", "没有更多数据了.............");
							// No request is made here, so this task is what ends the spinning
							// footer and switches its label to "no more".
							new GetDataTask().execute();
						}
					}

				});

		// Only "2" keeps the layout's default icons. Every other value, including a missing extra,
		// swaps in the red drawables and colours.
		if ("2".equals(type)) {
			soleNum.setTextColor(getResources().getColor(R.color.fen_red));
			text_type.setText("卡项");
		} else {
			is_coach_nursing_text.setText("热销");
			is_coach_nursing_img.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.coach));
			soleNum.setTextColor(getResources().getColor(R.color.red));
			acting_rankings_number.setTextColor(getResources().getColor(
					R.color.red));

			csmetology_environmenta_img.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.business_environment_red));
			csmetology_info_img.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.business_info_red));
			address_img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.business_address));
			phone_img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.business_phone_red));
			employee_number.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * 美容院员工列表
	 */
	private void doEmployeeList() {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> httpparameter = new HashMap<String, String>();
			httpparameter.put("page", "1");
			httpparameter.put("pageSize", "20");
			httpparameter.put("user", user.getPhone());
			httpparameter.put("token", user.getToken());
			httpparameter.put("vo.restaurantId",
					new StringBuilder(String.valueOf(restaurant.getId()))
							.toString());
			WaitingProgress
					.getWaitProgree(context)
					.waitDialog(
							"https://www.service.example/zdbWS/json/zdb/restaurantStaff_search.ws",
							httpparameter,
							CosmetologyEmployeeInfoResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object what) {
									CosmetologyEmployeeInfoResponse response = (CosmetologyEmployeeInfoResponse) what;
									// Cleared before refilling, so the pull-down reload does not
									// append a second copy.
									employeeData.clear();
									if (response.getData() != null) {
										if (response.getData() != null) {
											ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> data = response
													.getData();
											// The label counts everything the response returned,
											// while the grid shows at most five. Example: 12 staff
											// give "(12)" with 5 cells.
											employee_number
													.setText("员工(" + data.size()
															+ ")");
											// Caps the copy at five. Example: 12 entries give 5,
											// and 3 entries give 3.
											int tempint = 0;
											if (data.size() > 5) {

												tempint = 5;

											} else {
												tempint = data.size();
											}

											for (int i = 0; i < tempint; i++) {
												employeeData.add(data.get(i));
											}
											employeeAdapter
													.setData(employeeData);
										} else {
											employeeData.clear();
											employeeAdapter
													.setData(employeeData);
										}
									}
								}

								@Override
								public void onFailure(int status) {
									// On failure the adapter keeps whatever the list already
									// holds, which after a pull-down clear may be the earlier
									// entries.
									employeeAdapter.setData(employeeData);
								}
							});

		}
	}

	/**
	 * 美容院信息
	 */
	private void doBusinessInfo() {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> httpparameter = new HashMap<String, String>();
			httpparameter.put("user", user.getPhone());
			httpparameter.put("token", user.getToken());
			httpparameter.put("vo.id",
					new StringBuilder(String.valueOf(restaurant.getId()))
							.toString());
			WaitingProgress
					.getWaitProgree(context)
					.waitDialog(
							"https://www.service.example/zdbWS/json/zdb/restaurant_detail.ws",
							httpparameter,
							BusinessInfoResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object what) {
									BusinessInfoResponse response = (BusinessInfoResponse) what;
									if (response.getData() != null) {
										businessInfo = response.getData();
										destinationLatitude = businessInfo
												.getLatitude();
										destinationLongitude = businessInfo
												.getLongitude();
										destinationAddress = businessInfo
												.getAddress();
										// An empty contact phone gets the grey icon, and the phone
										// row later shows a "no number" dialog instead of dialing.
										if (businessInfo.getContactPhone()
												.equals("")) {
											phone_img
													.setBackgroundResource(R.drawable.business_phone_select);

										} else {
											// This runs after setupViews, so the icon chosen here
											// replaces the one set by type there. Only type "1"
											// gets the red phone.
											if ("1".equals(type)) {
												phone_img
														.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.business_phone_red));
											} else {
												phone_img
														.setBackgroundResource(R.drawable.business_phone);
											}

										}
										// The gold-shop badge needs a positive first income value
										// and an income status of "0". If either check fails, the
										// layout's default grade is kept.
										if (Float.parseFloat(businessInfo
												.getIncomeMember1()) > 0
												&& "0".equals(businessInfo
														.getIncomeMemberStatus())) {
											grade_text.setText("金牌店家");
											grade_img
													.setBackgroundResource(R.drawable.jingpaidianjia);
										}
										name_text.setText(businessInfo.getName());
										// The shown number is the shop id offset by 1000000.
										// Example: id 42 displays as 1000042.
										acting_rankings_number
												.setText(new StringBuilder(
														String.valueOf(1000000 + Long
																.parseLong(businessInfo
																		.getId())))
														.toString());
										address_text.setText(businessInfo
												.getSimpleAddress());
										// The icon field holds a path relative to
										// HttpConfig.UrlPrefix, so the two are joined to form the
										// image address.
										ImageLoader.getInstance()
												.displayImage(
														new StringBuilder(
																String.valueOf(HttpConfig.UrlPrefix))
																.append(businessInfo
																		.getIcon())
																.toString(),
														acting_rankings_image,
														options,
														animateFirstListener);
									}
								}

								@Override
								public void onFailure(int status) {

								}
							});
		}
	}

	/**
	 * 商家推荐列表
	 */
	private void doBusiRecommendList() {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> httpparameter = new HashMap<String, String>();
			httpparameter.put("page", new StringBuilder(String.valueOf(curPage))
					.toString());
			httpparameter.put("pageSize", "20");
			httpparameter.put("user", user.getPhone());
			httpparameter.put("token", user.getToken());
			httpparameter.put("vo.restaurantId",
					new StringBuilder(String.valueOf(restaurant.getId()))
							.toString());
			WaitingProgress
					.getWaitProgree(context)
					.waitDialog(
							"https://www.service.example/zdbWS/json/zdb/restaurantRecommend_search.ws",
							httpparameter,
							RestaurantRecommendResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object what) {
									RestaurantRecommendResponse response = (RestaurantRecommendResponse) what;
									if (response.getData() != null) {
										if (response.getData() != null) {
											// Appending, not replacing, lets pages pile up.
											// curPageSize then records only this page's size for
											// hasNextPage.
											datas.addAll(response.getData());
											curPageSize = response.getData()
													.size();
											adapter.notifyDataSetChanged();
											adapter.setData(datas);
											businessQueryListView.setAdapter(
													adapter, null);
											// The count is the total gathered across pages.
											// Example: pages of 20 and 7 show "(27)".
											soleNum.setText("店家推荐("
													+ datas.size() + ")");

										} else {
											datas.clear();
											adapter.setData(datas);
											businessQueryListView.setAdapter(
													adapter, null);
										}
									}
									businessQueryScrollView
											.onRefreshComplete();
								}

								@Override
								public void onFailure(int status) {
									// Rolling back the page means the next pull-up asks for the
									// failed page again. Example: a failing page 3 leaves curPage
									// at 2, and the next pull-up increments it to 3 again.
									if (curPage > 1) {
										curPage--;
									}
									businessQueryScrollView.onRefreshComplete();
								}
							});
		}
	}

	/**
	 * 刷新
	 */
	private void initRefresh() {
		ILoadingLayout startLabels = businessQueryScrollView
				.getLoadingLayoutProxy(true, false); // 下拉显示label

		// 手势下拉时的文字
		startLabels.setPullLabel(getString(R.string.refresh1));
		// 正在刷新的文字
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		// 手势放开时的文字
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		endLabels = businessQueryScrollView.getLoadingLayoutProxy(false, true); // 上拉显示label

		// 手势拉动时的文字
		endLabels.setPullLabel(getString(R.string.load1));
		// 正在加载的文字
		endLabels.setRefreshingLabel(getString(R.string.load2));
		// 手势放开时的文字
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static, so the
	 * rule holds across every instance of this activity for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so the URI is not recorded and a later
			// successful load can still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * A page of exactly 20 means there may be more. If the total is an exact multiple of 20, one
	 * extra pull-up returns an empty page before paging stops.
	 */
	private boolean hasNextPage() {
		return curPageSize == 20 ? true : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_changes_back:
			finish();
			break;
		case R.id.shortcutPayBtn:
			// An empty token is treated as a guest, who is offered the login screen instead of
			// payment.
			LoginResponse.User userInfo = getApp().getUser_2();
			if (userInfo.getToken().equals("")) {
				MyDialogNoTitle dialog = new MyDialogNoTitle(this,
						R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {
					@Override
					public void IOper() {
						goLogin();
					}
				};
				dialog.show();
			} else {
				Intent intentShortcutPay = new Intent(this, PayActivity.class);
				intentShortcutPay.putExtra("restaurant", restaurant);
				intentShortcutPay.putExtra("isShortcutPay", true);
				startActivity(intentShortcutPay);
			}
			break;
		case R.id.relative_address:
			ShowActionSheet();
			break;
		case R.id.csmetology_environmenta_linear:
			Intent intentBusPhoto = new Intent(this,
					BusinessPhotoActivity.class);
			intentBusPhoto.putExtra("data", data);
			// The photo screen gets "2" when this screen is of type "2" and "3" otherwise. data
			// may still be null if the photo request has not succeeded.
			intentBusPhoto.putExtra("type", "2".equals(type) ? "2" : "3"); // 美容院 2，健身 3
			startActivity(intentBusPhoto);
			break;

		case R.id.csmetology_info_linear:
			Intent intentBusInfo = new Intent(this,
					CosmetologyInfoActivity.class);
			// businessInfo is null until the detail request succeeds, and it is passed as it is.
			intentBusInfo.putExtra("businessInfo", businessInfo);
			startActivity(intentBusInfo);
			break;

		case R.id.csmetology_photo_linear:
			// This row dials the shop. Without loaded details there is no phone to check, so the
			// click does nothing.
			if (businessInfo == null) {
				break;
			}
			if (businessInfo.getContactPhone().equals("")) {
				MyDialogNoTitle dialog = new MyDialogNoTitle(context,
						R.style.CustomDialogTheme, "当前商家没有填写电话号码！") {
					@Override
					public void IOper() {
					}
				};
				dialog.show();
			} else {
				if (!businessInfo.getContactPhone().equals("")) {
					MyDialogNoTitle dialog = new MyDialogNoTitle(context,
							R.style.CustomDialogTheme,
							businessInfo.getContactPhone()) {
						@Override
						public void IOper() {
							// ACTION_CALL dials at once, without the dialer confirming, once the
							// user accepts the dialog that shows the number.
							Intent intent3 = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:"
											+ businessInfo.getContactPhone()));
							startActivity(intent3);
						}
					};
					dialog.show();
				}

			}
			break;
		case R.id.card_project_linear:
			Intent intent1 = new Intent(context,
					CosmetologyCardProjectActivity.class);
			intent1.putExtra("restaurant", restaurant);
			intent1.putExtra("type", type);
			startActivity(intent1);
			break;
		case R.id.nursing_linear:
			Intent intent2 = new Intent(context,
					CosmetologyNursingActivity.class);
			intent2.putExtra("restaurant", restaurant);
			// Nursing, store and order screens get "type" as an int 1, while the card-item screen
			// forwards the String type of this screen.
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		case R.id.product_linear:
			Intent intent3 = new Intent(context,
					CosmetologyProductActivity.class);
			intent3.putExtra("restaurant", restaurant);
			startActivity(intent3);
			break;
		case R.id.shoping_maill_linear:
			// The store screen is given only the shop id, wrapped in a TheStoreCollection.
			TheStoreCollection theStoreCollectionInfo = new TheStoreCollection();
			theStoreCollectionInfo.setRestaurantId(new StringBuilder(
					String.valueOf(restaurant.getId())).toString());
			Intent intent4 = new Intent(this, TheStoreHomeActivity.class);
			intent4.putExtra("TheStoreCollection", theStoreCollectionInfo);
			intent4.putExtra("type", 1);
			startActivity(intent4);
			break;
		case R.id.comment_relative:
			Intent intentBusEvaluate = new Intent(this,
					UserEvaluateActivity.class);
			intentBusEvaluate.putExtra("restaurant", restaurant);
			startActivity(intentBusEvaluate);
			break;
		case R.id.employee_linear:
			Intent intent = new Intent(context,
					CosmetologyEmployeeListActivity.class);
			intent.putExtra("restaurant", restaurant);
			startActivity(intent);
			break;
		}
	}

	public App getApp() {
		return app;
	}

	private void goLogin() {
		Intent intentLogin = new Intent(this, LoginActivity.class);
		startActivity(intentLogin);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		RestaurantRecommendResponse.RestaurantRecommendData restaurantRecommendInfo = datas
				.get(position - 1);
		GreenResponse.Data.Green green = new GreenResponse().new Data().new Green();

		green.setAddtime(restaurantRecommendInfo.getGreens().getAddtime());
		green.setDescribes(restaurantRecommendInfo.getGreens().getDescribes());
		green.setDetailImg1(restaurantRecommendInfo.getGreens().getDetailImg1());
		green.setDetailImg2(restaurantRecommendInfo.getGreens().getDetailImg2());
		green.setDetailImg3(restaurantRecommendInfo.getGreens().getDetailImg3());
		green.setDetailImg4(restaurantRecommendInfo.getGreens().getDetailImg4());
		green.setDetailImg5(restaurantRecommendInfo.getGreens().getDetailImg5());
		green.setIcon(restaurantRecommendInfo.getGreens().getIcon());
		green.setId(Integer.parseInt(restaurantRecommendInfo.getGreens()
				.getId()));
		green.setImage1(restaurantRecommendInfo.getGreens().getImage1());
		green.setImage2(restaurantRecommendInfo.getGreens().getImage2());
		green.setImage3(restaurantRecommendInfo.getGreens().getImage3());
		green.setImage4(restaurantRecommendInfo.getGreens().getImage4());
		green.setImage5(restaurantRecommendInfo.getGreens().getImage5());
		green.setIncomeMember1(restaurantRecommendInfo.getGreens()
				.getIncomeMember1());
		green.setIncomeMember2(restaurantRecommendInfo.getGreens()
				.getIncomeMember2());
		green.setIncomeMember3(restaurantRecommendInfo.getGreens()
				.getIncomeMember3());
		green.setIncomeMemberStatus(restaurantRecommendInfo.getGreens()
				.getIncomeMemberStatus());
		green.setIncomeMemberType(restaurantRecommendInfo.getGreens()
				.getIncomeMemberType());
		green.setName(restaurantRecommendInfo.getGreens().getName());
		// A tap always orders a single unit. Tapping the same item again replaces its entry with a
		// count of one rather than adding to it.
		green.setNum(1);
		green.setPrice(Float.parseFloat(restaurantRecommendInfo.getGreens()
				.getPrice()));

		green.setRestaurantId(Integer.parseInt(restaurantRecommendInfo
				.getGreens().getRestaurantId()));
		green.setSellCount(restaurantRecommendInfo.getGreens().getSellCount());
		green.setStatus(Integer.parseInt(restaurantRecommendInfo.getGreens()
				.getStatus()));
		green.setTypeId(Integer.parseInt(restaurantRecommendInfo.getGreens()
				.getTypeId()));

		shopCartMap.put(green.getId(), green);
		Intent inetnt = new Intent(this, MyOrderActivity.class);
		MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
		serializable.setMap(shopCartMap);
		inetnt.putExtra("restaurant", restaurant);
		inetnt.putExtra("extra", serializable);
		inetnt.putExtra("orderType", 1);
		inetnt.putExtra("type", 1);
		startActivity(inetnt);

	}

	/**
	 * 商家环境
	 */
	private void doBusinessPhoto() {
		LoginResponse.User user = app.getUser_2();
		if (user != null) {
			HashMap<String, String> httpparameter = new HashMap<String, String>();
			httpparameter.put("user", user.getPhone());
			httpparameter.put("token", user.getToken());
			httpparameter.put("vo.restaurantId",
					new StringBuilder(String.valueOf(restaurant.getId()))
							.toString());
			httpparameter.put("vo.typeId", "");
			WaitingProgress
					.getWaitProgree(context)
					.waitDialog(
							"https://www.service.example/zdbWS/json/zdb/restaurantPhoto_search.ws",
							httpparameter,
							BusinessPhotoResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object what) {
									BusinessPhotoResponse response = (BusinessPhotoResponse) what;
									// Only status 0 replaces data. Any other status, or a failure,
									// leaves the earlier value, null at first.
									if (response.getStatus() == 0) {
										data = response.getData();
									}
								}

								@Override
								public void onFailure(int status) {

								}
							});
		}
	}

	/**
	 * 百度地图
	 */
	private void startNative_Baidu() {
		Intent intent = new Intent();
		if (Tools.isInstalled(this, "com.baidu.BaiduMap")) {
			try {
				intent = Intent
						.parseUri(
								"intent://map/direction?"
										+ "origin=latlng:"
										+ HttpConfig.latitude
										+ ","
										+ HttpConfig.longitude
										+ "|name:"
										+ // 我的位置
										"&destination=latlng:"
										+ destinationLatitude
										+ ","
										+ destinationLongitude
										+ "|name:"
										+ Uri.encode(destinationAddress)
										+ // 终点
										"&mode=driving&" +

										"src=Name|AppName#Intent;"
										+ "scheme=bdapp;" +

										"package=com.baidu.BaiduMap;"
										+ "end", 0);
				this.startActivity(intent);
			} catch (URISyntaxException e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(context, "手机未安装百度地图软件", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 高德地图
	 */
	private void startNative_Gaode() {

		Intent intent = new Intent();
		if (Tools.isInstalled(this, "com.autonavi.minimap")) {

			intent.setData(Uri.parse("androidamap://route?sourceApplication="
					+ "softname" + "&dlat=" + destinationLatitude + "&dlon="
					+ destinationLongitude + "&dname=" + Uri.encode(destinationAddress)
					+ "&dev=0&m=0&t=2"));
			this.startActivity(intent);

		} else {
			Toast.makeText(context, "手机未安装地图软件", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 没有更多数据时结束上拉加载
	 * 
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
			businessQueryScrollView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	/*
	 * 弹出列表
	 */
	private void ShowActionSheet() {
		new DateFormat();
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(context, getSupportFragmentManager())
				.setCancelButtonTitle(
						this.getResources()
								.getString(R.string.text_cancel))
				.setOtherButtonTitles(
						this.getResources().getString(
								R.string.text_gaode_map),
						this.getResources().getString(
								R.string.text_baidu_map))
				.setCancelableOnTouchOutside(true)
				.setListener(new actionSheetListener()).show();
	}

	class actionSheetListener implements ActionSheet.ActionSheetListener {

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			// The indexes follow the order passed to setOtherButtonTitles: 0 is text_gaode_map and
			// 1 is text_baidu_map. Cancel is not an "other" button, so it never reaches this
			// switch.
			switch (index) {
			case 0:
				startNative_Gaode();
				break;
			case 1:
				startNative_Baidu();
				break;
			default:
				break;
			}
		}
	}
}
