/*
 * Exercises the address book end to end: it lists the logged-in customer's addresses, adds and
 * edits them through the form and the province, city and area picker dialogs, sets the default,
 * deletes, and returns a chosen address to the caller. Rows are built through the list adapter so
 * that their buttons carry the real listeners. The final test posts forms straight to the server's
 * JSON endpoints and checks the status codes it returns for requests outside the caller's own
 * records.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AddressResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import server.Store;

/** The address book, reached from the my tab; list, add with the pickers, edit, default, delete, select for an order. */
public class AddressMgrActivityTest extends AppTest {

	/**
	 * Holds the logged-in main screen between steps.
	 */
	private MainActivity main;

	/** Logs in, opens the my tab and its address entry. */
	private AddressMgrActivity addresses(String phone) {
		main = logIn(phone);
		click(main, R.id.tabMy);
		main.findViewById(R.id.addressMgr).performClick();
		return (AddressMgrActivity) next();
	}

	private static ListView list(AddressMgrActivity a) {
		return (ListView) a.findViewById(R.id.lstAddress);
	}

	/** A row of the list as the adapter makes it (its buttons carry the row's listeners). */
	private static View row(AddressMgrActivity a, int position) {
		// A null convertView inflates a fresh row. Its edit, delete and default controls are the
		// ones the adapter wired to that position.
		return list(a).getAdapter().getView(position, null, list(a));
	}

	private static void fill(AddressMgrActivity a, int id, String text) {
		((SettingEditTextItemWidget) a.findViewById(id)).getEditText().setText(text);
	}

