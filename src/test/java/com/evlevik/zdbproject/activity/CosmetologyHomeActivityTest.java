/*
 * Covers a beauty or fitness shop's page opened as the home list does: header info and staff grid,
 * the info screen, the card, care, product and staff lists, quick pay, phone call and map
 * navigation. openShop comes from BusinessPhotoActivityTest; type "2" is used with beauty shop 3
 * and "1" with fitness shop 4, which changes list titles and content. list taps an entry on the
 * page and returns the screen it opens. listView unwraps the pull-to-refresh list. rows reads one
 * text view from each adapter row, and tapRow clicks a laid-out row by its name. Started intents
 * are inspected through the application shadow.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.BusinessPhotoActivityTest.openShop;
import static com.evlevik.zdbproject.activity.BusinessPhotoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** A beauty (type 30) or fitness (type 40) shop's page: info, staff, card / care items, products, navigate, call. */
public class CosmetologyHomeActivityTest extends AppTest {

	@Test
	public void beautyShopShowsItsInfoAndStaff() {
		Activity home = openShop(logIn("13800000001"), "3", CosmetologyHomeActivity.class, "2");
		assertEquals("丽人美容会所", text(home, R.id.name_text));
		assertEquals("1000003", text(home, R.id.acting_rankings_number));
		assertEquals("深南大道 1000 号", text(home, R.id.address_text));
		assertEquals("金牌店家", text(home, R.id.grade_text));
		// The header counts three staff, and the grid names them in the same order.
		assertEquals("员工(3)", text(home, R.id.employee_number));
		assertEquals(Arrays.asList("林丽", "周敏", "陈静"), rows((AdapterView<?>) home.findViewById(R.id.employee_gv), R.id.employee_name));

		click(home, R.id.csmetology_info_linear);
		Activity info = next();
		assertEquals("丽人美容会所", text(info, R.id.name_text));
		assertEquals("1000003", text(info, R.id.num_text));
		assertEquals("0755-26000003", text(info, R.id.phone_text));
		assertEquals("2017-03-15 10:00:00", text(info, R.id.time_text));
		// The description shows the shop's stored remarks unchanged.
		assertEquals(Store.str(Store.find("restaurant", "id", "3"), "remarks"), text(info, R.id.des_text));
	}

	@Test
	public void cardCareAndProductItemsOpenTheirDetailsWithAOneItemCart() {
		Activity home = openShop(logIn("13800000001"), "3", CosmetologyHomeActivity.class, "2");
		Activity cards = list(home, R.id.card_project_linear);
		// The beauty shop titles this list 卡项列表; the fitness shop below shows 新品列表.
		assertEquals("卡项列表", text(cards, R.id.distribute_name_text));
		assertEquals(Arrays.asList("面部护理年卡", "美甲次卡"), rows(listView(cards), R.id.acting_rankings_name));
		assertEquals(Arrays.asList("¥1980.00", "¥299.00"), rows(listView(cards), R.id.recommend_price));
		assertEquals(Arrays.asList("补水护理", "肩颈舒缓护理"), rows(listView(list(home, R.id.nursing_linear)), R.id.acting_rankings_name));

		Activity products = list(home, R.id.product_linear);
		assertEquals(Arrays.asList("玻尿酸精华", "修护面霜"), rows(listView(products), R.id.acting_rankings_name));
		// Tapping a product starts its details with a one-item cart.
		tapRow(listView(products), "修护面霜");
		// peek leaves the intent queued, so next() below still opens the details screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		MapSerializable<GreenResponse.Data.Green> cart = (MapSerializable<GreenResponse.Data.Green>) intent.getSerializableExtra("extra");
		assertEquals(1, cart.getMap().size());
		// The cart is keyed by product id 306 with a quantity of 1.
		assertEquals(1, cart.getMap().get(306).getNum());
		Activity details = next();
		assertEquals("修护面霜", text(details, R.id.product_name));
		// The details screen formats the price as ¥188.0元, unlike the list's two decimals.
		assertEquals("¥188.0元", text(details, R.id.product_price));
	}

	@Test
	public void fitnessShopWithoutCareItemsOrPhoneSaysSo() {
		Activity home = openShop(logIn("13800000001"), "4", CosmetologyHomeActivity.class, "1");
		assertTrue(!"金牌店家".equals(text(home, R.id.grade_text)));
		Activity cards = list(home, R.id.card_project_linear);
		assertEquals("新品列表", text(cards, R.id.distribute_name_text));
		assertEquals(Arrays.asList("年度健身卡"), rows(listView(cards), R.id.acting_rankings_name));

		Activity care = list(home, R.id.nursing_linear);
		// Shop 4 has no care items: the list opens empty with a toast.
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(listView(care), R.id.acting_rankings_name).size());

