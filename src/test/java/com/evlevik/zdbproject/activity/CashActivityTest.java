/*
 * Covers the user's cash withdrawal and bank-card binding from the my tab. openCash pauses and
 * resumes the main screen so the my tab is rebuilt, checks that the withdraw entry is visible, and
 * opens it. Withdrawals are chosen by spinner position and checked against the account's
 * zdbBalance and the new trade row. Binding takes an SMS code that StandInServer records. The new
 * card is checked in the account row, and the account then reaches the withdraw screen.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/** Withdraw from the available balance; without a bound card, bind one first. */
public class CashActivityTest extends AppTest {

	@Test
	public void withdrawLowersTheAvailableBalanceAndRecordsAProcessingWithdrawal() {
		Activity cash = openCash(logIn("13800000001"));
		// 13800000001 starts with 80.00 in total and 50.00 available.
		assertEquals("80.00元", text(cash, R.id.zdbTotalBalance));
		assertEquals("50.00元", text(cash, R.id.zdbBalance));
		// The table size before submitting is the index where the new trade row will land.
		int trades = Store.table("trade").size();
		((Spinner) cash.findViewById(R.id.spPutCash)).setSelection(1);
		click(cash, R.id.btnSubmit);
		assertEquals("提现成功，将在24小时内转入到您绑定的银行卡上。", ShadowToast.getTextOfLatestToast());
		assertTrue(cash.isFinishing());
		assertEquals("30.00", account("13800000001", "zdbBalance"));
		JsonObject t = Store.table("trade").get(trades);
		// The new trade belongs to user 1 and has tradeType 2, status 0, the 20.00 amount and the
		// bound card number.
		assertEquals("1 2 0 20.00 6222020200001234567", Store.str(t, "userId") + " " + Store.str(t, "tradeType") + " "
				+ Store.str(t, "status") + " " + Store.str(t, "money") + " " + Store.str(t, "account"));
	}

	@Test
	public void withdrawPastTheAvailableBalanceIsRefused() {
		Activity cash = openCash(logIn("13800000001"));
		int trades = Store.table("trade").size();
		((Spinner) cash.findViewById(R.id.spPutCash)).setSelection(3);
		click(cash, R.id.btnSubmit);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(cash.isFinishing());
		assertEquals("50.00", account("13800000001", "zdbBalance"));
		// The refused request adds no trade row.
		assertEquals(trades, Store.table("trade").size());
	}

	@Test
	public void withoutACardTheUserBindsOneWithAnSmsCode() {
		MainActivity main = logIn("13800000002");
		click(main, R.id.tabMy);
		// Without a bound card the withdraw entry is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.order_detail).getVisibility());
		click(main, R.id.bankcardBinding);
		Activity bind = next();
		click(bind, R.id.btnSave);
		// Saving without a card number is refused first.
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		edit(bind, R.id.itemBankcardNum, "6217000010001234567");
		edit(bind, R.id.itemBankcardName, "李四");
		((Spinner) bind.findViewById(R.id.spSelectBank)).setSelection(3);
		click(bind, R.id.btnGetCode);
		String code = StandInServer.lastSmsCode("13800000002");
		// A code other than the one sent is refused and leaves bankBindStatus at 0.
		type(bind, R.id.edtCode, AccountsTest.wrong(code));
		click(bind, R.id.btnSave);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("0", account("13800000002", "bankBindStatus"));
		type(bind, R.id.edtCode, code);
		click(bind, R.id.btnSave);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		// After binding, the account holds status 1, the card, the holder's name and the bank.
		assertEquals("1 6217000010001234567 李四 建设银行", account("13800000002", "bankBindStatus") + " "
				+ account("13800000002", "bankCard") + " " + account("13800000002", "bankName") + " " + account("13800000002", "bankType"));
		// back on the my tab the withdraw entry shows; the new account has nothing to withdraw yet
		Activity cash = openCash(main);
		assertEquals("0.00元", text(cash, R.id.zdbBalance));
		// With 0.00 available, submitting leaves zdbBalance at 0.00.
		click(cash, R.id.btnSubmit);
		assertEquals("0.00", account("13800000002", "zdbBalance"));
	}

	/** The my tab (shown again when the main screen resumes), then its withdraw entry */
	private static Activity openCash(MainActivity main) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pausing and resuming makes the main screen rebuild the my tab for the newly bound card.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		click(main, R.id.tabMy);
		assertEquals(View.VISIBLE, main.findViewById(R.id.order_detail).getVisibility());
		click(main, R.id.order_detail);
		return next();
	}

	private static void edit(Activity activity, int item, String text) {
		((SettingEditTextItemWidget) activity.findViewById(item)).getEditText().setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String account(String account, String field) {
		// Looks up the account row by its account field and returns one field as a string.
		return Store.str(Store.find("account", "account", account), field);
	}
}
