/*
 * Drives the my-orders screen under Robolectric, with assertions on both the views and the rows
 * the server keeps in Store tables. Each test logs in, opens the list from the my tab, and reads
 * rows through the pull-to-refresh list's adapter. It then follows taps into the details and pay
 * screens and checks the stored result. The row helpers add the list's header count, so index 0 is
 * always the first order. pull fakes a drag gesture, which makes the list refresh from page one
 * (down) or load the next page (up).
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.OrderModeActivityTest.ok;
import static com.evlevik.zdbproject.activity.OrderModeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.MyOrderListResponse;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valvotia.zdb.widget.TextView2ItemWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My orders (paged, pull to refresh), an order's details, paying an unpaid one, calling the waiter. */
public class MyOrderListActivityTest extends AppTest {

	/**
	 * groupUUId values of two orders the store holds for the user of 13800000001; the list shows
	 * them at indexes 1 and 0.
	 */
	private static final String DINE_IN = "b1001000000000000000000000001001";
	private static final String TAKEAWAY = "b1003000000000000000000000001003";

	@Test
	public void ordersNewestFirstThenDetailsAndACallToTheWaiter() {
		MyOrderListActivity orders = myOrders("13800000001");
		ListView list = list(orders);
		// Four rows, newest addtime first, so the unpaid takeaway order leads and its status
		// button offers payment.
		assertEquals(4, rows(list));
		assertEquals(TAKEAWAY, row(list, 0).getGroupUUId());
		assertEquals("川味小馆|2017-06-12 12:05:00|32.00|去支付", shown(list, 0));
		assertEquals(View.VISIBLE, view(list, 1).findViewById(R.id.ivHujiao).getVisibility()); // paid dine-in
		assertEquals("悦享兑换商城|2017-06-01 12:00:00|79.00|发货中", shown(list, 2));
		assertEquals("粤式茶餐厅|2017-05-02 08:40:00|28.00|已失效", shown(list, 3));

		tap(list, 1);
		MyOrderDetailsActivity details = (MyOrderDetailsActivity) next();
		ListView lines = (ListView) details.findViewById(R.id.lstMyOrder);
		// The dish rows are read from adapter positions 1 and 2. 68.00 + 4.00 (two of the second
		// dish) gives the 72.00 total, and the 5.00 discount leaves 67.00 to pay.
		assertEquals("招牌水煮鱼|1|￥68.00", texts((ViewGroup) lines.getAdapter().getView(1, null, lines)));
		assertEquals("米饭|2|￥4.00", texts((ViewGroup) lines.getAdapter().getView(2, null, lines)));
		assertEquals("合计 ￥72.00", text(details, R.id.txtTotalPrice));
		assertEquals("应付 ￥ 67.00", text(details, R.id.txtPayMoney));
		assertEquals("已优惠￥5.00", text(details, R.id.txtDiscounted));
		assertEquals("4号（4人座）", value(details, R.id.itemDining));
		assertEquals("少放辣", value(details, R.id.itemRemark));
		assertEquals(View.GONE, details.findViewById(R.id.btnStatus).getVisibility());

		// The call goes through a confirm dialog. The server then records restaurant 1 and table
		// 4, the seat the details show.
		click(details, R.id.ivHujiao);
		ok();
		assertEquals("呼叫成功,服务员马上过来", ShadowToast.getTextOfLatestToast());
		JsonObject call = Store.find("diningtableCall", "customerId", "1");
		assertEquals("1|4", Store.str(call, "restaurantId") + "|" + Store.str(call, "tableNum"));
	}

	@Test
	public void anUnpaidOrderIsPaidFromItsDetailsAndTheListShowsItDone() {
		MyOrderListActivity orders = myOrders("13800000001");
		// the list's own pay button hands the order on to the pay screen as well
		view(list(orders), 0).findViewById(R.id.btnStatus).performClick();
		settle();
		PayActivity pay = (PayActivity) next();
		assertEquals(TAKEAWAY, pay.getIntent().getStringExtra("orderUUid"));
		assertEquals(1, pay.getIntent().getIntExtra("orderType", -1));
		// Closing the pay screen means the next next() returns the details screen, not this one.
		pay.finish();

		tap(list(orders), 0);
		MyOrderDetailsActivity details = (MyOrderDetailsActivity) next();
		assertEquals("张三\t\t\t13800000001", text(details, R.id.txtNameAndPhone));
		assertEquals("深圳市南山区科技园南路 8 号", text(details, R.id.txtAddress));
		click(details, R.id.btnStatus);
		pay = (PayActivity) next();
		assertEquals("32.00", text(pay, R.id.edtPayAmount));
		click(pay, R.id.btnPayZdb);
		// Worked: 32.00 less 3.20 of coupons is 28.80 taken from the balance, and 500.00 - 28.80 =
		// 471.20.
		ok(); // 3.20 of coupons (10 %), under 100 no pay password
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1", Store.str(Store.find("orders", "groupUUId", TAKEAWAY), "status"));
		assertEquals("471.20", Store.str(Store.find("account", "userId", "1"), "accountbalance"));

		// Pulling down reloads page one, so the count stays 4 while the first row now shows the
		// finished status.
		pull(orders, R.id.lstMyOrder, false);
		assertEquals(4, rows(list(orders)));
		assertEquals("川味小馆|2017-06-12 12:05:00|32.00|已完成", shown(list(orders), 0));
	}