		click(home, R.id.csmetology_photo_linear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Shop 4 has no phone, so the call entry shows a message instead of a confirm.
		assertEquals("当前商家没有填写电话号码！", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		// Pressing OK starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(home, R.id.shortcutPayBtn);
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Quick pay starts PayActivity with isShortcutPay set to true.
		assertTrue(pay.getBooleanExtra("isShortcutPay", false));
	}

	@Test
	public void staffListAndDetailsChatWithTheEmployee() {
		Activity home = openShop(logIn("13800000001"), "3", CosmetologyHomeActivity.class, "2");
		Activity staff = list(home, R.id.employee_linear);
		ListView list = listView(staff);
		assertEquals(Arrays.asList("林丽", "周敏", "陈静"), rows(list, R.id.acting_rankings_name));
		tapRow(list, "周敏");
		Activity chat = next();
		assertEquals(ChatActivity.class, chat.getClass());
		// The chat's userId must equal 13900000032 × 2 + 759, that is 27800000823.
		assertEquals(13900000032L * 2 + 759 + "", chat.getIntent().getStringExtra("userId"));

		// Position 1 is the first data row, 林丽, because the header sits at 0; its layout click
		// opens that employee's details.
		list.getAdapter().getView(1, null, list).findViewById(R.id.relative_layout1).performClick();
		Activity details = next();
		assertEquals("林丽", text(details, R.id.employee_name_text));
		assertEquals("店主", text(details, R.id.Job_name_text));
		assertEquals("10年经验", text(details, R.id.experience_text));
		click(details, R.id.consultation_btn);
		// The consult button opens chat with 13900000031 × 2 + 759, that is 27800000821.
		assertEquals(13900000031L * 2 + 759 + "", next().getIntent().getStringExtra("userId"));
	}

	@Test
	public void homeShowsOnePageOfStaffAndFiveOfThem() {
		// Adds 22 copies of staff 5 to the seeded staff, which gives more than one page.
		for (int i = 0; i < 22; i++) {
			JsonObject e = Store.find("restaurantStaff", "id", "5").deepCopy();
			e.addProperty("name", "教练" + i);
			Store.add("restaurantStaff", e);
		}
		Activity home = openShop(logIn("13800000001"), "4", CosmetologyHomeActivity.class, "1");
		// Both the header count and the staff list stop at one page of 20, while the home grid
		// shows 5.
		assertEquals("员工(20)", text(home, R.id.employee_number));
		assertEquals(5, ((AdapterView<?>) home.findViewById(R.id.employee_gv)).getAdapter().getCount());
		assertEquals(20, rows(listView(list(home, R.id.employee_linear)), R.id.acting_rankings_name).size());
	}

	@Test
	public void navigateAndCallStartAndroidIntents() {
		Activity home = openShop(logIn("13800000001"), "3", CosmetologyHomeActivity.class, "2");
		// Registering the AMap package makes the first navigation option start a route intent
		// instead of an error.
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(home.getPackageManager()).installPackage(amap);
		click(home, R.id.relative_address);
		// The navigation popup's options are found by ids 101 and 102 on the window's decor view.
		home.getWindow().getDecorView().findViewById(101).performClick();
		Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route?sourceApplication=softname&dlat=22.5410&dlon=114.0570&dname="));
		// The dname parameter decodes to the full address, with province, city and district before
		// the street.
		assertEquals("广东省深圳市福田区深南大道 1000 号", route.getData().getQueryParameter("dname"));
		click(home, R.id.relative_address);
		home.getWindow().getDecorView().findViewById(102).performClick();
		// Option 102 needs a map app that is not installed here, so only a toast appears.
		assertEquals("手机未安装百度地图软件", ShadowToast.getTextOfLatestToast());

		click(home, R.id.csmetology_photo_linear);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// Shop 3 has a phone, so OK on the confirm dialog starts ACTION_CALL with a tel: URI.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-26000003", call.getDataString());
	}

	@Test
	public void guestIsAskedToLogInForQuickPay() {
		Activity login = startApp();
		click(login, R.id.tourist_btnLogin);
		// The guest login button leads to the screen used to open the shop.
		Activity home = openShop(next(), "3", CosmetologyHomeActivity.class, "2");
		click(home, R.id.shortcutPayBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您当前是游客身份，是否去登录？", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		// Confirming the login prompt opens LoginActivity.
		assertEquals(LoginActivity.class, next().getClass());
	}

	/** Opens a list screen from the shop's page. */
	private static Activity list(Activity home, int entry) {
		click(home, entry);
		return next();
	}

	private static ListView listView(Activity activity) {
		// The pull-to-refresh wrapper holds the actual ListView, whose adapter includes the header
		// row.
		return ((PullToRefreshListView) activity.findViewById(R.id.business_query_listview)).getRefreshableView();
	}

	/** Taps the row whose name reads text, as laid out on the screen. */
	private static void tapRow(ListView list, String text) {
		// Idling the main looper for 100 ms lays out the rows, so they exist as child views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.acting_rankings_name);
			if (name != null && text.equals(name.getText().toString())) {
				// The row's adapter position comes from getPositionForView, which counts the
				// header; the id argument is 0.
				list.performItemClick(row, list.getPositionForView(row), 0);
				return;
			}
		}
		// Fails if no visible row has the name, so a row off screen counts as missing.
		fail("no row " + text);
	}

	/** The texts of the view textId in each row the list shows (header rows have none). */
	private static List<String> rows(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View text = adapter.getView(i, null, list).findViewById(textId);
			// Header rows lack textId and are skipped, so only data rows are returned.
			if (text != null) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}
}
