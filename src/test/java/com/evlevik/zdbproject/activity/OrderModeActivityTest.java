/*
 * Walks ordering at shop 1 from opening the shop through the menu, cart and seat, queue or address
 * choice to the pay screen, then paying from the balance with coupons and a pay password, and the
 * red-packet draw after a payment. The helpers chain: openShop starts the shop screen, cart fills
 * the menu and opens the order screen, and order picks the first seat, submits and returns the pay
 * screen. Each step reads the newly started activity with next(). ok, cancel and type answer the
 * topmost dialog. pick and back pass the result of a screen started for a result to its caller,
 * which Robolectric does not do unprompted. Money is checked both on screen and in Store's
 * account, orders and trade rows.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AddressResponse;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotia.zdb.widget.TextView2ItemWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Store;

/**
 * Ordering at a restaurant (menu, cart, seat or queue or address, remark, submit) and paying the order or
 * quick-pay the shop from the balance (coupons, pay password), Alipay unpaid, then the red-packet draw.
 */
public class OrderModeActivityTest extends AppTest {

	@Test
	public void dineInOrderIsStoredWithTheServersTotals() {
		click(openShop(logIn("13800000001"), 1), R.id.orderItem);
		DianCActivity menu = (DianCActivity) next();
		// One of the first dish, and the fish added twice then removed once, leaves one fish.
		// 94.00 less the shop's 5.00 gives the 89.00 payable.
		dish(menu, "夫妻肺片", R.id.ivAdd);
		dish(menu, "招牌水煮鱼", R.id.ivAdd);
		dish(menu, "招牌水煮鱼", R.id.ivAdd);
		dish(menu, "招牌水煮鱼", R.id.ivSub);
		assertEquals("￥94.00", text(menu, R.id.txtTotalPrice));
		click(menu, R.id.buttonToPay);
		MyOrderActivity order = (MyOrderActivity) next();
		// the cart keeps the menu's order: 热销 comes first
		ListView lines = (ListView) order.findViewById(R.id.lstOrder);
		assertEquals("招牌水煮鱼", ((GreenResponse.Data.Green) lines.getItemAtPosition(1)).getName());
		assertEquals("夫妻肺片", ((GreenResponse.Data.Green) lines.getItemAtPosition(2)).getName());
		assertEquals("应付:￥89.00", text(order, R.id.txtPayable));
		click(order, R.id.btnSubmitOrder);
		assertEquals("请选择座位号", ShadowToast.getTextOfLatestToast());

		click(order, R.id.btnDiningTable);
		Activity tables = next();
		assertEquals(5, ((ListView) tables.findViewById(R.id.listView)).getCount()); // table 4 is taken
		// Row 2 is table 3. After submission the server marks it taken (status 1).
		pick(tables, 2, order);
		assertEquals("3号（4人座）", text(order, R.id.btnDiningTable));
		click(order, R.id.itemRemark);
		Activity remark = next();
		// The test does not fix the remark text: whatever the box holds after button1 must reach
		// the order and the stored row.
		click(remark, R.id.button1);
		String phrase = text(remark, R.id.edtRemark);
		click(remark, R.id.txtLeft);
		back(remark, order);
		assertEquals(phrase, ((TextView2ItemWidget) order.findViewById(R.id.itemRemark)).getTxtValue().getText().toString());
		click(order, R.id.btnSubmitOrder);
		ok();
		PayActivity pay = (PayActivity) next();
		assertEquals("89.00", text(pay, R.id.edtPayAmount));
		assertEquals("川味小馆", text(pay, R.id.edtAccount));
		List<JsonObject> stored = Store.findAll("orders", "groupUUId", pay.getIntent().getStringExtra("orderUUid"));
		// One stored line per dish, all under one groupUUId; order totals, table and remark are
		// checked on the first line.
		assertEquals(2, stored.size());
		assertEquals("89.00", Store.str(stored.get(0), "totalPrice"));
		assertEquals("5.00", Store.str(stored.get(0), "discountPrice"));
		assertEquals("3", Store.str(stored.get(0), "tableNumber"));
		assertEquals(phrase, Store.str(stored.get(0), "remarks"));
		assertEquals("0", Store.str(stored.get(0), "status"));
		assertEquals("1", Store.str(Store.find("diningtable", "id", "3"), "status"));
	}

