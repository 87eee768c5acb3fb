/*
 * Checks the trade history screen and the commission details screen by reading rows the way their
 * adapters draw them. row() renders one adapter view and joins every TextView under it with |.
 * rows() counts list entries without the header views that PullToRefreshListView adds. pullUp()
 * fakes the drag that loads the next page, and pickType() chooses a type from the title's popup
 * menu; both settle afterwards so the reply has arrived before the next assertion.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My trades by type and withdrawals by status; commission orders and withdrawal records. */
public class TradeActivityTest extends AppTest {

	@Test
	public void tradesArePagedAndFilteredByTypeAndWithdrawalStatus() {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, R.id.itemTradeRecord);
		Activity trades = next();
		// 全部 asks for the done ones (status 1): 22 in the seed, 20 a page, newest first
		assertEquals(20, rows(trades, R.id.lstTrade));
		assertEquals("赚得宝账户 - 消费|2017-05-21 19:46:00|-33.00|完成", row(trades, R.id.lstTrade, 0));
		pullUp(trades, R.id.lstTrade);
		// Pulling up loads the last two done trades: 20 + 2 = 22.
		assertEquals(22, rows(trades, R.id.lstTrade));
		pickType(trades, "提现");
		// Choosing 提现 shows the status radio group used below.
		assertEquals(View.VISIBLE, trades.findViewById(R.id.rgTrade).getVisibility());
		assertEquals(2, rows(trades, R.id.lstTrade));
		click(trades, R.id.rbProcessing);
		// The processing filter shows the pending withdrawal; the returned filter shows one
		// credited back with the bank's reason.
		assertEquals("推广收益 -  提现|2017-05-22 09:43:00|-20.00|处理中", row(trades, R.id.lstTrade, 0));
		click(trades, R.id.rbReback);
		assertEquals("推广收益 -  提现|2017-05-11 09:26:00|+20.00|银行卡信息有误，已退回", row(trades, R.id.lstTrade, 0));
	}

	@Test
	public void aFullPageWithNothingAfterItStaysWhenPulledUp() {
		for (int i = 0; i < 2; i++) { // 20 of the 22 done trades are left: one full page
			// Each pass removes the first done trade of user 1; get() fails the test if none is
			// left.
			Store.table("trade").remove(Store.findAll("trade", "userId", "1").stream()
					.filter(t -> "1".equals(Store.str(t, "status"))).findFirst().get());
		}
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, R.id.itemTradeRecord);
		Activity trades = next();
		assertEquals(20, rows(trades, R.id.lstTrade));
		pullUp(trades, R.id.lstTrade);
		// After a full page with nothing after it, the pull toasts 没有数据 and keeps the 20 rows.
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows(trades, R.id.lstTrade));
	}

	@Test
	public void transfersShowTheirDirectionAndAnEmptyListSaysSo() {
		// The third seeded account has transfers but no withdrawals.
		MainActivity main = logIn("13800000003");
		click(main, R.id.tabMy);
		click(main, R.id.itemTradeRecord);
		Activity trades = next();
		// An incoming transfer shows + and an outgoing one shows -.
		assertEquals("转入|2017-05-19 14:27:00|+10.00|完成", row(trades, R.id.lstTrade, 0));
		assertEquals("转出|2017-05-08 13:09:00|-15.00|完成", row(trades, R.id.lstTrade, 1));
		pickType(trades, "提现");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(trades, R.id.lstTrade));
	}

	@Test
	public void commissionOrdersAndWithdrawalRecords() {
		logIn("13800000001");
		// nothing in the app starts DetailsOrderActivity (no entry leads there); opened as its tabs expect: no extras
		Activity details = Robolectric.buildActivity(DetailsOrderActivity.class).setup().get();
		settle();
		assertEquals(4, rows(details, R.id.lstMyOrder));
		// Row 0 is the buyer's account, the order amount, the commission and the time, for example
		// 6.80 on 68.00.
		assertEquals("13800000002|68.00|6.80|2017-05-20 08:40:00", row(details, R.id.lstMyOrder, 0));
		click(details, R.id.withdrawals_record);
		// The withdrawal records tab lists the same two withdrawals as the trade history.
		assertEquals(2, rows(details, R.id.withdrawals_record_lstTrade));
		click(details, R.id.withdrawals_record_processing);
		assertEquals("推广收益 -  提现|2017-05-22 09:43:00|-20.00|处理中", row(details, R.id.withdrawals_record_lstTrade, 0));
	}

	private static int rows(Activity activity, int list) {
		ListView view = list(activity, list);
		// getCount includes header views, so they are subtracted.
		return view.getCount() - view.getHeaderViewsCount();
	}

	/** The texts of one row as the list's adapter draws it, joined by | */
	private static String row(Activity activity, int list, int position) {
		ListView view = list(activity, list);
		StringBuilder sb = new StringBuilder();
		// The adapter of a ListView with headers counts them in its positions, so the row index is
		// shifted past them.
		texts(view.getAdapter().getView(view.getHeaderViewsCount() + position, null, view), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// Depth first: each TextView's text is appended, with | before it once the builder holds
		// something, so an empty first text adds no leading separator.
		if (view instanceof TextView) {
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts(((android.view.ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static ListView list(Activity activity, int list) {
		return ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
	}

	/** Scrolls to the end of the list and pulls it up past the refresh distance */
	private static void pullUp(Activity activity, int list) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(list);
		// Jumping to the last row puts the list at its end, so the drag counts as a pull up rather
		// than down.
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		settle();
		// Four points from y 300 to 50 give DOWN, two MOVEs and UP, 10 ms apart, a 250 px drag.
		int[] ys = {300, 280, 150, 50};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
		}
		settle();
	}

	/** The title's type menu (txtRight), then one of its entries */
	private static void pickType(Activity trades, String type) {
		click(trades, R.id.txtRight);
		// The menu is the latest popup the application shadow saw, and its list has the id
		// listView.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View item = menu.getAdapter().getView(i, null, menu);
			StringBuilder sb = new StringBuilder();
			texts(item, sb);
			// An entry matches only when its joined texts equal the type exactly; each matching
			// entry is clicked.
			if (sb.toString().equals(type)) {
				menu.performItemClick(item, i, i);
			}
		}
		settle();
	}
}
