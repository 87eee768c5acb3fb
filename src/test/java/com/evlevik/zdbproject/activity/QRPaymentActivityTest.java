/*
 * Exercises four shop-page features through taps on real screens and checks what the app's
 * requests wrote into server.Store: the quick-pay QR code, claiming a gift at a seat, paged prize
 * records, and ordering a recommended dish. openShop, pick and text are shared with
 * OrderModeActivityTest. Each test opens the following screen with next() and reads Store only
 * after settling, so the server side has been written.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.OrderModeActivityTest.openShop;
import static com.evlevik.zdbproject.activity.OrderModeActivityTest.pick;
import static com.evlevik.zdbproject.activity.OrderModeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.PrizeRecordResponse;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My payment QR code and the gift at a seat (quick-pay shop 2), my prize records, a shop's recommended dishes. */
public class QRPaymentActivityTest extends AppTest {

	@Test
	public void paymentCodeIsANewQrImageEachTime() {
		MainActivity main = logIn("13800000001");
		Activity qr = openShop(main, 2);
		// The longer settle gives the QR request time to finish before the code and the image are
		// read.
		settle(1500);
		// payCode in customer 1's row is the code issued for this opening; it is kept to compare
		// after a second opening.
		String code = Store.str(Store.find("customer", "id", "1"), "payCode");
		BitmapDrawable image = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQR)).getDrawable();
		// 240 px is the expected width of the generated QR bitmap.
		assertEquals(240, image.getBitmap().getWidth());
		openShop(main, 2);
		// Opening the shop again must replace the stored code, so each opening shows a new one.
		assertNotEquals(code, Store.str(Store.find("customer", "id", "1"), "payCode"));
	}

	@Test
	public void giftIsClaimedOnceAtASeat() {
		Activity qr = openShop(logIn("13800000001"), 2);
		click(qr, R.id.prizeItem);
		Activity gift = next();
		click(gift, R.id.btnOk);
		// Confirming before a seat is chosen is refused with a toast.
		assertEquals("请选择座位号", ShadowToast.getTextOfLatestToast());
		click(gift, R.id.txtDiningTable);
		// pick() chooses the first seat in the picker and hands it back to the gift screen.
		pick(next(), 0, gift);
		assertTrue(text(gift, R.id.txtDiningTable).endsWith("1号（2人座）"));
		click(gift, R.id.btnOk);
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		// The claim is stored as a zero-price order named 礼品 for shop 2 at table 1, and the
		// customer's getGift becomes 1.
		JsonObject order = Store.find("orders", "greensName", "礼品");
		assertEquals("2", Store.str(order, "restaurantId"));
		assertEquals("0.00", Store.str(order, "totalPrice"));
		assertEquals("1", Store.str(order, "tableNumber"));
		assertEquals("1", Store.str(Store.find("customer", "id", "1"), "getGift"));
		// the app's next start logs in again and brings the taken gift from the server: no gift entry any more
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(2500);
		qr = openShop(next(), 2);
		assertEquals(View.GONE, qr.findViewById(R.id.prizeItem).getVisibility());
	}

	@Test
	public void prizeRecordsArePagedNewestFirst() {
		// Each pass adds a copy of record 1 with a numbered name, so the last added, 第19个红包, is
		// the newest.
		for (int i = 0; i < 20; i++) {
			JsonObject record = Store.find("prizerecord", "id", "1").deepCopy();
			record.addProperty("prizeName", "第" + i + "个红包");
			Store.add("prizerecord", record);
		}
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, R.id.prizeRecord); // MyFragment keeps this entry hidden (GONE); its handler opens the list
		PullToRefreshListView records = (PullToRefreshListView) next().findViewById(R.id.lstPrizeRecord);
		ListView list = records.getRefreshableView();
		// 21 rows are the header and a 20-record first page.
		assertEquals(21, list.getCount()); // the header row and page 1
		assertEquals("第19个红包", ((PrizeRecordResponse.Data) list.getItemAtPosition(1)).getPrizeName());
		// Scrolling to the last row first makes the drag below count as pulling up past the end,
		// which asks for the next page.
		list.setSelection(list.getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		// A drag from y 300 up to y 100: DOWN, MOVE, then UP.
		records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		settle();
		// 23 rows are the header and 22 records, so page 2 brought two more; the oldest, 免费酸梅汤一杯,
		// ends the list.
		assertEquals(23, list.getCount());
		assertEquals("免费酸梅汤一杯", ((PrizeRecordResponse.Data) list.getItemAtPosition(22)).getPrizeName());
	}

	@Test
	public void aRecommendedDishIsOrderedWithOneTap() {
		click(openShop(logIn("13800000001"), 1), R.id.linear_recommend);
		ListView list = ((PullToRefreshListView) next().findViewById(R.id.business_query_listview)).getRefreshableView();
		assertEquals(4, list.getCount()); // the header row and the 3 dishes
		// Position 1 is the first dish, because position 0 is the header row.
		list.performItemClick(null, 1, 1);
		MyOrderActivity order = (MyOrderActivity) next();
		ListView lines = (ListView) order.findViewById(R.id.lstOrder);
		GreenResponse.Data.Green dish = (GreenResponse.Data.Green) lines.getItemAtPosition(1);
		assertEquals("招牌水煮鱼", dish.getName()); // the most recommended
		// The tapped dish goes to the order screen as a quantity of 1.
		assertEquals(1, dish.getNum());
		assertEquals("应付:￥63.00", text(order, R.id.txtPayable));
		assertEquals(View.VISIBLE, order.findViewById(R.id.itemTakeout).getVisibility());
	}
}
