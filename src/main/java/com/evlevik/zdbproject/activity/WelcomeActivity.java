/*
 * Launch screen that decides where the app goes next: the wizard on first start, the login screen
 * when no phone or password is saved, and otherwise an automatic login with the saved values.
 * Alongside this, it fetches a URL prefix into the static HttpConfig.UrlPrefix. A successful login
 * stores the user in App, removes saved take values if the phone changed, and opens MainActivity
 * after 1.5 seconds. A failed login opens LoginActivity.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.valvotia.utils.AndroidUtils;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {

	public static final String TAG = "StartActivity";
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		app = (App) getApplication();
		// loadWizard may already have started another activity and called finish, but the URL
		// prefix is requested in every case.
		loadWizard();
		getUrlPrefix();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	// 首次启动进入引导页，否则用保存的账号自动登录
	private void loadWizard() {
		// The flag defaults to true and is saved as false before leaving, so the wizard opens on
		// the first launch only.
		if (SharedPreferencesSave.getInstance(this).getBooleanValue("isfirst",
				true)) {
			SharedPreferencesSave.getInstance(this).saveBooleanValue("isfirst",
					false);
			Intent mainIntent = new Intent(WelcomeActivity.this,
					WizardActivity.class);
			startActivity(mainIntent);
			finish();
			return;
		}
		String phone = SharedPreferencesSave.getInstance(this).getStringValue(
				"phone", "");
		String pwd = SharedPreferencesSave.getInstance(this).getStringValue(
				"password", "");
		// If either value is missing, the user goes to manual login and no request is made.
		if (phone.equals("") || pwd.equals("")) {
			Intent mainIntent = new Intent(WelcomeActivity.this,
					LoginActivity.class);
			startActivity(mainIntent);
			finish();
			return;
		}
		doLogin(phone, pwd);
	}

	private void doLogin(final String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vo.phone", username);
		params.put("vo.loginPassword", password);
		params.put("vo.lastOs", "1");
		params.put("vo.pushImei", AndroidUtils.getImei(WelcomeActivity.this));
		WaitingProgress cp = WaitingProgress
				.getWaitProgree(WelcomeActivity.this);
		cp.nowaitDialogWithSession("https://www.app.example/zdbWS/json/zdb/customer_login.ws", params,
				LoginResponse.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object o) {
						LoginResponse loginResponse = (LoginResponse) o;
						app.setUser(loginResponse.getData());

						String oldPhone = SharedPreferencesSave.getInstance(
								WelcomeActivity.this).getStringValue("phone",
								"");
						// The returned phone is compared with the saved one, so logging in as a
						// different account removes the three take values kept from the previous
						// one.
						if (!oldPhone.equals(loginResponse.getData()
								.getPhone())) {
							SharedPreferencesSave.getInstance(
									WelcomeActivity.this)
									.removeValue("takeName");
							SharedPreferencesSave.getInstance(
									WelcomeActivity.this).removeValue(
									"takeAddress");
							SharedPreferencesSave.getInstance(
									WelcomeActivity.this).removeValue(
									"takePhone");
						}

						// Navigation waits for the timer, so the welcome layout stays up about 1.5
						// s after a successful login.
						toMainTimerTask();
					}

					@Override
					public void onFailure(int error) {
						// Any login failure, including rejected saved credentials, falls back to
						// the manual login screen.
						Intent intent = new Intent(WelcomeActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}

	private void getUrlPrefix() {
		HashMap<String, String> params = new HashMap<String, String>();
		WaitingProgress cp = WaitingProgress
				.getWaitProgree(WelcomeActivity.this);
		cp.nowaitDialog("https://www.app.example/zdbWS/json/zdb/getUrlPrefix.ws", params,
				Response.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object o) {
						Response res = (Response) o;
						HttpConfig.UrlPrefix = res.getData();
					}

					// Failure is ignored, so HttpConfig.UrlPrefix keeps whatever value it already
					// held.
					@Override
					public void onFailure(int error) {
					}
				});
	}

	private void toMainTimerTask() {
		// 启动一个Timer计时,1.5秒后进入软件主界面
		Timer timer = new Timer();
		// The task runs on the Timer's own thread 1500 ms after scheduling, then opens
		// MainActivity and closes this screen.
		TimerTask task = new TimerTask() {
			public void run() {
				Intent mainIntent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				startActivity(mainIntent);
				finish();
			}
		};
		timer.schedule(task, 1500);
	}
}
