/*
 * Shows an exchange screen with a list of commodity types beside a paged, pull-to-refresh grid of
 * the products in the chosen type, fetched over HTTP through WaitingProgress. Loading runs as a
 * chain: doCommodityType fetches the types, selects the first one and calls doItemCommodity, which
 * fills productList page by page. Tapping a type, pulling, changing city or switching tab all
 * re-enter this chain. The listeners and the request callbacks share curPage, curPageSize,
 * currentTypeIndex and typeStatus, so each entry point resets them before it sends a request.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.city.SelectCityActivity;
import com.evlevik.zdbproject.adapter.ExchangeCenterCommodityTypeAdapter;
import com.evlevik.zdbproject.adapter.ExchangeCenterProductInfoAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.ExchangeCenterResponse;
import com.evlevik.zdbproject.response.ExchangeCenterResponse.CommodityType;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse.ProductInfo;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.utils.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：兑换中心
 */
public class ExchangeCenterFragment extends BaseFragment implements OnItemClickListener, OnClickListener {
	private ListView comTypeListView;
	/**
	 * 商品种类Adapter
	 */
	private ExchangeCenterCommodityTypeAdapter mCommodityTypeAdapter;
	/**
	 * 存取商品种类list
	 */
	private List<CommodityType> commodityTypeList = new ArrayList<CommodityType>();
	/**
	 * 上拉下拉控件
	 */
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * 商品列表Adapter
	 */
	private ExchangeCenterProductInfoAdapter mProductInfoAdapter;
	/**
	 * 商品信息列表
	 */
	private List<ProductInfo> productList = new ArrayList<ProductInfo>();
	/**
	 * 当前页
	 */
	private int curPageSize = 0;
	/**
	 * curPageSize holds the item count of the last page received, which hasNextPage compares with
	 * the page size of 20. curPage is the 1-based number sent as "page"; a pull-up raises it
	 * before loading, and a failed load lowers it again.
	 */
	private int curPage = 1;
	/**
	 * 搜索
	 */
	private ClearEditText edtSearch;
	private Button btnCity;
	/**
	 * 手机号
	 */
	String phone;
	/**
	 * Token
	 */
	String token;
	/**
	 * Label proxy for the bottom (pull-up) end only; its release text switches between the normal
	 * load text and the no-more text set by GetDataTask.
	 */
	private ILoadingLayout endLabels;
	private MainActivity mActivity;
	private View mRootView;
	/**
	 * Holds the id of the selected commodity type, not its list position; pull refreshes reload
	 * products for this id.
	 */
	private int currentTypeIndex;

	private LinearLayout linear_recharge;
	private LinearLayout scan_recharge_tv;
	private LinearLayout coupon_package;
	private ImageView load_img;

	private String type = "";
	private RelativeLayout exchangecenter_scan_recharge_text;
	private RelativeLayout coupon_package_text;
	/**
	 * Shared instance handed out by getInstance; onDetach sets it back to null, so the next
	 * getInstance call builds a new fragment.
	 */
	private static ExchangeCenterFragment _exchangeCenterFragment;
	private String status = "1";// 判断status
	/**
	 * "0" selects the first tab and "1" the coupon tab; it is sent as "vo.type", passed on to
	 * search and detail screens, and decides which product endpoint doItemCommodity calls.
	 */
	private String typeStatus = "0";// 1:优惠券
	/**
	 * Position of the tapped type in commodityTypeList, used only to highlight that row in the
	 * type adapter.
	 */
	private int selectedPosition = 0;
	/**
	 * Passed to each new type adapter: 1 after the first tab is chosen, 0 after the coupon tab is
	 * chosen with GPS on.
	 */
	private int typeInt = 1;
	/**
	 * True when the selected type's name is "美食"; it is forwarded to the product detail screen.
	 */
	private boolean isRestaurant = false;

	public static ExchangeCenterFragment getInstance() {
		if (_exchangeCenterFragment == null) {
			_exchangeCenterFragment = new ExchangeCenterFragment();
		}
		return _exchangeCenterFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity, whose setExchangecenterScan,
		// setCouponPackage and checkStatus this fragment calls.
		mActivity = (MainActivity) activity;
		this.phone = SharedPreferencesSave.getInstance(mActivity).getStringValue("phone", "");
		this.token = SharedPreferencesSave.getInstance(mActivity).getStringValue("token", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so scroll content and widgets survive
		// a return to this fragment.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.activity_exchange_center, container, false);
		}
		// A view can have only one parent, so the kept root is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// Runs on every onCreateView, so listeners are registered again and the commodity types
		// are requested again each time.
		setupViews();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the search box and shows the city last saved under "cityName", which is also the
		// value sent as "shop.city".
		edtSearch.setText("");
		btnCity.setText(SharedPreferencesUtils.get("cityName", mActivity));
	}

