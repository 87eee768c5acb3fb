/*
 * Drives the members list screen through the my tab and checks it against rows in Store, which a
 * test may extend before logging in so the screens load them. open brings up the list screen and
 * rows reads each row through the list's wrapped adapter as name/referrer/time. post sends a form
 * straight to the member_search endpoint to check its access and paging rules. Rows come newest
 * first, by join or click time, as the expected lists show.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mining.app.zxing.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import server.Store;

/** My level-1/2/3 members, promotion clicks and successful promotions, from the my tab. */
public class MembersListActivityTest extends AppTest {

	/** Logs in, opens the my tab, unfolds a section and taps one of its rows: the list screen. */
	private static Activity open(String phone, int section, int row) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, section);
		// Clearing toasts here means assertNull in the tests only sees toasts raised by the row
		// tap and the list screen, not those from login or from unfolding the section.
		ShadowToast.reset();
		click(main, row);
		return next();
	}

	/** The rows shown: name / referrer / join time. */
	private static List<String> rows(Activity a) {
		XListView lv = (XListView) a.findViewById(R.id.information_changes_lv);
		// XListView wraps its adapter in a HeaderViewListAdapter to add header and footer views;
		// unwrapping it makes index 0 the first data row, and getCount leaves out header and
		// footer.
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view, so each row is read on
			// its own with no recycled view in between.
			View row = adapter.getView(i, null, lv);
			rows.add(text(row, R.id.members_list_info_name) + "/" + text(row, R.id.members_list_info_grade) + "/"
					+ text(row, R.id.members_list_info_time));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void levelOneMembersComeFromTheReferrerChain() {
		// Both seed members name 张三 as referrer; 赵六 joined later, so it is listed before 李四.
		Activity list = open("13800000001", R.id.my_affiliate, R.id.highest_member);
		assertEquals("一级普通会员", text(list.getWindow().getDecorView(), R.id.grade));
		assertEquals(Arrays.asList("赵六/张三/2017-05-02 10:15:00", "李四/张三/2017-03-05 14:20:00"), rows(list));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void levelThreeWithNobodyShowsAnEmptyList() {
		// The junior row opens level three; nobody in the seed is three levels below 13800000001,
		// so the adapter is empty and no toast is raised.
		Activity list = open("13800000001", R.id.my_affiliate, R.id.junior_member);
		assertEquals("三级普通会员", text(list.getWindow().getDecorView(), R.id.grade));
		assertEquals(0, rows(list).size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** 25 more level-2 members: 20 on the first page, the rest when the list is scrolled to the bottom; pulling down starts again at page 1. */
	@Test
	public void scrollingToTheBottomAppendsTheNextPageAndPullingDownReloads() {
		// Each added member is level 2 for 13800000001 through father 13800000003; join times run
		// from 08:10 for i=0 to 08:34 for i=24, so 会员24 is the newest of them.
		for (int i = 0; i < 25; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("customerPhone", "1370000" + (1000 + i));
			m.addProperty("niceName", "会员" + i);
			m.addProperty("icon", "");
			m.addProperty("levels", "0");
			m.addProperty("father", "13800000003");
			m.addProperty("grandfather", "13800000001");
			m.addProperty("addtime", "2016-01-10 08:" + (10 + i) + ":00");
			Store.add("member", m);
		}
		Activity list = open("13800000001", R.id.my_affiliate, R.id.middle_member);
		List<String> first = rows(list);
		// There are 26 level-2 members (王五 from the seed plus the 25), but page 1 holds 20: 王五
		// (2017) first, then 会员24 down to 会员6.
		assertEquals(20, first.size());
		assertEquals("王五/李四/2017-04-10 16:45:00", first.get(0));
		assertEquals("会员24/王五/2016-01-10 08:34:00", first.get(1));

		XListView lv = (XListView) list.findViewById(R.id.information_changes_lv);
		// The test reports the last five items as visible and then an idle scroll state; the list
		// then loads page 2, and its 6 rows (会员5 to 会员0) are appended after the first 20.
		lv.onScroll(lv, lv.getCount() - 5, 5, lv.getCount());
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		List<String> all = rows(list);
		assertEquals(26, all.size());
		assertEquals(first, all.subList(0, 20));
		assertEquals("会员0/王五/2016-01-10 08:10:00", all.get(25));

		// pull the list down from its top
		long t = SystemClock.uptimeMillis();
		// One DOWN at y=10, eight MOVEs from 60 to 410 in steps of 50 and an UP at 410 drag the
		// top of the list down by 400 pixels; all events share one timestamp.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 410, 0));
		settle();
		// After the reload the list equals the first page again, so the pull replaced the rows
		// instead of appending to them.
		assertEquals(first, rows(list));
	}

	@Test
	public void promotionClicksAndSuccessfulPromotionsMatchTheCountsShown() {
		// a click and a registration newer than the seed count as well
		JsonObject visit = new JsonObject();
		// The seed has 12 clicks and 2 registrations for 13800000001; one more of each gives the
		// 13 and 3 checked below.
		visit.addProperty("promoterPhone", "13800000001");
		visit.addProperty("niceName", "新访客");
		visit.addProperty("addtime", "2017-06-01 08:00:00");
		Store.add("promotionClick", visit);
		JsonObject member = new JsonObject();
		member.addProperty("customerPhone", "13700000009");
		member.addProperty("father", "13800000001");
		member.addProperty("addtime", "2017-06-02 08:00:00");
		Store.add("member", member);
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, R.id.my_promotion);
		assertEquals("13", text(main.getWindow().getDecorView(), R.id.promotion_click_tv));
		assertEquals("3", text(main.getWindow().getDecorView(), R.id.success_concerns_tv));
		click(main, R.id.my_promotion_click);
		Activity clicks = next();
		assertEquals("名单", text(clicks.getWindow().getDecorView(), R.id.grade));
		List<String> rows = rows(clicks);
		// All 13 clicks fit on one page; index 0 is the click added here (2017-06-01) and index 12
		// is the oldest seed click.
		assertEquals(13, rows.size());
		assertEquals("新访客/张三/2017-06-01 08:00:00", rows.get(0));
		assertEquals("小鱼儿/张三/2017-03-03 09:00:00", rows.get(12));
		click(main, R.id.my_promotion_success_concerns);
		assertEquals(3, rows(next()).size());
	}

	/** Server rules: only one's own members, a known level, pages of pageSize with 99 past the end. */
	@Test
	public void serverListsOnlyMyOwnMembersByPage() throws Exception {
		MainActivity main = logIn("13800000002");
		// The form carries the logged-in user's token with page 1 of 20; each request below
		// changes only the level, the target phone or the paging.
		String auth = "user=13800000002&token=" + main.getApp().getUser_2().getToken() + "&page=1&pageSize=20";
		// Asking for 13800000001's members as 13800000002 gives status 6, the unknown level 5
		// gives 98, and a form without user and token gives 7.
		assertEquals(6, post("member_search", auth + "&level=1&vo.customerPhone=13800000001").get("status").getAsInt());
		assertEquals(98, post("member_search", auth + "&level=5&vo.customerPhone=13800000002").get("status").getAsInt());
		assertEquals(7, post("member_search", "level=1&vo.customerPhone=13800000002").get("status").getAsInt());
		// Level 4 with pageSize 2 returns three entries: page 1 has two (阿明 second), page 2 has
		// one, and page 3 lies past the end with status 99.
		String clicks = "user=13800000002&token=" + main.getApp().getUser_2().getToken() + "&level=4&vo.customerPhone=13800000002&pageSize=2&page=";
		assertEquals("阿明", post("member_search", clicks + "1").getAsJsonArray("data").get(1).getAsJsonObject().get("niceName").getAsString());
		assertEquals(1, post("member_search", clicks + "2").getAsJsonArray("data").size());
		assertEquals(99, post("member_search", clicks + "3").get("status").getAsInt());
	}

	/** Posts a form to the stand-in server as the app does; its reply. */
	static JsonObject post(String name, String form) throws Exception {
		// setDoOutput turns the request into a POST; the form goes in the body as UTF-8 bytes
		// before the reply is read.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.appserver.example/zdbWS/json/zdb/" + name + ".ws").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole reply as one token; an empty reply
			// would make next() throw NoSuchElementException.
			return JsonParser.parseString(sc.useDelimiter("\\A").next()).getAsJsonObject();
		}
	}
}
