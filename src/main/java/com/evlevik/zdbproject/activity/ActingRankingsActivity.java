/*
 * Shows a sales ranking list in a pull-to-refresh XListView. onCreate builds the list, adapter and
 * back button and then makes the first request, and each pull-down refresh repeats that same
 * request. A successful response rebuilds listData as one string map per entry and hands it to the
 * adapter. Failures go through checkStatus, which either forces a fresh login or shows a toast.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.mining.app.zxing.view.XListView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.ActingRankingsAdapter;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PersonalCenterMemberResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActingRankingsActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener {
	// 上下文
	private Context mContext;
	// 列表控件
	private XListView information_changes_lv;
	// 返回按钮
	private View backBtn;
	private ActingRankingsAdapter adapter;
	private App app;
	// 顶部文字
	private TextView grade;
	/**
	 * Rows passed to the adapter, each a map with the keys icon, levels, niceName and
	 * registerCount; cleared and refilled on every successful load.
	 */
	private List<Map<String, String>> listData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_members_list);
		app = (App) getApplication();
		mContext = this;
		listData = new ArrayList<Map<String, String>>();
		information_changes_lv = (XListView) findViewById(R.id.information_changes_lv);
		adapter = new ActingRankingsAdapter(mContext);
		// The adapter starts empty; rows appear only after the first successful response calls
		// setData.
		information_changes_lv.setAdapter(adapter);
		information_changes_lv.setXListViewListener(this);
		grade = (TextView) findViewById(R.id.grade);
		grade.setText("销售排行榜");
		backBtn = findViewById(R.id.information_changes_back);
		backBtn.setOnClickListener(this);
		getmemberSearchRanklist();
	}

	private void getmemberSearchRanklist(){
		LoginResponse.User user = app.getUser_2();
		// The request needs the signed-in user's phone and token; without a user nothing is sent.
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			WaitingProgress
					.getWaitProgree(this)
					.getAdvertisemenImage(
							"https://service.example/zdbWS/json/zdb/member_searchRanklist.ws",
							parameter,
							PersonalCenterMemberResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									PersonalCenterMemberResponse response = (PersonalCenterMemberResponse) object;
									// Both indicators are stopped whichever gesture started the
									// load, and the refresh time shown is the device's local time
									// when this response arrived.
									information_changes_lv.stopRefresh();
									information_changes_lv.stopLoadMore();
									information_changes_lv.setRefreshTime(""
											+ new Date().toLocaleString());
									List<PersonalCenterMemberResponse.Data> data = response.getData();
									// Clearing before rebuilding makes each load replace the list
									// rather than append to it, so repeated refreshes don't
									// duplicate rows.
									listData.clear();
									for (int i = 0; i < data.size(); i++) {
										Map<String, String> map = new HashMap<String, String>();
										String icon= data.get(i).getIcon();
										String levels= data.get(i).getLevels();
										String niceName= data.get(i).getNiceName();
										String registerCount= data.get(i).getRegisterCount();
										map.put("icon", icon);
										map.put("levels", levels);
										map.put("niceName", niceName);
										map.put("registerCount", registerCount);
										listData.add(map);
									}
									adapter.setData(listData);
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
									information_changes_lv.stopRefresh();
									information_changes_lv.stopLoadMore();
								}
							});
		}

	}

	/**
	 * 请求的失败处理
	 *
	 * @param status
	 *            失败代码
	 * @param msg
	 *            失败信息
	 */
	public void checkStatus(int status, String msg) {
		// Status 5 shows a one-button dialog whose confirm action removes the saved phone, token
		// and password, opens the login screen and finishes this activity.
		if (status == 5) {

			MyDialogOneButton dialog = new MyDialogOneButton(this,R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
				@Override
				public void op() {
					SharedPreferencesSave
							.getInstance(ActingRankingsActivity.this).removeValue("phone");//删除用户
					SharedPreferencesSave
							.getInstance(ActingRankingsActivity.this).removeValue("token");//删除验证
					SharedPreferencesSave
							.getInstance(ActingRankingsActivity.this).removeValue("password");//删除密码
					Intent intent = new Intent(ActingRankingsActivity.this,LoginActivity.class);
					ActingRankingsActivity.this.startActivity(intent);
					ActingRankingsActivity.this.finish();
				}
			};
			dialog.show();
		} else {
			// Other statuses are mapped to a message by ResponseStatus; an empty message means no
			// toast is shown.
			String showMessage = ResponseStatus.getInstance().getStatus(status,
					msg);
			if (!"".equals(showMessage)) {
				Toast.makeText(this, showMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reruns the full request, replacing the list.
		getmemberSearchRanklist();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so other ids fall to the default branch and
		// do nothing.
		switch (v.getId()) {
			case R.id.information_changes_back:
				finish();
				break;
			default:
				break;
		}
	}
}