	/**
	 * 
	 * 功能描述：初始化界面
	 * 
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupViews() {
		exchangecenter_scan_recharge_text = mActivity.setExchangecenterScan();
		exchangecenter_scan_recharge_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no user object the tap does nothing. An empty token means a guest, who is
				// offered the login screen; any other token opens the scan screen.
				LoginResponse.User user = getApp().getUser_2();
				if (user != null) {
					if (user.getToken().equals("")) {
						MyDialogNoTitle dialog = new MyDialogNoTitle(mActivity, R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {
							@Override
							public void IOper() {
								goLogin();
							}
						};
						dialog.show();
					} else {
						Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
						startActivity(intent);
					}
				}
			}
		});
		coupon_package_text = mActivity.setCouponPackage();
		// The coupon header is hidden but still gets a listener, so it works if something makes it
		// visible.
		coupon_package_text.setVisibility(View.GONE);
		coupon_package_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), HelpExplanationActivity.class);
				intent.putExtra("from", "1");
				startActivity(intent);
			}
		});
		linear_recharge = (LinearLayout) mRootView.findViewById(R.id.linear_recharge);
		scan_recharge_tv = (LinearLayout) mRootView.findViewById(R.id.scan_recharge_tv);
		scan_recharge_tv.setOnClickListener(this);
		coupon_package = (LinearLayout) mRootView.findViewById(R.id.coupon_package);
		coupon_package.setOnClickListener(this);
		load_img = (ImageView) mRootView.findViewById(R.id.load_img);
		load_img.setOnClickListener(this);
		btnCity = (Button) mRootView.findViewById(R.id.btnCity);
		btnCity.setOnClickListener(this);
		comTypeListView = (ListView) mRootView.findViewById(R.id.exchange_center_listType);
		comTypeListView.setOnItemClickListener(this);
		mPullToRefreshGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.product_gridview);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		mPullToRefreshGridView.setMode(Mode.BOTH);

		// 初始化文本
		initRefresh();

		mPullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				endLabels.setReleaseLabel(getString(R.string.load3));
				linear_recharge.setVisibility(View.VISIBLE);
				// The refresh indicator is closed right away; the reload itself runs behind
				// WaitingProgress. Paging is reset and the list is emptied before reloading the
				// current type.
				mPullToRefreshGridView.onRefreshComplete();
				curPage = 1;
				curPageSize = 0;
				productList.clear();
				doItemCommodity(currentTypeIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				linear_recharge.setVisibility(View.GONE);
				// Only asks for the next page when the last page came back full, e.g. 20 items. A
				// short page means the end, and GetDataTask closes the spinner and shows the
				// no-more label.
				if (hasNextPage()) {
					String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// 更新上次刷新时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					curPage++;
					doItemCommodity(currentTypeIndex);
					endLabels.setReleaseLabel(getString(R.string.load3));
				} else {
					Log.e("TradeFragment", "没有更多数据了.............");
					new GetDataTask().execute();
				}
			}
		});

		mProductInfoAdapter = new ExchangeCenterProductInfoAdapter(mActivity);
		// 进行初始化加载
		doCommodityType();

		// 获取搜索框内的信息
		edtSearch = (ClearEditText) mRootView.findViewById(R.id.edtSearch);
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled: the keyboard is hidden, then an
				// empty query gives a toast, and any other text opens the search screen with the
				// current typeStatus.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

					if (edtSearch.getText().toString().equals("")) {
						// 提示用户信息
						Toast.makeText(mActivity, "请输入搜索名称", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(mActivity, SearchByNameActivity.class);
						intent.putExtra("search", edtSearch.getText().toString());
						intent.putExtra("typeStatus", typeStatus);
						startActivity(intent);
					}
				}

				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		mPullToRefreshGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes productList directly, which works because the adapter
				// is given this same list.
				ProductInfo productInfo = productList.get(position);
				Intent intent = new Intent(mActivity, OfflineProductDetailsActivity.class);
				intent.putExtra("productInfo", productInfo);
				intent.putExtra("from", "1");
				intent.putExtra("isRestaurant", isRestaurant);
				intent.putExtra("typeStatus", typeStatus);
				startActivity(intent);

			}
		});
	}

	/**
	 * 
	 * 功能描述：商品种类数据
	 * 
	 */
	private void doCommodityType() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", phone);
		parameter.put("token", token);
		// The type list differs by tab, so typeStatus is sent to the server here.
		parameter.put("vo.type", typeStatus);
		WaitingProgress.getWaitProgree(mActivity).waitDialog(
				"https://www.shop.example/zdbWS/json/zdb/commodityType_searchByExchange.ws", parameter,
				ExchangeCenterResponse.class, new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						ExchangeCenterResponse response = (ExchangeCenterResponse) object;
						load_img.setVisibility(View.GONE);
						// checkStatus is called, but the list is still replaced with the returned
						// data.
						mActivity.checkStatus(response.getStatus(), null);
						commodityTypeList.clear();
						commodityTypeList.addAll(response.getData());
						// A new adapter is built on each load so it picks up the current typeInt.
						mCommodityTypeAdapter = new ExchangeCenterCommodityTypeAdapter(mActivity, commodityTypeList, typeInt);
						comTypeListView.setAdapter(mCommodityTypeAdapter);
						// The first type becomes the selection and its products are loaded from
						// page 1.
						currentTypeIndex = commodityTypeList.get(0).getId();
						if ("美食".equals(commodityTypeList.get(0).getName())) {
							isRestaurant = true;
						} else {
							isRestaurant = false;
						}
						curPage = 1;
						doItemCommodity(commodityTypeList.get(0).getId());
					}

