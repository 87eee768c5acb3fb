/*
 * Exercises the home tab's shop list with Robolectric against the Store data: a simulated location
 * fix, the city picker, pull gestures and the search box each change which shops the
 * pull-to-refresh list holds, and rows reads them back from the positions between the header and
 * footer views. Tests begin with logIn or startApp from AppTest, and every helper settles after
 * its gesture so responses are applied before the assertions. restart relaunches the app with the
 * saved login through WelcomeActivity, and MainActivityTest reuses it.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.city.SelectCityActivity;
import com.evlevik.zdbproject.response.ProductInfoResponse;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** The home tab: shops near me or by name, paging, search, city picker, new-message mark, ads, opening a shop by its type. */
public class HomeFragmentTest extends AppTest {

	@Test
	public void nearbyShopsComeNearestFirstTwentyAPage() {
		// The fix is in place before login, yet the list first shows the default city's shops;
		// only after picking 长沙市 is it ordered by distance.
		locate(28.2540, 113.0120); // 长沙，离麓山土菜馆(店 121)约 110 米
		MainActivity main = logIn("13800000001");
		assertEquals(5, rows(main).size()); // 默认城市深圳市的 5 家
		pickCity(main, "湖南", "长沙市");
		List<RestaurantResponse.Data> rows = rows(main);
		// A page holds 20 shops, nearest first; a short distance is written as whole metres, such
		// as 111m.
		assertEquals(20, rows.size());
		assertEquals(122, rows.get(0).getId());
		assertEquals("111m", rows.get(0).getDistanceDescribe());
		assertEquals(121, rows.get(1).getId());

		// pullUp fetches page 2 and appends it, with far distances written as kilometres with one
		// decimal, such as 8.2km.
		pullUp(main);
		rows = rows(main);
		assertEquals(22, rows.size()); // 第 2 页：余下 2 家，最远的在最后
		assertEquals(101, rows.get(21).getId());
		assertEquals("8.2km", rows.get(21).getDistanceDescribe());
		pullUp(main);
		assertEquals(22, rows(main).size()); // 上一页不足 20 条，不再请求
	}

