/*
 * Checks transfers from the account summary. fill() types amount, payee and pay password into the
 * three widgets and presses submit. Results are read from toasts, the account balances and the
 * trade table. A successful transfer finishes the screen and starts MainActivity with goto set.
 * Each refusal leaves the screen open and both balances unchanged.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Transfer from my balance to another account with the pay password. */
public class TransferAccountActivityTest extends AppTest {

	@Test
	public void transferMovesBothBalancesAndRecordsTwoTrades() {
		Activity transfer = openTransfer();
		// The trade count before the transfer is the index of the first of the two new rows, which
		// are appended at the end.
		int trades = Store.table("trade").size();
		fill(transfer, "30.5", "13800000002", "111111");
		assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
		assertTrue(transfer.isFinishing());
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("goto", false));
		// 500.00 - 30.50 = 469.50 for the payer and 100.00 + 30.50 = 130.50 for the payee; the
		// typed 30.5 is stored as 30.50.
		assertEquals("469.50", balance("13800000001"));
		assertEquals("130.50", balance("13800000002"));
		assertEquals(trades + 2, Store.table("trade").size());
		// one in the payer's history, one in the payee's: userId, tradeType, payUserId, incomeUserId, money
		assertEquals("1 1 1 2 30.50", trade(trades));
		assertEquals("2 1 1 2 30.50", trade(trades + 1));
	}

	@Test
	public void mistakesAndRefusalsLeaveTheBalancesAlone() {
		Activity transfer = openTransfer();
		// The mistakes are tried in turn on the same screen: empty amount, own account, wrong pay
		// password, unknown payee, and 500.01, one cent over the 500.00 balance.
		fill(transfer, "", "13800000002", "111111");
		assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
		fill(transfer, "30", "13800000001", "111111");
		assertEquals("不能给自己转账", ShadowToast.getTextOfLatestToast());
		fill(transfer, "30", "13800000002", "123456");
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		fill(transfer, "30", "13899999999", "111111");
		assertEquals("收款账户不存在", ShadowToast.getTextOfLatestToast());
		fill(transfer, "500.01", "13800000002", "111111");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("500.00", balance("13800000001"));
		assertEquals("100.00", balance("13800000002"));
		// No refusal finishes the screen.
		assertTrue(!transfer.isFinishing());
	}

	/** The account summary's "转账" entry (see RechargeActivityTest.accountSummary) */
	private static Activity openTransfer() {
		MainActivity main = RechargeActivityTest.accountSummary(logIn("13800000001"));
		click(main, R.id.txtTransferAccount);
		return next();
	}

	private static void fill(Activity transfer, String money, String payee, String payPassword) {
		((SettingEditTextItemWidget) transfer.findViewById(R.id.itemTransferAmount)).getEditText().setText(money);
		((SettingEditTextItemWidget) transfer.findViewById(R.id.itemCollectionAccount)).getEditText().setText(payee);
		((SettingEditTextItemWidget) transfer.findViewById(R.id.itemPayPass)).getEditText().setText(payPassword);
		click(transfer, R.id.btnSubmit);
	}

	private static String trade(int index) {
		StringBuilder sb = new StringBuilder();
		// Fields are joined by spaces in a fixed order, so one string compares a whole trade row.
		for (String field : new String[] {"userId", "tradeType", "payUserId", "incomeUserId", "money"}) {
			sb.append(sb.length() == 0 ? "" : " ").append(Store.str(Store.table("trade").get(index), field));
		}
		return sb.toString();
	}

	private static String balance(String account) {
		return Store.str(Store.find("account", "account", account), "accountbalance");
	}
}
