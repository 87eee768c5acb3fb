/*
 * Shows a ranking list of shops in an XListView, fetched with the logged-in user's phone and
 * token. onCreate wires the list, adapter, title and back button, then runs the first fetch;
 * pull-to-refresh repeats the same fetch. On success the list contents are replaced by the
 * response data and the refresh indicators stop. On failure the status goes through checkStatus,
 * where status 5 forces a logout dialog and other codes may become a toast. onLoadMore is empty,
 * so every entry comes from a single response.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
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
import com.evlevik.zdbproject.adapter.BusinessSalesChartAdapter;
import com.evlevik.zdbproject.response.BusinessSalesChartsResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BusinessSalesChartActivity extends Activity implements
		XListView.IXListViewListener, View.OnClickListener {
	private XListView information_changes_lv;
	/**
	 * listData is pointed at the response's own list on each success and that list is handed to
	 * the adapter.
	 */
	private ArrayList<BusinessSalesChartsResponse.BusinessSalesChartsData> listData;
	private BusinessSalesChartAdapter adapter;
	private App app;
	private TextView grade;
	private View backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_members_list);
		app = (App) getApplication();
		listData = new ArrayList<BusinessSalesChartsResponse.BusinessSalesChartsData>();
		information_changes_lv = (XListView) findViewById(R.id.information_changes_lv);
		adapter = new BusinessSalesChartAdapter();

		information_changes_lv.setAdapter(adapter);
		information_changes_lv.setXListViewListener(this);

		grade = (TextView) findViewById(R.id.grade);
		grade.setText("商家推荐排行榜");
		backBtn = findViewById(R.id.information_changes_back);
		backBtn.setOnClickListener(this);
		// This is the first load; without it the list stays empty until the user pulls to refresh.
		getmemberSearchRanklist();
	}

	private void getmemberSearchRanklist() {
		LoginResponse.User user = app.getUser_2();
		// With no stored user nothing is sent and neither callback runs, so stopRefresh is not
		// called for this attempt.
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			WaitingProgress
					.getWaitProgree(this)
					.getAdvertisemenImage(
							"https://www.shop-service.example/zdbWS/json/zdb/distributionShop_searchRanklist.ws",
							parameter, BusinessSalesChartsResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									// Empties the list from the previous load before listData is
									// pointed at the new response list.
									listData.clear();
									BusinessSalesChartsResponse mBusinessSalesChartsResponse = (BusinessSalesChartsResponse) object;
									information_changes_lv.stopRefresh();
									information_changes_lv.stopLoadMore();
									// The refresh header shows the local time of this successful
									// load.
									information_changes_lv.setRefreshTime(""
											+ new Date().toLocaleString());
									listData = mBusinessSalesChartsResponse
											.getData();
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
	 * Status 5 means the account was logged in elsewhere: confirming the dialog clears the saved
	 * login and opens the login screen. Any other status is mapped to text by ResponseStatus, and
	 * an empty result shows no toast.
	 */
	public void checkStatus(int status, String msg) {
		if (status == 5) {
			MyDialogOneButton dialog = new MyDialogOneButton(
					BusinessSalesChartActivity.this,
					R.style.CustomDialogTheme, "温馨提示",
					"您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {

				@Override
				public void op() {
					// Removes the stored phone, token and password before LoginActivity starts and
					// this screen finishes.
					SharedPreferencesSave.getInstance(
							BusinessSalesChartActivity.this).removeValue(
							"phone");
					SharedPreferencesSave.getInstance(
							BusinessSalesChartActivity.this).removeValue(
							"token");
					SharedPreferencesSave.getInstance(
							BusinessSalesChartActivity.this).removeValue(
							"password");
					Intent intent = new Intent(BusinessSalesChartActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}
			};
			dialog.show();
		} else {
			String statusMsg = ResponseStatus.getInstance().getStatus(status,
					msg);
			if (!"".equals(statusMsg)) {
				Toast.makeText(BusinessSalesChartActivity.this, statusMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		getmemberSearchRanklist();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_changes_back:
			finish();
			break;
		default:
			break;
		}
	}
}
