/*
 * Builds the home screen: a pull-to-refresh list of shops with a stack of advertising header views
 * above it. On view creation it wires the headers and click handlers and saves a default city if
 * none is stored. It then starts a shop search, by name or by position depending on whether
 * coordinates are known, and an advertisement request. Search results flow through loadData into
 * mRestaurants and the adapter, with curPage and curPageSize driving pull-up paging; a full page
 * of 20 means more may follow. Advertisement entries are split by type code into per-section lists
 * and image views, and a click on one of those views finds the matching entry, fills the shared
 * restaurant or green object and opens a detail screen. While the fragment is started and not
 * hidden, a single-thread scheduler posts a carousel step to the handler every 4 seconds.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.valvotia.zdb.widget.DropdownSpinnerAdapter;
import com.valvotia.zdb.widget.DropdownSpinnerPopWindow;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.city.SelectCityActivity;
import com.evlevik.zdbproject.adapter.HomeAdvertisementPagerAdapter;
import com.evlevik.zdbproject.adapter.RestaurantAdapter;
import com.evlevik.zdbproject.adapter.TopTabAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.AdvertisementResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse.User;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.ProductInfoResponse.ProductInfo;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.utils.DeviceInfo;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.view.TagAliasOperatorHelper;
import com.evlevik.zdbproject.view.TagAliasOperatorHelper.TagAliasBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * app主页面
 */

