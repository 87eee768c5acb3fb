/*
 * Lets a shop request a withdrawal from either its account balance or its cash-voucher (wallet)
 * balance. Setup reads the shop from the "BusinessManagementInfo" extra, shows both balances and
 * fetches the user's bound bank card. An empty card number leads to a prompt to bind one;
 * otherwise a masked number is shown. On submit, isNUll checks the amount against the chosen
 * balance, and only then does doTradeAddWithDrawTrade post it. After any successful response the
 * screen closes. contentView and setTitle supply the layout and title resources, and widgetClick
 * handles the submit button.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.BusinessManagementResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

public class BusinessWithdrawalsActivity extends BaseActivity {
	private EditText withdrawal_price_edit;
	private TextView bank_info;
	private String bankCark;
	private String bankName;
	private TextView zdbTotalBalance, zdbBalance;
	private Button btnSubmit;
	private String type;
	private BusinessManagementResponse.BusinessManagementInfo info;
	private Spinner spAccountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		info = (BusinessManagementResponse.BusinessManagementInfo) getIntent().getSerializableExtra(
				"BusinessManagementInfo");

		bank_info = (TextView) findViewById(R.id.bank_info);
		zdbTotalBalance = (TextView) findViewById(R.id.zdbTotalBalance);
		zdbBalance = (TextView) findViewById(R.id.zdbBalance);
		// Both balances are strings taken from info and shown with a yuan suffix.
		zdbTotalBalance.setText(info.getAccountbalance() + "元");
		zdbBalance.setText(info.getWalletBalance() + "元");
		withdrawal_price_edit = (EditText) findViewById(R.id.withdrawal_price_edit);
		spAccountType = (Spinner) this.findViewById(R.id.spAccountType);
		String[] strings = new String[] { "账户提现", "现金券提现" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.adapter_bind_bankcard_spinner, strings);
		spAccountType.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		doGetAccountInfo();
	}

	private void doGetAccountInfo() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			// Account info is looked up by the logged-in user's id, not by the shop id from info.
			parameter.put("vo.userId", user.getId() + "");
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://www.shop-service.example/zdbWS/json/zdb/account_getByCustomerId.ws",
							parameter, AccountInfoResponse.class,
							new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									AccountInfoResponse response = (AccountInfoResponse) object;
									AccountInfoResponse.Data data = response.getData();
									// With no data in the response, the bank line stays blank and
									// no bind prompt appears.
									if (data != null) {
										bankCark = data.getBankCard();
										bankName = data.getBankName();
										isBankCart(bankCark);
									}
								}

								@Override
								public void onFailure(int status) {
									checkStatus(status, null);
								}
							});
		}
	}

	/**
	 * Expects a non-null card of at least four characters. For example, "6222021234567890" is
	 * shown as "6222****7890" after the bank name.
	 */
	private void isBankCart(String bankCard) {
		if ("".equals(bankCard)) {

			MyDialogNoTitle dialog = new MyDialogNoTitle(
					BusinessWithdrawalsActivity.this, R.style.CustomDialogTheme,
					"您当前还未绑定银行卡，是否去绑定？") {

				@Override
				public void IOper() {
					startActivity(new Intent(
							BusinessWithdrawalsActivity.this, BindBankcardActivity.class));
				}
			};
			dialog.show();
		} else {
			String temp = bankCard.substring(0, 4);
			String tempLast = bankCard.substring(bankCard.length() - 4,
					bankCard.length());
			bank_info.setText(bankName + "      " + temp + "****" + tempLast);
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_business_withdrawals;
	}

	@Override
	public int setTitle() {
		return R.string.business_withdrawals;
	}

	/**
	 * Empty or non-numeric input returns -1, so validation treats it as an invalid non-positive
	 * amount.
	 */
	private double parseAmount() {
		try {
			return Double.parseDouble(withdrawal_price_edit.getText()
					.toString());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns true only when submission may go ahead; every rejection shows a toast instead.
	 */
	private boolean isNUll() {
		boolean flag = false;
		double amount = parseAmount();

		// For the account path, a balance of "0" or below 10 is refused whatever the amount, and
		// otherwise the amount only has to be positive. For example, a balance of 9.5 is refused.
		if (spAccountType.getSelectedItem().toString().equals("账户提现")) {
			if ("0".equals(info.getAccountbalance())) {
				Toast.makeText(this, "提现余额不足", Toast.LENGTH_SHORT).show();
			} else if (Float.parseFloat(info.getAccountbalance()) < 10) {
				Toast.makeText(this, "提现余额不足", Toast.LENGTH_SHORT).show();
			} else if (amount <= 0) {
				Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		} else {
			// For the voucher path, the amount must be positive, must not exceed the wallet
			// balance, and the wallet must hold at least 10. For example, a wallet of 12 with
			// amount 12 passes, while a wallet of 8 with amount 5 is refused.
			if (amount <= 0) {
				Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
			} else if (amount > Double.parseDouble(info
					.getWalletBalance())) {
				Toast.makeText(this, "现金劵余额不足", Toast.LENGTH_SHORT).show();
			} else {
				if (Double.parseDouble(info.getWalletBalance()) >= 10) {
					flag = true;
				} else {
					Toast.makeText(this, "现金劵余额不足", Toast.LENGTH_SHORT).show();
				}
			}
		}

		return flag;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (isNUll()) {
				doTradeAddWithDrawTrade();
			}
			break;
		}
	}

	private void doTradeAddWithDrawTrade() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.payUserId", info.getId());
			parameter.put("vo.account", user.getPhone());
			// The money value is sent as the raw typed text, not the parsed number.
			parameter.put("vo.money", withdrawal_price_edit.getText()
					.toString());
			// The spinner label picks the trade type: "0" for the account and "-12" for cash
			// vouchers.
			if (spAccountType.getSelectedItem().toString().equals("账户提现")) {
				type = "0";
			} else {
				type = "-12";
			}
			parameter.put("vo.type", type);
			WaitingProgress
					.getWaitProgree(this)
					.waitDialog(
							"https://www.shop-service.example/zdbWS/json/zdb/trade_addRWithDraw.ws",
							parameter, Response.class, new WaitingProgress.requestCallback() {

								@Override
								public void onSuccess(Object object) {
									Response response = (Response) object;
									// Only status 0 passes the success message to checkStatus, but
									// gotoTrade closes the screen after any successful response.
									if (response.getStatus() == 0) {
										checkStatus(response.getStatus(),
												"提现成功，将在24小时内转入到您绑定的银行卡上。");
									}
									gotoTrade();
								}

								@Override
								public void onFailure(int status) {
									// Failures pass an insufficient-balance message along with the
									// status.
									checkStatus(status, "余额不足");
								}
							});
		}
	}

	private void gotoTrade() {
		finish();
	}
}
