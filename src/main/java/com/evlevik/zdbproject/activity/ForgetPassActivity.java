/*
 * Resets a forgotten password in two steps: the user requests an SMS verification code for a phone
 * number, then submits that code with a new password. A tap on the code button validates the phone
 * and posts it; on a successful reply, startTime starts a Timer whose task lowers timeTmp each
 * second and posts TIME messages to mHandler. The handler relabels the button until the count
 * reaches zero, when stopTime restores it. The submit button runs doCheck before posting phone,
 * password and code, and closes the screen after a successful reply; onDestroy cancels the timer
 * and drops pending messages.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassActivity extends BaseActivity {

	protected static final String TAG = "RegeditActivity";

	private static final int TIME = 103;

	private ClearEditText edtPhone, edtCode, edtPassword, edtPassword2;

	private Button btnGetCode, btnRegedit;

	private Timer timer;
	private TimerTask task;

	/**
	 * Seconds left in the resend countdown; startTime resets it to 60 and each timer tick lowers
	 * it by one.
	 */
	private int timeTmp = 60;
	/**
	 * Created on the thread that builds the activity, so messages posted from the timer thread are
	 * handled there and can safely change the button.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case TIME:
				// The first tick fires at once, so the label starts at 59 and counts down to 1;
				// the tick that brings timeTmp to 0 calls stopTime instead.
				if (timeTmp > 0) {
					btnGetCode.setText(new StringBuilder(String.valueOf(timeTmp))
							.append("秒后重新获取").toString());
				} else {
					stopTime();
					return;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		edtCode = (ClearEditText) findViewById(R.id.edtCode);
		edtPassword = (ClearEditText) findViewById(R.id.edtPassword);
		edtPassword2 = (ClearEditText) findViewById(R.id.edtPassword2);
		btnRegedit = (Button) findViewById(R.id.btnLogin);

		btnGetCode.setOnClickListener(this);
		btnRegedit.setOnClickListener(this);
	}

	public void startTime() {
		timeTmp = 60;
		task = new TimerTask() {
			@Override
			public void run() {
				timeTmp--;
				mHandler.sendEmptyMessage(TIME);
			}
		};
		timer = new Timer();
		timer.schedule(task, 0, 1000);
		// Disabling clicks keeps a second code request, and a second Timer, from starting while
		// the countdown runs.
		btnGetCode.setClickable(false);
	}

	public void stopTime() {
		if (timer != null) {
			timer.cancel();
			btnGetCode.setClickable(true);
			btnGetCode.setText("获取验证码");
		}
	}

	private boolean checkPhone() {
		boolean result = false;
		String phone = edtPhone.getText().toString();
		if (phone == null || phone.equals("")) {
			showToast("请输入电话号码");
		} else if (phone.length() != 11) {
			showToast("电话号码长度不是11位");
		} else {
			result = true;
		}

		return result;
	}

	public boolean doCheck() {
		boolean result = false;

		if (!checkPhone())
			return result;

		// Checks run in this order and stop at the first failure with a single toast; for example,
		// a code of 123 fails the 4-character rule before any password is examined.
		if (editTextIsEmpty(edtCode)) {
			showToast("验证码为空");
		} else if (edtCode.length() != 4) {
			showToast("验证码必须是4位");
		} else if (editTextIsEmpty(edtPassword)) {
			showToast("请输入新密码");
		} else if (edtPassword.getText().length() < 6) {
			showToast("密码至少6位");
		} else if (editTextIsEmpty(edtPassword2)) {
			showToast("请输入确认密码");
		} else if (!checkPassword(edtPassword, edtPassword2)) {
			showToast("密码不一致");
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void widgetClick(View v) {
		HashMap<String, String> parameter;
		switch (v.getId()) {
		case R.id.txtLeft:
			finish();
			break;

		case R.id.btnGetCode:
			if (!checkPhone())
				return;
			parameter = new HashMap<String, String>();
			parameter.put("phone", edtPhone.getText().toString());
			parameter.put("type", "1");
			WaitingProgress.getWaitProgree(ForgetPassActivity.this)
					.waitDialog("https://www.server.example/zdbWS/json/sMSAuthCode.ws", parameter, Response.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									// The countdown starts whenever the request completes;
									// checkStatus then reports the returned status.
									startTime();
									Response response = (Response) object;
									checkStatus(response.getStatus(), null);
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
								}
							});
			break;
		case R.id.btnLogin:
			if (!doCheck())
				return;
			parameter = new HashMap<String, String>();
			parameter.put("vo.phone", edtPhone.getText().toString());
			parameter.put("vo.loginPassword", edtPassword.getText().toString());
			parameter.put("code", edtCode.getText().toString());
			WaitingProgress.getWaitProgree(ForgetPassActivity.this)
					.waitDialog("https://www.server.example/zdbWS/json/zdb/customer_updatePassWordByCode.ws",
							parameter, Response.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									Response response = (Response) object;
									Log.e(TAG, ((Response) object).toString());
									checkStatus(response.getStatus(), "修改密码成功");
									finish();
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
								}
							});
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Removing queued TIME messages keeps the handler from updating the button after the
		// activity is gone.
		mHandler.removeMessages(TIME);
		super.onDestroy();
	}

	@Override
	public int contentView() {
		return R.layout.activity_forget_pass;
	}

	@Override
	public int setTitle() {
		return R.string.forget_pass;
	}
}