public class HomeFragment extends BaseFragment implements
		/**
		 * 下拉列表回调接口
		 */
		DropdownSpinnerAdapter.OnItemSelectListener, OnPageChangeListener,
		OnClickListener {
	/**
	 * 日志打印
	 */
	private static final String TAG = "RestaurantFragment";

	/**
	 * Single shared instance handed out by getInstance; onDetach writes null back into it, so the
	 * next getInstance call builds a fresh fragment.
	 */
	private static HomeFragment _homeFragment = null;
	/**
	 * Label that onItemClick fills with the display text of the chosen dropdown key.
	 */
	private TextView txtRight;
	/**
	 * 下拉列表点击选中的数据
	 */
	private String selItem;
	/**
	 * 下拉列表要显示的数据
	 */
	private TreeMap<String, String> maps;
	/**
	 * 标题栏中间tab选择
	 */
	private DropdownSpinnerPopWindow mSpinerPopWindow;
	/**
	 * 根据名字进行查询
	 */
	private boolean isSearchByName = false;
	/**
	 * 上下拉加载更多
	 */
	private PullToRefreshListView lstRestaurant;
	/**
	 * 清除搜索
	 */
	private Button btnCancel;
	/**
	 * 搜索
	 */
	private ClearEditText edtSearch;
	/**
	 * 缓存获取的店铺数据
	 */
	private List<RestaurantResponse.Data> mRestaurants = new ArrayList<RestaurantResponse.Data>();
	/**
	 * listView适配器
	 */
	private RestaurantAdapter adapter;
	/**
	 * 标记listView是否可再拉动加载更多
	 */
	private int curPageSize = 0;
	/**
	 * 当前拉动刷新页
	 */
	private int curPage = 1;
	/**
	 * 下拉刷新话更多功能
	 */
	private ILoadingLayout endLabels;
	/**
	 * 广告页采用的适配器
	 */
	private HomeAdvertisementPagerAdapter advertisementAdapter;
	/**
	 * 置换页采用的适配器
	 */
	private TopTabAdapter topTabAdapter;
	/**
	 * 外部获取上下文
	 */
	private Context context;
	/**
	 * 主视图
	 */
	private View mRootView;
	/**
	 * 主头部视图广告页
	 */
	private ViewPager advertisementPager;
	/**
	 * Second pager in the header stack, backed by topTabAdapter; only its pages 0 and 1 move the
	 * two indicator images topTabIc1 and topTabIc2.
	 */
	private ViewPager topTabPager;
	/**
	 * 广告页图标控制
	 */
	private LinearLayout advertisementIconLayout;
	private ImageView topTabIc1, topTabIc2;
	/**
	 * The header views currently attached to the shop list; kept so that a later setupViews call
	 * can detach them before attaching a new set to the same cached list.
	 */
	private View[] listHeaders;

	/**
	 * 广告头部来自网络的广告
	 */
	private List<Map<String, Object>> imgList;
	/**
	 * Per-section shop advertisements keyed by type code: allAdvertisementData holds type "52",
	 * the others hold the code in their name. Each advertisement response empties and refills all
	 * six, and each list is drawn into its first two or six image views.
	 */
	private List<Map<String, String>> allAdvertisementData,
			advertisement54Data, advertisement56Data, advertisement53Data,
			advertisement55Data, advertisement57Data;
	/**
	 * Filled with one map (img, type, id) per type "51" shop entry in each advertisement response;
	 * setupViews gives it a new empty list.
	 */
	public static List<Map<String, String>> topTabData;
	/**
	 * 来自服务器的数据
	 */
	private List<AdvertisementResponse.QueryList> queryList, queryList5;
	/**
	 * Raw type "51" shop entries, kept beside the maps in topTabData; onCreateView resets it to an
	 * empty list.
	 */
	public static List<AdvertisementResponse.ShopsQueryList> queryList51;
	/**
	 * Shop entries from the latest advertisement response; onClickShopsList searches it by type.
	 * It stays null until the first response arrives, which is why that method checks for null.
	 */
	private List<AdvertisementResponse.ShopsQueryList> shopsQueryList;
	/**
	 * 在头部导航页中的指引点集合
	 */
	private List<ImageView> dots;

	/**
	 * 网络获取的广告
	 */
	private ImageView advertisement2Iv, advertisementThreeIv,
			advertisementFourIv, advertisementFiveIv1, advertisementFiveIv2;
	/**
	 * Both image views of the "52" section (first two entries of allAdvertisementData); the same
	 * pairing holds for the "54" and "56" rows below.
	 */
	private ImageView advertisement52Iv1, advertisement52Iv2;
	private ImageView advertisement54Iv1, advertisement54Iv2;
	private ImageView advertisement56Iv1, advertisement56Iv2;
	/**
	 * The six image views of the "53" section, filled in order from advertisement53Data; the "55"
	 * and "57" rows below work the same way.
	 */
	private ImageView advertisement53Iv1, advertisement53Iv2,
			advertisement53Iv3, advertisement53Iv4, advertisement53Iv5,
			advertisement53Iv6;
	private ImageView advertisement55Iv1, advertisement55Iv2,
			advertisement55Iv3, advertisement55Iv4, advertisement55Iv5,
			advertisement55Iv6;
	private ImageView advertisement57Iv1, advertisement57Iv2,
			advertisement57Iv3, advertisement57Iv4, advertisement57Iv5,
			advertisement57Iv6;
	/**
	 * Image paths of type "5" commodity ads; each response adds at most the first two it meets,
	 * and entries 0 and 1 go to advertisementFiveIv1 and advertisementFiveIv2.
	 */
	private List<String> advertisementFive;
	/**
	 * Header title images that open CommodityTypeActivity with a category number, plus
	 * more_recommend, which opens StoresActivity.
	 */
	private ImageView more1, more2, more3, more_recommend;
	/**
	 * 当前广告页Item
	 */
	private int currentItem = 0;
	/**
	 * 广告点击页面进入传值
	 */
	private String type, type5 = "", type52 = "", type53 = "", type54 = "",
			type55 = "", type56 = "", type57 = "";
	/**
	 * 所在的Activity
	 */
	private MainActivity mActivity;
	/**
	 * 图片加载器配置
	 */
	private DisplayImageOptions options;
	/**
	 * 定时线程扫描
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Created on the thread that constructs the fragment, so its messages and the runnables posted
	 * by ScrollTask are handled there. Messages carry no data; the handler reads currentItem at the
	 * time it runs.
	 */
	private Handler handler = new Handler() {
		// Sets the pager to whatever currentItem holds when the message is handled; onPageSelected
		// sends an empty message here after it resets currentItem to 0.
		@Override
		public void handleMessage(Message msg) {
			advertisementPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * One listener instance shared by every displayImage call here, so the fade-in happens once
	 * per image URI across all sections.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private TextView home_advertisement_adrres;
	private RelativeLayout home_advertisement_scan;
	private ClearEditText home_advertisement_search;
	private ImageView home_advertisement_infoe;
	/**
	 * Action code placed into the tag request that init sends; it is passed through as it stands.
	 */
	int action = 2;
	/**
	 * Sequence number for tag requests; init increments it before each request, so every call
	 * carries a new number.
	 */
	int sequence = 1;
	/**
	 * Category number (1, 2 or 3) chosen by the three section title clicks and sent to
	 * CommodityTypeActivity as the "type" extra.
	 */
	private int commodityType;
	/**
	 * Scratch product object reused on every commodity click: onClickCommoditysList overwrites its
	 * fields and selectModel copies them into a ProductInfo.
	 */
	private GreenResponse.Data.Green green;
	/**
	 * Scratch shop object reused on every ad click; the click handlers overwrite id, name and type
	 * before it goes into an Intent as the "restaurant" extra.
	 */
	private RestaurantResponse.Data restaurant;

	/**
	 * Lazy creation with a plain null check and no locking, so it relies on being called from one
	 * thread.
	 */
	public static HomeFragment getInstance() {
		if (_homeFragment == null) {
			_homeFragment = new HomeFragment();
		}
		return _homeFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Keeps the soft keyboard hidden when the window first gains focus and pans the window
		// instead of resizing it when the keyboard does appear; getActivity() is already set once
		// super.onAttach has returned.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The host must be a MainActivity: the header city, scan, search and message views are all
		// taken from it, and any other host fails at this cast.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once; later onCreateView calls reuse the same tree, which is why it must
		// be detached from any earlier parent below.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home, container,
					false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}

		// Shows a placeholder while loading and on failure and a separate image for an empty URI,
		// caches on disk but not in memory, and decodes to RGB_565 (2 bytes per pixel instead of
		// 4) with corners rounded by 5 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		context = getActivity();
		// Fresh scratch objects and entry lists each time the view is created; any earlier click
		// state or shop list is dropped here.
		restaurant = new RestaurantResponse().new Data();
		green = new GreenResponse().new Data().new Green();
		queryList51 = new ArrayList<AdvertisementResponse.ShopsQueryList>();
		queryList = new ArrayList<AdvertisementResponse.QueryList>();
		queryList5 = new ArrayList<AdvertisementResponse.QueryList>();

		// Must come before the requests below: doSearchByName and doSearchByPosition touch
		// endLabels and the adapter, and the advertisement callback fills the lists, dots and
		// views that setupViews creates.
		setupViews();
		// 是否有新消息
		isNewMsg();

		// 第一次使用时先存默认城市，第一页与以后各页按同一城市搜索
		if ("".equals(SharedPreferencesUtils.get("cityName", context))) {
			SharedPreferencesUtils.put("cityName", "深圳市", context);
		}
		// getData needs a non-empty city in preferences, which the step just above guarantees
		// before vo.city is read.
		getData();
		getAdvertisementData();
		// 头部顶部添加
		home_advertisement_adrres = mActivity.setHomeCity("");
		home_advertisement_adrres.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectCityActivity.class);
				// Request code 1001 is matched in onActivityResult, which also requires the result
				// code to be 1001 before it reloads.
				startActivityForResult(intent, 1001);
			}
		});
		/**
		 * 头部扫描设置
		 */
		home_advertisement_scan = mActivity.setHomeScan("");
		home_advertisement_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a user object the tap does nothing; an empty token counts as a guest and
				// gets a dialog offering login, and any other token opens the QR scanner.
				User user = getApp().getUser_2();
				if (user != null) {
					if (user.getToken().equals("")) {
						MyDialogNoTitle dialog = new MyDialogNoTitle(mActivity,
								R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {
							@Override
							public void IOper() {
								goLogin();
							}
						};
						dialog.show();
					} else {
						Intent intent = new Intent(mActivity,
								MipcaActivityCapture.class);
						startActivity(intent);
					}
				}
			}
		});

		/**
		 * 头部搜索框监听
		 */
		home_advertisement_search = mActivity.setHomesearch();
		home_advertisement_search
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int arg1,
							KeyEvent arg2) {
						// Only the keyboard's search action starts a query; returning false lets
						// the system continue its own handling of the key.
						if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
							// 隐藏软键盘

							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus()
										.getApplicationWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);

							}
							// isBySearch makes loadData scroll the list to position 8 once results
							// arrive; the list is emptied and redrawn first so old rows do not
							// show while the request runs.
							isBySearch = true;
							curPage = 1;
							mRestaurants.clear();
							adapter.notifyDataSetChanged();
							// doSearchByName reads its key from this same header box and sets
							// isSearchByName, so later pull refreshes keep searching by name.
							doSearchByName(curPage);
						}
						return false;
					}
				});
		/**
		 * 头部信息设置
		 */
		home_advertisement_infoe = mActivity.setHomeinfoe("");
		home_advertisement_infoe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guest check as the scan button: an empty token shows the login dialog
				// instead of opening the message list.
				User user = getApp().getUser_2();
				if (user != null) {
					if (user.getToken().equals("")) {
						MyDialogNoTitle dialog = new MyDialogNoTitle(mActivity,
								R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {
							@Override
							public void IOper() {
								goLogin();
							}
						};
						dialog.show();
					} else {
						Intent intent = new Intent(mActivity,
								MessageTypeFragmentActivity.class);
						startActivity(intent);
						// Opening the message list resets the header icon to the no-new-message
						// drawable that isNewMsg uses for a "0" reply.
						home_advertisement_infoe
								.setBackgroundResource(R.drawable.message_not);
					}
				}
			}
		});
		return mRootView;
	}

	/**
	 * Latitude and longitude both exactly 0 are taken to mean no fix; then the name search runs
	 * with whatever the header box holds, which may be empty. Otherwise location updates are
	 * stopped and the position search uses the stored coordinates.
	 */
	private void getData() {
		// 没有定位信息时按名称搜索，否则按位置搜索
		if (HttpConfig.latitude == 0 && HttpConfig.longitude == 0) {
			doSearchByName(curPage);
		} else {
			App.locationService.stop();
			doSearchByPosition(curPage);
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Initialises the push library, then asks TagAliasOperatorHelper to apply a tag set
		// holding only this device's id; isAliasAction false marks it as a tag operation rather
		// than an alias one.
		JPushInterface.init(mActivity);
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(DeviceInfo.getDeviceId(mActivity));
		sequence++;

		TagAliasBean tagAliasBean = new TagAliasBean();
		tagAliasBean.action = action;
		tagAliasBean.tags = tagSet;
		tagAliasBean.isAliasAction = false;
		TagAliasOperatorHelper.getInstance().handleAction(mActivity, sequence,
				tagAliasBean);
	}

	/**
	 * Opens the login screen; used by the guest dialogs on the scan and message buttons.
	 */
	private void goLogin() {
		Intent intentLogin = new Intent(mActivity, LoginActivity.class);
		startActivity(intentLogin);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the stored city name to the header label each time the fragment resumes,
		// writing the default first when nothing is stored.
		if ("".equals(SharedPreferencesUtils.get("cityName", context))) {
			SharedPreferencesUtils.put("cityName", "深圳市", context);
			home_advertisement_adrres.setText((String) SharedPreferencesUtils
					.get("cityName", context));
		} else {
			home_advertisement_adrres.setText((String) SharedPreferencesUtils
					.get("cityName", context));
		}

	}

	/**
	 * 各类广告图是否首次加载
	 */
	private boolean fristTwo = true, fristThree = true, fristFour = true;

	/**
	 * Sends an empty parameter map to the advertisement endpoint through WaitingProgress; the
	 * reply is split by type code into the carousel, the fixed commodity images and the shop
	 * sections.
	 */
	private void getAdvertisementData() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		WaitingProgress
				.getWaitProgree(mActivity)
				.getAdvertisemenImage(
						"https://www.shop-portal.example/zdbWS/json/zdb/commodityAdvertisement_searchByIndex.ws",
						parameter,
						AdvertisementResponse.class,
						new WaitingProgress.requestCallback() {

							@Override
							public void onSuccess(Object object) {
								AdvertisementResponse response = (AdvertisementResponse) object;

								AdvertisementResponse.Data data = response
										.getData();
								// The six section lists are emptied so this response replaces
								// rather than extends what earlier responses put in them.
								allAdvertisementData.clear();
								advertisement54Data.clear();
								advertisement56Data.clear();
								advertisement53Data.clear();
								advertisement55Data.clear();
								advertisement57Data.clear();
								// vpAdImage 包括commoditys和shops
								AdvertisementResponse.Commoditys commoditys = data
										.getCommoditys();
								// queryList is replaced by the server list; onClickCommoditysList
								// later searches this same list when a commodity image is clicked.
								queryList = commoditys.getQueryList();
								// 广告展示列表
								imgList.clear();
								// Indicator dots are rebuilt from scratch below, so the old views
								// are removed from both the list and the layout.
								dots.clear();
								advertisementIconLayout.removeAllViews();

								// A new page list for the carousel adapter; it gets one page per
								// type "1" entry plus one extra page added after the loop.
								advertisementList = new ArrayList<AdvertisementResponse.QueryList>();

								// Counts type "5" entries within this response so that only the
								// first two image paths are added to advertisementFive.
								int count = 1;
								for (int i = 0; i < queryList.size(); i++) {
									String img = queryList.get(i).getImg();
									AdvertisementResponse.QueryList mQueryList = queryList
											.get(i);
									// Type "1" entries form the carousel: the map in imgList
									// drives the dot count and wrap-around, and the copied
									// QueryList is what the pager adapter shows.
									if ("1".equals(queryList.get(i).getType())) {
										AdvertisementResponse.QueryList advertisementQueryList = (new AdvertisementResponse())
												.new QueryList();
										Map<String, Object> advertisementMap = new HashMap<String, Object>();
										advertisementMap.put("img", img);
										advertisementMap.put("id",
												queryList.get(i).getGreens()
														.getId());
										advertisementMap.put("QueryList",
												mQueryList);
										imgList.add(advertisementMap);
										advertisementQueryList.setImg(img);
										advertisementQueryList.setId(queryList
												.get(i).getGreens().getId());
										advertisementQueryList
												.setGreens(queryList.get(i)
														.getGreens());
										advertisementQueryList
												.setRemarks(queryList.get(i)
														.getRemarks());
										advertisementList
												.add(advertisementQueryList);
									} else if ("2".equals(queryList.get(i)
											.getType())) {
										// These flags start true and are only ever set false, so
										// each fixed image is loaded from the first matching entry
										// this fragment instance sees and later responses do not
										// replace it.
										if (fristTwo) {
											ImageLoader
													.getInstance()
													.displayImage(
															HttpConfig.UrlPrefix
																	+ img,
															advertisement2Iv,
															options,
															animateFirstListener);
											fristTwo = false;
										}
									} else if ("3".equals(queryList.get(i)
											.getType())) {
										if (fristThree) {
											ImageLoader.getInstance()
													.displayImage(
															HttpConfig.UrlPrefix
																	+ img,
															advertisementThreeIv,
															options,
															animateFirstListener);
											fristThree = false;
										}
									} else if ("4".equals(queryList.get(i)
											.getType())) {
										if (fristFour) {
											ImageLoader
													.getInstance()
													.displayImage(
															HttpConfig.UrlPrefix
																	+ img,
															advertisementFourIv,
															options,
															animateFirstListener);
											fristFour = false;
										}
									} else if ("5".equals(queryList.get(i).getType())) {
										// With count at 3 neither branch runs, so a third or later
										// type "5" entry is kept only in queryList5.
										if (count == 1) {
											advertisementFive.add(img);
											count++;
										} else if (count == 2) {
											advertisementFive.add(img);
											count++;
										}
										queryList5.add(queryList.get(i));
									}
									// After the last entry, one more page is added showing
									// queryList.get(0)'s image. Example: three type "1" entries
									// give four pages, the fourth repeating the first entry's
									// image, which onPageSelected treats as the point to jump back
									// to page 0. An empty queryList skips the loop, so no extra
									// page is added.
									if (i == queryList.size() - 1) {
										AdvertisementResponse.QueryList advertisementQueryList = (new AdvertisementResponse())
												.new QueryList();
										advertisementQueryList
												.setImg(queryList.get(0)
														.getImg());
										advertisementList
												.add(advertisementQueryList);
									}
								}
								// 供需交易适配器设置
								for (int i = 0; i < advertisementFive.size(); i++) {
									String img = advertisementFive.get(i);
									if (i == 0) {
										ImageLoader.getInstance()
												.displayImage(
														HttpConfig.UrlPrefix
																+ img,
														advertisementFiveIv1,
														options,
														animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance()
												.displayImage(
														HttpConfig.UrlPrefix
																+ img,
														advertisementFiveIv2,
														options,
														animateFirstListener);
									}

								}
								// Dots are made only when there is more than one carousel image;
								// the first starts highlighted. Example: three type "1" entries
								// give three dots; a single entry gives none.
								for (int i = 0; i < imgList.size(); i++) {
									if (1 != imgList.size()) {
										ImageView dotimage = (ImageView) LayoutInflater
												.from(mActivity)
												.inflate(
														R.layout.advertisemen_icon,
														null);
										if (i == 0) {
											dotimage.setBackgroundResource(R.drawable.feature_point_cur);
										}
										LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										// Width and height are raw pixels, not density-scaled
										// units.
										lLayoutParams.width = 30;
										lLayoutParams.height = 30;
										dotimage.setLayoutParams(lLayoutParams);
										dotimage.setPadding(2, 0, 10, 0);
										dots.add(dotimage);
										advertisementIconLayout
												.addView(dotimage);
									}
								}
								// Hands the new page list to the pager adapter; the dots built
								// above and imgList size must match it for onPageSelected's bounds
								// check to work.
								advertisementAdapter
										.setData(advertisementList);
								AdvertisementResponse.Shops shops = data
										.getShops();
								// Stored as a field so that onClickShopsList can look up the entry
								// behind a clicked shop image later.
								shopsQueryList = shops.getQueryList();
								for (int i = 0; i < shopsQueryList.size(); i++) {
									AdvertisementResponse.ShopsQueryList mShopsQueryList = shopsQueryList
											.get(i);
									// Each shop entry lands in at most one list by its type code;
									// codes other than 51 to 57 are ignored. Every map carries
									// img, type and the restaurant id.
									if ("51".equals(shopsQueryList.get(i)
											.getType())) {
										Map<String, String> shopsMap = new HashMap<String, String>();
										shopsMap.put("img",
												mShopsQueryList.getImg());
										shopsMap.put("type",
												mShopsQueryList.getType());
										shopsMap.put("id", mShopsQueryList
												.getRestaurant().getId());
										topTabData.add(shopsMap);
										queryList51.add(mShopsQueryList);
									} else if ("52".equals(shopsQueryList.get(i)
											.getType())) {
										Map<String, String> shopsMap52 = new HashMap<String, String>();
										shopsMap52.put("img",
												mShopsQueryList.getImg());
										shopsMap52.put("type",
												mShopsQueryList.getType());
										shopsMap52.put("id", mShopsQueryList
												.getRestaurant().getId());
										allAdvertisementData.add(shopsMap52);

									} else if ("54".equals(shopsQueryList
											.get(i).getType())) {
										Map<String, String> shopsMap54 = new HashMap<String, String>();
										shopsMap54.put("img",
												mShopsQueryList.getImg());
										shopsMap54.put("type",
												mShopsQueryList.getType());
										shopsMap54.put("id", mShopsQueryList
												.getRestaurant().getId());
										advertisement54Data.add(shopsMap54);

									} else if ("56".equals(shopsQueryList
											.get(i).getType())) {
										Map<String, String> shopsMap56 = new HashMap<String, String>();
										shopsMap56.put("img",
												mShopsQueryList.getImg());
										shopsMap56.put("type",
												mShopsQueryList.getType());
										shopsMap56.put("id", mShopsQueryList
												.getRestaurant().getId());
										advertisement56Data.add(shopsMap56);

									} else if ("53".equals(shopsQueryList
											.get(i).getType())) {
										Map<String, String> shopsMap53 = new HashMap<String, String>();
										shopsMap53.put("img",
												mShopsQueryList.getImg());
										shopsMap53.put("type",
												mShopsQueryList.getType());
										shopsMap53.put("id", mShopsQueryList
												.getRestaurant().getId());
										advertisement53Data.add(shopsMap53);

									} else if ("55".equals(shopsQueryList
											.get(i).getType())) {
										Map<String, String> shopsMap55 = new HashMap<String, String>();
										shopsMap55.put("img",
												mShopsQueryList.getImg());
										shopsMap55.put("type",
												mShopsQueryList.getType());
										shopsMap55.put("id", mShopsQueryList
												.getRestaurant().getId());
										advertisement55Data.add(shopsMap55);

									} else if ("57".equals(shopsQueryList
											.get(i).getType())) {
										Map<String, String> shopsMap57 = new HashMap<String, String>();
										shopsMap57.put("img",
												mShopsQueryList.getImg());
										shopsMap57.put("type",
												mShopsQueryList.getType());
										shopsMap57.put("id", mShopsQueryList
												.getRestaurant().getId());
										advertisement57Data.add(shopsMap57);

									}
								}
								// 多店铺一页设置
								for (int i = 0; i < allAdvertisementData.size(); i++) {
									String img = (String) allAdvertisementData
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement52Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement52Iv2, options,
												animateFirstListener);
									}

								}
								// 多店铺一页具体设置
								for (int i = 0; i < advertisement54Data.size(); i++) {
									String img = (String) advertisement54Data
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement54Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement54Iv2, options,
												animateFirstListener);
									}

								}
								for (int i = 0; i < advertisement56Data.size(); i++) {
									String img = (String) advertisement56Data
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement56Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement56Iv2, options,
												animateFirstListener);
									}

								}
								// Up to six entries are drawn in order into the six views of this
								// section; the "55" and "57" loops below follow the same pattern.
								for (int i = 0; i < advertisement53Data.size(); i++) {
									String img = (String) advertisement53Data
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv2, options,
												animateFirstListener);
									} else if (i == 2) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv3, options,
												animateFirstListener);
									} else if (i == 3) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv4, options,
												animateFirstListener);
									} else if (i == 4) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv5, options,
												animateFirstListener);
									} else if (i == 5) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement53Iv6, options,
												animateFirstListener);
									}
								}
								for (int i = 0; i < advertisement55Data.size(); i++) {
									String img = (String) advertisement55Data
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv2, options,
												animateFirstListener);
									} else if (i == 2) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv3, options,
												animateFirstListener);
									} else if (i == 3) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv4, options,
												animateFirstListener);
									} else if (i == 4) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv5, options,
												animateFirstListener);
									} else if (i == 5) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement55Iv6, options,
												animateFirstListener);
									}
								}
								for (int i = 0; i < advertisement57Data.size(); i++) {
									String img = (String) advertisement57Data
											.get(i).get("img");
									if (i == 0) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv1, options,
												animateFirstListener);
									} else if (i == 1) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv2, options,
												animateFirstListener);
									} else if (i == 2) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv3, options,
												animateFirstListener);
									} else if (i == 3) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv4, options,
												animateFirstListener);
									} else if (i == 4) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv5, options,
												animateFirstListener);
									} else if (i == 5) {
										ImageLoader.getInstance().displayImage(
												HttpConfig.UrlPrefix + img,
												advertisement57Iv6, options,
												animateFirstListener);
									}
								}
							}

							// A failed request changes nothing, so views and lists keep whatever
							// an earlier response set.
							@Override
							public void onFailure(int status) {
							}
						});
	}

	/**
	 * 是否停止线程
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding shuts the scheduler down; showing again builds a new one through startScroll,
		// since a shut-down executor cannot be restarted.
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
		} else {
			startScroll();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the carousel only when the fragment is visible; a hidden fragment waits for
		// onHiddenChanged(false).
		if (!isHidden()) {
			startScroll();
		}
	}

	/**
	 * 广告轮播：每 4 秒翻到下一张
	 */
	private void startScroll() {
		// Each call makes a new executor; the previous one is shut down by onStop or
		// onHiddenChanged. The first step comes 4 seconds after the call, then every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 4, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (scheduledExecutorService != null) {
			// shutdown stops further periodic runs; a step already handed to the handler may still
			// run once afterwards.
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 初始化主要页面打印数据
	 */
	private void setupViews() {
		// Inflates the seven header layouts without a parent; they are attached to the list
		// further down as list headers.
		RelativeLayout advertisementLayout = (RelativeLayout) LayoutInflater
				.from(mActivity).inflate(R.layout.advertisement_layout, null);
		RelativeLayout topTabLayout = (RelativeLayout) LayoutInflater.from(
				mActivity).inflate(R.layout.top_tab_layout, null);
		LinearLayout advertisementBottomLayout = (LinearLayout) LayoutInflater
				.from(mActivity).inflate(R.layout.advertisement_bottom, null);
		LinearLayout homeTabShowLayout = (LinearLayout) LayoutInflater.from(
				mActivity).inflate(R.layout.home_tab_show_layout, null);
		LinearLayout convergeKitchenLayout = (LinearLayout) LayoutInflater
				.from(mActivity).inflate(R.layout.converge_kitchen_layout, null);
		LinearLayout convergeColourLayout = (LinearLayout) LayoutInflater.from(
				mActivity).inflate(R.layout.converge_colour_layout, null);
		LinearLayout athleticsCityLayout = (LinearLayout) LayoutInflater.from(
				mActivity).inflate(R.layout.athletics_city_layout, null);
		advertisementPager = (ViewPager) advertisementLayout
				.findViewById(R.id.advertisement_pager);
		// Page changes on the carousel go to this fragment's onPageSelected, which moves the dots
		// and handles the wrap back to page 0.
		advertisementPager.setOnPageChangeListener(this);
		// The child fragment manager is used because the pager's pages are nested fragments of
		// this fragment.
		advertisementAdapter = new HomeAdvertisementPagerAdapter(getChildFragmentManager());
		advertisementPager.setAdapter(advertisementAdapter);
		// dots and imgList must exist before any advertisement response, since its callback clears
		// and refills them.
		dots = new ArrayList<ImageView>();
		imgList = new ArrayList<Map<String, Object>>();
		advertisementIconLayout = (LinearLayout) advertisementLayout
				.findViewById(R.id.advertisement_icon_layout);

		topTabPager = (ViewPager) topTabLayout.findViewById(R.id.top_tab_pager);
		// The adapter receives whatever list topTabData holds at this point in setupViews.
		topTabAdapter = new TopTabAdapter(getChildFragmentManager(), topTabData);
		topTabIc1 = (ImageView) topTabLayout.findViewById(R.id.top_tab_ic1);
		topTabIc2 = (ImageView) topTabLayout.findViewById(R.id.top_tab_ic2);
		topTabIc1.setBackgroundResource(R.drawable.feature_point_cur);
		topTabIc2.setBackgroundResource(R.drawable.feature_point);
		topTabPager.setAdapter(topTabAdapter);
		// Only positions 0 and 1 change the indicators; any other page leaves both images as they
		// were.
		topTabPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					topTabIc1.setBackgroundResource(R.drawable.feature_point_cur);
					topTabIc2.setBackgroundResource(R.drawable.feature_point);
				} else if (position == 1) {
					topTabIc1.setBackgroundResource(R.drawable.feature_point);
					topTabIc2.setBackgroundResource(R.drawable.feature_point_cur);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// 美色经营的广告获取与设置
		advertisement2Iv = (ImageView) advertisementBottomLayout
				.findViewById(R.id.advertisement_bottom_iv);
		// Every advertisement image and section title uses this fragment as click listener;
		// onClick tells them apart by view id.
		advertisement2Iv.setOnClickListener(this);
		advertisementThreeIv = (ImageView) homeTabShowLayout
				.findViewById(R.id.home_tab_show_iv1);
		advertisementThreeIv.setOnClickListener(this);
		advertisementFourIv = (ImageView) homeTabShowLayout
				.findViewById(R.id.home_tab_show_iv2);
		advertisementFourIv.setOnClickListener(this);
		advertisementFiveIv1 = (ImageView) homeTabShowLayout
				.findViewById(R.id.home_tab_show_iv3);
		advertisementFiveIv2 = (ImageView) homeTabShowLayout
				.findViewById(R.id.home_tab_show_iv4);
		advertisementFiveIv1.setOnClickListener(this);
		advertisementFiveIv2.setOnClickListener(this);
		// Created here rather than per response, so it keeps paths from earlier responses.
		advertisementFive = new ArrayList<String>();
		// 更多广告
		more1 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_title);
		more2 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_title);
		more3 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_title);
		more1.setOnClickListener(this);
		more2.setOnClickListener(this);
		more3.setOnClickListener(this);
		more_recommend = (ImageView) convergeKitchenLayout
				.findViewById(R.id.more_recommend);
		more_recommend.setOnClickListener(this);
		// Fresh lists for the shop sections; the advertisement callback clears and fills them.
		topTabData = new ArrayList<Map<String, String>>();
		allAdvertisementData = new ArrayList<Map<String, String>>();
		advertisement54Data = new ArrayList<Map<String, String>>();
		advertisement56Data = new ArrayList<Map<String, String>>();
		advertisement53Data = new ArrayList<Map<String, String>>();
		advertisement55Data = new ArrayList<Map<String, String>>();
		advertisement57Data = new ArrayList<Map<String, String>>();
		// 经营广告
		advertisement52Iv1 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv1);
		advertisement52Iv1.setOnClickListener(this);
		advertisement52Iv2 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv2);
		advertisement52Iv2.setOnClickListener(this);
		// 供需
		advertisement54Iv1 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv1);
		advertisement54Iv1.setOnClickListener(this);
		advertisement54Iv2 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv2);
		advertisement54Iv2.setOnClickListener(this);
		// 体育
		advertisement56Iv1 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv1);
		advertisement56Iv1.setOnClickListener(this);
		advertisement56Iv2 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv2);
		advertisement56Iv2.setOnClickListener(this);
		// 经营下广告
		advertisement53Iv1 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv3);
		advertisement53Iv1.setOnClickListener(this);
		advertisement53Iv2 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv4);
		advertisement53Iv2.setOnClickListener(this);
		advertisement53Iv3 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv5);
		advertisement53Iv3.setOnClickListener(this);
		advertisement53Iv4 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv6);
		advertisement53Iv4.setOnClickListener(this);
		advertisement53Iv5 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv7);
		advertisement53Iv5.setOnClickListener(this);
		advertisement53Iv6 = (ImageView) convergeKitchenLayout
				.findViewById(R.id.converge_kitchen_iv8);
		advertisement53Iv6.setOnClickListener(this);
		// 供需下广告
		advertisement55Iv1 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv3);
		advertisement55Iv1.setOnClickListener(this);
		advertisement55Iv2 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv4);
		advertisement55Iv2.setOnClickListener(this);
		advertisement55Iv3 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv5);
		advertisement55Iv3.setOnClickListener(this);
		advertisement55Iv4 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv6);
		advertisement55Iv4.setOnClickListener(this);
		advertisement55Iv5 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv7);
		advertisement55Iv5.setOnClickListener(this);
		advertisement55Iv6 = (ImageView) convergeColourLayout
				.findViewById(R.id.converge_colour_iv8);
		advertisement55Iv6.setOnClickListener(this);
		// 体育下广告
		advertisement57Iv1 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv3);
		advertisement57Iv1.setOnClickListener(this);
		advertisement57Iv2 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv4);
		advertisement57Iv2.setOnClickListener(this);
		advertisement57Iv3 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv5);
		advertisement57Iv3.setOnClickListener(this);
		advertisement57Iv4 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv6);
		advertisement57Iv4.setOnClickListener(this);
		advertisement57Iv5 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv7);
		advertisement57Iv5.setOnClickListener(this);
		advertisement57Iv6 = (ImageView) athleticsCityLayout
				.findViewById(R.id.athletics_city_iv8);
		advertisement57Iv6.setOnClickListener(this);

		// 标题栏
		btnCancel = (Button) mRootView.findViewById(R.id.btnCancel);

		// 取消搜索，恢复按位置搜索
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling returns to page 1 and switches to position search, which also clears
				// isSearchByName for later pull refreshes.
				curPage = 1;
				mRestaurants.clear();
				adapter.notifyDataSetChanged();
				doSearchByPosition(curPage);
				btnCancel.setVisibility(View.GONE);
			}
		});

		// 搜索框
		edtSearch = (ClearEditText) mRootView.findViewById(R.id.edtSearch);

		// Starts a page 1 name search; doSearchByName takes its query from
		// home_advertisement_search.
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

					}
					curPage = 1;
					mRestaurants.clear();
					adapter.notifyDataSetChanged();
					doSearchByName(curPage);

				}
				return false;
			}
		});
		lstRestaurant = (PullToRefreshListView) mRootView
				.findViewById(R.id.lstRestaurant);

		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on the list.
		lstRestaurant.setMode(PullToRefreshBase.Mode.BOTH);

		new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// 广告、分类等头部加在商家列表之上
		if (listHeaders != null) {
			// The root view is cached across onCreateView calls, so without this step a repeat
			// call would stack a second set of headers on the same list.
			for (View header : listHeaders) {
				lstRestaurant.getRefreshableView().removeHeaderView(header);
			}
		}
		listHeaders = new View[] { advertisementLayout, topTabLayout, advertisementBottomLayout,
				homeTabShowLayout, convergeKitchenLayout, convergeColourLayout, athleticsCityLayout };
		// Headers are attached here, before loadData first calls setAdapter, which older ListView
		// versions require.
		for (View header : listHeaders) {
			lstRestaurant.getRefreshableView().addHeaderView(header);
		}

		adapter = new RestaurantAdapter(mActivity);

		// Must run before any search, because doSearchByName and doSearchByPosition write to
		// endLabels.
		initRefresh();

		// Header rows were added without data, so tapping one yields null from getItemAtPosition
		// and the listener ignores it.
		lstRestaurant.setOnItemClickListener(restaurantItemClick);
		lstRestaurant
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A full reload: the list is emptied, paging restarts at page 1, and the
						// query mode last used is run again.
						mRestaurants.clear();
						adapter.notifyDataSetChanged();
						curPage = 1;
						curPageSize = 0;
						if (isSearchByName) {
							doSearchByName(curPage);
						} else {
							doSearchByPosition(curPage);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after a page of 20, curPage goes from 1 to 2 and page 2 is
						// requested; after a page of 13, GetDataTask only ends the refresh and
						// shows the no-more label.
						if (hasPage()) {

							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// curPage is raised before the request; both search failure callbacks
							// lower it again if it is above 1.
							curPage++;
							if (isSearchByName) {
								doSearchByName(curPage);
							} else {
								doSearchByPosition(curPage);
							}
							// Restores the normal release label in case GetDataTask had set the
							// no-more label.
							endLabels.setReleaseLabel(getString(R.string.load3));
						} else {
							new GetDataTask().execute();
						}
					}
				});

	}

	// 设置文字
	private void initRefresh() {
		// The proxy for (true, false) changes only the top pull-down labels, and the one for
		// (false, true) only the bottom pull-up labels, which are kept in endLabels for later
		// changes.
		ILoadingLayout startLabels = lstRestaurant.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel(getString(R.string.refresh1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.refresh2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.refresh3));// 下来达到一定距离时，显示的提示

		endLabels = lstRestaurant.getLoadingLayoutProxy(false, true);

		endLabels.setPullLabel(getString(R.string.load1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.load2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.load3));// 上拉达到一定距离时，显示的提示
	}

	/**
	 * 数据当前页是否还有数据
	 * 
	 * @return 有数据，则返回true；没有数据，则返回false
	 */
	private boolean hasPage() {
		// More pages are assumed only when the last page held exactly 20 rows, the pageSize both
		// searches send; any shorter page ends paging.
		if (curPageSize == 20)
			return true;
		return false;
	}

	/**
	 * Set only by the header search box; loadData reads it once to jump to position 8 and then
	 * clears it.
	 */
	private boolean isBySearch = false;

	private void loadData(List<RestaurantResponse.Data> restaurants) {
		// Appends a page and records its size for hasPage. Example: page 1 with 20 rows and page 2
		// with 5 rows leave 25 rows and curPageSize 5, so the next pull-up requests nothing.
		curPageSize = restaurants.size();
		mRestaurants.addAll(restaurants);
		adapter.notifyDataSetChanged();
		adapter.setListData(mRestaurants);
		// true marks normal rows; setOnFailfureShow sets false when the list holds only its
		// placeholder row.
		adapter.setIsNotData(true);
		lstRestaurant.setAdapter(adapter);
		if (isBySearch) {
			lstRestaurant.getRefreshableView().setSelection(8);
		}
		isBySearch = false;
	}

	private AdapterView.OnItemClickListener restaurantItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Routes by shop type: "0" to ordering and "1" to QR payment (both with orderType 1),
			// "40" and "30" to CosmetologyHomeActivity with type "1" and "2"; other types do
			// nothing.
			RestaurantResponse.Data restaurant = (RestaurantResponse.Data) parent
					.getItemAtPosition(position);
			if (null != restaurant) {
				if ("0".equals(restaurant.getType())) {
					Intent intent = new Intent(mActivity, OrderModeActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("orderType", 1);
					startActivity(intent);

				} else if ("1".equals(restaurant.getType())) {
					Intent intent = new Intent(mActivity, QRPaymentActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("orderType", 1);
					startActivity(intent);
				} else if("40".equals(restaurant.getType())){
					Intent intent = new Intent(context, CosmetologyHomeActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("type", "1");
					startActivity(intent);
				} else if("30".equals(restaurant.getType())){
					Intent intent = new Intent(context, CosmetologyHomeActivity.class);
					intent.putExtra("restaurant", restaurant);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}

		}
	};

	/**
	 * 根据位置搜索
	 * 
	 * @param page
	 */
	private void doSearchByPosition(int page) {
		// Sets isSearchByName to false so pull refreshes repeat position searches; no request is
		// made when there is no user object.
		Log.e("RestaurantFragment", "doSearchByPosition.page:" + page);
		endLabels.setReleaseLabel(getString(R.string.load3));
		isSearchByName = false;
		User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.type", "");
			// Sends the stored city and the current coordinates as decimal strings; pageSize "20"
			// is the size hasPage compares against.
			parameter.put("vo.city",
					SharedPreferencesUtils.get("cityName", context));
			parameter.put("vo.latitude", HttpConfig.latitude + "");
			parameter.put("vo.longitude", HttpConfig.longitude + "");
			parameter.put("page", String.valueOf(page));
			parameter.put("pageSize", "20");
			WaitingProgress.getWaitProgree(getActivity()).waitDialog(
					"https://www.shop-portal.example/zdbWS/json/zdb/restaurant_search.ws",
					parameter, RestaurantResponse.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							lstRestaurant.onRefreshComplete();
							RestaurantResponse response = (RestaurantResponse) object;
							// The activity inspects the response status before the rows are
							// appended.
							mActivity.checkStatus(response.getStatus(), null);
							loadData(response.getData());
						}

						@Override
						public void onFailure(int status) {
							// Only status 99 on the first page replaces the list with the
							// empty-result row and toast; other failures just end the refresh.
							if (status == 99 && curPage == 1) {
								setOnFailfureShow();
							}
							// Undoes the curPage++ from pull-up so the same page is asked for
							// again. Example: a failed request for page 3 sets curPage back to 2,
							// and the next pull-up asks for page 3 again.
							if (curPage > 1) {
								curPage--;
							}
							lstRestaurant.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * 是否有最新消息
	 */
	private void isNewMsg() {
		// Sets the header message icon: a "0" reply shows the no-new-message drawable, a "1" reply
		// the other one, and any other reply leaves it unchanged. Skipped without a user object.
		User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.phone", user.getPhone());
			WaitingProgress.getWaitProgree(getActivity()).waitDialog(
					"https://www.shop-portal.example/zdbWS/json/zdb/pushs_isNewMsg.ws",
					parameter, Response.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
							if ("0".equals(response.getData())) {
								home_advertisement_infoe
										.setBackgroundResource(R.drawable.message_not);
							} else if ("1".equals(response.getData())) {
								home_advertisement_infoe
										.setBackgroundResource(R.drawable.home_info);
							}
						}

						@Override
						public void onFailure(int status) {
							lstRestaurant.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * 按照名称搜索
	 * 
	 * @param page
	 */
	private void doSearchByName(int page) {
		// The key is empty when the header search box has not been set yet; it goes to the server
		// as vo.name together with the stored city.
		Log.e("RestaurantFragment", "doSearchByName.page:" + page);
		endLabels.setReleaseLabel(getString(R.string.load3));
		isSearchByName = true;
		String key = "";
		if (home_advertisement_search != null) {
			key = home_advertisement_search.getText().toString();
		}
		User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.type", "");
			parameter.put("vo.city",
					SharedPreferencesUtils.get("cityName", context));
			parameter.put("vo.name", key);
			parameter.put("page", String.valueOf(page));
			parameter.put("pageSize", String.valueOf(20));
			WaitingProgress.getWaitProgree(getActivity()).waitDialog(
					"https://www.shop-portal.example/zdbWS/json/zdb/restaurant_searchByName.ws",
					parameter, RestaurantResponse.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object object) {
							lstRestaurant.onRefreshComplete();
							RestaurantResponse response = (RestaurantResponse) object;
							mActivity.checkStatus(response.getStatus(), null);
							loadData(response.getData());

						}

						@Override
						public void onFailure(int status) {
							// Unlike the position search, a failure status is also passed to the
							// activity's checkStatus.
							mActivity.checkStatus(status, null);
							if (status == 99 && curPage == 1) {
								setOnFailfureShow();
							}
							if (curPage > 1) {
								curPage--;
							}
							lstRestaurant.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * 没有搜索到这种店铺
	 */
	private void setOnFailfureShow() {
		// Replaces the list with one empty Data row and marks the adapter as having no data, so
		// that row shows as the empty result, then scrolls to position 8 and shows a toast.
		mRestaurants.clear();
		RestaurantResponse.Data data = new RestaurantResponse().new Data();
		mRestaurants.add(data);
		adapter.setIsNotData(false);
		adapter.setListData(mRestaurants);
		lstRestaurant.setAdapter(adapter);
		lstRestaurant.getRefreshableView().setSelection(8);
		showToast();
	}

	private void showToast() {
		Toast.makeText(context, "没有搜索到相关店家", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 下拉框接口回调
	 */
	@Override
	public void onItemClick(String key) {
		// Key "5001" reloads page 1 by position, "5002" opens the QR scanner and "5003" the QR
		// payment screen; the label and selItem take the mapped text for any key.
		selItem = maps.get(key);
		txtRight.setText(maps.get(key));

		if ("5001".equals(key)) {
			mRestaurants.clear();
			adapter.notifyDataSetChanged();
			doSearchByPosition(1);

		} else if ("5002".equals(key)) {
			Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
			startActivity(intent);
		} else if ("5003".equals(key)) {
			Intent intent = new Intent(mActivity, QRPaymentActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading; the URI list is
	 * static and synchronized, so it is shared by every instance and only grows.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Handles the extra last page. Example: imgList size 3 with four pager pages; reaching
	 * position 3 fails the check 3 > 2, so currentItem becomes 0, the pager jumps to page 0
	 * without animation and dot 0 is highlighted. Timed steps wrap by imgList size and do not
	 * reach that page.
	 */
	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		if (position >= 1) {
			if (position > imgList.size() - 1) {
				currentItem = 0;
				handler.obtainMessage().sendToTarget();
				advertisementPager.setCurrentItem(currentItem, false);
				position = currentItem;

			}
		}
		// Highlights the dot at the current position; with one image there are no dots and the
		// loop does nothing.
		for (int i = 0; i < dots.size(); i++) {
			if (position == i) {
				dots.get(i).setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.feature_point);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Section titles open CommodityTypeActivity with category 3, 2 or 1; shop images set type
		// plus a sub-code such as "53-4" for onClickShopsList; the four top images set type (and
		// type5 for "5") for onClickCommoditysList.
		switch (v.getId()) {
		case R.id.advertisement_bottom_iv:
			// 物色
			type = "2";
			onClickCommoditysList();
			break;
		case R.id.athletics_city_title:
			commodityType = 3;
			Intent intent54 = new Intent(context, CommodityTypeActivity.class);
			intent54.putExtra("type", commodityType);
			startActivity(intent54);
			break;
		case R.id.athletics_city_iv1:
			type56 = "56-1";
			type = "56";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv2:
			type56 = "56-2";
			type = "56";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv3:
			type57 = "57-1";
			type = "57";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv4:
			type57 = "57-2";
			type = "57";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv5:
			type57 = "57-3";
			type = "57";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv6:
			type57 = "57-4";
			type = "57";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv7:
			type57 = "57-5";
			type = "57";
			onClickShopsList();
			break;
		case R.id.athletics_city_iv8:
			type57 = "57-6";
			type = "57";
			onClickShopsList();
			break;
		case R.id.converge_colour_title:
			commodityType = 2;
			Intent intent55 = new Intent(context, CommodityTypeActivity.class);
			intent55.putExtra("type", commodityType);
			startActivity(intent55);
			break;
		case R.id.converge_colour_iv1:
			type54 = "54-1";
			type = "54";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv2:
			type54 = "54-2";
			type = "54";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv3:
			type55 = "55-1";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv4:
			type55 = "55-2";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv5:
			type55 = "55-3";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv6:
			type55 = "55-4";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv7:
			type55 = "55-5";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_colour_iv8:
			type55 = "55-6";
			type = "55";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_title:
			commodityType = 1;
			Intent intent52 = new Intent(context, CommodityTypeActivity.class);
			intent52.putExtra("type", commodityType);
			startActivity(intent52);

			break;
		case R.id.converge_kitchen_iv1:
			type52 = "52-1";
			type = "52";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv3:
			type53 = "53-1";
			type = "53";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv4:
			type53 = "53-2";
			type = "53";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv5:
			type53 = "53-3";
			type = "53";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv2:
			type52 = "52-2";
			type = "52";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv6:
			type53 = "53-4";
			type = "53";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv7:
			type53 = "53-5";
			type = "53";
			onClickShopsList();
			break;
		case R.id.converge_kitchen_iv8:
			type53 = "53-6";
			type = "53";
			onClickShopsList();
			break;
		case R.id.more_recommend:
			// 多餐厅，一页显示
			Intent intentRestaurants = new Intent(context, StoresActivity.class);
			startActivity(intentRestaurants);
			break;
		// 上方广转播中，列表类型广告
		case R.id.home_tab_show_iv1:
			type = "3";
			onClickCommoditysList();
			break;
		case R.id.home_tab_show_iv2:
			type = "4";
			onClickCommoditysList();
			break;
		case R.id.home_tab_show_iv3:
			type = "5";
			type5 = "5-1";
			onClickCommoditysList();
			break;
		case R.id.home_tab_show_iv4:
			type = "5";
			type5 = "5-2";
			onClickCommoditysList();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击确定方法
	 */
	private void onClickCommoditysList() {
		// Each pass copies the current entry into restaurant and green before testing its type, so
		// when the first entry whose type equals type is found, both hold that entry. If none
		// matches, nothing opens and both keep the last entry's values.
		for (int i = 0; i < queryList.size(); i++) {
			AdvertisementResponse.CommoditysGreens mCommoditysGreens = queryList
					.get(i).getGreens();
			restaurant.setId(Integer
					.parseInt(mCommoditysGreens.getRestaurantId()));
			restaurant.setName(mCommoditysGreens.getName());
			restaurant.setType(queryList.get(i).getRemarks());
			green.setAddtime(mCommoditysGreens.getAddtime());
			green.setIcon(mCommoditysGreens.getIcon());
			green.setId(Integer.parseInt(mCommoditysGreens.getId()));
			green.setImage1(mCommoditysGreens.getImage1());
			green.setImage2(mCommoditysGreens.getImage2());
			green.setImage3(mCommoditysGreens.getImage3());
			green.setImage4(mCommoditysGreens.getImage4());
			green.setImage5(mCommoditysGreens.getImage5());
			green.setName(mCommoditysGreens.getName());
			green.setIncomeMember1(mCommoditysGreens.getIncomeMember1());
			green.setIncomeMember2(mCommoditysGreens.getIncomeMember2());
			green.setIncomeMember3(mCommoditysGreens.getIncomeMember3());
			green.setIncomeMemberStatus(mCommoditysGreens
					.getIncomeMemberStatus());
			green.setIncomeMemberType(mCommoditysGreens.getIncomeMemberType());
			green.setPrice(Float.parseFloat(mCommoditysGreens.getPrice()));
			green.setRestaurantId(Integer.parseInt(mCommoditysGreens
					.getRestaurantId()));
			green.setDescribes(mCommoditysGreens.getDescribes());
			// For "5-2" the entry after the first match is used instead. If it is past the end of
			// the list, the caught exception ends the loop and nothing opens. type5 is cleared
			// before opening so a later click starts clean.
			if (type.equals(queryList.get(i).getType())) {
				if (type5.equals("5-1")) {
					type5 = "";
					selectModel();
					break;
				} else if (type5.equals("5-2")) {
					type5 = "";
					AdvertisementResponse.CommoditysGreens mCommoditysGreens5 = null;
					try {
						mCommoditysGreens5 = queryList.get(i + 1).getGreens();
					} catch (Exception e) {
						break;
					}
					restaurant.setId(Integer
							.parseInt(mCommoditysGreens5.getRestaurantId()));
					restaurant.setName(mCommoditysGreens5.getName());
					restaurant.setType(queryList.get(i + 1).getRemarks());
					green.setAddtime(mCommoditysGreens5.getAddtime());
					green.setIcon(mCommoditysGreens5.getIcon());
					green.setId(Integer.parseInt(mCommoditysGreens5.getId()));
					green.setImage1(mCommoditysGreens5.getImage1());
					green.setImage2(mCommoditysGreens5.getImage2());
					green.setImage3(mCommoditysGreens5.getImage3());
					green.setImage4(mCommoditysGreens5.getImage4());
					green.setImage5(mCommoditysGreens5.getImage5());
					green.setName(mCommoditysGreens5.getName());
					green.setIncomeMember1(mCommoditysGreens5
							.getIncomeMember1());
					green.setIncomeMember2(mCommoditysGreens5
							.getIncomeMember2());
					green.setIncomeMember3(mCommoditysGreens5
							.getIncomeMember3());
					green.setIncomeMemberStatus(mCommoditysGreens5
							.getIncomeMemberStatus());
					green.setIncomeMemberType(mCommoditysGreens5
							.getIncomeMemberType());
					green.setPrice(Float.parseFloat(mCommoditysGreens5
							.getPrice()));
					green.setRestaurantId(Integer.parseInt(mCommoditysGreens5
							.getRestaurantId()));
					green.setDescribes(mCommoditysGreens5.getDescribes());
					selectModel();
					break;
				} else {
					selectModel();
					break;
				}
			}

		}
	}

	/**
	 * 点击确定方法
	 */
	private void onClickShopsList() {
		// Finds the first entry whose type equals type, then uses the sub-code as an offset from
		// it: "-1" means that entry, and "-2" to "-6" mean indexes i+1 to i+5. Example: type "53"
		// with "53-4" and a first match at index 2 opens shopsQueryList.get(5).
		if (shopsQueryList != null) {
			for (int i = 0; i < shopsQueryList.size(); i++) {
				AdvertisementResponse.ShopsRestaurant mShopsRestaurant = shopsQueryList
						.get(i).getRestaurant();
				restaurant.setId(Integer.parseInt(mShopsRestaurant.getId()));
				restaurant.setName(mShopsRestaurant.getName());
				restaurant.setType(shopsQueryList.get(i).getRemarks());
				if (type.equals(shopsQueryList.get(i).getType())) {

					// Sub-codes are tested in a fixed order, but each click sets only one of them
					// and all are cleared after the loop, so just one branch can match.
					if (type52.equals("52-1")) {
						type52 = "";
						OnClickShopsView(mShopsRestaurant, 1);
						break;
					} else if (type52.equals("52-2")) {
						type52 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						// An offset past the end of the list throws inside this try; the catch
						// leaves the loop and nothing opens.
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type53.equals("53-1")) {
						type53 = "";
						OnClickShopsView(mShopsRestaurant, 1);
						break;
					} else if (type53.equals("53-2")) {
						type53 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type53.equals("53-3")) {
						type53 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 2)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 2)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type53.equals("53-4")) {
						type53 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 3)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 3)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type53.equals("53-5")) {
						type53 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 4)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 4)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type53.equals("53-6")) {
						type53 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 5)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 5)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type54.equals("54-1")) {
						type54 = "";
						OnClickShopsView(mShopsRestaurant, 1);
						break;
					} else if (type54.equals("54-2")) {
						type54 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type55.equals("55-1")) {
						type55 = "";
						OnClickShopsView(mShopsRestaurant, 1);
						break;
					} else if (type55.equals("55-2")) {
						type55 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type55.equals("55-3")) {
						type55 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 2)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 2)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type55.equals("55-4")) {
						type55 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 3)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 3)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type55.equals("55-5")) {
						type55 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 4)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 4)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type55.equals("55-6")) {
						type55 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 5)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 5)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 1);
						break;
					} else if (type56.equals("56-1")) {
						type56 = "";
						OnClickShopsView(mShopsRestaurant, 2);
						break;
					} else if (type56.equals("56-2")) {
						type56 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					} else if (type57.equals("57-1")) {
						type57 = "";
						OnClickShopsView(mShopsRestaurant, 2);
						break;
					} else if (type57.equals("57-2")) {
						type57 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 1)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 1)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					} else if (type57.equals("57-3")) {
						type57 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 2)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 2)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					} else if (type57.equals("57-4")) {
						type57 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 3)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 3)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					} else if (type57.equals("57-5")) {
						type57 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 4)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 4)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					} else if (type57.equals("57-6")) {
						type57 = "";
						AdvertisementResponse.ShopsRestaurant mShopsRestaurant1 = null;
						try {
							mShopsRestaurant1 = shopsQueryList.get(i + 5)
									.getRestaurant();
						} catch (Exception e) {
							break;
						}
						restaurant.setId(Integer.parseInt(mShopsRestaurant1
								.getId()));
						restaurant.setName(mShopsRestaurant1.getName());
						restaurant.setType(shopsQueryList.get(i + 5)
								.getRemarks());
						OnClickShopsView(mShopsRestaurant1, 2);
						break;
					}
				}
			}
		}
		// All sub-codes are cleared whether or not a match was found, so a stale code cannot steer
		// a later click.
		type52 = "";
		type53 = "";
		type54 = "";
		type55 = "";
		type56 = "";
		type57 = "";
	}

	/**
	 * 选中的id对应的店铺跳转
	 * 
	 * @param mShopsRestaurant
	 */
	private void OnClickShopsView(
			AdvertisementResponse.ShopsRestaurant mShopsRestaurant, int index) {
		// Chooses the screen from the clicked shop's own type, while the extra sent is the shared
		// restaurant object the caller filled. Example: a "56-1" click on a shop of another type
		// passes index 2 and sends type "1".
		if ("0".equals(mShopsRestaurant.getType())) {
			Intent intent = new Intent(mActivity, OrderModeActivity.class);
			intent.putExtra("restaurant", restaurant);
			intent.putExtra("orderType", 1);
			startActivity(intent);

		} else if ("1".equals(mShopsRestaurant.getType())) {
			Intent intent = new Intent(mActivity, QRPaymentActivity.class);
			intent.putExtra("restaurant", restaurant);
			intent.putExtra("orderType", 1);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, CosmetologyHomeActivity.class);
			intent.putExtra("restaurant", restaurant);
			if (index == 1) {
				intent.putExtra("type", "2");
			} else {
				intent.putExtra("type", "1");
			}

			startActivity(intent);
		}

	}

	/**
	 * Runs on the scheduler's thread and does no work there except posting the step to the
	 * handler.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// The step runs on the handler's thread, which owns imgList, currentItem and the pager.
			handler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("currentItem: " + currentItem);
					int size = imgList != null ? imgList.size() : 0;
					if (size > 0) {
						// Advances one page and wraps by the number of carousel images. Example:
						// imgList of size 3 and currentItem 2 gives 0.
						currentItem = (currentItem + 1) % size;
					}
					// With an empty imgList currentItem stays as it is and the pager is set to the
					// page it is already on.
					advertisementPager.setCurrentItem(currentItem);
				}
			});
		}
	}

	/**
	 * Pages currently shown by the carousel adapter, rebuilt on each advertisement response.
	 */
	private List<AdvertisementResponse.QueryList> advertisementList;

	/**
	 * 商品ID跳转商品种类
	 */
	private void selectModel() {
		// Converts the scratch green object into a ProductInfo with numbers turned into strings;
		// the wallet price is set to the same value as the price, and the sell count comes from
		// getNum.
		ProductInfo productInfo = new ProductInfoResponse().new ProductInfo();
		ProductInfo.Green greens = new ProductInfoResponse().new ProductInfo().new Green();
		greens.setAddtime(green.getAddtime());
		greens.setIcon(green.getIcon());
		greens.setId(green.getId());
		greens.setImage1(green.getImage1());
		greens.setImage2(green.getImage2());
		greens.setImage3(green.getImage3());
		greens.setImage4(green.getImage4());
		greens.setImage5(green.getImage5());
		greens.setName(green.getName());
		greens.setSellCount(green.getNum() + "");
		greens.setIncomeMember1(green.getIncomeMember1());
		greens.setIncomeMember2(green.getIncomeMember2());
		greens.setIncomeMember3(green.getIncomeMember3());
		greens.setIncomeMemberStatus(green.getIncomeMemberStatus());
		greens.setIncomeMemberType(green.getIncomeMemberType());
		greens.setPrice(green.getPrice() + "");
		greens.setWalletPrice(green.getPrice() + "");
		greens.setRestaurantId(green.getRestaurantId() + "");
		greens.setDescribes(green.getDescribes());
		greens.setStatus(green.getStatus() + "");
		productInfo.setGreens(greens);
		Intent intent = new Intent(context,OfflineProductDetailsActivity.class);
		intent.putExtra("productInfo", productInfo);
		intent.putExtra("from", "1");
		intent.putExtra("isRestaurant",false);
		intent.putExtra("typeStatus", "1");
		startActivity(intent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = HomeFragment.class
					.getDeclaredField("_homeFragment");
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
		// Only a city picker reply with result code 1001 is used: the new city is shown and
		// stored, and the list restarts from page 1 in the mode getData chooses.
		if (requestCode == 1001 && resultCode == 1001) {
			home_advertisement_adrres.setText(data.getStringExtra("cityName"));
			SharedPreferencesUtils.put("cityName",
					data.getStringExtra("cityName"), context);
			mRestaurants.clear();
			curPage = 1;
			getData();
		}
	}

	/**
	 * 上拉已无更多数据时结束刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Delays 50 ms so that the refresh completion runs in onPostExecute on the main thread,
		 * after onPullUpToRefresh has returned.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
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

			// Call onRefreshComplete when the list has been refreshed.
			lstRestaurant.onRefreshComplete();
			// Replaces the pull-up release label with the no-more text; the next search call puts
			// the normal label back.
			endLabels.setReleaseLabel(getString(R.string.nomore));
		}
	}
}