	/** Opens a picker and taps the named entry. */
	private static void pick(AddressMgrActivity a, int field, String name) {
		click(a, field);
		// Each picker is a dialog, and its choices sit in the dialog's list view.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			// Clicks every entry whose adapter item equals the name. The assertion below confirms
			// that the field now shows it.
			if (name.equals(choices.getAdapter().getItem(i))) {
				choices.performItemClick(null, i, i);
			}
		}
		assertEquals(name, ((TextView) a.findViewById(field)).getText().toString());
	}

	private static List<JsonObject> stored(String customerId) {
		return Store.findAll("address", "customerId", customerId);
	}

	@Test
	public void addsAnAddressWithThePickersAsTheNewDefault() {
		// The address text of record 2 is changed before the screen opens, so the list must show
		// the stored value.
		Store.find("address", "id", "2").addProperty("address", "广东广州市天河区体育西路 52 号");
		AddressMgrActivity a = addresses("13800000001");
		// The seeded customer 13800000001 starts with two addresses.
		assertEquals(2, list(a).getAdapter().getCount());
		assertEquals("张三 13800000001", ((TextView) row(a, 0).findViewById(R.id.txtUserPhone)).getText().toString());
		assertEquals("广东广州市天河区体育西路 52 号", ((TextView) row(a, 1).findViewById(R.id.txtAddress)).getText().toString());
		click(a, R.id.txtRight);
		assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
		click(a, R.id.btnSave);
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.itemReceiver, "赵六");
		fill(a, R.id.itemPhone, "13900000006");
		fill(a, R.id.itemAddress, "文三路 90 号");
		// The city picker refuses to open before a province is chosen.
		click(a, R.id.business_city_text);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.business_province_text, "浙江");
		pick(a, R.id.business_city_text, "杭州市");
		pick(a, R.id.business_area_text, "西湖区");
		click(a, R.id.cbDefAddress);
		click(a, R.id.btnSave);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> rows = stored("1");
		assertEquals(3, rows.size());
		// The stored address joins province, city, area and the typed line: "浙江" + "杭州市" + "西湖区" +
		// "文三路 90 号".
		assertEquals("浙江杭州市西湖区文三路 90 号", Store.str(rows.get(2), "address"));
		assertEquals("1", Store.str(rows.get(2), "isDefault"));
		// Adding a new default clears isDefault on the former default.
		assertEquals("0", Store.str(rows.get(0), "isDefault"));
		assertEquals(3, list(a).getAdapter().getCount());
		// The receiver name is also saved to preferences under takeName.
		assertEquals("赵六", SharedPreferencesSave.getInstance(a).getStringValue("takeName", ""));
	}

	@Test
	public void editsMakesDefaultThenAddsAnother() {
		AddressMgrActivity a = addresses("13800000001");
		// Editing row 1 loads address 2 into the form, with its pickers already filled.
		row(a, 1).findViewById(R.id.btnEdit).performClick();
		assertEquals("广州市", ((TextView) a.findViewById(R.id.business_city_text)).getText().toString());
		fill(a, R.id.itemReceiver, "张小三");
		click(a, R.id.btnSave);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张小三", Store.str(Store.find("address", "id", "2"), "name"));
		assertEquals(View.VISIBLE, list(a).getVisibility());

		// settle() lets the default change reach the server before the stored flags are read.
		row(a, 1).findViewById(R.id.cbDefaultAddress).performClick();
		settle();
		assertEquals("1", Store.str(Store.find("address", "id", "2"), "isDefault"));
		assertEquals("0", Store.str(Store.find("address", "id", "1"), "isDefault"));

		// "新增" after an edit adds a new address and leaves the edited one as it is
		click(a, R.id.txtRight);
		fill(a, R.id.itemReceiver, "孙七");
		fill(a, R.id.itemPhone, "13900000007");
		fill(a, R.id.itemAddress, "人民路 1 号");
		pick(a, R.id.business_province_text, "上海");
		pick(a, R.id.business_city_text, "上海市");
		pick(a, R.id.business_area_text, "静安区");
		click(a, R.id.btnSave);
		assertEquals(3, stored("1").size());
		assertEquals("张小三", Store.str(Store.find("address", "id", "2"), "name"));
	}

	@Test
	public void deletesAfterConfirmingAndShowsTheFormWhenNoneIsLeft() {
		AddressMgrActivity a = addresses("13800000002");
		// Customer 13800000002 has a single address, so deleting it empties the list.
		row(a, 0).findViewById(R.id.btnDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btnOk).performClick();
		settle();
		assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored("2").size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
		assertEquals(View.GONE, list(a).getVisibility());
	}

	/** The order screens open it for a result with isSelectAddress; back returns the highlighted address. */
	@Test
	public void selectModeReturnsTheChosenAddress() {
		main = logIn("13800000001");
		// The isSelectAddress extra switches the screen into choosing mode.
		Intent asked = new Intent(main, AddressMgrActivity.class).putExtra("isSelectAddress", true);
		AddressMgrActivity a = Robolectric.buildActivity(AddressMgrActivity.class, asked).setup().get();
		settle();
		// Selecting position 1 highlights address 2, which the back key then returns with result
		// code 104.
		list(a).performItemClick(row(a, 1), 1, 1);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(104, shadowOf(a).getResultCode());
		AddressResponse.Data chosen = (AddressResponse.Data) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertEquals(Store.str(Store.find("address", "id", "2"), "address"), chosen.getAddress());
	}

	/** Server rules: only one's own addresses and shops, paged; required fields; only an uploaded picture as avatar. */
	@Test
	public void serverKeepsToTheOwnersRecords() throws Exception {
		main = logIn("13800000002");
		String token = main.getApp().getUser_2().getToken();
		String auth = "user=13800000002&token=" + token;
		// Customer 2 reaches for records of customer 1. The test expects status 6 for each such
		// search, delete and update.
		assertEquals(6, post("address_search", auth + "&vo.customerId=1"));
		assertEquals(6, post("address_delete", auth + "&vo.id=1"));
		assertEquals(6, post("address_update", auth + "&vo.id=1&vo.customerId=2&vo.name=x&vo.phone=1&vo.province=a&vo.city=b&vo.area=c&vo.simpleAddress=d"));
		// The empty name must give 97 and add nothing.
		assertEquals(97, post("address_add", auth + "&vo.customerId=2&vo.name=&vo.phone=1&vo.province=a&vo.city=b&vo.area=c&vo.simpleAddress=d"));
		// None of the refused requests changed customer 1's two rows or their names.
		assertEquals(2, stored("1").size());
		assertEquals("张三", Store.str(Store.find("address", "id", "1"), "name"));
		assertEquals(98, post("member_updateIcon", auth + "&vo.id=2&vo.icon=photo/none.png"));
		// A token other than the one issued at login gives 5.
		assertEquals(5, post("address_search", "user=13800000002&token=old&vo.customerId=2"));
		assertEquals(6, post("restaurant_searchByShopPhone", auth + "&vo.shopPhone=13800000001&page=1&pageSize=20"));
		// With pageSize 1 and 1-based pages, page 2 must hold shop 4 alone, and page 3 runs past
		// the end and gives 99.
		String shops = auth + "&vo.shopPhone=13800000002&pageSize=1&page=";
		assertEquals("4", reply("restaurant_searchByShopPhone", shops + "2").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(99, post("restaurant_searchByShopPhone", shops + "3"));
	}

	private static int post(String name, String form) throws Exception {
		// Only the reply's status field is returned.
		return reply(name, form).get("status").getAsInt();
	}

	/** Posts a form to the stand-in server as the app does; its reply. */
	private static JsonObject reply(String name, String form) throws Exception {
		// The endpoint is the action name plus ".ws" under the server's JSON path.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/zdbWS/json/zdb/" + name + ".ws").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Only spaces are encoded, each becoming "+". Other characters go out as raw UTF-8, so
			// a value holding '&' or '=' would split the form.
			out.write(form.replace(" ", URLEncoder.encode(" ", "UTF-8")).getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter reads the whole body as one token. An empty body would make
			// next() throw.
			return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
		}
	}
}
