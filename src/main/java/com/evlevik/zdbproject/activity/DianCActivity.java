/*
 * Shows a restaurant's menu as a category list beside an expandable dish list, and keeps a
 * shopping cart of the chosen dishes. doLoadGreens fetches categories with their dishes, which
 * loadGreensType and loadGreens hand to the left and right lists. Dish rows add or remove units by
 * changing the shared Green objects and keeping them in shopCartMap, keyed by dish id.
 * calcCountPrice sums that map into the badge count and total. The pay button passes the map to
 * MyOrderActivity, and the map it returns replaces the cart in onActivityResult.
 */
package com.evlevik.zdbproject.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.BadgeView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.GreenTypeAdapter;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DianCActivity extends BaseActivity {
	/**
	 * Rebuilt by loadGreens and onActivityResult; typeItemClick and the row listeners read
	 * whichever instance is current.
	 */
	private CategoryAdapter cageoryAdapter;
	private GreenTypeAdapter greenTypeAdapter;
	private RestaurantResponse.Data restaurant;
	private int orderType;
	private ImageView ivShopCart;
	private TextView txtTotalPrice;
	private Button btnToPay;
	private BadgeView bvCount;
	/**
	 * Kept as text because it is written straight into the badge; it is updated before the fly-in
	 * animation ends, so the badge shows the new count when the animation finishes.
	 */
	private String shopCartCount = "0";
	private ListView lstType;
	private ExpandableListView lstMenu;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;
	private Animation mShopcartAnimation;

	/**
	 * Parallel to childGreens: index i holds the category name whose dishes are at childGreens
	 * index i, and the same index is used by the category list.
	 */
	private List<String> groups = new ArrayList<String>();
	/**
	 * Maps a group index to the offset built in loadGreens, and the add button adds it to the
	 * child index. With group sizes 3 and 2, group 0 maps to 0 and group 1 to 3.
	 */
	private Map<Integer, Integer> mapGroupPosition = new HashMap<Integer, Integer>();
	private List<List<GreenResponse.Data.Green>> childGreens = new ArrayList<List<GreenResponse.Data.Green>>();
	/**
	 * Scratch lists filled by updateListItem and then copied into childGreens by onActivityResult;
	 * onStop empties it.
	 */
	private List<List<GreenResponse.Data.Green>> tempDatas = new ArrayList<List<GreenResponse.Data.Green>>();
	/**
	 * Set true by any scroll-state change of the dish list; after that, bound child rows move the
	 * category highlight to their own group.
	 */
	private boolean isHandScroll = false;

	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// orderType falls back to -1 when the launching intent has no extra; it is only passed
		// along to MyOrderActivity and used for the title choice.
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		orderType = getIntent().getIntExtra("orderType", -1);

		if (restaurant.getId() == 58)
			setTitleName(restaurant.getName());
		else if (orderType == 1)
			setTitleName(restaurant.getName());
		else if (orderType == 0)
			setTitleName(restaurant.getName());

		// The menu request is issued before the views are looked up; its success callback needs
		// lstType and lstMenu to be set.
		doLoadGreens();
		setupViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Discards any leftover scratch lists so a later result does not add onto stale copies.
		tempDatas.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries an Intent is handled, whatever the request or result code; the
		// "extra" map replaces the whole cart.
		if (data != null) {
			MapSerializable<GreenResponse.Data.Green> serializable = (MapSerializable<GreenResponse.Data.Green>) data
					.getSerializableExtra("extra");
			Map<Integer, GreenResponse.Data.Green> mapGreens = serializable.getMap();

			shopCartMap.clear();
			shopCartMap.putAll(mapGreens);
			if (shopCartMap.size() != 0) {

				// Recomputes the count and total from the returned map. For example, 2 × 12.5 plus
				// 1 × 3 gives count 3 and total 28.0, shown as "￥28.0" because this path does not
				// use the two-decimal format of calcCountPrice.
				int count = 0;
				float totalPrice = 0.0f;
				Set<Map.Entry<Integer, GreenResponse.Data.Green>> set = shopCartMap.entrySet();
				Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> itera = set.iterator();
				while (itera.hasNext()) {
					Map.Entry<Integer, GreenResponse.Data.Green> me = itera.next();
					GreenResponse.Data.Green green = me.getValue();
					count += green.getNum();
					totalPrice += green.getNum() * green.getPrice();
					// Copies each returned dish's num onto the matching menu item, so rows show
					// the quantities chosen on the order screen.
					updateListItem(green);
				}

				// Swaps the rebuilt lists into childGreens in place; the new adapter below gets
				// the same list object that groups and the row listeners use.
				this.childGreens.clear();
				this.childGreens.addAll(tempDatas);
				tempDatas.clear();
				shopCartCount = String.valueOf(count);
				bvCount.setText(shopCartCount);
				txtTotalPrice.setText("￥" + String.valueOf(totalPrice));
				if (totalPrice > 0) {
					txtTotalPrice.setVisibility(View.VISIBLE);
					btnToPay.setBackgroundResource(R.drawable.btn_shape_pay_red);
					btnToPay.setEnabled(true);
				} else {
					txtTotalPrice.setVisibility(View.INVISIBLE);
					btnToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
					btnToPay.setEnabled(false);
				}
				// A new adapter also starts with an empty row-view cache, so every row is inflated
				// again with the updated nums.
				cageoryAdapter = new CategoryAdapter(this, groups, childGreens);
				lstMenu.setAdapter(cageoryAdapter);
				for (int i = 0; i < this.groups.size(); i++) {
					lstMenu.expandGroup(i);
				}

				cageoryAdapter.notifyDataSetChanged();
			} else {
				// An empty returned cart means nothing is selected, so the menu is fetched again
				// from the server instead of being patched locally.
				doLoadGreens();
			}
		}
	}

	/**
	 * 更新listview 数据
	 * */
	private void updateListItem(GreenResponse.Data.Green green) {
		// For every category it builds a new list holding the same Green objects, with matching
		// ids updated in place, and appends it to tempDatas; each call adds childGreens.size()
		// lists.
		if (green != null) {
			for (int i = 0; i < this.childGreens.size(); i++) {
				List<GreenResponse.Data.Green> listGreen = this.childGreens.get(i);
				List<GreenResponse.Data.Green> tempGreens = new ArrayList<GreenResponse.Data.Green>();
				for (int j = 0; j < listGreen.size(); j++) {
					GreenResponse.Data.Green tempGreen = listGreen.get(j);
					if (tempGreen != null && tempGreen.getId() == green.getId()) {
						tempGreen.setNum(green.getNum());
					}
					tempGreens.add(tempGreen);
				}
				tempDatas.add(tempGreens);
			}
		}
	}

	private void setupViews() {
		// Played on the cart icon when a fly-in ball lands (see setAnim).
		mShopcartAnimation = AnimationUtils.loadAnimation(DianCActivity.this, R.anim.cart_anim);
		ivShopCart = (ImageView) findViewById(R.id.ivShopCart);
		ivShopCart.setOnClickListener(this);
		txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
		btnToPay = (Button) findViewById(R.id.buttonToPay);
		btnToPay.setOnClickListener(this);
		lstType = (ListView) findViewById(R.id.listType);
		lstMenu = (ExpandableListView) findViewById(R.id.listMenu);
		lstType.setOnItemClickListener(typeItemClick);
		lstMenu.setOnChildClickListener(childClickListener);
		// The badge is attached to the cart icon; it shows text only after show() is called in the
		// animation end handler.
		bvCount = new BadgeView(this, ivShopCart);
		bvCount.setBadgeBackgroundColor(getResources().getColor(R.color.red));
		bvCount.setTextSize(12);
		bvCount.setTextColor(Color.WHITE);
		bvCount.setOnClickListener(this);
		lstMenu.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				L.e("手动滚动了菜单列表");
				isHandScroll = true;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	/**
	 * Only for the restaurant with id 58 does a tap open ShoppingBigImageActivity with file name
	 * "img<id>.jpg" and consume the event; in every other case it returns false so the list
	 * handles the tap normally.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			boolean flag = false;
			if (restaurant.getId() == 58) {
				GreenResponse.Data.Green green = (GreenResponse.Data.Green) cageoryAdapter.getChild(groupPosition,
						childPosition);
				L.e("childClickListener.green:" + green.toString());
				Intent intent = new Intent(DianCActivity.this, ShoppingBigImageActivity.class);
				intent.putExtra("fileName", "img" + green.getId() + ".jpg");
				startActivity(intent);
				flag = true;
			}
			return flag;
		}

	};

	/**
	 * 左侧类别列表的点击事件，右侧菜单列表滚动到对应类别
	 * */
	private AdapterView.OnItemClickListener typeItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Converts the category index to a flat position in the fully expanded list by
			// counting one header row per earlier group plus its children. With group sizes 3 and
			// 2, tapping category 2 gives 3 + 2 + 2 = 7.
			int toPostion = 0;
			for (int i = 0; i < position; i++) {
				toPostion = toPostion + cageoryAdapter.getChildrenCount(i);
				Log.e("", String.valueOf(cageoryAdapter.getChildrenCount(i)));
			}
			toPostion = toPostion + position;
			lstMenu.setSelection(toPostion);
			greenTypeAdapter.setSelectedPosition(position);
			greenTypeAdapter.notifyDataSetChanged();
		}

	};

	private AdapterView.OnItemClickListener menuItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			L.e("test.restaurant:::" + restaurant.toString());
			if (restaurant.getId() == 58) {
				GreenResponse.Data.Green green = (GreenResponse.Data.Green) parent.getItemAtPosition(position);
				L.e("test.green:::" + green.toString());
			}
		}

	};

	private void loadGreensType(List<GreenResponse.Data> datas) {
		// Uses the same data list as loadGreens, so category index i on the left matches group i
		// on the right.
		greenTypeAdapter = new GreenTypeAdapter(this, datas);
		lstType.setAdapter(greenTypeAdapter);
		greenTypeAdapter.notifyDataSetChanged();

	}

	private void loadGreens(List<GreenResponse.Data> datas) {
		// Resets both parallel lists but only overwrites mapGroupPosition keys, so keys from a
		// longer earlier load remain.
		int size = datas.size();
		int itemPosition = 0;
		childGreens.clear();
		groups.clear();
		for (int i = 0; i < size; i++) {
			GreenResponse.Data data = datas.get(i);
			groups.add(data.getName());
			childGreens.add(data.getGreens());
			mapGroupPosition.put(i, itemPosition);
			L.e("mapGroupPosition:key=" + i + ";value=" + itemPosition);
			// Offset for the next group is this offset plus this group's size plus i. For sizes 3,
			// 2 and 4 the keys become 0, 3 and 3 + 2 + 1 = 6.
			itemPosition += childGreens.get(i).size() + i;
		}
		cageoryAdapter = new CategoryAdapter(this, groups, childGreens);
		// Hides the expand arrows; every group is expanded below so the list reads as one
		// continuous menu.
		lstMenu.setGroupIndicator(null);
		lstMenu.setAdapter(cageoryAdapter);
		for (int i = 0; i < groups.size(); i++) {
			lstMenu.expandGroup(i);
		}
		cageoryAdapter.notifyDataSetChanged();
	}

	private void doLoadGreens() {
		// With no stored user the request is not sent and the menu stays empty.
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// The restaurant id, the user's phone and token are sent as form parameters.
			parameter.put("vo.restaurantId", new StringBuilder(String.valueOf(restaurant.getId())).toString());
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			String url = "https://api.example/zdbWS/json/zdb/greens_searchAll.ws";
			WaitingProgress.getWaitProgree(this).waitDialog(url, parameter, GreenResponse.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							GreenResponse greensResponse = (GreenResponse) object;
							// Checks the status before the data is used; both lists are then
							// filled from the same response.
							checkStatus(greensResponse.getStatus(), null);
							loadGreensType(greensResponse.getData());
							loadGreens(greensResponse.getData());

						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	private void goLogin() {
		Intent intentLogin = new Intent(DianCActivity.this, LoginActivity.class);
		startActivity(intentLogin);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ivShopCart:
			// Clearing is offered only when the cart has entries. On confirm, the cart and the
			// footer are reset, and the menu is fetched again so every row's count goes back to
			// what the server returns.
			if (shopCartMap.size() != 0) {
				MyDialogNoTitle dialog = new MyDialogNoTitle(this, R.style.CustomDialogTheme, "是否清除所选商品") {

					@Override
					public void IOper() {

						shopCartMap.clear();
						shopCartCount = "0";
						bvCount.hide();
						txtTotalPrice.setText("");
						btnToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
						btnToPay.setEnabled(false);

						doLoadGreens();
					}
				};
				dialog.show();
			}
			break;
		case R.id.buttonToPay:
			LoginResponse.User user = getApp().getUser_2();
			// An empty token is treated as a guest session, which is sent to login instead of
			// ordering.
			if (user.getToken().equals("")) {
				MyDialogNoTitle dialog = new MyDialogNoTitle(this, R.style.CustomDialogTheme, "您当前是游客身份，是否去登录？") {

					@Override
					public void IOper() {
						goLogin();
					}
				};
				dialog.show();
			} else {
				Intent intent = new Intent(this, MyOrderActivity.class);
				MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
				serializable.setMap(shopCartMap);
				intent.putExtra("restaurant", restaurant);
				intent.putExtra("extra", serializable);
				intent.putExtra("orderType", orderType);
				intent.putExtra("type", 1);
				// Request code 1001; the order screen's returned "extra" map comes back through
				// onActivityResult.
				startActivityForResult(intent, 1001);
			}
			break;
		default:
			break;
		}
	}

	private ViewGroup createAnimLayout() {
		// Each call adds a new full-screen transparent layer on top of the window's decor view to
		// host the flying ball.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		// Turns the tap point into the ball's margins, shifted 80 px left and 20 px up, for
		// example (600, 900) becomes margins (520, 880).
		int x = location[0] - 80;
		int y = location[1] - 20;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {

		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储控件的坐标，包括X,Y 购物车的坐标
		ivShopCart.getLocationInWindow(end_location);
		// The X travel is built from a fixed 135 and the start x rather than from the cart's x,
		// for example a start x of 600 gives −465. The Y travel is the vertical gap to the cart
		// icon.
		int endX = 0 - start_location[0] + 135;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];

		// 构造两个动画，都是移动
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		// X moves linearly while Y accelerates, which bends the 300 ms path into a falling arc.
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始，搞点什么事情啊
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束，做动画结束后的响应
			@Override
			public void onAnimationEnd(Animation animation) {
				// On landing the cart icon pulses, the ball is hidden, and the badge picks up the
				// shopCartCount the add listener has set by then.
				ivShopCart.startAnimation(mShopcartAnimation);
				v.setVisibility(View.GONE);
				bvCount.setText(shopCartCount);
				bvCount.show();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

	@Override
	public int contentView() {
		return R.layout.activity_dianc;
	}

	@Override
	public int setTitle() {
		return R.string.dianc;
	}

	class CategoryAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<String> groups;

		/**
		 * Replaced by the constructor argument, so the adapter reads and writes the activity's own
		 * lists rather than copies.
		 */
		private List<List<GreenResponse.Data.Green>> greens = new ArrayList<List<GreenResponse.Data.Green>>();
		/**
		 * Row views cached per dish id instead of recycling convertView, so each dish keeps one
		 * inflated view for this adapter's lifetime.
		 */
		private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private DisplayImageOptions options;
		private String urlPrefix;

		public CategoryAdapter(Context context, List<String> groups, List<List<GreenResponse.Data.Green>> greens) {
			super();
			this.context = context;
			this.groups = groups;
			this.greens = greens;
			App app = (App) context.getApplicationContext();
			this.urlPrefix = HttpConfig.UrlPrefix;
			// Shows a placeholder while loading and on failure, caches on disk only, decodes as
			// RGB_565 and rounds corners by 5 px.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
					.showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.showImageOnFail(R.drawable.placeholder).cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return greens.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the index, not the name; the group name is read from groups directly in
			// getGroupView.
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return greens.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			GroupViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category, null);
				holder = new GroupViewHolder();
				holder.txtName = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			String name = groups.get(groupPosition);
			holder.txtName.setText(name);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Highlights the category of the row being bound, without notifying the category
			// adapter here.
			if (isHandScroll) // 手动滚动时，同步选中左侧类别
				greenTypeAdapter.setSelectedPosition(groupPosition);

			final GreenResponse.Data.Green green = (GreenResponse.Data.Green) getChild(groupPosition, childPosition);
			View view = null;
			ViewHolder holder = null;
			final ImageView ivSub;
			final TextView txtCount;
			// Looks up the cached view by dish id; a dish seen before reuses its view and holder,
			// and new dishes are inflated.
			if (lmap.get(green.getId()) == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.adapter_menu, null);
				holder.ivDianc = (ImageView) view.findViewById(R.id.ivDianc);
				holder.txtName = (TextView) view.findViewById(R.id.txtName);
				holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
				holder.ivSub = (ImageView) view.findViewById(R.id.ivSub);
				holder.ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
				holder.txtCount = (TextView) view.findViewById(R.id.txtCount);
				lmap.put(green.getId(), view);
				view.setTag(holder);
			} else {
				view = lmap.get(green.getId());
				holder = (ViewHolder) view.getTag();
			}
			ivSub = holder.ivSub;
			txtCount = holder.txtCount;

			// Listeners are set again on every bind so they capture this row's dish and positions.
			holder.ivAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
					v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
					buyImg = new ImageView(DianCActivity.this);// buyImg是动画的图片的IMG
					buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
					setAnim(buyImg, start_location);// 开始执行动画

					// Increments the dish object itself. Because the cart stores the same object,
					// putting it again by id keeps one entry per dish.
					green.setNum(green.getNum() + 1);
					L.e("==groupPosition:" + groupPosition + ";mapGroupPosition==null:" + (mapGroupPosition == null));
					L.e("==mapGroupPosition:" + mapGroupPosition.size());
					int currentGroupPosition = mapGroupPosition.get(groupPosition);
					// Stores childPosition plus the group's offset from loadGreens, for example
					// child 1 in group 1 with offset 3 gives 4.
					green.setPosition(childPosition + currentGroupPosition);

					L.e("~~::" + green.toString());
					shopCartMap.put(green.getId(), green);

					ivSub.setVisibility(View.VISIBLE);
					txtCount.setVisibility(View.VISIBLE);

					// Returns the total units and the total price formatted with two decimals; the
					// badge text is written later by the animation end handler.
					Object objs[] = calcCountPrice();
					shopCartCount = String.valueOf(objs[0]);
					txtCount.setText(new StringBuilder(String.valueOf(green.getNum())).toString());
					txtTotalPrice.setText("￥" + objs[1]);
					if (shopCartMap.size() > 0) {
						btnToPay.setBackgroundResource(R.drawable.btn_shape_pay_red);
						btnToPay.setEnabled(true);
					}
				}
			});
			holder.ivSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The count never goes below zero. When it reaches zero, the dish leaves the
					// cart and its minus button and count are hidden.
					if (green.getNum() > 0)
						green.setNum(green.getNum() - 1);
					if (green.getNum() == 0) {
						ivSub.setVisibility(View.GONE);
						txtCount.setVisibility(View.GONE);
						shopCartMap.remove(green.getId());
					}

					Object objs[] = calcCountPrice();
					shopCartCount = String.valueOf(objs[0]);
					txtCount.setText(new StringBuilder(String.valueOf(green.getNum())).toString());
					// Updates the badge at once, since removing a unit plays no animation.
					bvCount.setText(shopCartCount);
					txtTotalPrice.setText("￥" + objs[1]);
					if (shopCartMap.size() == 0) {
						btnToPay.setBackgroundResource(R.drawable.btn_shape_pay_grey);
						btnToPay.setEnabled(false);
						bvCount.hide();
					}

				}
			});

			Log.e("", "green:" + green.toString());

			if (green != null) {
				// Each icon URL is the configured prefix followed by the dish's icon path.
				ImageLoader.getInstance().displayImage(
						new StringBuilder(String.valueOf(urlPrefix)).append(green.getIcon()).toString(), holder.ivDianc,
						options, animateFirstListener);

				holder.txtName.setText(green.getName());
				holder.txtPrice.setText("￥" + green.getPrice());
				// Sets or clears the count controls on every bind, because a cached view may carry
				// state from an earlier count.
				if (green.getNum() > 0) {
					holder.ivSub.setVisibility(View.VISIBLE);
					holder.txtCount.setText(new StringBuilder(String.valueOf(green.getNum())).toString());
					holder.txtCount.setVisibility(View.VISIBLE);
				} else {
					holder.ivSub.setVisibility(View.GONE);
					holder.txtCount.setVisibility(View.GONE);
					holder.txtCount.setText("0");
				}
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class GroupViewHolder {
			TextView txtName;
		}

		private class ViewHolder {
			ImageView ivDianc;
			TextView txtName;
			TextView txtPrice;
			ImageView ivAdd;
			ImageView ivSub;
			TextView txtCount;

		}

	}

	/**
	 * Slot 0 is an Integer unit count and slot 1 is the total as a "0.00" string. Two units at
	 * 12.5 and one at 3 give 3 and "28.00". It also shows the total label only when the total is
	 * above zero.
	 */
	private Object[] calcCountPrice() {
		Object[] ints = new Object[2];
		int count = 0;
		float totalPrice = 0.0f;
		Set<Map.Entry<Integer, GreenResponse.Data.Green>> set = shopCartMap.entrySet();
		Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> itera = set.iterator();
		while (itera.hasNext()) {
			Map.Entry<Integer, GreenResponse.Data.Green> me = itera.next();
			GreenResponse.Data.Green green = me.getValue();
			count += green.getNum();
			totalPrice += green.getNum() * green.getPrice();
		}
		ints[0] = count;
		ints[1] = new DecimalFormat("0.00").format(totalPrice);
		if (totalPrice > 0) {
			txtTotalPrice.setVisibility(View.VISIBLE);
		} else {
			txtTotalPrice.setVisibility(View.INVISIBLE);
		}

		return ints;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter in the process; each URI fades
		 * in for 500 ms only the first time it loads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

}