					@Override
					public void onFailure(int status) {
						// Status -1 shows load_img, whose click clears the products and calls
						// doCommodityType again.
						if (status == -1) {
							load_img.setVisibility(View.VISIBLE);
						}
						// For status 99 the existing adapter and product list are set again
						// instead of reporting the status.
						if (status == 99) {
							comTypeListView.setAdapter(mCommodityTypeAdapter);
							mProductInfoAdapter.setList(productList);
						}
						mActivity.checkStatus(status, null);
					}
				});
	}

	/**
	 * 
	 * 功能描述：某个商品种类下的商品数据
	 * 
	 * @param commodityId
	 */
	private void doItemCommodity(int commodityId) {
		HashMap<String, String> parameter = new HashMap<String, String>();
		// Requests 20 items per page for the given type id in the saved city.
		parameter.put("vo.typeId", commodityId + "");
		parameter.put("user", phone);
		parameter.put("token", token);
		parameter.put("page", curPage + "");
		parameter.put("pageSize", 20 + "");
		parameter.put("shop.city", SharedPreferencesUtils.get("cityName", mActivity));
		String url;
		// The coupon tab uses the shop endpoint and sends the coordinates held in HttpConfig; the
		// other tab sends empty coordinates.
		if ("1".equals(typeStatus)) {
			parameter.put("shop.longitude", HttpConfig.longitude + "");
			parameter.put("shop.latitude", HttpConfig.latitude + "");
			url = "https://www.shop.example/zdbWS/json/zdb/commodityAdvertisement_searchByExchangeShop.ws";
		} else {
			parameter.put("shop.longitude", "");
			parameter.put("shop.latitude", "");
			url = "https://www.shop.example/zdbWS/json/zdb/commodityAdvertisement_searchByExchange.ws";
		}
		WaitingProgress.getWaitProgree(mActivity).waitDialog(url, parameter, ProductInfoResponse.class,
				new WaitingProgress.requestCallback() {
					@Override
					public void onSuccess(Object object) {
						mPullToRefreshGridView.onRefreshComplete();
						ProductInfoResponse productInfoResponse = (ProductInfoResponse) object;
						mActivity.checkStatus(productInfoResponse.getStatus(), null);
						// Stored so hasNextPage can tell whether this page was full.
						curPageSize = productInfoResponse.getData().size();
						// Page 1 replaces productList with the returned list and re-sets the grid
						// adapter; later pages append to the existing list.
						if (curPage == 1) {
							productList = productInfoResponse.getData();
							mProductInfoAdapter.setList(productList);
							mPullToRefreshGridView.setAdapter(mProductInfoAdapter);
						} else {
							productList.addAll(productInfoResponse.getData());
							mProductInfoAdapter.setList(productList);
						}

					}

					@Override
					public void onFailure(int status) {
						mPullToRefreshGridView.onRefreshComplete();
						// For status 99 a first page shows an empty list while later pages keep
						// what is loaded; other statuses go to checkStatus.
						if (status == 99) {
							if (curPage == 1) {
								productList.clear();
							}
							mProductInfoAdapter.setList(productList);
							mPullToRefreshGridView.setAdapter(mProductInfoAdapter);
						} else {
							mActivity.checkStatus(status, null);
						}
						// Undoes the pull-up increment so the next pull asks for the same page
						// again, e.g. page 3 fails, curPage becomes 2, and the next pull-up
						// requests 3 again.
						if (curPage > 1) {
							curPage--;
						}

					}
				});
	}

	/**
	 * 
	 * 功能描述：下拉刷新文本设置
	 * 
	 */
	private void initRefresh() {
		// 设置下拉刷新文本
		ILoadingLayout startLabels = mPullToRefreshGridView.getLoadingLayoutProxy(true, false);
		// Labels for the top (pull-down) end only.
		startLabels.setPullLabel(getString(R.string.refresh1));
		startLabels.setRefreshingLabel(getString(R.string.refresh2));
		startLabels.setReleaseLabel(getString(R.string.refresh3));

		// 设置上拉刷新文本
		endLabels = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.load1));
		endLabels.setRefreshingLabel(getString(R.string.load2));
		endLabels.setReleaseLabel(getString(R.string.load3));
	}

	/**
	 * Used when no next page exists: the short sleep lets the pull gesture finish before the
	 * refresh indicator is closed and the no-more label is set.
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
			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshGridView.onRefreshComplete();
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}

	// 加载更多
	private boolean hasNextPage() {
		// 20 matches the "pageSize" sent by doItemCommodity; a full page means another page may
		// exist.
		if (curPageSize == 20) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		// Choosing a type restarts paging at page 1 and empties the old products before loading
		// the new type.
		curPage = 1;
		productList.clear();
		selectedPosition = location;
		mCommodityTypeAdapter.setSelectedPosition(selectedPosition);
		// The adapter is set again after the selection changes so the highlighted row is redrawn.
		comTypeListView.setAdapter(mCommodityTypeAdapter);
		CommodityType commodityTypeInfo = commodityTypeList.get(location);
		currentTypeIndex = commodityTypeInfo.getId();
		if ("美食".equals(commodityTypeInfo.getName())) {
			isRestaurant = true;
		} else {
			isRestaurant = false;
		}
		doItemCommodity(commodityTypeInfo.getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCity:
			Intent intent = new Intent(mActivity, SelectCityActivity.class);
			// Request code 1001 is matched with result code 1001 in onActivityResult.
			startActivityForResult(intent, 1001);
			break;
		case R.id.scan_recharge_tv:
			typeInt = 1;
			scan_recharge_tv.setBackgroundResource(R.color.other_color);
			coupon_package.setBackgroundResource(R.color.red);
			// Switching back to the first tab reloads the types with vo.type "0".
			typeStatus = "0";
			commodityTypeList.clear();
			doCommodityType();
			break;
		case R.id.coupon_package:
			// typeStatus becomes "1" before the GPS check, so both branches reload with the coupon
			// settings. When GPS is off, typeInt and the tab backgrounds keep their earlier
			// values.
			typeStatus = "1";
			if (Tools.isOPen(mActivity)) {
				scan_recharge_tv.setBackgroundResource(R.color.red);
				coupon_package.setBackgroundResource(R.color.other_color);
				typeInt = 0;
				commodityTypeList.clear();
				productList.clear();
				doCommodityType();
			} else {
				MyDialogNoTitle dialog = new MyDialogNoTitle(mActivity, R.style.CustomDialogTheme, "GPS定位未开启，是否去开启！") {
					@Override
					public void IOper() {
						Tools.openGPS(mActivity);
						Tools.toggleGPS(mActivity);
					}

					// Dialog dismissal reloads the types whichever dialog button was used.
					@Override
					public void dismiss() {
						commodityTypeList.clear();
						doCommodityType();
						super.dismiss();
					}
				};
				dialog.show();
			}
			break;
		// Retry image shown after a failed type load: clears products and starts the chain again.
		case R.id.load_img:
			productList.clear();
			doCommodityType();
			break;
		default:
			break;
		}

	}

	/**
	 * 登录
	 */
	private void goLogin() {
		Intent intentLogin = new Intent(mActivity, LoginActivity.class);
		startActivity(intentLogin);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The field is static, so the instance argument to set is ignored and the shared
			// instance is cleared.
			Field childFragmentManager = ExchangeCenterFragment.class.getDeclaredField("_exchangeCenterFragment");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city picker's own result is handled. The new city is shown, saved for later
		// product requests, and the types are reloaded for it.
		if (requestCode == 1001 && resultCode == 1001) {
			btnCity.setText(data.getStringExtra("cityName") + "  ∨");
			SharedPreferencesUtils.put("cityName", data.getStringExtra("cityName"), mActivity);
			commodityTypeList.clear();
			doCommodityType();
		}
	}
}
