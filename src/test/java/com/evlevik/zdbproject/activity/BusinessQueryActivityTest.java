package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** J37: shops I may authorize in a province, authorize one; my authorizations by province (CityListActivity picks it). */
public class BusinessQueryActivityTest extends AppTest {

	@Test
	public void authorizeAShopAndFindItAmongMyAuthorizations() {
		MainActivity main = my("13800000001");
		click(main, R.id.linear_business_query);
		Activity query = next();
		ListView shops = list(query, R.id.business_query_listview);
		assertEquals(5, shops.getAdapter().getCount());
		View row = shops.getAdapter().getView(0, null, shops);
		assertTrue(texts(row).contains("川味小馆"));
		row.findViewById(0).performClick(); // the adapter gives the authorize button its row position as id
		Activity auth = next();
		assertEquals("广东", text(auth, R.id.authorize_province_text));
		assertEquals("深圳市", text(auth, R.id.authorize_city_text));
		click(auth, R.id.authorize_levels_text);
		assertEquals(3, dialogList().getAdapter().getCount());
		pick("区代");
		click(auth, R.id.authorize_area_text);
		pick("宝安区");
		click(auth, R.id.authorize_btn);
		assertEquals("请输入授权手机号码", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.authorize_phone_text, "13900000041");
		click(auth, R.id.authorize_btn);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		JsonObject a = Store.find("restaurantAuth", "userPhone", "13900000041");
		assertEquals("1", Store.str(a, "restaurantId"));
		assertEquals("3", Store.str(a, "levels"));
		assertEquals("宝安区", Store.str(a, "area"));

		click(main, R.id.linear_authorize_query);
		Activity mine = next();
		ListView auths = list(mine, R.id.authorize_query_listview);
		assertEquals(3, auths.getAdapter().getCount());
		assertTrue(row(auths, 0).contains("13900000041") && row(auths, 0).contains("区代") && row(auths, 0).contains("审核通过"));
		assertTrue(row(auths, 1).contains("经理") && row(auths, 1).contains("审核中"));
		province(mine, "北京");
		assertEquals(0, auths.getAdapter().getCount());
		assertEquals("没有商家授权数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDistrictAgentSeesHisDistrictAndMayOnlyNameManagersOnce() {
		MainActivity main = my("13800000002");
		click(main, R.id.linear_business_query);
		Activity query = next();
		ListView shops = list(query, R.id.business_query_listview);
		assertEquals(2, shops.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			shops.getAdapter().getView(1, null, shops).findViewById(1).performClick();
			Activity auth = next();
			assertEquals("好邻居便利店", text(auth, R.id.authorize_name_text));
			click(auth, R.id.authorize_levels_text);
			assertEquals(1, dialogList().getAdapter().getCount());
			pick("经理");
			click(auth, R.id.authorize_area_text);
			pick("南山区");
			type(auth, R.id.authorize_phone_text, "13900000051");
			click(auth, R.id.authorize_btn);
			assertEquals(i == 0 ? "授权成功" : "已存在", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("13900000051", Store.str(Store.find("restaurantAuth", "userPhone", "13900000051"), "handlerPhone"));
		province(query, "北京");
		assertEquals("没有商家", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shops.getAdapter().getCount());
	}

	@Test
	public void aSalesmanMayNotAuthorize() {
		MainActivity main = my("13800000003");
		click(main, R.id.linear_business_query);
		Activity query = next();
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(query, R.id.business_query_listview).getAdapter().getCount());
	}

	/** Taps the province title, picks the province in CityListActivity and hands its result back. */
	private static void province(Activity screen, String name) {
		click(screen, R.id.txtRight);
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Activity cities = Robolectric.buildActivity(CityListActivity.class, asked.intent).setup().get();
		ListView lv = (ListView) cities.findViewById(R.id.city_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(name)) {
				lv.performItemClick(null, i, i);
			}
		}
		assertTrue(cities.isFinishing());
		Intent result = shadowOf(cities).getResultIntent();
		shadowOf(screen).receiveResult(asked.intent, shadowOf(cities).getResultCode(), result);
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

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	private static ListView dialogList() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
	}

	/** Taps the entry of the latest list dialog that reads text. */
	private static void pick(String text) {
		ListView lv = dialogList();
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(adapter.getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
