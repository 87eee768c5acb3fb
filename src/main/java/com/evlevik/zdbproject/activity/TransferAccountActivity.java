/*
 * Collects a transfer amount, a payee account and a payment password, checks them, and posts a
 * balance-transfer request for the logged-in user. setupViews wires the fields and the submit
 * button. A click reaches widgetClick, which calls doCheck and calls doTransferAccount only when
 * doCheck returns true. The request reads the same fields again, plus the user's phone, token and
 * account id from the application object. A reply with status 0 shows the success text and returns
 * the user to MainActivity through gotoTrade.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

/**
 * 转账
 */
public class TransferAccountActivity extends BaseActivity {

	private SettingEditTextItemWidget itemTransferAmount;// 转账金额
	private Spinner spAccountType;// 账户
	private SettingEditTextItemWidget itemCollectionAccount;// 收款账户
	private SettingEditTextItemWidget itemPayPass;// 支付密码
	private Button btnSubmit;// 提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		itemTransferAmount = (SettingEditTextItemWidget) findViewById(R.id.itemTransferAmount);
		// The amount field takes digits and a decimal point, and the watcher below also clears a
		// lone non-numeric first character.
		itemTransferAmount.getEditText().setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		itemTransferAmount.getEditText().addTextChangedListener(textWatcher);

		spAccountType = (Spinner) findViewById(R.id.spAccountType);

		// Only one source is offered, so the spinner position sent as trade.type is 0.
		String[] strings = { "从账户余额" };
		ArrayAdapter<String> aav = new ArrayAdapter<String>(this,
				R.layout.adapter_bind_bankcard_spinner, strings);
		spAccountType.setAdapter(aav);
		aav.notifyDataSetChanged();

		itemCollectionAccount = (SettingEditTextItemWidget) findViewById(R.id.itemCollectionAccount);
		itemCollectionAccount.getEditText().setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		itemPayPass = (SettingEditTextItemWidget) findViewById(R.id.itemPayPass);
		itemPayPass.getEditText()
				.setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	private void doTransferAccount() { // 转账
		LoginResponse.User user = getApp().getUser_2();
		// With no logged-in user, nothing is sent and no message is shown.
		if (user != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user", user.getPhone());
			params.put("token", user.getToken());
			params.put("trade.payAccountId", user.getAccountId());
			params.put("trade.money", itemTransferAmount.getEditText().getText()
					.toString());
			// The spinner position is turned into a string, so the single entry gives "0".
			params.put("trade.type", spAccountType.getSelectedItemPosition()
					+ "");
			params.put("trade.incomeUserType", "0");
			params.put("vo.account", itemCollectionAccount.getEditText()
					.getText().toString());
			params.put("vo.tradePassword", itemPayPass.getEditText().getText()
					.toString());

			WaitingProgress cp = WaitingProgress
					.getWaitProgree(TransferAccountActivity.this);
			cp.waitDialog("https://www.app.example/zdbWS/json/zdb/account_updateBalanceByTransfer.ws", params,
					Response.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object o) {
							Response data = (Response) o;
							// Only status 0 counts as success and leads to navigation. Any other
							// status is passed to checkStatus together with the payee-not-found
							// text.
							if (data.getStatus() == 0) {
								checkStatus(data.getStatus(), "转账成功");
								gotoTrade();
							} else {
								checkStatus(data.getStatus(), "收款账户不存在");
							}
						}

						@Override
						public void onFailure(int error) {
							checkStatus(error, "收款账户不存在");
						}
					});
		}
	}

	private void gotoTrade() {
		AppManager.getAppManager().finishActivity();
		Intent goTrade = new Intent(TransferAccountActivity.this,
				MainActivity.class);
		goTrade.putExtra("goto", true);
		startActivity(goTrade);
	}

	/**
	 * Checks run in a fixed order, and the first one that fails shows its toast and returns false.
	 * For example, an amount of "0" passes the empty check but fails the positive-number check.
	 */
	private boolean doCheck() {
		boolean isCheckSuccess = false;
		String money = itemTransferAmount.getEditText().getText().toString();
		if (editTextIsEmpty(itemTransferAmount.getEditText())) { // 转账金额不能为空
			showToast("请输入转账金额");
		} else if (!checkDouble(money) || Double.valueOf(money) <= 0) {
			showToast("请输入正确的转账金额"); // 输入正确的金额
		} else if (editTextIsEmpty(itemCollectionAccount.getEditText())) {
			showToast("请输入收款账号");
		} else if (editTextIsEmpty(itemPayPass.getEditText())) {
			showToast("请输入支付密码");
		} else if (getApp().getUser_2() != null) {
			if (itemCollectionAccount.getEditText().getText().toString()
					.equals(getApp().getUser_2().getAccountNumber())) {
				showToast("不能给自己转账");
				return isCheckSuccess;
			}
			isCheckSuccess = true;
		} else if (editTextIsEmpty(itemPayPass.getEditText())) {
			showToast("请输入支付密码");
		} else {
			isCheckSuccess = true;
		}
		return isCheckSuccess;
	}

	@Override
	public int contentView() {
		return R.layout.activity_transfer_account;
	}

	@Override
	public int setTitle() {
		return R.string.transfer_account;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (doCheck()) {
				doTransferAccount();
			}

			break;

		default:
			break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only a single-character entry is inspected here, so a non-numeric first character is
			// cleared and later characters are left to doCheck.
			if (s.length() == 1 && !isNumber(s.toString())) {
				itemTransferAmount.getEditText().setText("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
