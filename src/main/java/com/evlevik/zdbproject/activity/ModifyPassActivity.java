/*
 * Lets a signed-in user change their password, checking the form locally before sending the old
 * and new passwords to a web service. On success, the saved token and password are cleared, the
 * app user is replaced by one with an empty token, and all activities close behind a fresh login
 * screen.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

public class ModifyPassActivity extends BaseActivity {
	/**
	 * Old password, new password and confirmation fields, checked in that order by doCheck.
	 */
	private ClearEditText edtOldPass, edtPass, edtPass2;
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		edtOldPass = (ClearEditText) findViewById(R.id.edtOldPass);
		edtPass = (ClearEditText) findViewById(R.id.edtPass);
		edtPass2 = (ClearEditText) findViewById(R.id.edtPass2);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public int contentView() {
		return R.layout.activity_modify_pass;
	}

	@Override
	public int setTitle() {
		return R.string.modify_pass;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// Nothing is sent unless doCheck passes and a user object is present.
		case R.id.btnSave:
			if (doCheck()) {
				final LoginResponse.User user = getApp().getUser_2();
				if (user == null) {
					showToast("请先登录");
					return;
				}
				HashMap<String, String> parameter = new HashMap<String, String>();
				// The phone comes from saved preferences (empty if never stored), while the user
				// and token parameters come from the in-memory user.
				parameter.put("vo.phone", SharedPreferencesSave.getInstance(
						ModifyPassActivity.this).getStringValue("phone", ""));
				parameter.put("oldPW", edtOldPass.getText().toString());
				parameter.put("vo.loginPassword", edtPass.getText().toString());
				parameter.put("user", user.getPhone());
				parameter.put("token", user.getToken());
				// waitDialog posts the parameters, parses the reply as Response, and calls back
				// onSuccess or onFailure.
				WaitingProgress.getWaitProgree(ModifyPassActivity.this)
						.waitDialog(
								"https://api.example/zdbWS/json/zdb/customer_updatePassWordByOldPassword.ws",
								parameter, Response.class,
								new WaitingProgress.requestCallback() {
									@Override
									public void onSuccess(Object object) {
										Response response = (Response) object;
										checkStatus(response.getStatus(),
												"修改密码成功");
										// Removing the stored token and password stops the old
										// credentials from being reused after the change.
										SharedPreferencesSave.getInstance(
												ModifyPassActivity.this)
												.removeValue("token");
										SharedPreferencesSave.getInstance(
												ModifyPassActivity.this)
												.removeValue("password");
										// Keeps only the phone with an empty token, so the session
										// is no longer authenticated.
										LoginResponse.User newUser = new LoginResponse.User();
										newUser.setToken("");
										newUser.setPhone(user.getPhone());
										getApp().setUser(newUser);
										Intent intent = new Intent(
												ModifyPassActivity.this,
												LoginActivity.class);
										startActivity(intent);
										// Runs after LoginActivity is started, leaving the login
										// screen as the only way back in.
										AppManager.getAppManager()
												.finishAllActivity();
									}

									@Override
									public void onFailure(int status) {
										checkStatus(status, null);
									}
								});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The first failing check shows its toast and returns false, so a new password "12345" stops
	 * at the six-character rule before the confirmation is examined.
	 */
	private boolean doCheck() {
		boolean success = false;

		if (editTextIsEmpty(edtOldPass)) {
			showToast("请输入当前密码");
		} else if (editTextIsEmpty(edtPass)) {
			showToast("请输入新密码");
		} else if (edtPass.getText().length() < 6) {
			showToast("密码至少6位");
		} else if (editTextIsEmpty(edtPass2)) {
			showToast("请输入确认密码");
		} else if (!checkPassword(edtPass, edtPass2)) {
			showToast("密码不一致");
		} else {
			success = true;
		}

		return success;
	}
}