	@Test
	public void withoutLocationShopsComeByNameInThePickedCity() {
		MainActivity main = logIn("13800000001");
		// Without a fix the title shows the default city and each row's distance description is
		// empty.
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.home_advertisement_adrres)).getText().toString());
		List<RestaurantResponse.Data> rows = rows(main);
		assertEquals(5, rows.size());
		assertEquals("川味小馆", rows.get(0).getName());
		assertEquals("", rows.get(0).getDistanceDescribe());
		// deepCopy keeps the added shop from sharing the JsonObject with shop 1, so renaming it
		// leaves shop 1 as it was.
		JsonObject shop = Store.find("restaurant", "id", "1").deepCopy();
		shop.addProperty("name", "新开的川菜馆");
		Store.add("restaurant", shop);
		pull(main, false); // 下拉刷新：从第 1 页重新取
		assertEquals(6, rows(main).size());
		// The added shop comes last, at index 5 of the six rows.
		assertEquals("新开的川菜馆", rows(main).get(5).getName());

		// A search keeps only the shops whose names match within the current city.
		search(main, "健身");
		assertEquals(1, rows(main).size());
		assertEquals("动力健身中心", rows(main).get(0).getName());

		// With no match a toast appears and the list keeps a single placeholder row whose name is
		// null, not an empty list.
		search(main, "没有这家店");
		assertEquals("没有搜索到相关店家", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(main).size());
		assertNull(rows(main).get(0).getName());

		// The empty search brings back the full listing; picking a city then stores cityName in
		// SharedPreferences and shows it in the title.
		search(main, "");
		pickCity(main, "湖南", "长沙市");
		assertEquals("长沙市", SharedPreferencesUtils.get("cityName", main));
		assertEquals("长沙市", ((TextView) main.findViewById(R.id.home_advertisement_adrres)).getText().toString());
		rows = rows(main);
		assertEquals(20, rows.size());
		// Without location the first shop in 长沙市 is 101, the shop that is last in the distance
		// order, so the order here does not depend on distance.
		assertEquals(101, rows.get(0).getId());
		pullUp(main);
		assertEquals(22, rows(main).size());

		// The search stays inside the picked city, so a matching shop in another city is left out.
		search(main, "茶");
		assertEquals(2, rows(main).size()); // 茶颜悦色、天心阁茶楼（广州的粤式茶餐厅不在内）
	}

	@Test
	public void newMessageMarkFollowsUnreadPushes() {
		// A push record with status "0" for the user makes the message icon use home_info.
		JsonObject push = new JsonObject();
		push.addProperty("phone", "13800000002");
		push.addProperty("pushContent", "您的订单已完成");
		push.addProperty("status", "0");
		Store.add("pushs", push);
		MainActivity main = logIn("13800000002");
		assertEquals(R.drawable.home_info, backgroundOf(main));

		// The Store records are changed in place, and the app is then relaunched so the mark is
		// built from them again; with every status at "1" the icon uses message_not.
		for (JsonObject p : Store.findAll("pushs", "phone", "13800000002")) {
			p.addProperty("status", "1");
		}
		main = restart();
		assertEquals(R.drawable.message_not, backgroundOf(main));
	}

	@Test
	public void guestTappingTheMessageIconIsAskedToLogIn() {
		// A guest sees the shop list, but tapping the message icon only raises the login prompt.
		Activity login = startApp();
		click(login, R.id.tourist_btnLogin);
		MainActivity main = (MainActivity) next();
		assertEquals(5, rows(main).size()); // 游客也能看商家
		click(main, R.id.home_advertisement_infoe);
		assertEquals("您当前是游客身份，是否去登录？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void tappingAShopOpensTheScreenOfItsType() {
		MainActivity main = logIn("13800000001");
		// Each row's shop type chooses the screen: row 0 goes to OrderModeActivity with the shop
		// record, row 1 to QRPaymentActivity, and rows 2 and 3 to CosmetologyHomeActivity with
		// type "2" and "1".
		Intent intent = tapped(main, 0);
		assertEquals(OrderModeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, ((RestaurantResponse.Data) intent.getSerializableExtra("restaurant")).getId());
		assertEquals(QRPaymentActivity.class.getName(), tapped(main, 1).getComponent().getClassName());
		intent = tapped(main, 2);
		assertEquals(CosmetologyHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("type"));
		intent = tapped(main, 3);
		assertEquals(CosmetologyHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("type"));
	}

	@Test
	public void adsComeFromTheStoreAndOpenTheirTargets() {
		MainActivity main = logIn("13800000001");
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.advertisement_pager);
		// The pager has one page more than there are ads, the icon layout one dot for each ad, and
		// topTabData four entries.
		assertEquals(4, pager.getAdapter().getCount()); // 3 张轮播 + 回到第一张的一页
		assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.advertisement_icon_layout)).getChildCount());
		assertEquals(4, HomeFragment.topTabData.size());

		// The first ad opens offline product details for the product with greens id 901.
		main.findViewById(R.id.home_advertisement1_iv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OfflineProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(901, ((ProductInfoResponse.ProductInfo) intent.getSerializableExtra("productInfo")).getGreens().getId());

		main.findViewById(R.id.converge_kitchen_iv2).performClick(); // 52 号位第 2 个：粤式茶餐厅
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderModeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, ((RestaurantResponse.Data) intent.getSerializableExtra("restaurant")).getId());

		main.findViewById(R.id.converge_colour_iv1).performClick(); // 54 号位：丽人美容会所
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CosmetologyHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, ((RestaurantResponse.Data) intent.getSerializableExtra("restaurant")).getId());

		main.findViewById(R.id.more_recommend).performClick();
		assertEquals(StoresActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the ads turn by themselves while the home tab shows, and stop when another tab hides it
		int from = pager.getCurrentItem();
		// Expects the next ad index, wrapping after the third back to the first.
		assertEquals((from + 1) % 3, turned(pager, from));
		// Once another tab hides the home tab, the page stays where it was for the whole wait.
		click(main, R.id.tabMy);
		from = pager.getCurrentItem();
		assertEquals(from, turned(pager, from));
	}

	/** The pager's page once it leaves page from, or still from after 6 s */
	private static int turned(android.support.v4.view.ViewPager pager, int from) {
		// Polls in 100 ms steps up to 60 times (60 × 100 ms = 6 s) and stops as soon as the page
		// changes.
		for (int i = 0; i < 60 && pager.getCurrentItem() == from; i++) {
			settle(100);
		}
		return pager.getCurrentItem();
	}

	/** 再次启动 app：有保存的登录，欢迎页自动登录后进主界面 */
	static MainActivity restart() {
		try {
			// Checked exceptions from freshProcess are rethrown unchecked so the test fails.
			freshProcess();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// After setup and a 2000 ms settle, the next started activity must be MainActivity;
		// anything else fails the cast.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(2000);
		return (MainActivity) next();
	}

	private static void locate(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// Stamps the fix with both the wall clock and the elapsed-realtime clock, then idles the
		// main looper so listeners receive it before returning.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Activity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.lstRestaurant)).getRefreshableView();
	}

	/** 列表里的商家（不含头部） */
	private static List<RestaurantResponse.Data> rows(Activity main) {
		ListView list = list(main);
		List<RestaurantResponse.Data> rows = new ArrayList<RestaurantResponse.Data>();
		// Skips header and footer views; getItemAtPosition counts the headers, so positions are
		// list positions.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((RestaurantResponse.Data) list.getItemAtPosition(i));
		}
		return rows;
	}

	private static void pullUp(Activity main) {
		pull(main, true);
	}

	/** 滑到列表底再向上拉（up），或滑到顶再向下拉 */
	private static void pull(Activity main, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.lstRestaurant);
		ListView list = ptr.getRefreshableView();
		// Scrolls to the end for a pull up or to the top for a pull down, then measures and lays
		// out the view again at its current size before the drag starts.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		ptr.measure(android.view.View.MeasureSpec.makeMeasureSpec(ptr.getWidth(), android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(ptr.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		ptr.layout(ptr.getLeft(), ptr.getTop(), ptr.getRight(), ptr.getBottom());
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() / 2f;
		// The finger moves upward for a pull up (y falls) and downward otherwise: twelve moves of
		// 10 px, 10 ms apart, up to 120 px, then release at 130 ms.
		int sign = up ? -1 : 1;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int dy = 10; dy <= 120; dy += 10) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + sign * dy, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, x, y + sign * 120, 0));
		settle();
	}

	/** 点标题栏的城市，选省、选市，结果交回主界面 */
	private static void pickCity(MainActivity main, String province, String cityName) {
		click(main, R.id.home_advertisement_adrres);
		// The picker is built with the intent the main screen asked a result for, and that same
		// intent is used to hand the result back.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().get();
		ListView list = (ListView) city.findViewById(R.id.city_listview);
		tapRow(list, province);
		tapRow(list, cityName);
		// Tapping the city row must finish the picker, or its result is not ready.
		assertTrue(city.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		settle();
	}

	/** 在标题栏的搜索框输入后按“搜索” */
	private static void search(Activity main, String text) {
		EditText box = (EditText) main.findViewById(R.id.home_advertisement_search);
		// The box takes focus before the text is set and the search action is fired.
		box.requestFocus();
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// The picker's rows hold plain Strings or CityListData records, and both are matched
			// by name; AssertionError if no row matches.
			String name = item instanceof String ? (String) item : ((com.evlevik.zdbproject.response.CityListResponse.CityListData) item).getName();
			if (text.equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 点第 index 家店，返回 app 要打开的页面 */
	private static Intent tapped(Activity main, int index) {
		ListView list = list(main);
		// Offsets by the header count so index 0 is the first shop.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	private static int backgroundOf(Activity main) {
		// Returns the resource id the icon's background drawable was created from.
		return shadowOf(main.findViewById(R.id.home_advertisement_infoe).getBackground()).getCreatedFromResId();
	}
}
