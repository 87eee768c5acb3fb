/*
 * Checks the login screen through AppTest's startApp and logIn helpers: a good login keeps the
 * user and saves the password, a missing password or a wrong one leaves the screen in place with a
 * toast, the guest button enters with an empty token, and back finishes the screen.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.valvotia.utils.SharedPreferencesSave;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, or as a guest; empty fields and a wrong password are refused. */
public class LoginActivityTest extends AppTest {

	@Test
	public void logInOpensTheMainScreenAndSavesTheLogin() {
		// logIn signs in with the password 123456, which is the value expected in the saved
		// preferences.
		MainActivity main = logIn("13800000001");
		assertEquals("13800000001", main.getApp().getUser_2().getPhone());
		assertEquals("123456", SharedPreferencesSave.getInstance(main).getStringValue("password", ""));
		// the server builds the icon's address with the scheme the login came over
		assertTrue(main.getApp().getUser_2().getMember().getIcon().startsWith("https://"));
	}

	@Test
	public void emptyPasswordAndWrongPasswordAreRefused() {
		Activity login = startApp();
		type(login, R.id.edtPhone, "13800000001");
		click(login, R.id.btnLogin);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A wrong password starts no screen and shows a toast that differs from the empty-password
		// message.
		type(login, R.id.edtPassword, "654321");
		click(login, R.id.btnLogin);
		assertNull(next());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		assertTrue(!"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guestEntersWithoutToken() {
		Activity login = startApp();
		click(login, R.id.tourist_btnLogin);
		MainActivity main = (MainActivity) next();
		// A guest enters the main screen with an empty token.
		assertEquals("", main.getApp().getUser_2().getToken());
	}

	@Test
	public void backExits() {
		Activity login = startApp();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
	}
}