	@Test
	public void takeawayNeedsAnAddressAndQueueOrdersAreCounted() {
		MainActivity main = logIn("13800000001");
		MyOrderActivity order = cart(main, R.id.takeawayItem, "宫保鸡丁");
		click(order, R.id.btnSubmitOrder);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		click(order, R.id.itemTakeout);
		Activity addresses = next();
		assertTrue(addresses.getIntent().getBooleanExtra("isSelectAddress", false));
		// the picked address, as AddressMgrActivity hands it back
		AddressResponse.Data address = new AddressResponse().new Data();
		address.setName("张三");
		address.setPhone("13800000001");
		address.setAddress("科技园南路 8 号 1 栋");
		// Result code 104 and the "data" extra are what the order screen reads back as a picked
		// address.
		addresses.setResult(104, new Intent().putExtra("data", address));
		addresses.finish();
		back(addresses, order);
		click(order, R.id.btnSubmitOrder);
		ok();
		JsonObject line = Store.find("orders", "groupUUId", next().getIntent().getStringExtra("orderUUid"));
		assertEquals("科技园南路 8 号 1 栋", Store.str(line, "takeAddress"));
		assertEquals("1", Store.str(line, "type"));
		assertEquals("32.00", Store.str(line, "totalPrice"));

		// The same 4-seat queue is chosen twice; the second time its label counts the queue order
		// placed the first time.
		for (String queue : new String[] { "4人座（0人）", "4人座（1人）" }) {
			order = cart(main, R.id.orderItem, "宫保鸡丁");
			click(order, R.id.rbDindingTableType);
			click(order, R.id.btnDiningTable);
			Activity types = next();
			assertEquals(4, ((ListView) types.findViewById(R.id.listView)).getCount()); // 2, 4, 6 and 10 seats
			pick(types, 1, order);
			assertEquals(queue, text(order, R.id.btnDiningTable));
			click(order, R.id.btnSubmitOrder);
			ok();
			line = Store.find("orders", "groupUUId", next().getIntent().getStringExtra("orderUUid"));
			// Queue orders are stored as type 2, against 1 for takeaway, with the seat size as
			// peopleNum.
			assertEquals("2", Store.str(line, "type"));
			assertEquals("4", Store.str(line, "peopleNum"));
		}
	}

