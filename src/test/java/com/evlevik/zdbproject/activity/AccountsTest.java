/*
 * Drives the account screens as a user would through the inherited helpers: start or log in, type,
 * click, and take the activity just started. Each test then checks the latest toast, whether the
 * screen is finishing, or the record the server saved in Store. SMS codes are read back from the
 * server's last code for the phone, so a code must be requested before it is typed.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/** Register, forgotten password, login password, pay password, nickname. */
public class AccountsTest extends AppTest {

	/**
	 * Logs in as the seeded user 13800000001, opens the my tab, taps the given entry and returns
	 * the activity that tap started.
	 */
	private static Activity myEntry(int id) {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, id);
		return next();
	}

	/**
	 * The button click must come first: lastSmsCode then returns the code just issued for that
	 * phone, not an earlier one.
	 */
	private static void code(Activity activity, int button, String phone) {
		click(activity, button);
		type(activity, R.id.edtCode, StandInServer.lastSmsCode(phone));
	}

	/** An SMS code that differs from the one issued in its first digit */
	static String wrong(String code) {
		// For example, "123456" gives "923456" and "987654" gives "087654".
		return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
	}

	@Test
	public void registerWithSmsCodeThenLoggedIn() {
		Activity login = startApp();
		click(login, R.id.txtRight);
		Activity register = next();
		// Ten digits, so the length check fires at the get-code button, before any code is
		// requested.
		type(register, R.id.edtPhone, "1390000000");
		click(register, R.id.btnGetCode);
		assertEquals("电话号码长度不是11位", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edtPhone, "13900000009");
		// An 11-digit phone with no code typed yet stops at the empty-code toast.
		click(register, R.id.btnRegister);
		assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
		code(register, R.id.btnGetCode, "13900000009");
		type(register, R.id.edtPassword, "abcdef");
		type(register, R.id.edtPassword2, "abcdef");
		click(register, R.id.cbAgree);
		click(register, R.id.btnRegister);
		// Registering logs the user straight in: the next activity is the main screen, holding the
		// new phone.
		MainActivity main = (MainActivity) next();
		assertEquals("13900000009", main.getApp().getUser_2().getPhone());
		assertEquals("abcdef", Store.str(Store.find("customer", "phone", "13900000009"), "loginPassword"));
	}

	@Test
	public void forgottenPasswordIsResetByCode() {
		Activity login = startApp();
		click(login, R.id.txtForgetPass);
		Activity forget = next();
		type(forget, R.id.edtPhone, "13800000002");
		code(forget, R.id.btnGetCode, "13800000002");
		String code = StandInServer.lastSmsCode("13800000002");
		// The wrong code overwrites the real one that code() typed. The test keeps the real one in
		// a local so it can type it back later.
		type(forget, R.id.edtCode, wrong(code));
		type(forget, R.id.edtPassword, "newpass");
		type(forget, R.id.edtPassword2, "newpass");
		click(forget, R.id.btnLogin);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
		type(forget, R.id.edtCode, code);
		click(forget, R.id.btnLogin);
		// Finishing after the correct code is the sign that the reset was accepted; the stored
		// password is then checked directly.
		assertTrue(forget.isFinishing());
		assertEquals("newpass", Store.str(Store.find("customer", "phone", "13800000002"), "loginPassword"));
	}

	@Test
	public void loginPasswordChangedThenLogInAgain() {
		Activity modify = myEntry(R.id.loginPass);
		type(modify, R.id.edtOldPass, "12345x");
		type(modify, R.id.edtPass, "654321");
		type(modify, R.id.edtPass2, "654321");
		click(modify, R.id.btnSave);
		// a wrong current password keeps the user logged in on the screen
		assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
		// No screen was started either, so the refusal sends no one back to the login screen.
		assertNull(shadowOf(modify).getNextStartedActivity());
		// The correct current password for this seeded user is "123456". The save then opens the
		// login screen, where the new password must work.
		type(modify, R.id.edtOldPass, "123456");
		click(modify, R.id.btnSave);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.edtPhone, "13800000001");
		type(login, R.id.edtPassword, "654321");
		click(login, R.id.btnLogin);
		assertTrue(next() instanceof MainActivity);
	}

	@Test
	public void payPasswordSetByCode() {
		Activity pay = myEntry(R.id.payPass);
		code(pay, R.id.btnGetcode, "13800000001");
		type(pay, R.id.edtPassword, "123123");
		type(pay, R.id.edtPassword2, "123124");
		click(pay, R.id.btnSave);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.edtPassword2, "123123");
		click(pay, R.id.btnSave);
		// The pay password lands in the account table, under tradePassword, in the row whose
		// account field is the phone.
		assertEquals("123123", Store.str(Store.find("account", "account", "13800000001"), "tradePassword"));
	}

	@Test
	public void nicknameShownAndChanged() {
		Activity info = myEntry(R.id.memberInfo);
		SettingEditTextItemWidget phone = (SettingEditTextItemWidget) info.findViewById(R.id.itemPhone);
		assertEquals("13800000001", phone.getEditText().getText().toString());
		SettingEditTextItemWidget nick = (SettingEditTextItemWidget) info.findViewById(R.id.itemNickname);
		// The nickname is set on the widget's edit text directly, rather than through type(),
		// since it lives inside the composite widget.
		nick.getEditText().setText("小张");
		click(info, R.id.btnSave);
		assertEquals("小张", Store.str(Store.find("member", "customerPhone", "13800000001"), "niceName"));
	}

	@Test
	public void informationChangesReturnsTheName() {
		// Built on its own, without logging in. Saving sets a result intent whose "name" extra is
		// the typed text.
		Activity changes = Robolectric.buildActivity(InformationChangesActivity.class).setup().get();
		type(changes, R.id.information_changes_name, "新名字");
		click(changes, R.id.information_changes_save);
		Intent result = org.robolectric.Shadows.shadowOf(changes).getResultIntent();
		assertNotNull(result);
		assertEquals("新名字", result.getStringExtra("name"));
	}
}