	@Test
	public void twentyAPageAndPullingUpAppendsTheRest() {
		// 21 copies of order 1006, each with its own groupUUId and a July date, so all sort above
		// the original. The caller then has 22 orders: 21 copies plus the original.
		for (int i = 1; i <= 21; i++) {
			JsonObject o = Store.find("orders", "id", "1006").deepCopy();
			o.addProperty("groupUUId", "g" + i);
			o.addProperty("addtime", String.format("2017-07-%02d 12:00:00", i));
			Store.add("orders", o);
		}
		MyOrderListActivity orders = myOrders("13800000003"); // only the caller's orders
		assertEquals(20, rows(list(orders)));
		assertEquals("g21", row(list(orders), 0).getGroupUUId());
		// Page one held 20 rows; pulling up fetches the last 2, giving 22, with the original order
		// last at index 21.
		pull(orders, R.id.lstMyOrder, true);
		assertEquals(22, rows(list(orders)));
		assertEquals("b1006000000000000000000000001006", row(list(orders), 21).getGroupUUId());
		// Removes every order of customer 3, so the store holds none of the caller's orders for
		// the last two pulls.
		Store.table("orders").removeIf(o -> "3".equals(Store.str(o, "customerId")));
		pull(orders, R.id.lstMyOrder, true); // a short page: no further request
		assertEquals(22, rows(list(orders)));
		pull(orders, R.id.lstMyOrder, false); // nothing left in the store: 99, an empty list
		assertEquals(0, rows(list(orders)));
	}

	@Test
	public void theServerTakesNoCallForAnOrderNoLongerPaid() {
		MyOrderListActivity orders = myOrders("13800000001");
		// The row view is built before the status change, so its call icon is still there to
		// click.
		View row = view(list(orders), 1);
		for (JsonObject line : Store.findAll("orders", "groupUUId", DINE_IN)) {
			line.addProperty("status", 2); // the shop voids the order while the list shows it
		}
		row.findViewById(R.id.ivHujiao).performClick();
		ok();
		// Confirming the call still reaches the server, but no call row is stored for customer 1.
		assertNull(Store.find("diningtableCall", "customerId", "1"));
	}

	/** Logs in, opens the my tab and its order entry. */
	private static MyOrderListActivity myOrders(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, R.id.myOrder);
		return (MyOrderListActivity) next();
	}

	private static ListView list(Activity orders) {
		// Unwraps the pull-to-refresh widget to the ListView it manages, since rows, taps and
		// adapters live there.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.lstMyOrder)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Subtracts header and footer views, so only order rows are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static MyOrderListResponse.Data row(ListView list, int i) {
		return (MyOrderListResponse.Data) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	private static View view(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row each time; the result is detached
		// from the list.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Name, time, money and the status button of a row. */
	private static String shown(ListView list, int i) {
		View v = view(list, i);
		return ((TextView) v.findViewById(R.id.txtName)).getText() + "|" + ((TextView) v.findViewById(R.id.txtTime)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.txtMoney)).getText() + "|" + ((Button) v.findViewById(R.id.btnStatus)).getText();
	}

	private static void tap(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// Position doubles as the id; the view argument is null because the test has no on-screen
		// row.
		list.performItemClick(null, position, position);
	}

	private static String texts(ViewGroup row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof TextView) {
				// Only TextView children are joined, with "|" before every text but the first.
				sb.append(sb.length() == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
			}
		}
		return sb.toString();
	}

	private static String value(Activity activity, int id) {
		return ((TextView2ItemWidget) activity.findViewById(id)).getTxtValue().getText().toString();
	}

	/** Scrolls a pull-to-refresh view to its end (up) or top and pulls past the refresh distance. */
	static void pull(Activity activity, int id, boolean up) {
		PullToRefreshBase<?> view = (PullToRefreshBase<?>) activity.findViewById(id);
		if (view.getRefreshableView() instanceof ListView) {
			ListView list = (ListView) view.getRefreshableView();
			// Moves the list to its last or first row, since the widget takes a drag as a pull
			// only at the matching end.
			list.setSelection(up ? list.getCount() - 1 : 0);
		} else {
			view.getRefreshableView().scrollTo(0, up ? 100000 : 0);
		}
		settle(100);
		// Up drags the finger from y 300 to 50, down from 50 to 300, a 250 px pull. The first
		// event is DOWN, the last is UP, the middle ones MOVE, 10 ms apart at x 100.
		int[] ys = up ? new int[] { 300, 280, 150, 50 } : new int[] { 50, 70, 200, 300 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
		}
		settle();
	}
}
