/*
 * Recharges the logged-in user's account, either by a scanned card code or by creating a payment
 * order. onCreate reads the recharge type from the "extra" intent value to set the title.
 * setupViews then decodes the Base64 "result" extra into the card field and fetches account info,
 * which fills the amount spinner and supplies the account number sent with both recharge requests.
 * When the field reaches 10 characters, a server lookup sets isCardOk and shows the card's amount.
 * The save button either redeems the card (type 0) or creates an order and passes its number to
 * doRecharge, which branches on type -2, -3 or -4.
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

/**
 * 类描述： 充值 
 */
public class ScanningActivity extends BaseActivity {
	/**
	 * Log tag, used by the payment-URL log line in doRecharge.
	 */
	private static final String TAG = "RechargeActivity";
	private LinearLayout layoutRechargeAmount;
	private Spinner spRecharge;
	private TextView txtRechargeDesc;
	// 卡密
	private SettingEditTextItemWidget itemRechargeCardPwd;
	private Button btnSave;
	/**
	 * Read from the "extra" intent value and defaults to 0 (card mode); -2, -3 and -4 pick the
	 * payment branch in doRecharge and are also sent as vo.type when an order is created.
	 */
	private int rechargeType;
	/**
	 * Set by doGetAccountInfo's success callback; its account number goes into both the card
	 * redemption and the order request.
	 */
	private AccountInfoResponse.Data accountData;
	/**
	 * Gate for doBalanceByCard: set true only when the lookup returns data with status 0, and
	 * false when no data comes back; a non-zero status with data leaves the earlier value.
	 */
	private boolean isCardOk=false;
	// 打开扫码界面
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the scanner with request code 100; onActivityResult below only calls the
			// superclass.
			Intent intent=new Intent(ScanningActivity.this, MipcaActivityCapture.class);
			startActivityForResult(intent, 100);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because setupViews reads rechargeType to decide which controls
		// to show.
		initData();
		setupViews();
	}

	private void setupViews() {
		layoutRechargeAmount = (LinearLayout) findViewById(R.id.layoutRechargeAmount);
		spRecharge = (Spinner) findViewById(R.id.spRecharge);
		txtRechargeDesc = (TextView) findViewById(R.id.txtRechargeDesc);
		txtRechargeDesc.setVisibility(View.VISIBLE);
		itemRechargeCardPwd = (SettingEditTextItemWidget) findViewById(R.id.itemRechargeCardPwd);
		// Numeric keyboard for the card code; the watcher added next reacts to every edit.
		itemRechargeCardPwd.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		itemRechargeCardPwd.getEditText().addTextChangedListener(textWatcher);
		// Card mode hides the amount picker and shows the code field; other types keep the
		// layout's visibility.
		if (rechargeType == 0) {
			layoutRechargeAmount.setVisibility(View.GONE);
			itemRechargeCardPwd.setVisibility(View.VISIBLE);
		}
		btnSave = (Button) findViewById(R.id.btnSave);
		// widgetClick below handles the btnSave id.
		btnSave.setOnClickListener(this);
		
		String result = getIntent().getStringExtra("result");
		// The scanned code arrives Base64-encoded under "result" and is turned into text with the
		// platform default charset.
		String code=new String(Base64.decode(result));
		
		// The watcher is already attached, so setting a decoded 10-character code starts the
		// amount lookup at once.
		itemRechargeCardPwd.getEditText().setText(code);
		
		// 账户数据用于卡密充值及创建订单
		doGetAccountInfo();
	}
	
		/**
		 * Only afterTextChanged acts: it triggers a lookup whenever the field holds exactly 10
		 * characters, e.g. on typing the tenth digit or on deleting an eleventh back to ten.
		 */
		private TextWatcher textWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cardPwd=s.toString();
				// 卡密输满10位后查询充值金额
				if(cardPwd.length()==10){
					
					doCardPwdAmount();
				}
				
			}
		};
		
		/**
		 * Looks up the card matching the current field text without a blocking dialog and reports
		 * the result in txtRechargeDesc; nothing is sent when no user is logged in.
		 */
		protected void doCardPwdAmount() {
			String cardPwd=itemRechargeCardPwd.getEditText().getText().toString();
			
			LoginResponse.User user = getApp().getUser_2();
			if (user != null) {
				HashMap<String, String> parameter = new HashMap<String, String>();
				parameter.put("user", user.getPhone());
				parameter.put("token", user.getToken());
				parameter.put("vo.cardNumber", cardPwd);
				WaitingProgress.getWaitProgree(this).nowaitDialog("https://app.server.example/zdbWS/json/zdb/rechargeablecard_getByCardNumber.ws", parameter, RechargeablecardResponse.class, new WaitingProgress.requestCallback(){

					@Override
					public void onSuccess(Object object) {
						
						RechargeablecardResponse rechargeablecard=(RechargeablecardResponse)object;
						// A missing response or missing data counts as a wrong code and clears
						// isCardOk.
						if(rechargeablecard!=null&&rechargeablecard.getData()!=null&&!"".equals(rechargeablecard.getData())){
							RechargeablecardResponse.Data data=rechargeablecard.getData();
							// Only status 0 accepts the card, and the amount shown comes from the
							// card data.
							if(!"".equals(data)&&rechargeablecard.getStatus()==0){
								
								txtRechargeDesc.setText("当前充值金额为￥"+data.getMoney());
								isCardOk=true;
							}
						}else{
							
								isCardOk=false;
								txtRechargeDesc.setText("卡密不正确");
								
						}
						
					}

					@Override
					public void onFailure(int status) {
						
						// Failures leave isCardOk unchanged and are passed to checkStatus.
						checkStatus(status,null);
					}});
			
		}
	}

	private void initData() {
		// A missing extra gives 0, card mode; a value outside -2, -3, -4 and 0 sets no title here.
		rechargeType = getIntent().getIntExtra("extra", 0);
		switch (rechargeType) {
		case -2:// 支付宝充值
			setTitleName(getString(R.string.alipay));
			break;
		case -3:// 微信充值
			setTitleName(getString(R.string.recharge_wx));
			break;
		case -4:// 银行卡充值
			setTitleName(getString(R.string.bankcard_recharge));
			break;
		case 0:// 充值卡
			setTitleName(getString(R.string.card_recharge));
			break;
		}
	}

	/**
	 * 获取账户数据
	 */
	private void doGetAccountInfo() {
		// Fetches the account by user id. The comma-separated recharge list becomes the spinner
		// entries, e.g. "50,100,200" gives three choices.
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userId", user.getId() + "");
			WaitingProgress.getWaitProgree(this).nowaitDialog(
					"https://app.server.example/zdbWS/json/zdb/account_getByCustomerId.ws", parameter,
					AccountInfoResponse.class, new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							AccountInfoResponse response = (AccountInfoResponse) object;
							accountData = response.getData();
							if (accountData != null) {
								// In card mode txtRechargeDesc is left for the card amount
								// message.
								if (rechargeType != 0) {
									txtRechargeDesc.setText(accountData
											.getRechargeDescribe());// 充值说明
								}
								String[] str = accountData.getRechargeList()
										.split(",");
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										ScanningActivity.this,
										R.layout.adapter_bind_bankcard_spinner,
										str);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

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
			// Type 0 redeems the scanned card; every other type goes through order creation.
			if (rechargeType == 0) {// 充值卡
				doBalanceByCard();
			} else {
				doCreateRechargeOrder();
			}
			break;
		}
	}

	/**
	 * 使用卡密充值
	 */
	public void doBalanceByCard() {
		
		// Redemption proceeds only after a successful card lookup; otherwise a toast asks for a
		// correct code.
		if(isCardOk==false){
			
			this.showToast("请输入正确的卡密");
		}else{
			
			LoginResponse.User user = getApp().getUser_2();
			if (user != null) {
				if (!editTextIsEmpty(itemRechargeCardPwd.getEditText())){
					
					HashMap<String, String> parameter = new HashMap<String, String>();
					parameter.put("user", user.getPhone());
					parameter.put("token", user.getToken());
					parameter.put("vo.account", accountData.getAccount());
					parameter.put("code", itemRechargeCardPwd.getEditText().getText()
							.toString());
					// Uses the blocking waitDialog variant, unlike the lookup requests.
					WaitingProgress.getWaitProgree(this).waitDialog("https://app.server.example/zdbWS/json/zdb/account_updateBalanceByCard.ws", parameter, Response.class, new WaitingProgress.requestCallback() {
						
						@Override
						public void onSuccess(Object object) {
							
							Response rep = (Response) object;
							checkStatus(rep.getStatus(), "充值成功");
							// finish runs after checkStatus on every successful response, whatever
							// its status.
							finish();
											
						}
						
						@Override
						public void onFailure(int status) {
							checkStatus(status, null);
						}
					});
							
				}
			}

		}
		
		
	}

	/**
	 * 微信及支付支付构造订单url
	 */
	private void doCreateRechargeOrder() {
		LoginResponse.User user = getApp().getUser_2();
		// With no selected amount, e.g. an empty spinner before account info arrives, a prompt is
		// shown and no order is created.
		if (spRecharge.getSelectedItem() == null) {
			showToast(R.string.text_repeat);
		} else {
			if (user != null) {
				HashMap<String, String> parameter = new HashMap<String, String>();
				parameter.put("user", user.getPhone());
				parameter.put("token", user.getToken());
				parameter.put("vo.account", accountData.getAccount());
				// vo.type carries the raw type, so the server receives -2, -3 or -4.
				parameter.put("vo.type", rechargeType + "");
				parameter.put("money", spRecharge.getSelectedItem().toString());
				WaitingProgress.getWaitProgree(this).nowaitDialog(
						"https://app.server.example/zdbWS/json/zdb/account_addRechargeOrder.ws", parameter,
						Response.class, new WaitingProgress.requestCallback() {

							@Override
							public void onSuccess(Object object) {
								Response rep = (Response) object;
								// The order number from the response data drives the payment;
								// doRecharge runs before checkStatus examines the status.
								doRecharge(rep.getData());// 充值订单号
								checkStatus(rep.getStatus(), null);
							}

							@Override
							public void onFailure(int status) {
								checkStatus(status, null);
							}
						});
			}
		}

	}

	/**
	 * @param tradeUUID
	 *            交易订单号
	 */
	private void doRecharge(String tradeUUID) {
		LoginResponse.User user = getApp().getUser_2();
		// Selected spinner text, passed as is to the -2 and -3 payers and parsed as a number only
		// in the -4 branch.
		String price=spRecharge.getSelectedItem().toString();
		switch (rechargeType) {
		case -2:// 支付宝充值
			PayMoney alipay = new PayMoney(this);
			alipay.pay("示例商城付款", "示例商城付款", price,
					tradeUUID, "https://app.server.example/zdbWS/json/zdb/account_updateBalanceByRechargeAlipay.ws");

			break;
		case -3:// 微信充值
			if (user != null) {
				PayWx payWeixin = new PayWx();
				payWeixin.pay(this, "示例商城付款", "示例商城付款", price,
						tradeUUID,
						"https://app.server.example/zdbWS/json/zdb/account_updateBalanceByRechargeWeixin.ws",
						user.getPhone(), user.getToken());
			}

			break;
		case -4:// 银行卡充值
			String input_order_id = tradeUUID;
			// Pattern "0" prints no decimals and rounds half-even, so "12.5" gives 12.5*100 = 1250
			// and a product like 1249.9999 also prints 1250.
			DecimalFormat df=new DecimalFormat("0");
			// 金额单位为分
			String input_amount =df.format(Double.valueOf(price)*100);
			String input_payer_id = user.getId()+"";
			
			// The query carries the order id, the amount in fen, the payer id and the login phone
			// and token.
			String kqUrl="https://app.server.example/zdbWS/ws/kuaiqian/zdb_send.jsp?orderId="+input_order_id+"&orderAmount="+input_amount+"&payerId="+input_payer_id+"&token="+user.getToken()+"&user="+user.getPhone();
			
			Log.e(TAG,"kqUrl orderId:"+input_order_id);
			// The payment page opens in KuaiQianPayActivity, which receives the URL as the "url"
			// extra.
			Intent qkIntent=new Intent(this, KuaiQianPayActivity.class);
			qkIntent.putExtra("url", kqUrl);
			startActivity(qkIntent);
			break;
		}
	}

}
