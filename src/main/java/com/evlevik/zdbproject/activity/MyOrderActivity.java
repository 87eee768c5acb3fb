/*
 * Shows the cart handed in by the ordering screen, lets the user change quantities or remove
 * dishes, and collects the table, queue seat type or delivery address together with a remark and
 * an optional dining time. shopCartMap and shopCartList hold the same dish objects, so a quantity
 * change made through the list is seen by calcTotalPrice, which sums the map, and by the map
 * returned to the caller. Every quantity change runs calcTotalPrice and then calcDiscountPrice,
 * because the discount reads totalPrice. Submitting runs doOrder to check the inputs, then
 * doAddOrders to post the order and open payment.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotia.utils.MapValueComparator;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.TextView2ItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.SpinnerAdapter;
import com.evlevik.zdbproject.response.AddressResponse;
import com.evlevik.zdbproject.response.DiningTableResponse;
import com.evlevik.zdbproject.response.DiningTableTypeResponse;
import com.evlevik.zdbproject.response.DiscountResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.ListSerialzable;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.nostra13.universalimageloader.utils.L;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity {

	protected static final String TAG = "MyOrderActivity";
	private ListView lstOrder;
	private MyOrderAdapter adapter;
	/**
	 * Read from the "type" extra, defaulting to 2, and passed unchanged to the remark screen.
	 */
	private int type;
	private Button btnSubmitOrder;
	// 用户选择的商品类表
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new LinkedHashMap<Integer, GreenResponse.Data.Green>();
	/**
	 * Only dishes with a quantity above zero at start; the adapter shows this list and
	 * buildGreenPrarm serialises it.
	 */
	private List<GreenResponse.Data.Green> shopCartList = new ArrayList<GreenResponse.Data.Green>();

	private TextView txtTotal;
	private Button btnDiningTable;
	/**
	 * Sum of quantity times price over every map entry, including zero-quantity ones, which add
	 * nothing.
	 */
	private double totalPrice;
	private LinearLayout layoutDiningTime;
	private String[] hours;
	private String[] minutes;
	private Spinner spHour;
	private Spinner spMinute;
	private LinearLayout itemTakeout;
	private AddressResponse.Data addressData;
	private TextView txtNameAndPhone;
	private TextView txtAddress;
	private TextView2ItemWidget itemRemark;
	private String standard;
	private RestaurantResponse.Data restaurant;
	private RelativeLayout layoutTableAndRowNumItem;
	private RadioGroup rgDining;
	private RadioButton rbDindingTableType;
	private RadioButton rbDindingTable;
	/**
	 * doOrder and doAddOrders also treat 4 as delivery combined with takeaway; the radio group
	 * switches this between 0 and 2.
	 */
	private int orderType = 0;// 0：堂吃（按桌点餐/预约点餐）1：外卖 2：排号点餐（按人点餐）3:外带
	/**
	 * Current button label for each mode, kept apart so switching tabs shows the last choice made
	 * in that mode.
	 */
	private String strDiningTable;
	private String strDiningTableType;
	private static final int DINING_TABLE = 0;
	private static final int DINING_TABLE_TYPE = 1;
	private DiningTableResponse.Data diningTable;
	private DiningTableTypeResponse.Data diningTableType;

	/**
	 * 0 picks the table list and 1 the seat type list when btnDiningTable is pressed.
	 */
	private int diningType = 0;
	private List<DiscountResponse.Data> discountDatas = new ArrayList<DiscountResponse.Data>();
	private TextView txtDiscounted;
	private TextView txtPayable;
	/**
	 * Amount subtracted from totalPrice in the payable figure and in the submitted total; reset to
	 * zero whenever no discount applies.
	 */
	private double discountPrice = 0;

	private String discountDescribe = "";

	/**
	 * Forwarded to PayActivity under the key "type".
	 */
	private boolean isType = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first: it fills hours, minutes and shopCartList, which setupViews
		// hands to the adapters.
		initData();
		setupViews();

	}

	/**
	 * Copies the entries into shopCartMap in comparator order; since shopCartMap is a
	 * LinkedHashMap and is empty when initData calls this, the iteration order afterwards is the
	 * sorted order, for example entries sorted as B, A give a map that yields B then A.
	 */
	public void sortMapByValue(Map<Integer, GreenResponse.Data.Green> map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		List<Map.Entry<Integer, GreenResponse.Data.Green>> entryList = new ArrayList<Map.Entry<Integer, GreenResponse.Data.Green>>(
				map.entrySet());
		Collections.sort(entryList, new MapValueComparator());

		Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> iter = entryList.iterator();
		Map.Entry<Integer, GreenResponse.Data.Green> tmpEntry = null;
		while (iter.hasNext()) {
			tmpEntry = iter.next();
			shopCartMap.put(tmpEntry.getKey(), tmpEntry.getValue());
		}
	}

	private void initData() {
		@SuppressWarnings("unchecked")
		MapSerializable<GreenResponse.Data.Green> serializable = (MapSerializable<GreenResponse.Data.Green>) getIntent()
				.getSerializableExtra("extra");
		// Throws if the "extra" extra is missing, since serializable is used without a check; a
		// null or empty map inside it leaves the cart empty.
		sortMapByValue(serializable.getMap());
		standard = getIntent().getStringExtra("standard");
		restaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		orderType = getIntent().getIntExtra("orderType", 0);
		isType = getIntent().getBooleanExtra("isType", false);

		Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> iter = shopCartMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, GreenResponse.Data.Green> entry = iter.next();
			GreenResponse.Data.Green green = entry.getValue();
			// Zero-quantity entries stay in the map so the caller still gets them back, but they
			// are not listed.
			if (green.getNum() > 0) {
				shopCartList.add(green);
			}
		}
		L.e("initData:::shopCartMap.size:" + shopCartMap.size() + "shopCartList.size:" + shopCartList.size());

		strDiningTable = getString(R.string.dining_table_msg);
		strDiningTableType = getString(R.string.dining_table_type_msg);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// One slot for the "--" placeholder plus one per hour from now to 23; at 22 o'clock this
		// gives "--", "22", "23", and at midnight 25 entries.
		hours = new String[24 - hour + 1];
		hours[0] = "--";
		for (int i = hour; i < 24; i++) {
			hours[i - hour + 1] = String.valueOf(i);
		}
		minutes = new String[] { "--", "00", "15", "30", "45" };
		// Restaurant id 58 uses the member-level branch of calcDiscountPrice, which needs no
		// server list, so the search is skipped for it.
		if (restaurant.getId() != 58) {
			doDiscountsSearch();
		}

	}

	private void setupViews() {
		getBackTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning with code 1001 and the map lets the caller pick up quantities changed
				// or cleared here, including zero-quantity entries.
				Intent intent = new Intent(MyOrderActivity.this, DianCActivity.class);
				MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
				serializable.setMap(shopCartMap);
				intent.putExtra("extra", serializable);
				setResult(1001, intent);
				AppManager.getAppManager().finishActivity();
			}
		});
		type = getIntent().getIntExtra("type", 2);
		lstOrder = (ListView) findViewById(R.id.lstOrder);
		txtDiscounted = (TextView) findViewById(R.id.txtDiscounted);
		txtPayable = (TextView) findViewById(R.id.txtPayable);
		btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);
		btnSubmitOrder.setOnClickListener(this);
		// Header and footer scroll with the list; most order controls below are looked up in the
		// footer rather than in the activity layout.
		View header = LayoutInflater.from(this).inflate(R.layout.layout_myorder_header, null);
		View footer = LayoutInflater.from(this).inflate(R.layout.layout_myorder_footer, null);
		lstOrder.addHeaderView(header);
		lstOrder.addFooterView(footer);
		adapter = new MyOrderAdapter(shopCartList);
		lstOrder.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		txtTotal = (TextView) footer.findViewById(R.id.txtTotal);
		btnDiningTable = (Button) footer.findViewById(R.id.btnDiningTable);
		btnDiningTable.setOnClickListener(this);

		layoutDiningTime = (LinearLayout) footer.findViewById(R.id.layoutDiningTime);
		spHour = (Spinner) footer.findViewById(R.id.spHour);
		spMinute = (Spinner) footer.findViewById(R.id.spMinute);
		SpinnerAdapter hourAdapter = new SpinnerAdapter(hours, this);
		SpinnerAdapter minuteAdapter = new SpinnerAdapter(minutes, this);
		spHour.setAdapter(hourAdapter);
		hourAdapter.notifyDataSetChanged();
		spMinute.setAdapter(minuteAdapter);
		minuteAdapter.notifyDataSetChanged();
		// Index 0 is "--" in both spinners, so by default no dining time is sent.
		spHour.setSelection(0);
		spMinute.setSelection(0);

		// 外卖地址
		itemTakeout = (LinearLayout) findViewById(R.id.itemTakeout);
		txtNameAndPhone = (TextView) findViewById(R.id.txtNameAndPhone);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		// Preloads the saved delivery contact; when the saved name is empty, addressData stays
		// null and the name text stays empty, which makes doOrder refuse delivery orders until an
		// address is picked.
		String takeName = SharedPreferencesSave.getInstance(this).getStringValue("takeName", "");
		String takeAddress = SharedPreferencesSave.getInstance(this).getStringValue("takeAddress", "");
		String takePhone = SharedPreferencesSave.getInstance(this).getStringValue("takePhone", "");
		if (!"".equals(takeName)) {
			addressData = new AddressResponse().new Data();
			addressData.setPhone(takePhone);
			addressData.setAddress(takeAddress);
			addressData.setName(takeName);
			txtNameAndPhone.setText(takeName + "\t\t\t" + takePhone);
			txtAddress.setText(takeAddress);
		}
		itemRemark = (TextView2ItemWidget) footer.findViewById(R.id.itemRemark);
		itemRemark.setOnClickListener(this);
		itemRemark.getTxtTitle().setTextColor(getResources().getColor(R.color.red));
		itemRemark.getTxtValue().setTextColor(getResources().getColor(R.color.text_color));

		layoutTableAndRowNumItem = (RelativeLayout) footer.findViewById(R.id.layoutTableAndRowNumItem);
		rgDining = (RadioGroup) footer.findViewById(R.id.rgDining);
		rgDining.setOnCheckedChangeListener(checkedChangeListener);
		rbDindingTableType = (RadioButton) footer.findViewById(R.id.rbDindingTableType);
		rbDindingTable = (RadioButton) footer.findViewById(R.id.rbDiningTable);
		rbDindingTable.setTextColor(getResources().getColor(R.color.red));
		// Total first, because calcDiscountPrice reads totalPrice; at this point the discount list
		// is usually still empty, so the discount label is hidden until doDiscountsSearch answers.
		calcTotalPrice();
		calcDiscountPrice();

		// Delivery modes swap the table, queue and time controls for the address row, which opens
		// the address picker with request code 104.
		if (orderType == 1 || orderType == 4) {
			itemTakeout.setVisibility(View.VISIBLE);
			itemTakeout.setOnClickListener(this);
			layoutTableAndRowNumItem.setVisibility(View.GONE);
			layoutDiningTime.setVisibility(View.GONE);
		}

	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// Switching mode does not clear diningTable or diningTableType; the label restored
			// from strDiningTable shows the earlier choice, and doOrder then checks the object for
			// the mode now selected.
			case R.id.rbDiningTable:// 按桌点餐
				diningType = 0;
				orderType = 0;
				layoutDiningTime.setVisibility(View.VISIBLE);
				btnDiningTable.setText(strDiningTable);
				rbDindingTable.setTextColor(getResources().getColor(R.color.red));
				rbDindingTableType.setTextColor(getResources().getColor(R.color.text_color));
				break;
			case R.id.rbDindingTableType:// 排号点餐
				diningType = 1;
				orderType = 2;
				layoutDiningTime.setVisibility(View.GONE);
				btnDiningTable.setText(strDiningTableType);
				rbDindingTableType.setTextColor(getResources().getColor(R.color.red));
				rbDindingTable.setTextColor(getResources().getColor(R.color.text_color));
				break;

			}
		}

	};

	/**
	 * Rebuilds the sum from the map each time rather than adjusting it, so it stays correct after
	 * any mix of adds, subtracts and deletions; for 2 dishes at 12.5 and 1 at 20 the footer shows
	 * 45.0.
	 */
	private void calcTotalPrice() {
		Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> it = shopCartMap.entrySet().iterator();
		totalPrice = 0.00;
		while (it.hasNext()) {
			Map.Entry<Integer, GreenResponse.Data.Green> entry = it.next();
			GreenResponse.Data.Green green = entry.getValue();
			totalPrice += green.getNum() * green.getPrice();
		}
		// Both labels show the undiscounted total; calcDiscountPrice overwrites the payable label
		// when a discount applies.
		txtTotal.setText("合计：￥" + new DecimalFormat("0.0").format(totalPrice));
		txtPayable.setText("应付:￥" + new DecimalFormat("0.0").format(totalPrice));
	}

	private void calcDiscountPrice() {
		if (restaurant.getId() == 58) {
			discountPrice = 0.00;
			// Only a member level other than 0 earns this discount; at level 0 discountPrice stays
			// 0 and the payable label keeps the full total.
			if (getApp().getUser_2().getBizStatus() != 0) {// 按会员等级优惠指定菜品
				Iterator<Map.Entry<Integer, GreenResponse.Data.Green>> iter = shopCartMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, GreenResponse.Data.Green> entry = iter.next();
					GreenResponse.Data.Green green = entry.getValue();
					// Each listed dish is charged at a base price lowered by 15 per level above 1,
					// and the gap to its menu price is the discount; for dish 5365 at 200 with
					// level 2 and quantity 2, the charge is 160 - 15 = 145 and the discount is
					// (200 - 145) * 2 = 110.
					if (green.getId() == 5365) {
						discountPrice += (green.getPrice() - (160 - (getApp().getUser_2().getBizStatus() - 1) * 15))
								* green.getNum();
					} else if (green.getId() == 5363) {
						discountPrice += (green.getPrice() - (130 - (getApp().getUser_2().getBizStatus() - 1) * 15))
								* green.getNum();
					}
				}
				Log.e(TAG, "开心购物优惠价:" + discountPrice);
				txtDiscounted.setText("已优惠:￥" + discountPrice);
				txtPayable.setText("应付:￥" + new DecimalFormat("0.00").format(totalPrice - discountPrice));
			}
		} else {
			// Hides the discount line when there are no discount entries or nothing in the cart.
			if (discountDatas == null || discountDatas.size() == 0 || totalPrice == 0) {
				txtDiscounted.setVisibility(View.INVISIBLE);
				discountPrice = 0.00;
				return;
			}

			// Starting at Integer.MAX_VALUE makes the first pass always take entry 0; each later
			// pass stops once the entry taken last has a threshold at or below the total,
			// otherwise it takes the next entry. So the result is the first entry in sorted order
			// whose threshold is met, or the last entry if none is met.
			int tempCalculate = Integer.MAX_VALUE;
			float tempDiscount = 0;
			for (int i = 0; i < discountDatas.size(); i++) {
				DiscountResponse.Data data = discountDatas.get(i);
				// Worked case: thresholds 100 then 50 with a total of 80 take 100, find 100
				// greater than 80, take 50 and end the loop; 80 reaches 50, so that entry's
				// discount applies.
				if (tempCalculate <= totalPrice) {
					break;
				} else {
					tempCalculate = data.getCalculate();
					tempDiscount = data.getDiscounts();
					discountDescribe = data.getDescribes();
				}
			}
			// The threshold chosen above may still exceed the total when no entry qualifies, so it
			// is checked again here before the discount is granted.
			if (totalPrice >= tempCalculate) {
				txtDiscounted.setVisibility(View.VISIBLE);
				txtDiscounted.setText("已优惠:￥" + tempDiscount);
				txtPayable.setText("应付:￥"
						+ new DecimalFormat("0.00").format(totalPrice - tempDiscount));
				discountPrice = tempDiscount;
			} else {
				txtDiscounted.setVisibility(View.INVISIBLE);
				txtPayable.setText("应付:￥" + new DecimalFormat("0.00").format(totalPrice));
				discountPrice = 0.00;
			}
		}
	}

	/**
	 * Needs a logged-in user for the phone and token; without one no request is made, and the
	 * discount stays zero.
	 */
	private void doDiscountsSearch() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {

			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("vo.type", "0");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());

			// Unlike the other requests this uses nowaitDialog, and the callback can arrive after
			// the user has already edited the cart, so it recalculates from the current map.
			WaitingProgress.getWaitProgree(this).nowaitDialog(
					"https://www.orders.example/zdbWS/json/zdb/discounts_search.ws", parameter,
					DiscountResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							DiscountResponse response = (DiscountResponse) object;
							if (response != null) {
								discountDatas = response.getData();
								// Uses the natural ordering of DiscountResponse.Data, which
								// calcDiscountPrice depends on when it walks the list; the total
								// is computed again first because the discount reads it.
								Collections.sort(discountDatas);
								calcTotalPrice();
								calcDiscountPrice();
							}
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmitOrder:// 提交订单

			doOrder();

			break;
		case R.id.itemTakeout:// 外卖
			Intent takoutIntent = new Intent(this, AddressMgrActivity.class);
			takoutIntent.putExtra("isSelectAddress", true);
			// Request code 104 matches the address branch of onActivityResult.
			startActivityForResult(takoutIntent, 104);
			break;
		case R.id.itemRemark:
			Intent intent = new Intent(this, RemarkActivity.class);
			intent.putExtra("extra", restaurant.getId());
			intent.putExtra("remarks", itemRemark.getTxtValue().getText().toString());
			intent.putExtra("type", type);
			// Request code 100 matches the remark branch of onActivityResult; the current remark
			// text is sent so it can be edited.
			startActivityForResult(intent, 100);
			break;
		case R.id.btnDiningTable:// 选择桌号
			if (diningType == 0) {
				doSearchDiningTable();
			} else if (diningType == 1) {
				doSearchDiningTableType();
			}
			break;
		}

	}

	/**
	 * Checks that the mode has what the order needs before confirming: an address name for
	 * delivery modes 1 and 4, a table for 0, and a seat type for 2; mode 3 needs nothing here.
	 */
	private void doOrder() {
		String address = "";
		if (orderType == 1 || orderType == 4) {
			// Checks the shown name and phone text, not addressData itself.
			address = txtNameAndPhone.getText().toString();
			if (address == null || "".equals(address)) {
				showToast("请选择收货地址");
				return;
			}

		} else if (orderType == 0) {
			if (diningTable == null) {
				showToast("请选择座位号");
				return;
			}

		} else if (orderType == 2) {

			if (diningTableType == null) {
				showToast("请选择排号座位类型");
				return;
			}
		}
		// The order is only posted after the user confirms this dialog.
		MyDialogNoTitle dialog = new MyDialogNoTitle(MyOrderActivity.this, R.style.CustomDialogTheme, "确认去支付？") {
			@Override
			public void IOper() {
				doAddOrders();
			}
		};
		dialog.show();
	}

	/**
	 * Returns "" unless both an hour and a minute other than "--" are chosen; hour "19" and minute
	 * "30" give "19:30".
	 */
	private String getDiningTime() {
		String time = "";
		String hour = spHour.getSelectedItem().toString();
		String minute = spMinute.getSelectedItem().toString();
		if (!"--".equals(hour) && !"--".equals(minute)) {
			time = String.format("%s:%s", hour, minute);
		}
		return time;
	}

	private void doAddOrders() {
		// Payable amount with two decimals; a total of 88.5 and a discount of 10 give "78.50",
		// which is also passed to PayActivity.
		final String tempTotalPrice = new DecimalFormat("0.00").format(totalPrice - discountPrice);
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.customerId", user.getId() + "");
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.type", orderType + "");
			String remarks = "" + itemRemark.getTxtValue().getText();
			if (orderType == 0) {
				if (orderType == 0) {
					parameter.put("vo.tableNumber", diningTable.getTableNum() + "");
					parameter.put("vo.peopleNum", diningTable.getPeopleNum() + "");
				}
				if (orderType == 2) {
					parameter.put("vo.peopleNum", diningTableType.getPeopleNum() + "");
				}
				parameter.put("vo.subscribeTime", getDiningTime());
				// The "standard" extra, when present, is appended directly after the user's remark
				// for table orders only.
				parameter.put("vo.remarks", remarks + (standard == null ? "" : standard));
				String[] strings = buildGreenPrarm();
				parameter.put("vo.greensId", strings[0]);
				parameter.put("vo.greensName", strings[1]);
				parameter.put("vo.numbers", strings[2]);
				parameter.put("vo.price", strings[3]);
				parameter.put("vo.totalPrice", tempTotalPrice);
				parameter.put("vo.discountPrice", "" + discountPrice);
				parameter.put("vo.discountDescribe", discountDescribe);

			} else if (orderType == 1) {
				parameter.put("vo.remarks", remarks);
				String[] strings = buildGreenPrarm();
				parameter.put("vo.greensId", strings[0]);
				parameter.put("vo.greensName", strings[1]);
				parameter.put("vo.numbers", strings[2]);
				parameter.put("vo.price", strings[3]);
				parameter.put("vo.totalPrice", tempTotalPrice);
				parameter.put("vo.discountPrice", "" + discountPrice);
				parameter.put("vo.discountDescribe", discountDescribe);
				if (addressData != null) {
					parameter.put("vo.takePhone", addressData.getPhone());
					parameter.put("vo.takeName", addressData.getName());
					parameter.put("vo.takeAddress", addressData.getAddress());
				}
			} else if (orderType == 2) {
				parameter.put("vo.remarks", remarks);
				if (diningTableType != null) {
					parameter.put("vo.peopleNum", diningTableType.getPeopleNum() + "");
				}
				String[] strings = buildGreenPrarm();
				parameter.put("vo.greensId", strings[0]);
				parameter.put("vo.greensName", strings[1]);
				parameter.put("vo.numbers", strings[2]);
				parameter.put("vo.price", strings[3]);
				parameter.put("vo.totalPrice", tempTotalPrice);
				parameter.put("vo.discountPrice", "" + discountPrice);
				parameter.put("vo.discountDescribe", discountDescribe);
			} else if (orderType == 3)// 外带
			{
				if (diningTable != null) {
					parameter.put("vo.tableNumber", diningTable.getTableNum() + "");
				}
				parameter.put("vo.greensName", "");
				parameter.put("vo.numbers", "");
				parameter.put("vo.price", "");

			} else if (orderType == 4) {// 外卖并且外带
				if (addressData != null) {
					parameter.put("vo.takePhone", addressData.getPhone());
					parameter.put("vo.takeName", addressData.getName());
					parameter.put("vo.takeAddress", addressData.getAddress());
				}
				parameter.put("vo.remarks", "" + itemRemark.getTxtValue().getText());
				if (diningTable != null) {
					parameter.put("vo.tableNumber", diningTable.getTableNum() + "");
				}

				String[] strings = buildGreenPrarm();
				parameter.put("vo.greensId", strings[0]);
				parameter.put("vo.greensName", strings[1]);
				parameter.put("vo.numbers", strings[2]);
				parameter.put("vo.price", strings[3]);
				parameter.put("vo.totalPrice", tempTotalPrice);
				parameter.put("vo.discountPrice", "" + discountPrice);
				parameter.put("vo.discountDescribe", discountDescribe);
			}


			// Rebuilt for every order type so the income member fields go out even for takeaway,
			// where the dish fields above are blank.
			String[] strings = buildGreenPrarm();
			parameter.put("vo.incomeMember1", strings[4]);
			parameter.put("vo.incomeMember2", strings[5]);
			parameter.put("vo.incomeMember3", strings[6]);
			parameter.put("vo.incomeMemberStatus", strings[7]);
			parameter.put("vo.incomeMemberType", strings[8]);

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.orders.example/zdbWS/json/zdb/orders_addOrders.ws", parameter, Response.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							Response orderResponse = (Response) object;
							restaurant.setName(orderResponse.getExpand1());
							// Status 0 means the order was created; its id from getData is passed
							// to payment and this screen is closed, so going back skips the cart.
							if (orderResponse != null && orderResponse.getStatus() == 0) {
								Intent intent = new Intent(MyOrderActivity.this, PayActivity.class);
								intent.putExtra("totalPrice", Double.valueOf(tempTotalPrice));
								intent.putExtra("discountPrice", discountPrice);
								intent.putExtra("discountDescribe", discountDescribe);
								intent.putExtra("restaurant", restaurant);
								intent.putExtra("orderType", orderType);
								intent.putExtra("type", isType);
								intent.putExtra("orderUUid", orderResponse.getData());
								startActivity(intent);
								AppManager.getAppManager().finishActivity();
							} else {
								checkStatus(orderResponse.getStatus(), null);
							}
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});

		}
	}

	/**
	 * 构建菜品参数
	 * 
	 * @return String[] 0 ：greensIds 1 ：greensNames 2 ：numbers 3 ：prices
	 *         4 ：incomeMember1 5 ：incomeMember2 6 ：incomeMember3
	 *         7 ：incomeMemberStatus 8 ：incomeMemberType
	 */
	private String[] buildGreenPrarm() {
		String[] strings = new String[9];
		StringBuffer bufferGreenIds = new StringBuffer();
		StringBuffer bufferGreenNames = new StringBuffer();
		StringBuffer bufferNumbers = new StringBuffer();
		StringBuffer bufferPrices = new StringBuffer();
		
		StringBuffer incomeMember1 = new StringBuffer();
		StringBuffer incomeMember2 = new StringBuffer();
		StringBuffer incomeMember3 = new StringBuffer();
		StringBuffer incomeMemberStatus = new StringBuffer();
		StringBuffer incomeMemberType = new StringBuffer();

		for (int i = 0; i < shopCartList.size(); i++) {
			GreenResponse.Data.Green green = shopCartList.get(i);
			bufferGreenIds.append(green.getId() + ", ");
			bufferGreenNames.append(green.getName() + ", ");
			bufferNumbers.append(green.getNum() + ", ");
			bufferPrices.append(green.getPrice() + ", ");
			
			incomeMember1.append(green.getIncomeMember1() + ", ");
			incomeMember2.append(green.getIncomeMember2() + ", ");
			incomeMember3.append(green.getIncomeMember3() + ", ");
			incomeMemberStatus.append(green.getIncomeMemberStatus() + ", ");
			incomeMemberType.append(green.getIncomeMemberType() + ", ");
		}
		strings[0] = bufferGreenIds.substring(0, bufferGreenIds.length() - 2);
		strings[1] = bufferGreenNames.substring(0, bufferGreenNames.length() - 2);
		strings[2] = bufferNumbers.substring(0, bufferNumbers.length() - 2);
		strings[3] = bufferPrices.substring(0, bufferPrices.length() - 2);
		
		strings[4] = incomeMember1.substring(0,incomeMember1.length()-2);
		strings[5] = incomeMember2.substring(0,incomeMember2.length()-2);
		strings[6] = incomeMember3.substring(0,incomeMember3.length()-2);
		strings[7] = incomeMemberStatus.substring(0,incomeMemberStatus.length()-2);
		strings[8] = incomeMemberType.substring(0,incomeMemberType.length()-2);
		return strings;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled child screen that returns no intent leaves every field unchanged.
		if (intent != null) {
			switch (requestCode) {
			case 100:
				itemRemark.getTxtValue().setText(intent.getStringExtra("extra"));

				break;
			case 104:
				addressData = (AddressResponse.Data) intent.getSerializableExtra("data");
				if (addressData != null) {
					txtNameAndPhone.setText(addressData.getName() + "\t" + addressData.getPhone());
					txtAddress.setText(addressData.getAddress());
				}
				break;
			case 101:
				DiningTableResponse.Data tableData = (DiningTableResponse.Data) intent.getSerializableExtra("data");
				// Choosing a table clears any seat type choice and resets its label, so at most
				// one of diningTable and diningTableType is set after a pick.
				strDiningTable = String.format("%d号（%d人座）", tableData.getTableNum(), tableData.getPeopleNum());
				btnDiningTable.setText(strDiningTable);
				diningTable = tableData;
				diningTableType = null;
				strDiningTableType = getString(R.string.dining_table_type_msg);
				break;
			case 103:
				DiningTableTypeResponse.Data tableTypeData = (DiningTableTypeResponse.Data) intent
						.getSerializableExtra("data");
				// The reverse of the table case: a seat type choice clears the table and restores
				// the default table label.
				strDiningTableType = String.format("%d人座（%d人）", tableTypeData.getPeopleNum(),
						tableTypeData.getCounts());
				btnDiningTable.setText(strDiningTableType);
				diningTableType = tableTypeData;
				diningTable = null;
				strDiningTable = getString(R.string.dining_table_msg);
				break;

			}
		}
	}

	/**
	 * Loads the table list and opens the picker with request code 101; without a logged-in user
	 * nothing happens.
	 */
	private void doSearchDiningTable() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {

			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.orders.example/zdbWS/json/zdb/diningtable_search.ws", parameter,
					DiningTableResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							DiningTableResponse response = (DiningTableResponse) object;
							Intent intent = new Intent(MyOrderActivity.this, DiningTableDialog.class);
							ListSerialzable<DiningTableResponse.Data> listSerialzable = new ListSerialzable<DiningTableResponse.Data>();
							listSerialzable.setList(response.getData());
							intent.putExtra("datas", listSerialzable);
							startActivityForResult(intent, 101);
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	/**
	 * Same pattern as the table search, but for seat types and request code 103.
	 */
	private void doSearchDiningTableType() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {

			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.restaurantId", restaurant.getId() + "");
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());

			WaitingProgress.getWaitProgree(this).waitDialog(
					"https://www.orders.example/zdbWS/json/zdb/diningtabletype_search.ws", parameter,
					DiningTableTypeResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							DiningTableTypeResponse response = (DiningTableTypeResponse) object;
							Intent intent = new Intent(MyOrderActivity.this, DiningTableTypeDialog.class);
							ListSerialzable<DiningTableTypeResponse.Data> listSerialzable = new ListSerialzable<DiningTableTypeResponse.Data>();
							listSerialzable.setList(response.getData());
							intent.putExtra("datas", listSerialzable);
							startActivityForResult(intent, 103);

						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_myorder;
	}

	@Override
	public int setTitle() {
		return R.string.myorder;
	}

	/**
	 * Displays shopCartList rows and edits the shared dish objects in place, so changes reach the
	 * map without copying; every edit reruns the total and discount.
	 */
	class MyOrderAdapter extends BaseAdapter {
		List<GreenResponse.Data.Green> greens;

		public MyOrderAdapter(List<GreenResponse.Data.Green> greens) {
			this.greens = greens;
		}

		@Override
		public int getCount() {
			return greens.size();
		}

		@Override
		public GreenResponse.Data.Green getItem(int position) {
			return greens.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removes the dish only on confirmation: it leaves the list but stays in the map with
		 * quantity 0 so the caller sees it cleared; when the last dish goes, the map is returned
		 * with code 1001, a "PAY_BACK_UPDATE" broadcast is sent and the screen closes.
		 */
		private void deleteDialog(final GreenResponse.Data.Green green) {
			MyDialogNoTitle dialog = new MyDialogNoTitle(MyOrderActivity.this, R.style.CustomDialogTheme, "删除此菜单") {
				@Override
				public void IOper() {
					shopCartList.remove(green);
					adapter.notifyDataSetChanged();
					this.dismiss();
					System.out.print(shopCartMap.size());
					green.setNum(0);
					// Keyed by dish id, this overwrites the entry already holding the same object
					// rather than adding a new one, provided the map was keyed by id.
					shopCartMap.put(green.getId(), green);
					calcTotalPrice();
					calcDiscountPrice();
					if (shopCartList.size() == 0) {
						Intent intent = new Intent(MyOrderActivity.this, DianCActivity.class);
						MapSerializable<GreenResponse.Data.Green> serializable = new MapSerializable<GreenResponse.Data.Green>();
						serializable.setMap(shopCartMap);
						intent.putExtra("extra", serializable);
						setResult(1001, intent);
						sendBroadcast(new Intent().setAction("PAY_BACK_UPDATE"));
						AppManager.getAppManager().finishActivity();
					}
				}
			};
			dialog.show();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are bound again on every call, so a recycled row always acts on the dish
			// now at its position.
			final GreenResponse.Data.Green green = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.adapter_myorder, null);
				holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				// 减号
				holder.btnSub = (ImageView) convertView.findViewById(R.id.btnSub);
				holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
				// 加号
				holder.btnAdd = (ImageView) convertView.findViewById(R.id.btnAdd);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (green != null) {
				holder.txtName.setText(green.getName());
				holder.txtCount.setText(green.getNum() + "");
				holder.txtPrice.setText("￥" + new DecimalFormat("0.0").format(green.getNum() * green.getPrice()));
				final TextView txtPrice = holder.txtPrice;
				final TextView txtCount = holder.txtCount;
				holder.btnSub.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e(TAG, "green:" + green.toString());
						// Going from 1 to 0 asks for deletion instead of setting 0; if the user
						// cancels, the quantity stays 1.
						int count = green.getNum() - 1;
						if (count == 0) {
							deleteDialog(green);
						} else {
							green.setNum(count);
							txtCount.setText(count + "");
							// Only this row's price and the totals are updated here, without
							// redrawing the whole list.
							txtPrice.setText("￥" + new DecimalFormat("0.0").format(green.getNum() * green.getPrice()));
							calcTotalPrice();
							calcDiscountPrice();
						}
					}
				});
				holder.btnAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int count = green.getNum() + 1;
						green.setNum(count);
						txtCount.setText(count + "");
						txtPrice.setText("￥" + new DecimalFormat("0.0").format(green.getNum() * green.getPrice()));
						Log.e(TAG, "count:" + count);
						calcTotalPrice();
						calcDiscountPrice();
					}
				});
				holder.ivSelect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteDialog(green);
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the row tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView ivSelect;
			TextView txtName;
			ImageView btnSub;
			TextView txtCount;
			ImageView btnAdd;
			TextView txtPrice;

		}
	}
}
