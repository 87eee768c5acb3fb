/*
 * Recharges the logged-in user's account either with a numeric card code or by creating a payment
 * order for an amount picked from a spinner. On creation, initData reads the recharge type from
 * the "extra" intent value, sets the title and fetches account info, which fills the spinner and
 * the description line; setupViews then wires the card-code field, and each edit to it triggers a
 * server lookup that sets isCardOk. The save button routes to doBalanceByCard for type 0 or to
 * doCreateRechargeOrder otherwise, whose returned order id goes to doRecharge, which dispatches by
 * type to PayMoney, PayWx or KuaiQianPayActivity. Card codes can also arrive Base64-encoded from
 * the scanner screen or the starting intent.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.Base64;
import com.alipay.sdk.pay.demo.PayMoney;
import com.alipay.sdk.pay.demo.PayWx;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.RechargeablecardResponse;
import com.evlevik.zdbproject.response.Response;

import java.text.DecimalFormat;
import java.util.HashMap;

public class RechargeActivity extends BaseActivity {
	private static final String TAG = "RechargeActivity";
	/**
	 * Set from the "type" intent extra; 1 means the intent carries a Base64 scan result in
	 * "result" that prefills the card code, and the scan title action is then not offered.
	 */
	private int type;
	/*充值类型：0 卡密，-2 支付宝，-3 微信，-4 银行卡*/
	private int rechargeType;
	private LinearLayout layoutRechargeAmount;
	private Spinner spRecharge;
	private Button btnSave;
	private TextView txtRechargeDesc;
	private SettingEditTextItemWidget itemRechargeCardPwd;
	/*充值的数据*/
	private AccountInfoResponse.Data accountData;
	/*判断卡号是否正确*/
	private boolean isCardOk = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because it sets rechargeType, which setupViews reads to decide
		// whether to show the card-code field.
		initData();
		setupViews();		
	}
	
	private void setupViews() {
		type = getIntent().getIntExtra("type", 0);
		layoutRechargeAmount = (LinearLayout) findViewById(R.id.layoutRechargeAmount);
		spRecharge = (Spinner) findViewById(R.id.spRecharge);
		txtRechargeDesc = (TextView) findViewById(R.id.txtRechargeDesc);
		txtRechargeDesc.setVisibility(View.VISIBLE);
		itemRechargeCardPwd = (SettingEditTextItemWidget) findViewById(R.id.itemRechargeCardPwd);
		// Numeric input only; the watcher added next calls doCardPwdAmount after each edit, so
		// every keystroke sends a lookup request.
		itemRechargeCardPwd.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);       
		itemRechargeCardPwd.getEditText().addTextChangedListener(textWatcher);    
		// Card mode hides the amount spinner and shows the code field; order-based types keep the
		// layout as inflated.
		if (rechargeType == 0) {
			layoutRechargeAmount.setVisibility(View.GONE);
			itemRechargeCardPwd.setVisibility(View.VISIBLE);	
			// The scan action is offered only when the code did not already come from a scan.
			if (type != 1) {
				setRightTitle("扫描", 0).setOnClickListener(clickListener);
			}
		} 
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		// The watcher is already attached, so setting the decoded text here starts a lookup of the
		// prefilled code straight away.
		if (type ==1) {
			String result = getIntent().getStringExtra("result");
			String jsonStr = new String(Base64.decode(result));
			itemRechargeCardPwd.getEditText().setText(jsonStr);
		}
	}
	
	/**
	 * Looks up the current field text on the server without a waiting dialog and reports the
	 * card's money in txtRechargeDesc; nothing is sent when no user is logged in.
	 */
	protected void doCardPwdAmount() {
		String cardPwd = itemRechargeCardPwd.getEditText().getText().toString();
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.cardNumber", cardPwd);
			WaitingProgress
			.getWaitProgree(RechargeActivity.this)
			.nowaitDialog(
					"https://www.app-service.example/zdbWS/json/zdb/rechargeablecard_getByCardNumber.ws",
					parameter, RechargeablecardResponse.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object t) {
							RechargeablecardResponse response = (RechargeablecardResponse) t;
							// A null reply or null data is treated as a wrong code.
							if (response == null || response.getData() == null || "".equals(response.getData())) {
								isCardOk = false;
								txtRechargeDesc.setText("卡密不正确");
							} else {
								RechargeablecardResponse.Data data = response.getData();
								// Only status 0 confirms the card; a nonzero status with data
								// leaves isCardOk and the description as they were.
								if (!"".equals(data) && response.getStatus() == 0) {
									txtRechargeDesc.setText("当前充值金额为￥" + data.getMoney());
									isCardOk = true;
								} 
							}
						}

						@Override
						public void onFailure(int status) {
							isCardOk = false;
							checkStatus(status, null);
						}
					});
		}
	}
	
	private void initData() {
		// A missing "extra" defaults to 0, card recharge; a value outside the four cases leaves
		// the title unchanged.
		rechargeType = getIntent().getIntExtra("extra", 0);
		switch (rechargeType) {
		case -2:
			setTitleName(getString(R.string.alipay));
			break;
		case -3:
			setTitleName(getString(R.string.recharge_wx));
			break;
		case 0:
			setTitleName(getString(R.string.card_recharge));
			break;
		case -4:
			setTitleName(getString(R.string.bankcard_recharge));
			break;
		default:
			break;
		}
		doGetAccountInfo();
	}
	
	private void doGetAccountInfo() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userId", user.getId() + "");
			WaitingProgress
			.getWaitProgree(RechargeActivity.this)
			.nowaitDialog(
					"https://www.app-service.example/zdbWS/json/zdb/account_getByCustomerId.ws",
					parameter, AccountInfoResponse.class,
					new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object t) {
							AccountInfoResponse response = (AccountInfoResponse) t;
							accountData = response.getData();
							if (accountData != null) {
								// In card mode the description line is kept for the looked-up card
								// value, so the account's recharge text is shown only for
								// order-based types.
								if (rechargeType != 0) {
									txtRechargeDesc.setText(accountData.getRechargeDescribe());
								}
								String rechargeList = accountData.getRechargeList();
								// Amounts arrive as one comma-separated string; for example
								// "50,100,200" gives three spinner entries.
								String[] rechargeArry = rechargeList.split(",");

								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										RechargeActivity.this,
										R.layout.adapter_bind_bankcard_spinner,
										rechargeArry);
								spRecharge.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RechargeActivity.this, MipcaActivityCapture.class);
			// Request code 100; onActivityResult tests the result code, not the request code,
			// against 100.
			startActivityForResult(intent, 100);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		if (data != null) {
			// The scanner's reply with result code 100 has its "result" extra Base64-decoded into
			// the card-code field, which again starts a lookup through the watcher.
			if (resultCode == 100) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				String jsonStr = new String(Base64.decode(scanResult));
				itemRechargeCardPwd.getEditText().setText(jsonStr);
			} 
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			doCardPwdAmount();
		}
	};
	
	@Override
	public int contentView() {
		return R.layout.activity_recharge;
	}

	@Override
	public int setTitle() {
		return R.string.card_recharge;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			// rechargeType 0 submits the card code; -2, -3 and -4 create an order first and pay in
			// doRecharge.
			if (rechargeType == 0) {
				doBalanceByCard();
			} else {
				doCreateRechargeOrder();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 卡密充值
	 */
	public void doBalanceByCard() {
		// Submission is blocked until a lookup has confirmed a card.
		if (!isCardOk) {
			showToast("请输入正确的卡密");
			return;
		}
		LoginResponse.User user = getApp().getUser_2();
		// Also does nothing when no user is logged in, the field is empty, or account info has not
		// arrived, since vo.account comes from accountData.
		if (user != null && accountData != null && !editTextIsEmpty(itemRechargeCardPwd.getEditText())) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.account", accountData.getAccount());
			parameter.put("code", itemRechargeCardPwd.getEditText().getText().toString());
			WaitingProgress
			.getWaitProgree(this)
			.waitDialog(
					"https://www.app-service.example/zdbWS/json/zdb/account_updateBalanceByCard.ws",
					parameter, Response.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object t) {
							Response response = (Response) t;
							// The screen finishes after any reply that reaches onSuccess, whatever
							// its status.
							checkStatus(response.getStatus(), "充值成功");
							finish();
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}

	/**
	 * 生成充值订单
	 */
	private void doCreateRechargeOrder() {
		LoginResponse.User user = getApp().getUser_2();
		// An empty spinner means the amount list has not loaded or was empty, so a toast is shown
		// instead of sending an order.
		if (spRecharge.getSelectedItem() == null) {
			showToast(R.string.text_repeat);
        	return;
        }
		String money = spRecharge.getSelectedItem().toString();
		if (user != null && accountData != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.account", accountData.getAccount());
			// rechargeType goes out as text, e.g. -3 becomes "-3".
			parameter.put("vo.type", rechargeType + "");
			parameter.put("money", money);
			WaitingProgress
			.getWaitProgree(this)
			.nowaitDialog(
					"https://www.app-service.example/zdbWS/json/zdb/account_addRechargeOrder.ws",
					parameter, Response.class,
					new WaitingProgress.requestCallback() {
						@Override
						public void onSuccess(Object t) {
							Response response = (Response) t;
							// The order id in the reply data is handed to doRecharge before the
							// status is passed to checkStatus.
							doRecharge(response.getData());
							checkStatus(response.getStatus(), null);
						}

						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
		}
	}
	private void doRecharge(String orderId) {
		LoginResponse.User user = getApp().getUser_2();
		// The amount is read from the spinner again, so the selection at reply time is the amount
		// paid.
		String money = spRecharge.getSelectedItem().toString();
		switch (rechargeType) {
		case -2:
			/*支付宝充值*/
			new PayMoney(RechargeActivity.this).pay("赚得宝付款", "赚得宝付款",money,
					orderId,
					"https://www.app-service.example/zdbWS/json/zdb/account_updateBalanceByRechargeAlipay.ws");
			break;
		case -4:
			/*快钱支付*/
			DecimalFormat decimalFormat = new DecimalFormat("0");
			// Converts the amount to a whole number of hundredths: "100" becomes 10000 and "12.5"
			// becomes 1250.
			String currentMoney = decimalFormat.format(Double.valueOf(money) * 100);
			// The page address carries the order id, the amount in hundredths, user id, token and
			// phone as query parameters and is passed to KuaiQianPayActivity as the "url" extra.
			String kqUrl = "https://www.app-service.example/zdbWS/ws/kuaiqian/zdb_send.jsp?orderId=" + orderId + "&orderAmount=" + currentMoney + "&payerId=" + user.getId() + "&token=" + user.getToken() + "&user=" +user.getPhone();
			Log.e(TAG, "kqUrl orderId:" + orderId);
			
			Intent qkIntent = new Intent(RechargeActivity.this, KuaiQianPayActivity.class);
			qkIntent.putExtra("url", kqUrl);
			startActivity(qkIntent);
			break;
		case -3:
			/*微信充值*/
			if (user != null) {
				// PayWx also receives the user's phone and token along with the order id, amount
				// and notify endpoint.
				new PayWx().pay(RechargeActivity.this, 
						"赚得宝付款",
						"赚得宝付款", money, orderId, 
						"https://www.app-service.example/zdbWS/json/zdb/account_updateBalanceByRechargeWeixin.ws", user.getPhone(), user.getToken());
			}
			break;
		default:
			break;
		}
	}

}
