/*
 * Registers a new account by phone number, SMS code and password, then logs the new account
 * straight in. Requesting a code validates the phone, asks the server to send one and, on reply,
 * starts a one-second Timer whose task decrements timeTmp and posts a message to mHandler, which
 * relabels the code button until the count reaches zero and stopTime restores it. Registering runs
 * doCheck, posts the form, stores phone and password in SharedPreferencesSave and calls doLogin,
 * which sets the app user, saves the token and opens MainActivity. onDestroy cancels the timer and
 * drops queued ticks so the countdown ends with the screen.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvotia.utils.AndroidUtils;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = "RegeditActivity";
	private ClearEditText edtPhone,edtCode,edtPassword,edtPassword2;
	private Button btnGetCode,btnRegedit;
	private CheckBox cbAgree;
	private TextView txtProtocol;// 点评协议
	private TimerTask task;
	private Timer timer;

	/**
	 * Message code posted on each countdown tick; onDestroy removes any still queued.
	 */
	private final static int TIME = 103;
	/**
	 * Seconds left on the countdown; decremented on the timer thread and read by mHandler.
	 */
	private int timeTmp = 60;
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

		btnRegedit = (Button) findViewById(R.id.btnRegister);
		cbAgree = (CheckBox) findViewById(R.id.cbAgree);
		txtProtocol = (TextView) findViewById(R.id.txtProtocol);
		cbAgree = (CheckBox) findViewById(R.id.cbAgree);

		btnGetCode.setOnClickListener(this);
		btnRegedit.setOnClickListener(this);
	}

	/**
	 * Created during field initialisation, so it handles messages on the main thread and can
	 * update the button for the timer's ticks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME:
				// The first tick runs at once with timeTmp already 59, so the button shows 59 down
				// to 1, and the tick that reaches 0 stops the countdown.
				if (timeTmp > 0) {
					btnGetCode.setText(timeTmp + "秒后重新获取");
				} else {
					stopTime();
				}
				break;

			default:
				break;
			}

		}
	};

	// 开始倒计时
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
		// Making the button unclickable blocks another code request until stopTime re-enables it.
		btnGetCode.setClickable(false);
	}

	public void stopTime() {
		// Does nothing before the first startTime, when no timer exists yet.
		if (null != timer) {
			timer.cancel();
			btnGetCode.setClickable(true);
			btnGetCode.setText("获取验证码");
		}
	}

	/**
	 * 检查手机号码
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		// The length test counts characters only, so any 11-character input passes here.
		if(edtPhone.getText().toString()==null || edtPhone.getText().toString().equals("")){
			showToast("电话号码为空");
			return false;
		}else if(edtPhone.getText().toString().length()!=11){
			showToast("电话号码长度不是11位");
			return false;
		}else{
			return true;
		}
	}

	/* 检查用户信息 */
	private boolean doCheck() {
		// Checks run in order and stop at the first failure with one toast: phone, 4-character
		// code, password of at least 6, confirmation present and accepted by checkPassword, then
		// the agreement box.
		if (checkPhone() == false) {
			return false;
		} else if (editTextIsEmpty(edtCode)) {
			showToast("验证码为空");
			return false;
		} else if (edtCode.length() != 4) {
			showToast("验证码必须是4位");
			return false;
		} else if (editTextIsEmpty(edtPassword)) {
			showToast("请输入新密码");
			return false;
		} else if (edtPassword.getText().length() < 6) {
			showToast("密码至少6位");
			return false;
		} else if (editTextIsEmpty(edtPassword2)) {
			showToast("请输入确认密码");
			return false;
		} else if (checkPassword(edtPassword, edtPassword2)) {
			if (cbAgree.isChecked()) {
				return true;
			} else {
				showToast("请选择我已看过并同意点评赚得宝");
			}
		} else {
			showToast("密码不一致");
		}
		return false;
	}

	
	
	@Override
	protected void onDestroy() {
		// Stops further ticks, then removes any tick message already queued.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeMessages(TIME);
		super.onDestroy();
	}

	@Override
	public int contentView() {
		return R.layout.activity_register;
	}

	@Override
	public int setTitle() {
		return R.string.regedit;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.txtLeft:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.btnGetCode://获取验证码
			// checkPhone shows its own toast, so returning needs no further message.
			if(checkPhone() == false){
				return;
			}
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("phone", edtPhone.getText().toString());
			parameter.put("type", "1");
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.app-service.example/zdbWS/json/sMSAuthCode.ws", parameter,
			Response.class, new WaitingProgress.requestCallback() {
				@Override
				public void onSuccess(Object t) {
					// The countdown starts for any reply reaching onSuccess, before its status is
					// inspected.
					startTime();
					Response response = (Response) t;
					checkStatus(response.getStatus(), null);
				}

				@Override
				public void onFailure(int status) {
					// Every failure of the code request is reported with the phone-exists message
					// passed to checkStatus.
					checkStatus(status, "手机号已存在");
				}
				});
			break;
		case R.id.btnRegister://注册
			if (doCheck()) {
				final String phone = edtPhone.getText().toString();
				final String pwd = edtPassword.getText().toString();
				/* 发送请求 */
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("vo.phone", phone);
				map.put("code", "" + edtCode.getText().toString());
				map.put("vo.loginPassword", pwd);
				map.put("vo.lastOs", "1");
				map.put("vo.pushImei", AndroidUtils.getImei(this));

				WaitingProgress.getWaitProgree(this).waitDialog("https://www.app-service.example/zdbWS/json/zdb/customer_regist.ws", map,
						LoginResponse.class,new WaitingProgress.requestCallback() {

							@Override
							public void onSuccess(Object t) {
								LoginResponse response = (LoginResponse) t;
								// Status 0 means the account was created; its phone and password
								// are kept in preferences and reused for the immediate login.
								if (response.getStatus() == 0) {
									checkStatus(response.getStatus(),"注册成功");
									AppManager.getAppManager().finishActivity();
									//与已保存的帐号不一致 清除数据
									if (!phone.equals(SharedPreferencesSave.getInstance(RegisterActivity.this).getStringValue("phone", ""))) {
										SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takeName");
										SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takeAddress");
										SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takePhone");
									}
									SharedPreferencesSave.getInstance(RegisterActivity.this).saveStringValue("phone", phone);
									SharedPreferencesSave.getInstance(RegisterActivity.this).saveStringValue("password", pwd);
									// Login is attempted only when both phone and password are
									// non-empty.
									if (!"".equals(pwd)&&!"".equals(phone)) {
										doLogin(phone,pwd);
									}
								}else {
									checkStatus(response.getStatus(),null);
								}
							}

							@Override
							public void onFailure(int status) {
								// Failure status 1 is reported as an existing phone number; other
								// statuses go to checkStatus without a message.
								if (status == 1) {
									checkStatus(status, "手机号已存在");
								} else {
									checkStatus(status, null);
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 * @param phone
	 * @param pwd
	 */
	private void doLogin(String phone,String pwd) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("vo.phone", phone);
		map.put("vo.loginPassword", pwd);
		map.put("vo.lastOs", "1");
		map.put("vo.pushImei", AndroidUtils.getImei(this));
		WaitingProgress.getWaitProgree(this).waitDialogWithSession("https://www.app-service.example/zdbWS/json/zdb/customer_login.ws", map,
				LoginResponse.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object t) {
						LoginResponse loginResponse = (LoginResponse) t;
						// The returned user becomes the app's current user before preferences are
						// updated.
						getApp().setUser(loginResponse.getData());
						String phote = SharedPreferencesSave.getInstance(RegisterActivity.this).getStringValue("phone", "");
						//与已保存的帐号不一致 清除数据
						if (!phote.equals(loginResponse.getData().getPhone() )) {
							SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takeName");
							SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takeAddress");
							SharedPreferencesSave.getInstance(RegisterActivity.this).removeValue("takePhone");
						}
						SharedPreferencesSave.getInstance(RegisterActivity.this).saveStringValue("phone", loginResponse.getData().getPhone());
						// The password is read again from the field rather than the pwd argument,
						// so it is the same value unless the field changed meanwhile.
						SharedPreferencesSave.getInstance(RegisterActivity.this).saveStringValue("password", edtPassword.getText().toString());
						SharedPreferencesSave.getInstance(RegisterActivity.this).saveStringValue("token", loginResponse.getData().getToken());

						startActivity(new Intent(RegisterActivity.this,
								MainActivity.class));
						// MainActivity is started before this screen is finished.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}

				});
	}
	

}
