/*
 * Drives the exchange-centre tab of the main screen with Robolectric against the Store data: each
 * test logs in, opens the tab through exchangeTab, then taps rows, types searches, picks cities or
 * fakes drags, and checks the rows the adapters build. Every action helper calls settle afterwards
 * so the app's requests and callbacks have run before the assertions. texts and indexOf read rows
 * by asking the adapter for a fresh view of each position.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The exchange centre tab (categories, products, paging, city, coupon goods), search by name, a home category's shop ads. */
public class ExchangeCenterFragmentTest extends AppTest {

	@Test
	public void categoriesAndTheirProductsComeFromTheStoreAndPage() {
		MainActivity main = logIn("13800000001");
		exchangeTab(main);
		ListView types = (ListView) main.findViewById(R.id.exchange_center_listType);
		PullToRefreshGridView pull = (PullToRefreshGridView) main.findViewById(R.id.product_gridview);
		// The category list and the products of the first category come straight from the Store
		// seed data, so editing that data changes these expected lists.
		assertEquals(Arrays.asList("美妆个护", "家居生活", "数码配件"), texts(types, R.id.menu_name));
		assertEquals(Arrays.asList("玻尿酸补水面膜", "烟酰胺精华液 30ml", "丝绒口红礼盒"), texts(pull.getRefreshableView(), R.id.product_name));
		// Pins the Store's walletPrice for product 602 as a two-decimal string.
		assertEquals("129.00", Store.str(Store.find("greens", "id", "602"), "walletPrice"));

		// The second category holds 23 products but a page holds 20, so the grid shows 20 until
		// pullUp asks for the next page, which appends the remaining 3 (20 + 3 = 23), with the
		// last one at index 22.
		tap(types, 1);
		assertEquals(20, pull.getRefreshableView().getAdapter().getCount());
		pullUp(pull);
		List<String> all = texts(pull.getRefreshableView(), R.id.product_name);
		assertEquals(23, all.size());
		assertEquals("收纳盒 21 号", all.get(22));

		// The third category has no products, so the adapter must end up empty rather than keep
		// the previous category's rows.
		tap(types, 2);
		assertEquals(0, pull.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void searchByNameOpensTheMatchesAndAnEmptyNameIsRefused() {
		MainActivity main = logIn("13800000001");
		View tab = exchangeTab(main);
		// An empty name only raises a toast and starts no screen, so the next started activity is
		// the one opened by the second search.
		search(tab, "");
		assertEquals("请输入搜索名称", ShadowToast.getTextOfLatestToast());
		search(tab, "收纳盒 1");
		Activity found = next();
		GridView grid = (GridView) found.findViewById(R.id.search_product_gridview);
		// The results screen lists ten names, all starting with the query, in the order shown.
		assertEquals(Arrays.asList("收纳盒 10 号", "收纳盒 11 号", "收纳盒 12 号", "收纳盒 13 号", "收纳盒 14 号", "收纳盒 15 号",
				"收纳盒 16 号", "收纳盒 17 号", "收纳盒 18 号", "收纳盒 19 号"), texts(grid, R.id.product_name));
		// Tapping the first result opens the details screen showing that same product's name.
		tap(grid, 0);
		Activity details = next();
		assertTrue(details instanceof ProductDetailsActivity);
		assertEquals("收纳盒 10 号", ((TextView) details.findViewById(R.id.product_name)).getText().toString());
	}

	@Test
	public void anotherCityHasNoProductsAndCouponGoodsNeedTheLocation() {
		MainActivity main = logIn("13800000001");
		exchangeTab(main);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.product_gridview)).getRefreshableView();
		// Picking a province and then a city finishes the picker; its result is handed back to the
		// main screen through receiveResult.
		click(main, R.id.btnCity);
		Activity city = next();
		ListView cities = (ListView) city.findViewById(R.id.city_listview);
		tap(cities, indexOf(cities, "广东"));
		tap(cities, indexOf(cities, "广州市"));
		shadowOf(main).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		settle();
		// The button shows the city name followed by the ∨ mark, and 广州市 has no products in the
		// Store, so the grid is empty.
		assertEquals("广州市  ∨", ((TextView) main.findViewById(R.id.btnCity)).getText().toString());
		assertEquals(0, grid.getAdapter().getCount());

		click(main, R.id.btnCity);
		city = next();
		cities = (ListView) city.findViewById(R.id.city_listview);
		tap(cities, indexOf(cities, "广东"));
		tap(cities, indexOf(cities, "深圳市"));
		shadowOf(main).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		settle();
		// coupon_package swaps the category list for coupon categories, whose rows use the mName
		// view, with one category and one product; scan_recharge_tv brings back the three regular
		// categories.
		click(main, R.id.coupon_package);
		ListView types = (ListView) main.findViewById(R.id.exchange_center_listType);
		assertEquals(Arrays.asList("美食"), texts(types, R.id.mName));
		assertEquals(Arrays.asList("下午茶双人代金券"), texts(grid, R.id.product_name));
		click(main, R.id.scan_recharge_tv);
		assertEquals(3, types.getAdapter().getCount());

		// With both the GPS and network providers disabled, tapping coupon_package shows a dialog;
		// after cancelling it the list holds one row that uses the menu_name view.
		LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		click(main, R.id.coupon_package);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
		assertEquals(Arrays.asList("美食"), texts(types, R.id.menu_name));
	}

