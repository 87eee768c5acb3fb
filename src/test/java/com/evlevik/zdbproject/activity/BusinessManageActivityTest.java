/*
 * Drives a store owner's management screens under Robolectric against the Store tables:
 * withdrawing, the withdrawal records by status tab, the trades filtered by date range and payment
 * type, and a store's orders. Most tests skip the manage list and call open. open reads the store
 * row from Store, turns it into the BusinessManagementInfo extra the list would pass, starts the
 * screen and settles. Each test logs in first, then checks views, the latest toast, and Store
 * fields read back through balance. The expected figures therefore come from the seeded tables.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.BusinessManagementResponse.BusinessManagementInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * Withdraw from my store, its withdrawal records, its trades by payment type and dates, its orders. The store list
 * is restaurant_searchByShopPhone's: each store screen gets the store's record as BusinessManageAdapter hands it on.
 */
public class BusinessManageActivityTest extends ListScreens {

	@Test
	public void withdrawFromAStoreAndFindTheWithdrawalAmongItsRecords() {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, R.id.business_management);
		// Checks that the manage entry reaches BusinessManageActivity; from here on the store
		// screens are opened directly with open.
		assertTrue(next() instanceof BusinessManageActivity);
		Activity w = open(BusinessWithdrawalsActivity.class, "1");
		// Three views are joined with single spaces so one assertion covers both balance fields
		// and the bank line of store 1.
		assertEquals("800.00元 120.00元 中国工商银行      6222****4567", text(w, R.id.zdbTotalBalance) + " "
				+ text(w, R.id.zdbBalance) + " " + text(w, R.id.bank_info));
		type(w, R.id.withdrawal_price_edit, "200");
		click(w, R.id.btnSubmit);
		assertEquals("提现成功，将在24小时内转入到您绑定的银行卡上。", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		// Store 1's accountbalance drops by the 200 just submitted, from 800.00 to 600.00, so the
		// request changed Store and not just the screen.
		assertEquals("600.00", balance("1"));

		Activity records = open(BusinessTradeActivity.class, "1");
		ListView list = list(records, R.id.lstTrade);
		// The regex keeps the last two space-separated tokens before the trailing space, so a row
		// ending in "-300.00 完成 " becomes "-300.00 完成".
		assertEquals("-300.00 完成", row(list, 0).replaceAll(".* (\\S+ \\S+) $", "$1"));
		// The processing tab holds only the 200 withdrawal made above, so it shows exactly one
		// row.
		click(records, R.id.rbProcessing);
		assertEquals(1, rows(list));
		assertEquals("-200.00 处理中", row(list, 0).replaceAll(".* (\\S+ \\S+) $", "$1"));
		click(records, R.id.rbReback);
		// contains is used because the returned row's message has spaces in it, which the
		// two-token regex above would cut.
		assertTrue(row(list, 0).contains("+50.00 银行卡信息有误，已退回"));
	}

	@Test
	public void withdrawalsPastTheBalanceAreRefused() {
		logIn("13800000001");
		Activity w = open(BusinessWithdrawalsActivity.class, "1");
		((Spinner) w.findViewById(R.id.spAccountType)).setSelection(1);
		click(w, R.id.btnSubmit);
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.withdrawal_price_edit, "150");
		click(w, R.id.btnSubmit);
		assertEquals("现金劵余额不足", ShadowToast.getTextOfLatestToast());
		((Spinner) w.findViewById(R.id.spAccountType)).setSelection(0);
		// One cent above store 1's 800.00 balance, on account type 0.
		type(w, R.id.withdrawal_price_edit, "800.01");
		click(w, R.id.btnSubmit);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// A refused withdrawal keeps the screen open and leaves the balance at 800.00.
		assertFalse(w.isFinishing());
		assertEquals("800.00", balance("1"));
		// Store 2 refuses an amount as small as 5 with a third message, so each store's balance is
		// checked on its own.
		Activity small = open(BusinessWithdrawalsActivity.class, "2");
		type(small, R.id.withdrawal_price_edit, "5");
		click(small, R.id.btnSubmit);
		assertEquals("提现余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutACardTheBindDialogShowsAndAnotherOwnersStoreIsRefused() {
		logIn("13800000002");
		Activity other = open(BusinessWithdrawalsActivity.class, "1");
		// A card-binding dialog is already showing when the screen opens for this user.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		type(other, R.id.withdrawal_price_edit, "100");
		click(other, R.id.btnSubmit);
		// Submitting anyway neither lowers store 1's balance nor adds a tradeType "2" row; the two
		// rows counted are the seeded ones.
		assertEquals("800.00", balance("1"));
		assertEquals(2, Store.findAll("restaurantTrade", "tradeType", "2").size());
		assertEquals(0, rows(list(open(BusinessOrderListActivity.class, "1"), R.id.lstTrade_order_list)));
	}

