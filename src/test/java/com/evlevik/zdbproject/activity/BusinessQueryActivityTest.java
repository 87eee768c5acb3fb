/*
 * Covers the shop-authorization screens from the my tab: the shops the user may authorize, the
 * authorize form with level, district and phone, and the user's own authorizations filtered by
 * province. The user's level decides both the shop list and how many levels the form offers; the
 * tests check 3, 1 and none. authorize taps a row's button and picks a level. province runs
 * CityListActivity by hand and passes its result back to the screen, because Robolectric does not
 * start it. Results are checked in views, toasts and the restaurantAuth table.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Shops I may authorize in a province, authorize one; my authorizations by province (picked in CityListActivity). */
public class BusinessQueryActivityTest extends ListScreens {

	@Test
	public void authorizeAShopAndFindItAmongMyAuthorizations() {
		MainActivity main = my("13800000001");
		click(main, R.id.linear_business_query);
		ListView shops = list(next(), R.id.business_query_listview);
		// 13800000001 sees five shops.
		assertEquals(5, rows(shops));
		// Row 0 is authorized as 区代, and the level dialog must offer three levels.
		Activity auth = authorize(shops, 0, "区代", 3);
		assertEquals("川味小馆 广东 深圳市", text(auth, R.id.authorize_name_text) + " " + text(auth, R.id.authorize_province_text)
				+ " " + text(auth, R.id.authorize_city_text));
		click(auth, R.id.authorize_area_text);
		pick("宝安区");
		click(auth, R.id.authorize_btn);
		// Without a phone number the form is refused, even though level and district are chosen.
		assertEquals("请输入授权手机号码", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.authorize_phone_text, "13900000041");
		click(auth, R.id.authorize_btn);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		JsonObject a = Store.find("restaurantAuth", "userPhone", "13900000041");
		// The stored row records shop 1, the picked level as levels 3 and the picked district.
		assertEquals("1 3 宝安区", Store.str(a, "restaurantId") + " " + Store.str(a, "levels") + " " + Store.str(a, "area"));

		click(main, R.id.linear_authorize_query);
		Activity mine = next();
		ListView auths = list(mine, R.id.authorize_query_listview);
		// The new authorization comes first, ahead of a seeded one still under review.
		assertEquals(3, rows(auths));
		assertEquals("13900000041 区代 审核通过 ", row(auths, 0));
		assertEquals("13900000021 经理 审核中 ", row(auths, 1));
		// Switching to 北京 empties the list and shows the no-data toast.
		province(mine, "北京");
		assertEquals(0, rows(auths));
		assertEquals("没有商家授权数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDistrictAgentSeesHisDistrictAndNamesAManagerOnce() {
		MainActivity main = my("13800000002");
		click(main, R.id.linear_business_query);
		Activity query = next();
		ListView shops = list(query, R.id.business_query_listview);
		// A district agent sees only two shops.
		assertEquals(2, rows(shops));
		// The same authorization is submitted twice: the first succeeds and the second is refused
		// as existing.
		for (String expected : new String[] { "授权成功", "已存在" }) {
			// This user's level allows just one level, 经理.
			Activity auth = authorize(shops, 1, "经理", 1);
			assertEquals("好邻居便利店", text(auth, R.id.authorize_name_text));
			click(auth, R.id.authorize_area_text);
			pick("南山区");
			type(auth, R.id.authorize_phone_text, "13900000051");
			click(auth, R.id.authorize_btn);
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
		// The saved row's handlerPhone is 13900000051.
		assertEquals("13900000051", Store.str(Store.find("restaurantAuth", "userPhone", "13900000051"), "handlerPhone"));
		province(query, "北京");
		assertEquals("没有商家", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(shops));
	}

	@Test
	public void theNextPageOfShopsComesBelowTheFirst() {
		// Twenty copies of shop 1 with ids 101 to 120 give 25 shops, more than the first page
		// holds.
		for (int i = 1; i <= 20; i++) {
			JsonObject shop = Store.find("restaurant", "id", "1").deepCopy();
			shop.addProperty("id", 100 + i);
			Store.add("restaurant", shop);
		}
		MainActivity main = my("13800000001");
		click(main, R.id.linear_business_query);
		Activity query = next();
		ListView shops = list(query, R.id.business_query_listview);
		// The first page stops at 20 rows.
		assertEquals(20, rows(shops));
		MyOrderListActivityTest.pull(query, R.id.business_query_listview, true);
		// Pulling up appends the remaining 5 below the first page: 20 + 5 = 25.
		assertEquals(25, rows(shops));
	}

	@Test
	public void aSalesmanMayNotAuthorize() {
		MainActivity main = my("13800000003");
		click(main, R.id.linear_business_query);
		// With no authorizing level the list stays empty and the toast refuses access.
		assertEquals(0, rows(list(next(), R.id.business_query_listview)));
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the row's 授权 button (the adapter gives it the row position as id) and picks a level my level allows. */
	private static Activity authorize(ListView shops, int row, String level, int levels) {
		// The button is found by the row index as its view id; the header count is added so the
		// index counts data rows only.
		shops.getAdapter().getView(shops.getHeaderViewsCount() + row, null, shops).findViewById(row).performClick();
		Activity auth = next();
		click(auth, R.id.authorize_levels_text);
		// The levels dialog's list length equals the number of levels this user may grant.
		assertEquals(levels, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).getCount());
		pick(level);
		return auth;
	}

	/** Taps the province title, picks the province in CityListActivity and hands its result back. */
	private static void province(Activity screen, String name) {
		click(screen, R.id.txtRight);
		// Captures the intent the screen started for a result, so it can be fed to
		// CityListActivity.
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Activity cities = Robolectric.buildActivity(CityListActivity.class, asked.intent).setup().get();
		ListView lv = (ListView) cities.findViewById(R.id.city_listview);
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row's texts are searched for the province name, and a matching row is clicked.
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(name)) {
				lv.performItemClick(null, i, i);
			}
		}
		// Picking a province finishes CityListActivity; its result code and intent are then handed
		// back.
		assertTrue(cities.isFinishing());
		shadowOf(screen).receiveResult(asked.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// settle lets the screen reload for the new province before its title is checked.
		settle();
		assertEquals(name, text(screen, R.id.txtRight));
	}

	private static MainActivity my(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		return main;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Data rows: the list less the pull-to-refresh header row */}
