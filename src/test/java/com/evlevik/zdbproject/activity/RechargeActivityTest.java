/*
 * Checks recharging against server.Store. A card code is checked while it is typed and credited on
 * save. Alipay and bank-card recharges only create a rechargeOrder that stays unpaid. Balances are
 * read straight from the account table, starting at 500.00 in the seed, to show whether money
 * moved. accountSummary mounts AccountFragment in a logged-in main screen and is reused by
 * TransferAccountActivityTest. post() plays the outside browser posting to the bank page's URL.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Recharge by a card code, or by Alipay / WeChat / bank page (billing answers unpaid). */
public class RechargeActivityTest extends AppTest {

	@Test
	public void cardIsCheckedAndCreditedOnce() {
		MainActivity main = accountSummary(logIn("13800000001"));
		// Typing the code looks the card up, so its 100.00 shows before anything is saved.
		Activity first = enterCard(main, "1000000001");
		assertEquals("当前充值金额为￥100.00", text(first, R.id.txtRechargeDesc));
		// A second screen checks the same card while it is still unused, to try crediting it
		// twice.
		Activity second = enterCard(main, "1000000001");
		click(first, R.id.btnSave);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertTrue(first.isFinishing());
		// 500.00 plus the card's 100.00.
		assertEquals("600.00", balance("13800000001"));
		// the second screen checked the card before it was used: the server refuses it
		click(second, R.id.btnSave);
		// The server checks the card again on save, so the earlier check on this screen does not
		// let it through.
		assertEquals("充值卡密已使用过", ShadowToast.getTextOfLatestToast());
		assertEquals("600.00", balance("13800000001"));
		// Status 1 marks the card as used.
		assertEquals("1", Store.str(Store.find("rechargeablecard", "cardNumber", "1000000001"), "status"));
	}

	@Test
	public void wrongOrUsedCardIsNotTaken() {
		MainActivity main = accountSummary(logIn("13800000001"));
		// Card 1000000003 is already used in the seed, and the typing check reports that at once.
		Activity recharge = enterCard(main, "1000000003");
		assertEquals("充值卡密已使用过", ShadowToast.getTextOfLatestToast());
		((SettingEditTextItemWidget) recharge.findViewById(R.id.itemRechargeCardPwd)).getEditText().setText("1234567890");
		settle();
		assertEquals("充值卡密不存在", ShadowToast.getTextOfLatestToast());
		click(recharge, R.id.btnSave);
		// Saving after a failed check is refused, and the balance stays at 500.00.
		assertEquals("请输入正确的卡密", ShadowToast.getTextOfLatestToast());
		assertEquals("500.00", balance("13800000001"));
	}

	@Test
	public void alipayRechargeMakesAnOrderAndStaysUnpaid() {
		Activity recharge = rechargeEntry(logIn("13800000001"), R.id.alipay_recharge);
		assertEquals("充值即时到账，可用于在合作商家消费", text(recharge, R.id.txtRechargeDesc));
		((Spinner) recharge.findViewById(R.id.spRecharge)).setSelection(1);
		click(recharge, R.id.btnSave);
		JsonObject order = Store.table("rechargeOrder").get(0);
		assertEquals("100.00", Store.str(order, "money"));
		// The order is stored with type -2 for this entry, and status 0 means it is unpaid.
		assertEquals("-2", Store.str(order, "type"));
		assertEquals("0", Store.str(order, "status"));
		assertEquals("支付未完成：此版本不支持支付宝支付", ShadowToast.getTextOfLatestToast());
		assertEquals("500.00", balance("13800000001"));
	}

	@Test
	public void bankCardRechargeOpensTheKuaiQianPageUnpaid() throws Exception {
		Activity recharge = rechargeEntry(logIn("13800000001"), R.id.blankcard_recharge);
		((Spinner) recharge.findViewById(R.id.spRecharge)).setSelection(2);
		click(recharge, R.id.btnSave);
		Activity page = next();
		assertTrue(page instanceof KuaiQianPayActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.kuaiqian_webview)).getLastLoadedUrl();
		JsonObject order = Store.table("rechargeOrder").get(0);
		// The URL must carry the stored order's id, the amount and payer 1.
		assertTrue(url.contains("orderId=" + Store.str(order, "orderId") + "&orderAmount=20000&payerId=1"));
		// An empty form posted the way the page's browser would gets an answer starting with 未支付,
		// and the order stays at status 0.
		assertTrue(post(url, "").get("data").getAsString().startsWith("未支付"));
		assertEquals("0", Store.str(order, "status"));
		assertEquals("500.00", balance("13800000001"));
	}

	/**
	 * The account summary's "充值卡充值" entry, then the card code typed in. AccountFragment is hosted by no
	 * screen; it goes where its onAttach expects it, in the main screen.
	 */
	static MainActivity accountSummary(MainActivity main) {
		// commitNow attaches the fragment synchronously, so its views exist for the clicks that
		// follow.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new AccountFragment()).commitNow();
		settle();
		return main;
	}

	private static Activity enterCard(MainActivity main, String card) {
		click(main, R.id.txtRechargeCard);
		Activity recharge = next();
		((SettingEditTextItemWidget) recharge.findViewById(R.id.itemRechargeCardPwd)).getEditText().setText(card);
		settle();
		return recharge;
	}

	/** My tab, unfold "余额充值", then one of its entries */
	private static Activity rechargeEntry(MainActivity main, int entry) {
		click(main, R.id.tabMy);
		click(main, R.id.balance_recharge);
		click(main, entry);
		return next();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String balance(String account) {
		// Balance of one account, found by its account value in the account table.
		return Store.str(Store.find("account", "account", account), "accountbalance");
	}

	/** A form POST from outside the app (the browser of the KuaiQian page) */
	private static JsonObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST whose body is the UTF-8 form.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes Scanner return the whole reply as one token, which is then
			// parsed as a JSON object.
			return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
		}
	}
}
