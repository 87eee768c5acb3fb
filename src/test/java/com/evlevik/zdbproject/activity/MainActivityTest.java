/*
 * Checks the main screen with Robolectric and the Store data: which title bar and fragment each
 * tab shows, the login prompt a guest gets on the My tab, the update dialogs driven by the Store's
 * version record, and the chat user and speech listener set at login. Tests start from AppTest's
 * logIn or startApp, and the forced-update case relaunches through HomeFragmentTest.restart.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.hyphenate.chat.EMClient;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.MyDialogTwoButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The main screen's tabs and title bars, the guest's login prompt, the version check, chat login and speech listener. */
public class MainActivityTest extends AppTest {

	@Test
	public void tabsSwitchFragmentsAndTitleBars() {
		MainActivity main = logIn("13800000001");
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_advertisement_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.titlebar_layout).getVisibility());
		assertTrue(HomeFragment.getInstance().isVisible());

		// Each tab shows its own title layout and hides the home one.
		click(main, R.id.tabAccount);
		assertEquals(View.VISIBLE, main.findViewById(R.id.exchangecenter_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_advertisement_layout).getVisibility());
		assertTrue(ExchangeCenterFragment.getInstance().isVisible());

		// "商家" opens the stores screen and leaves the previous tab checked
		click(main, R.id.tabTrade);
		assertTrue(((RadioButton) main.findViewById(R.id.tabAccount)).isChecked());
		assertTrue(next() instanceof StoresActivity);

		// The My tab uses the generic title bar with the my_center string and records FRAGMENT_MY
		// as current.
		click(main, R.id.tabMy);
		assertEquals(View.VISIBLE, main.findViewById(R.id.titlebar_layout).getVisibility());
		assertEquals(main.getString(R.string.my_center), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(MainActivity.FRAGMENT_MY, main.getCurrentFragment());

		click(main, R.id.tabHome);
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_advertisement_layout).getVisibility());
		assertTrue(HomeFragment.getInstance().isVisible());
	}

	@Test
	public void guestTappingMyIsAskedToLogIn() {
		Activity login = startApp();
		click(login, R.id.tourist_btnLogin);
		MainActivity main = (MainActivity) next();
		click(main, R.id.tabMy);
		// A guest gets the prompt instead of the My tab; the current fragment stays FRAGMENT_HOME,
		// and cancelling checks the home tab again.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您当前是游客身份，是否去登录？", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		assertEquals(MainActivity.FRAGMENT_HOME, main.getCurrentFragment());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.tabHome)).isChecked());
		// The prompt comes back on every tap, and OK opens the login screen.
		click(main, R.id.tabMy); // asked again
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnOk).performClick();
		assertTrue(next() instanceof LoginActivity);
	}

	@Test
	public void sameVersionShowsNoUpdateDialog() {
		logIn("13800000001");
		// With the same version, the latest dialog is neither update dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialogTwoButton);
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialogOneButton);
	}

	@Test
	public void newerVersionOffersTheUpdateAndAForcedOneCannotBeDismissed() {
		// A currentVersion in the type "1" version record above the app's own version brings the
		// two-button dialog, whose OK starts a VIEW intent for the download page.
		Store.find("version", "type", "1").addProperty("currentVersion", "1.1");
		MainActivity main = logIn("13800000001");
		Dialog optional = ShadowDialog.getLatestDialog();
		assertTrue(optional instanceof MyDialogTwoButton);
		assertEquals("发现新版本", ((TextView) optional.findViewById(R.id.txtTitle)).getText().toString());
		optional.findViewById(R.id.btnOk).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.app-server.example/zdbsites/download.html", download.getDataString());

		// With mustUpdate set to 1, the relaunched app shows the one-button dialog, which cannot
		// be cancelled.
		Store.find("version", "type", "1").addProperty("mustUpdate", 1);
		HomeFragmentTest.restart();
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced instanceof MyDialogOneButton);
		assertFalse(shadowOf(forced).isCancelable());
	}

	@Test
	public void savedPhoneLogsIntoChatAndSpeechListenerIsSet() {
		MainActivity main = logIn("13800000002");
		// The expected chat user is worked out from the logged-in phone number by the arithmetic
		// shown; assertSame checks that the static speech listener is this activity's own
		// MyOnSpeakListener object.
		assertEquals(String.valueOf(13800000002L * 2 + 759), EMClient.getInstance().getCurrentUser());
		assertSame(main.MyOnSpeakListener, MainActivity.getmOnSpeakListener());
	}
}
