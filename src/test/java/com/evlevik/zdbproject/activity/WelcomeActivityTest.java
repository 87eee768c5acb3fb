/*
 * Starts WelcomeActivity under Robolectric and checks which screen each start leads to. The first
 * test drives the intro's ViewFlipper with synthetic touches, presses the setup button and expects
 * LoginActivity. It then starts again and expects the intro to be skipped because of the state the
 * first run left. The second test stores the "isfirst", "phone" and "password" preferences before
 * starting, then expects MainActivity, with that phone on the App's user and the upload URL prefix
 * set.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.valvotia.utils.SharedPreferencesSave;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Splash, the intro on the first run, then login; a saved login signs in silently. */
public class WelcomeActivityTest extends AppTest {

	@Test
	public void firstRunShowsTheIntroThenLogin() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity wizard = next();
		assertTrue(wizard instanceof WizardActivity);
		ViewFlipper pages = (ViewFlipper) wizard.findViewById(R.id.viewFlipper);
		// On an n-page flipper this makes n drags from x=300 to x=100, and the check below wants
		// the last page after them, e.g. index 3 of 4.
		for (int i = 0; i < pages.getChildCount(); i++) {
			swipe((WizardActivity) wizard, 300, 100); // the last swipe finds no further page
		}
		swipe((WizardActivity) wizard, 200, 200); // a tap
		assertEquals(pages.getChildCount() - 1, pages.getDisplayedChild());
		assertTrue(wizard.findViewById(R.id.btnSetup).isShown());
		click(wizard, R.id.btnSetup);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.edtPhone).isShown());

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue("a second start skips the intro", next() instanceof LoginActivity);
	}

	@Test
	public void savedLoginSignsInSilently() {
		// get() only creates the activity; it is used here as a Context so the preferences are
		// stored before the start at setup().
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
		SharedPreferencesSave.getInstance(welcome).saveBooleanValue("isfirst", false);
		SharedPreferencesSave.getInstance(welcome).saveStringValue("phone", "13800000001");
		SharedPreferencesSave.getInstance(welcome).saveStringValue("password", "123456");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(2500);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		assertEquals("13800000001", ((App) main.getApplication()).getUser_2().getPhone());
		assertEquals("https://www.app.example/zdbWS/upload/", HttpConfig.UrlPrefix);
	}

	/** A finger put down at x and lifted at toX on the intro's pages */
	private static void swipe(WizardActivity wizard, float x, float toX) {
		wizard.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
		wizard.onTouch(null, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
	}
}