	@Test
	public void tradesByDateRangeAndPaymentTypeWithTheirSum() {
		logIn("13800000001");
		Activity t = open(TradeListActivity.class, "1");
		// Before any filter the title is the store's name and the count is 0.
		assertEquals("川味小馆 0 笔", text(t, R.id.txtTitle) + " " + text(t, R.id.trade_sum));
		// txtRight opens the filter panel; ok_btn applies it.
		click(t, R.id.txtRight);
		// Months are zero-based, so 5 is June: the range is June 1 to June 30, 2017.
		date(t, R.id.starttime_text, 2017, 5, 1);
		date(t, R.id.overtime_text, 2017, 5, 30);
		click(t, R.id.ok_btn);
		// Three trades in that range sum to 214.50.
		assertEquals("¥ 214.50 3 笔", text(t, R.id.trade_money) + " " + text(t, R.id.trade_sum));
		ListView list = list(t, R.id.lstTrade);
		assertEquals(3, rows(list));
		assertTrue(row(list, 0).contains("36.5"));
		click(t, R.id.txtRight);
		((GridView) t.findViewById(R.id.product_trade_gridview)).performItemClick(null, 2, 2);
		click(t, R.id.ok_btn);
		assertEquals("¥ 120.00 1 笔", text(t, R.id.trade_money) + " " + text(t, R.id.trade_sum));
		// The same ListView instance is refilled by the filter, so the reference taken before
		// still reads the new rows.
		assertTrue(rows(list) == 1 && row(list, 0).contains("13800000003"));
	}

	@Test
	public void ordersOfAStoreNewestFirst() {
		logIn("13800000001");
		ListView list = list(open(BusinessOrderListActivity.class, "1"), R.id.lstTrade_order_list);
		assertEquals(7, rows(list)); // the store's orders in all seed files
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			rows.add(row(list, i));
		}
		// Index of the unpaid order R201706200002 and of the paid 58.00 fish order; -1 means not
		// found, and a later match replaces an earlier one.
		int unpaid = -1, paid = -1;
		for (int i = 0; i < rows.size(); i++) {
			unpaid = rows.get(i).contains("R201706200002") ? i : unpaid;
			paid = rows.get(i).contains("水煮鱼、米饭") && rows.get(i).contains("58.00元") ? i : paid;
		}
		// A smaller index means higher in the list, so the unpaid order is the newer one; on
		// failure the message prints every row.
		assertTrue(rows.toString(), unpaid >= 0 && unpaid < paid);
		assertTrue(rows.get(unpaid).contains("未支付") && rows.get(paid).contains("已支付"));
		// Store 2 has no orders: the list stays empty and a toast says so.
		assertEquals(0, rows(list(open(BusinessOrderListActivity.class, "2"), R.id.lstTrade_order_list)));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	/** Opens a store screen with the store's record as the manage list hands it on. */
	private static Activity open(Class<? extends Activity> screen, String storeId) {
		// The raw JSON row goes through Gson into the same type the manage list hands on, under
		// the extra key "BusinessManagementInfo".
		BusinessManagementInfo info = new Gson().fromJson(Store.find("restaurant", "id", storeId), BusinessManagementInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BusinessManagementInfo", info);
		// setup takes the activity through create, start and resume before it is returned.
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		// settle runs here so each caller can read the screen straight away.
		settle();
		return a;
	}

	/** Taps a date field and sets its picker (month from 0). */
	private static void date(Activity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate sets the picker only; the positive button is what passes the date to the
		// screen.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	private static String balance(String storeId) {
		// accountbalance is read back as a string, such as "800.00", to compare against the
		// formatted figures above.
		return Store.str(Store.find("restaurant", "id", storeId), "accountbalance");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Data rows: the list less the pull-to-refresh header row */}
