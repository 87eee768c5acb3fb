package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.valvotia.utils.SharedPreferencesSave;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: splash, the intro on the first run, then login; a saved login signs in silently. */
public class WelcomeActivityTest extends AppTest {

	@Test
	public void firstRunShowsTheIntroThenLogin() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Activity wizard = next();
		assertTrue(wizard instanceof WizardActivity);
		click(wizard, R.id.btnSetup);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.edtPhone).isShown());

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue("a second start skips the intro", next() instanceof LoginActivity);
	}

	@Test
	public void savedLoginSignsInSilently() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
		SharedPreferencesSave.getInstance(welcome).saveBooleanValue("isfirst", false);
		SharedPreferencesSave.getInstance(welcome).saveStringValue("phone", "13800000001");
		SharedPreferencesSave.getInstance(welcome).saveStringValue("password", "123456");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(2500);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		assertEquals("13800000001", ((App) main.getApplication()).getUser_2().getPhone());
		assertEquals("http://www.app.example/zdbWS/upload/", HttpConfig.UrlPrefix);
	}
}