	@Test
	public void aHomeCategoryShowsItsShopAdsAndAnAdOpensTheShop() {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabTrade);
		Activity stores = next();
		// The category screen holds a list of shops and a pager with one ad page for each shop.
		click(stores, R.id.tab_converge_colour);
		Activity category = next();
		ListView shops = (ListView) category.findViewById(R.id.commodity_type_listview);
		ViewPager ads = (ViewPager) category.findViewById(R.id.commodity_type_viewpager);
		assertEquals(Arrays.asList("悦享兑换商城", "丽人美容会所"), texts(shops, android.R.id.text1));
		assertEquals(2, ads.getAdapter().getCount());
		// Tapping a shop row moves the pager to the same index.
		tap(shops, 1);
		assertEquals(1, ads.getCurrentItem());
		tap(shops, 0);
		// The first page's ad image opens the product list, carrying the shop record with id 6.
		ads.getChildAt(0).findViewById(R.id.home_advertisement1_iv).performClick();
		Activity list = next();
		// the catalogue itself comes from greens_searchAll
		assertTrue(list instanceof ProductListActivity);
		assertEquals(6, ((RestaurantResponse.Data) list.getIntent().getSerializableExtra("restaurant")).getId());
	}

	/** Opens the exchange tab; its view (the home tab has an edtSearch too). */
	static View exchangeTab(MainActivity main) {
		// the tab's fragment is a singleton, which the app drops only when it detaches
		try {
			// The static instance is nulled by reflection so the tab click builds a new fragment
			// instead of returning one tied to an earlier test's activity; any reflection failure
			// is rethrown unchecked to fail the test.
			Field single = ExchangeCenterFragment.class.getDeclaredField("_exchangeCenterFragment");
			single.setAccessible(true);
			single.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		click(main, R.id.tabAccount);
		// Settles for 1500 ms after the tab click and then returns the view of the fragment that
		// getInstance now holds.
		settle(1500);
		return ExchangeCenterFragment.getInstance().getView();
	}

	static void press(View view) {
		// Used for dialog buttons, whose clicks need a settle before the dialog's effects can be
		// checked.
		view.performClick();
		settle();
	}

	static void search(View tab, String name) {
		EditText edit = (EditText) tab.findViewById(R.id.edtSearch);
		edit.setText(name);
		// Fires IME_ACTION_SEARCH on the EditText itself, which runs its editor-action listener as
		// the keyboard's search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	/** Drags the grid up past its end, as a user loading the next page. */
	private static void pullUp(PullToRefreshGridView pull) {
		GridView grid = pull.getRefreshableView();
		// Selecting the last item scrolls the grid to its end before the drag.
		grid.setSelection(grid.getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() - 10;
		// Each pair is an action and an upward offset from a point 10 px above the bottom edge:
		// down at 0, moves to 40 and 200 px up, release at 200; all four events share one
		// timestamp.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y - e[1], 0));
		}
		settle();
	}

	static void tap(AdapterView<?> list, int position) {
		// Passes a real row view from getView, with the id equal to the position, so a listener
		// that reads the clicked view finds its children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The text of the given view in each row of the list. */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on each pass, so a list with no adapter yields an empty result
		// instead of an exception; each row is built with a null convertView.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static int indexOf(ListView list, String text) {
		// Gives -1 when no row of the city list has the text.
		return texts(list, R.id.txt_name).indexOf(text);
	}
}
