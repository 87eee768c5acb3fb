/*
 * Shows a member's details so the nickname can be edited, then saves the change to the server.
 * onCreate takes the member id and current nickname from the launching intent before setupViews
 * fills the form. Phone and registration time come from the logged-in user held by the application
 * and are locked from editing. Pressing save checks that the nickname is not empty, then
 * doUpdateNickname posts it and, on success, updates the cached user's name and closes the screen.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

/**
 * 会员基本信息界面
 *
 */
public class MemberInfoActivity extends BaseActivity {

	private SettingEditTextItemWidget itemPhone, itemNickname, itemRegeditTime;
	private Button btnSave;
	private Intent intent;
	/**
	 * Sent as vo.id in the update request. onCreate overwrites it with the "id" extra, which
	 * getStringExtra returns as null when the extra is absent.
	 */
	private String id = "";
	private String niceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			niceName = intent.getStringExtra("niceName");
		}
		setupViews();
	}

	private void setupViews() {
		itemPhone = (SettingEditTextItemWidget) findViewById(R.id.itemPhone);
		itemNickname = (SettingEditTextItemWidget) findViewById(R.id.itemNickname);
		itemRegeditTime = (SettingEditTextItemWidget) findViewById(R.id.itemRegeditTime);

		// The nickname field starts with the value the caller passed in, not the cached user's
		// name.
		itemNickname.getEditText().setText(niceName);
		
		LoginResponse.User user = getApp().getUser_2();
		itemPhone.getEditText().setText(user.getPhone());
		itemPhone.getEditText().setEnabled(false);
		
		itemRegeditTime.getEditText().setText(user.getAddtime());
		EditText edtRegeditTime = itemRegeditTime.getEditText();
		edtRegeditTime.setEnabled(false);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public int contentView() {
		return R.layout.activity_member_info;
	}

	@Override
	public int setTitle() {
		return R.string.member_information;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// Only the save button is handled; an empty nickname shows a prompt and sends nothing.
		case R.id.btnSave:
			if (!editTextIsEmpty(itemNickname.getEditText())) {
				doUpdateNickname();
			} else {
				showToast("请输入昵称");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The cached user's phone and token go with the new nickname to authenticate the request.
	 * Nothing is sent when no user is cached.
	 */
	private void doUpdateNickname() {
		final String nickname = itemNickname.getEditText().getText().toString();
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.id", id);
			parameter.put("vo.niceName", nickname);
			final String ACTION = "https://www.appserver.example/zdbWS/json/zdb/member_updateNiceName.ws";
			WaitingProgress.getWaitProgree(MemberInfoActivity.this).waitDialog(ACTION, parameter, Response.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							Response response = (Response) object;
							// After checkStatus reports the result, the cached user's name is
							// replaced so later reads of the user object show the new nickname.
							checkStatus(response.getStatus(), "修改昵称成功");
							getApp().getUser_2().setName(nickname);
							AppManager.getAppManager().finishActivity();
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

}