	@Test
	public void orderPaidFromTheBalanceWithCouponsThenTheDraw() {
		PayActivity pay = order("13800000001", "夫妻肺片", "招牌水煮鱼");
		String group = pay.getIntent().getStringExtra("orderUUid");
		click(pay, R.id.btnPayZdb);
		// 10 % of the 89.00 payable: 8.90 of coupons.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtMessage).contains("本次可抵扣￥8.90"));
		ok(); // use the coupons; under 100 no pay password is asked
		assertTrue(ShadowToast.showedToast("支付成功"));
		JsonObject account = Store.find("account", "userId", "1");
		// Worked: 89.00 - 8.90 = 80.10 from the balance (500.00 to 419.90); the coupons come out
		// of the wallet (200.00 to 191.10).
		assertEquals("419.90", Store.str(account, "accountbalance"));
		assertEquals("191.10", Store.str(account, "walletBalance"));
		assertEquals("1", Store.str(Store.find("orders", "groupUUId", group), "status"));

		LuckdrawActivity draw = (LuckdrawActivity) next();
		// Set before the tap; the checks that follow expect prize 1 to be drawn and recorded
		// against this order.
		Store.find("prize", "id", "1").addProperty("probability", "1");
		tapPacket(draw);
		assertEquals("免费酸梅汤一杯", text(draw, R.id.txtZhongjiang));
		assertEquals("19", Store.str(Store.find("prize", "id", "1"), "amount"));
		assertEquals(group, Store.str(Store.find("prizerecord", "id", "3"), "orderGroupUUId"));
		// btnRed starts the draw again; the second tap ends it with no further prize record.
		click(draw, R.id.btnRed);
		tapPacket(draw);
		assertEquals("抢红包结束", text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
		assertNull(Store.find("prizerecord", "id", "4"));
	}

	@Test
	public void wrongPayPasswordAndAlipayLeaveTheOrderUnpaid() {
		PayActivity pay = order("13800000001", "招牌水煮鱼", "招牌水煮鱼");
		String group = pay.getIntent().getStringExtra("orderUUid");
		assertEquals("121.00", text(pay, R.id.edtPayAmount)); // 136 less 15
		click(pay, R.id.btnPayAlipay);
		// Declining coupons pays the whole 121.00. The pay attempt is stored as a trade of type -2
		// left at status 0.
		cancel(); // no coupons
		assertEquals("支付未完成：此版本不支持支付宝支付", ShadowToast.getTextOfLatestToast());
		JsonObject alipay = newest("trade", "type", "-2");
		assertEquals("121.00", Store.str(alipay, "money"));
		assertEquals("0", Store.str(alipay, "status"));

		click(pay, R.id.btnPayZdb);
		ok();
		// 121.00 is above 100, so a pay password is asked; a wrong one leaves both balances and
		// the order untouched.
		type(ShadowDialog.getLatestDialog(), "000000");
		assertTrue(ShadowToast.showedToast("支付密码错误"));
		assertEquals("500.00", Store.str(Store.find("account", "userId", "1"), "accountbalance"));
		assertEquals("200.00", Store.str(Store.find("account", "userId", "1"), "walletBalance"));
		assertEquals("0", Store.str(Store.find("orders", "groupUUId", group), "status"));
		// the user stays on the pay screen
		assertFalse(ShadowToast.showedToast("过期或无效的点餐订单"));
		assertFalse(pay.isFinishing());
		assertNull(next());
	}

	@Test
	public void tooSmallABalanceIsRefused() {
		PayActivity pay = order("13800000002", "招牌水煮鱼", "招牌水煮鱼", "招牌水煮鱼");
		assertEquals("164.00", text(pay, R.id.edtPayAmount)); // 204 less 40
		click(pay, R.id.btnPayZdb);
		ok(); // 16.40 of coupons: 147.60 still above the balance of 100
		type(ShadowDialog.getLatestDialog(), "222222");
		assertTrue(ShadowToast.showedToast("余额不足"));
		assertEquals("100.00", Store.str(Store.find("account", "userId", "2"), "accountbalance"));
		assertEquals("30.00", Store.str(Store.find("account", "userId", "2"), "walletBalance"));
	}

	@Test
	public void quickPayTakesTheDiscountOfTheAmount() {
		click(openShop(logIn("13800000001"), 1), R.id.shortcutPayItem);
		PayActivity pay = (PayActivity) next();
		click(pay, R.id.btnPayZdb);
		assertEquals("请输入支付金额！", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.edtPayAmount, "100");
		// The shop's rule: 15 off an amount of 100.
		assertEquals("可优惠￥15.0", text(pay, R.id.txtDiscount)); // 满100减15
		click(pay, R.id.btnPayZdb);
		cancel(); // no coupons
		type(ShadowDialog.getLatestDialog(), "111111");
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("415.00", Store.str(Store.find("account", "userId", "1"), "accountbalance"));
		// 100 less 15 is 85.00, taken from 500.00 to leave 415.00; the newest trade for user 1
		// records it.
		assertEquals("85.00", Store.str(newest("trade", "incomeUserId", "1"), "money"));
	}

	/** The record the server stored last among those with the field's value (the seed holds older ones) */
	private static JsonObject newest(String table, String field, String value) {
		java.util.List<JsonObject> rows = Store.findAll(table, field, value);
		// findAll keeps stored order, so the last element is the newest; with no match this throws
		// IndexOutOfBoundsException.
		return rows.get(rows.size() - 1);
	}

	/** Opens a shop as a tap on it in the home list does (HomeFragment's extras), with the store's record. */
	static Activity openShop(Activity from, int id) {
		// The shop record goes through Gson into the response type. Type "0" opens the ordering
		// screen; any other type opens the QR payment screen.
		RestaurantResponse.Data shop = new Gson().fromJson(Store.find("restaurant", "id", "" + id), RestaurantResponse.Data.class);
		Class<?> screen = "0".equals(shop.getType()) ? OrderModeActivity.class : QRPaymentActivity.class;
		from.startActivity(new Intent(from, screen).putExtra("restaurant", shop).putExtra("orderType", 1));
		return next();
	}

	/** Puts the dishes of shop 1 in the cart, dine-in (orderItem) or takeaway: the order screen. */
	private static MyOrderActivity cart(Activity main, int item, String... dishes) {
		// Each name adds one unit, so a name given twice adds two.
		click(openShop(main, 1), item);
		DianCActivity menu = (DianCActivity) next();
		for (String name : dishes) {
			dish(menu, name, R.id.ivAdd);
		}
		click(menu, R.id.buttonToPay);
		return (MyOrderActivity) next();
	}

	/** Orders the dishes at a free seat of shop 1: the pay screen. */
	private static PayActivity order(String phone, String... dishes) {
		MyOrderActivity order = cart(logIn(phone), R.id.orderItem, dishes);
		click(order, R.id.btnDiningTable);
		// Row 0 of the table dialog, the first free seat.
		pick(next(), 0, order);
		click(order, R.id.btnSubmitOrder);
		ok();
		return (PayActivity) next();
	}

	/** Taps the + or - of a dish in the menu. */
	private static void dish(DianCActivity menu, String name, int button) {
		// Scans every group and child for the first dish with the name. Its row view is inflated
		// apart from the list, so the click reaches the adapter's listener without layout.
		ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.listMenu);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (name.equals(((GreenResponse.Data.Green) adapter.getChild(g, c)).getName())) {
					adapter.getChildView(g, c, false, null, list).findViewById(button).performClick();
					settle();
					return;
				}
			}
		}
		// Reached only when no child of any group has the name.
		throw new AssertionError("no dish " + name);
	}

	/** Picks a row of a list dialog and hands its result back to the screen that opened it. */
	static void pick(Activity dialog, int row, Activity caller) {
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		// Null view and position as id, as in the list helpers; the dialog screen must finish
		// itself with a result.
		list.performItemClick(null, row, row);
		back(dialog, caller);
	}

	/** Delivers the result of a finished screen to the screen that started it for a result. */
	static void back(Activity done, Activity caller) {
		assertTrue(done.isFinishing());
		// The result is matched to the caller by the intent that started the finished screen.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	private static void tapPacket(LuckdrawActivity draw) {
		// The container's first child is the flake view; 300 ms of settling lets packets get
		// positions before one is read.
		View flakes = ((ViewGroup) draw.findViewById(R.id.container)).getChildAt(0);
		settle(300);
		// The position map goes from x to y; the first entry is taken and only an ACTION_UP is
		// sent there.
		Map.Entry<Float, Float> at = ((com.valvotia.zdb.widget.FlakeView) flakes).getPosition().entrySet().iterator().next();
		long now = SystemClock.uptimeMillis();
		flakes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.getKey(), at.getValue(), 0));
		settle();
	}

	/** OK of the dialog on top. */
	static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		settle();
	}

	private static void cancel() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		settle();
	}

	/** Types into the pay password dialog and confirms. */
	private static void type(android.app.Dialog dialog, String text) {
		((TextView) dialog.findViewById(R.id.edtValue)).setText(text);
		ok();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
