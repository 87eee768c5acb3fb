package com.evlevik.zdbproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlevik.zdbproject.activity.ExchangeCenterFragment;
import com.evlevik.zdbproject.activity.HomeFragment;
import com.evlevik.zdbproject.activity.MainActivity;
import com.evlevik.zdbproject.activity.TheStoreFragment;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.activity.WelcomeActivity;
import com.valvotia.utils.SharedPreferencesSave;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.Store;

/** Shared steps of the job tests: the stand-in server with its seed data, the main looper, the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void server() throws Exception {
		StandInServer.start();
		Store.load();
		freshProcess();
	}

	/** What a new process of the app starts without: the main screen's tab fragments are static singletons, and the location. */
	public static void freshProcess() throws Exception {
		stopCarousel();
		// the main screen's tab fragments are static singletons: none may carry over from an earlier test
		for (Class<?> c : new Class<?>[] { HomeFragment.class, TheStoreFragment.class, ExchangeCenterFragment.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		HttpConfig.latitude = 0;
		HttpConfig.longitude = 0;
	}

	/** The home ads' timer runs until the home tab stops, which no test waits for: it must not turn pages in the next test. */
	@After
	public void end() throws Exception {
		freshProcess();
	}

	private static void stopCarousel() throws Exception {
		Field home = HomeFragment.class.getDeclaredField("_homeFragment");
		Field timer = HomeFragment.class.getDeclaredField("scheduledExecutorService");
		home.setAccessible(true);
		timer.setAccessible(true);
		if (home.get(null) != null && timer.get(home.get(null)) != null) {
			((ExecutorService) timer.get(home.get(null))).shutdownNow();
		}
	}

	/** Runs the main looper, giving the stand-in server's replies and the app's timers time to arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void settle() {
		settle(600);
	}

	/** Opens the screen the app asked for last, as Android would; null when it asked for none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(c, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app as a returning user who saw the intro and has no saved login: the login screen. */
	public static Activity startApp() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
		SharedPreferencesSave.getInstance(welcome).saveBooleanValue("isfirst", false);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle();
		return next();
	}

	/** Starts the app and logs in with the phone and the seed's password 123456: the main screen. */
	public static MainActivity logIn(String phone) {
		Activity login = startApp();
		type(login, R.id.edtPhone, phone);
		type(login, R.id.edtPassword, "123456");
		click(login, R.id.btnLogin);
		return (MainActivity) next();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		settle();
	}
}
