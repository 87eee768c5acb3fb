/*
 * Lets a signed-in user claim a gift at a restaurant by choosing a dining table and placing a
 * zero-price order. The restaurant id comes from the launching intent. Tapping the table field
 * fetches that restaurant's tables and opens DiningTableDialog for a result, and onActivityResult
 * stores the picked table number and shows it. The OK button sends the order only once a table has
 * been picked. Both requests take the user from getApp().getUser_2() and do nothing when there is
 * none.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.DiningTableResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.ListSerialzable;

import java.util.HashMap;
import java.util.Locale;

public class GiftActivity extends BaseActivity {

	private TextView txtDiningTable;
	private Button btnOk;

	private int restaurantId;

	/**
	 * Stays null until a table comes back from the dialog; widgetClick refuses the claim while it
	 * is null or empty.
	 */
	private String tableNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		txtDiningTable = (TextView) findViewById(R.id.txtDiningTable);
		txtDiningTable.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		// The launching intent must carry a RestaurantResponse.Data under "restaurant"; without it
		// data is null and the next line throws.
		RestaurantResponse.Data data = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		restaurantId = data.getId();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.txtDiningTable:
			doSearchDiningTable();
			break;
		case R.id.btnOk:
			if (tableNum == null || "".equals(tableNum)) {
				showToast("请选择座位号");
				return;
			}
			doGetGift();
			break;
		}
	}

	private void doSearchDiningTable() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null)
			return;

		HashMap<String, String> parameter = new HashMap<String, String>();
		// The stored user's phone and token go with each request alongside the restaurant id.
		parameter.put("vo.restaurantId", new StringBuilder(String.valueOf(restaurantId)).toString());
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());

		WaitingProgress.getWaitProgree(this).waitDialog("https://www.server.example/zdbWS/json/zdb/diningtable_search.ws",
				parameter, DiningTableResponse.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						DiningTableResponse response = (DiningTableResponse) object;
						checkStatus(response.getStatus(), null);
						// The dialog opens only on status 0. The response list is wrapped in
						// ListSerialzable so it can travel as an intent extra, and request code
						// 102 ties the result to onActivityResult.
						if (response.getStatus() == 0) {
							Intent intent = new Intent(GiftActivity.this, DiningTableDialog.class);
							ListSerialzable<DiningTableResponse.Data> listSerialzable = new ListSerialzable<DiningTableResponse.Data>();
							listSerialzable.setList(response.getData());
							intent.putExtra("datas", listSerialzable);
							intent.putExtra("isFromPrize", true);
							GiftActivity.this.startActivityForResult(intent, 102);
						}
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	private void doGetGift() {
		LoginResponse.User user = getApp().getUser_2();
		if (user == null)
			return;

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("vo.restaurantId", new StringBuilder(String.valueOf(restaurantId)).toString());
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.customerId", new StringBuilder(String.valueOf(user.getId())).toString());
		// The order line is fixed: type 3, item id 0, quantity 1 and price 0.0, with the table
		// chosen earlier.
		parameter.put("vo.type", "3");
		parameter.put("vo.tableNumber", tableNum);
		parameter.put("vo.greensId", "0");
		parameter.put("vo.greensName", "礼品");
		parameter.put("vo.numbers", "1");
		parameter.put("vo.price", "0.0");

		WaitingProgress.getWaitProgree(this).waitDialog("https://www.server.example/zdbWS/json/zdb/orders_addOrders.ws",
				parameter, Response.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						Response response = (Response) object;
						checkStatus(response.getStatus(), "领取奖励成功");
						// Marks the in-memory user as having taken the gift once the request
						// succeeds.
						getApp().getUser_2().setGetGift(1);
						finish();
					}

					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves any earlier table choice as it was.
		if (data != null) {
			switch (requestCode) {
			case 102:
				DiningTableResponse.Data diningData = (com.evlevik.zdbproject.response.DiningTableResponse.Data) data
						.getSerializableExtra("data");
				if (diningData != null) {
					tableNum = new StringBuilder(String.valueOf(diningData.getTableNum())).toString();
					// For table 5 seating 4, the label becomes the dining_table_msg string, three
					// spaces, then 5号（4人座）.
					String result = String.format(Locale.CHINA, "%d号（%d人座）", diningData.getTableNum(),
							diningData.getPeopleNum());
					txtDiningTable.setText(new StringBuilder(String.valueOf(getString(R.string.dining_table_msg)))
							.append("   ").append(result).toString());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_gift;
	}

	@Override
	public int setTitle() {
		return R.string.gift;
	}

}
