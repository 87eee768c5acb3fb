/*
 * Runs the payment screen for an order. It reads order details from the launching Intent, fills in
 * the amount field, and sends a tap on a pay button through an optional cash-coupon check to one
 * of two paths: a wallet payment posted straight to the server, or a consume order whose returned
 * order number goes to an external payment path. Shared fields (mTotalPrice, mDiscountPrice,
 * baseMoney, useStatus, walletMoney, payType, payPwd) carry state from the click handler through
 * the dialog and network callbacks to the request builders. initData must run before setupViews,
 * which reads mRestaurant and the prices. accountData arrives asynchronously and gates consume
 * orders.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayMoney;
import com.alipay.sdk.pay.demo.PayWx;
import com.valvotia.zdb.dialog.CouponDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogEditText;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.CashCouponInfoResponse;
import com.evlevik.zdbproject.response.DiscountResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {

	private static final String TAG = "PayActivity";

	/**
	 * 支付类型-微信
	 */
	private final static int PAY_TYPE_WX = -3;
	/**
	 * 支付类型-支付宝
	 */
	private final static int PAY_TYPE_ALIPAY = -2;
	/**
	 * 支付类型-快钱
	 */
	private final static int PAY_TYPE_UNIONPAY = -4;
	
	/**
	 * Read in onCreate with default 0, but the wallet-payment success callback reads the extra
	 * again with default -1 instead of using this field.
	 */
	private int orderType;
	
	/**
	 * When true, the amount field is editable, a discount table is fetched and tracked while
	 * typing, and most requests send mTotalPrice - mDiscountPrice.
	 */
	private boolean isShortcutPay;
	
	private RestaurantResponse.Data mRestaurant;
	
	private EditText edtAccount;
	
	private EditText edtPayAmount;
	
	private TextView txtDiscount;
	
	private Button btnPayZdb;
	
	private Button btnPayWx;
	
	private Button btnPayAlipay; 
	
	private Button btnPayCouPon;
	
	private Button btnPayBankcard;
	
	private AccountInfoResponse.Data accountData;
	
	private String productId;
	
	private String productName;
	
	/**
	 * A non-null value makes initData build mRestaurant from name and id extras and adds
	 * trade.discountType to requests; the value "1" also adds trade.type to coupon-wallet
	 * payments.
	 */
	private String typeIsShort;
	
	private String resultString;
	
	private String state = "";
	
	/**
	 * Starts from the discountPrice extra and is overwritten whenever calcDiscountPrice runs.
	 */
	private double mDiscountPrice;
	
	/**
	 * Set from the totalPrice extra, replaced by the total_Price string extra when present, then
	 * by typed text in shortcut mode and by the coupon dialog.
	 */
	private double mTotalPrice;
	
	private boolean isEdit;
	
	/**
	 * When false, setupViews hides the four pay buttons and leaves only the coupon button visible.
	 */
	private boolean type = true;
	
	private List<DiscountResponse.Data> discountDatas = new ArrayList<DiscountResponse.Data>();
	
	private String mOrderUUid = ""; //唯一订单id
	
	/**
	 * Copied from the totalPrice extra before any total_Price override, and replaced by the
	 * server's baseMoney after a coupon check.
	 */
	private double baseMoney;
	
	/**
	 * Filled by the password dialogs and sent as tradePassword; it keeps its last value between
	 * payments.
	 */
	private String payPwd = "";
	
	private String useStatus = "0";  //0:不使用 1:使用
	
	/**
	 * Replaced by the server value on a coupon query and set back to "0" whenever the coupon is
	 * not used.
	 */
	private String walletMoney = "0"; //预存金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // The default of 0 here differs from the -1 default used when the extra is read again
	    // after a wallet payment.
	    orderType = getIntent().getIntExtra("orderType", 0);
	    
		initData();
		
		setupViews();
		AppManager.getAppManager().findActivity(DianCActivity.class);
		
	}
	
	
	/**
	 * Copies every extra into fields and starts up to two requests. mRestaurant must already be
	 * assigned before doDiscountsSearch runs, because that request sends its id.
	 */
	private void initData(){
		
		isShortcutPay = getIntent().getBooleanExtra("isShortcutPay", false);
		mDiscountPrice = getIntent().getDoubleExtra("discountPrice", 0.0d);
		mOrderUUid =  getIntent().getStringExtra("orderUUid");
		mRestaurant = (RestaurantResponse.Data) getIntent().getSerializableExtra("restaurant");
		isEdit = getIntent().getBooleanExtra("isEdit", true);
		mTotalPrice = getIntent().getDoubleExtra("totalPrice", 0.0d);
		state = getIntent().getStringExtra("state");
		// Taken before the string override below: with totalPrice 50.0 and total_Price "48",
		// baseMoney stays 50.0 while mTotalPrice becomes 48.0.
		baseMoney =  mTotalPrice;
		String totalPriceStr = getIntent().getStringExtra("total_Price");
		if(totalPriceStr != null){
			// Double.parseDouble throws NumberFormatException on non-numeric text, which would
			// stop onCreate.
			mTotalPrice = Double.parseDouble(totalPriceStr);
			productId = getIntent().getStringExtra("product_id"); 
			productName =  getIntent().getStringExtra("productName");
		}
		typeIsShort = getIntent().getStringExtra("type");
		resultString = getIntent().getStringExtra("resultString");
		type = getIntent().getBooleanExtra("isType", true);
		// When the type extra is present, any serialized restaurant is replaced. Integer.parseInt
		// throws if mRestaurantId is missing or not an integer.
		if(typeIsShort != null){
			mRestaurant = new RestaurantResponse().new Data();
			mRestaurant.setName(getIntent().getStringExtra("RestaurantName"));
			mRestaurant.setId(Integer.parseInt(getIntent().getStringExtra("mRestaurantId")));
		}

		// The discount table is only needed in shortcut mode, where the amount can change.
		if (isShortcutPay) {
			doDiscountsSearch();
		}
		
		// Fills accountData in the background; until the reply arrives, doAddConsumeOrder does
		// nothing.
		doGetAccountInfo();
	}
	
	/**
	 * Binds views and sets their initial state; it needs a non-null mRestaurant for the account
	 * name.
	 */
	private void setupViews() {
		edtAccount = (EditText) findViewById(R.id.edtAccount);
		edtAccount.setText(mRestaurant.getName());
		
		edtPayAmount = (EditText) findViewById(R.id.edtPayAmount);
		txtDiscount = (TextView) findViewById(R.id.txtDiscount);
		// A price of zero or less leaves the field empty so the user must type one. In shortcut
		// mode, 120.5 with a discount of 20 shows "100.50".
		if (mTotalPrice > 0) {
			if (isShortcutPay) {
				edtPayAmount.setText(new DecimalFormat("0.00").format(mTotalPrice - mDiscountPrice));
			} else {
				edtPayAmount.setText(new DecimalFormat("0.00").format(mTotalPrice));
			}
		}
		
		if (isShortcutPay) {
			edtPayAmount.setEnabled(true);
			edtPayAmount.setFocusable(true);
		}
		
		// Runs after the shortcut block, so isEdit false locks the field even in shortcut mode.
		if (!isEdit) {
			edtPayAmount.setEnabled(false);
			edtPayAmount.setFocusable(false);
		}
		
		btnPayZdb = (Button) findViewById(R.id.btnPayZdb);
		btnPayWx = (Button) findViewById(R.id.btnPayWx);
		btnPayAlipay = (Button) findViewById(R.id.btnPayAlipay);
		btnPayBankcard = (Button) findViewById(R.id.btnPayBankcard);
		
		btnPayCouPon = (Button) findViewById(R.id.btnPayZdbCoupon);
		
		// The activity itself is registered as the click listener for all five buttons.
		btnPayCouPon.setOnClickListener(this);
		btnPayZdb.setOnClickListener(this);
		btnPayWx.setOnClickListener(this);
		btnPayAlipay.setOnClickListener(this);
		btnPayBankcard.setOnClickListener(this);
		
		if (isShortcutPay) {
			txtDiscount.setVisibility(View.VISIBLE);
			// The watcher is added only in shortcut mode, so other modes never recalculate the
			// discount or change mTotalPrice while typing.
			edtPayAmount.addTextChangedListener(textWatcher);
		}
		
		if (!type) {
			btnPayZdb.setVisibility(View.GONE);
			btnPayWx.setVisibility(View.GONE);
			btnPayAlipay.setVisibility(View.GONE);
			btnPayBankcard.setVisibility(View.GONE);
			btnPayCouPon.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public int contentView() {
		return R.layout.activity_pay;
	}

	@Override
	public int setTitle() {
		return R.string.pay;
	}

	/**
	 * An empty field stops before any dispatch. isCoupon is true only when the text parses to 1 or
	 * more, so "0.50" pays at once while "1" queries coupons first. payType records the choice (1
	 * to 4) so the coupon callbacks can resume the same path.
	 */
	@Override
	public void widgetClick(View v) {
		
		if ("".equals(edtPayAmount.getText().toString())) {
			Toast.makeText(PayActivity.this,"请输入支付金额！", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isCoupon = false;
		if (checkDouble(edtPayAmount.getText().toString())) {
			if (Double.parseDouble(edtPayAmount.getText().toString()) >= 1) {
				isCoupon = true;
			}
		}
	
		switch (v.getId()) {
			// The coupon button skips the coupon query and goes straight to the password prompt.
			case R.id.btnPayZdbCoupon:
				doPayPwd();
				break;
			case R.id.btnPayZdb:
				payType = 1;
				if (isCoupon) {
					doCashCouponInfo();
					return;
				} else {
					checkZdbPay();
				}
				break;
			case R.id.btnPayWx:
				payType = 2;
				if (isCoupon) {
					doCashCouponInfo();
					return;
				} else {
					doAddConsumeOrder(PAY_TYPE_WX);
				}
				break;
			case R.id.btnPayAlipay:
				payType = 3;
				if (isCoupon) {
					doCashCouponInfo();
					return;
				} else {
					doAddConsumeOrder(PAY_TYPE_ALIPAY);
				}
				break;
			case R.id.btnPayBankcard:
				payType = 4;
				if (isCoupon) {
					doCashCouponInfo();
					return;
				} else {
					doAddConsumeOrder(PAY_TYPE_UNIONPAY);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * IOper sends a coupon-wallet payment only for a non-empty password; otherwise it shows a
	 * toast. The dialog is dismissed in both cases.
	 */
	private void doPayPwd() {
		MyDialogEditText editText = new MyDialogEditText(this, R.style.CustomDialogTheme, "支付提示", "请输入支付密码") {

			@Override
			public void IOper() {
				payPwd = getEditTextValue();
				if (payPwd != null && !"".equals(payPwd)) {
					doZdbCouPonPay(payPwd);
				} else {
					showToast("请输入示例钱包支付密码");
				}
				this.dismiss();
			}

		};
		editText.show();
	}
	
	/**
	 * 0 means no pay button yet; the resume chains in the coupon callbacks do nothing for 0.
	 */
	private int payType = 0;
	
	/**
	 * Posts the typed amount and restaurant id. A useStatus of "1" in the reply opens the coupon
	 * dialog. Any other value resets the coupon fields, takes the server's baseMoney and resumes
	 * the payment chosen by payType. Nothing is sent without a logged-in user.
	 */
	private void doCashCouponInfo() {//是否有现金券的判断
		
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userId", user.getId() + "");
			parameter.put("money", edtPayAmount.getText().toString() + "");
			parameter.put("vo.id", mRestaurant.getId() + "");
			
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_getCashCoupon.ws", parameter, CashCouponInfoResponse.class, new WaitingProgress.requestCallback() {

				@Override
				public void onSuccess(Object object) {
					final CashCouponInfoResponse response = (CashCouponInfoResponse) object;
					// Stored before the branch; the cancel path and the no-coupon path both reset
					// it to "0".
					walletMoney = response.getData().getWalletMoney();
					if ("1".equals(response.getData().getUseStatus())) {
						setCouponDialog(response);
					} else {
						walletMoney = "0";
						useStatus = "0";
						baseMoney =  Double.parseDouble(response.getData().getBaseMoney());
						if (payType == 1) {
							checkZdbPay();
						} else if (payType == 2) {
							doAddConsumeOrder(PAY_TYPE_WX);
						} else if (payType == 3) {
							doAddConsumeOrder(PAY_TYPE_ALIPAY);
						} else if (payType == 4) {
							doAddConsumeOrder(PAY_TYPE_UNIONPAY);
						}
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
	 * On accept, the coupon is marked used and mTotalPrice becomes the server's payMoney, while
	 * the amount field keeps the typed text. On cancel, coupon fields are cleared and mTotalPrice
	 * falls back to baseMoney. Both resume the payment chosen by payType.
	 */
	private void setCouponDialog(final CashCouponInfoResponse response) {
		CouponDialogNoTitle dialog = new CouponDialogNoTitle(this, R.style.CustomDialogTheme, response.getData().getMsg()) {

			@Override
			public void IOper() {
				useStatus = "1";
				mTotalPrice = Double.parseDouble(response.getData().getPayMoney());
				baseMoney = Double.parseDouble(response.getData().getBaseMoney());
				if (payType == 1) {
					checkZdbPay();
				} else if (payType == 2) {
					doAddConsumeOrder(PAY_TYPE_WX);
				} else if (payType == 3) {
					doAddConsumeOrder(PAY_TYPE_ALIPAY);
				} else if (payType == 4) {
					doAddConsumeOrder(PAY_TYPE_UNIONPAY);
				}
			}

			@Override
			public void onCancel() {
				walletMoney = "0";
				useStatus = "0";
				baseMoney = Double.parseDouble(response.getData().getBaseMoney());
				mTotalPrice = baseMoney;
				if (payType == 1) {
					checkZdbPay();
				} else if (payType == 2) {
					doAddConsumeOrder(PAY_TYPE_WX);
				} else if (payType == 3) {
					doAddConsumeOrder(PAY_TYPE_ALIPAY);
				} else if (payType == 4) {
					doAddConsumeOrder(PAY_TYPE_UNIONPAY);
				}
			}
			
		};
		dialog.show();
	}
	
	/**
	 * Sends mTotalPrice without subtracting mDiscountPrice, along with productId and productName,
	 * which are only set when the total_Price extra was present.
	 */
	private void doZdbCouPonPay(String payPwd) {
		if (!checkMoney()) {
		    showToast("请输入正确支付金额");
			return;
		}
		LoginResponse.User user = getApp().getUser_2();
		Log.e(TAG, "劵包支付");
		if (user != null) {
			
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("trade.payUserId", user.getId() + "");
			parameter.put("trade.incomeUserId", mRestaurant.getId() + "");
			parameter.put("trade.baseMoney", baseMoney + "");
			parameter.put("trade.money", mTotalPrice + "");
			parameter.put("trade.remarks", productName + "");
			parameter.put("state", state + "");
			parameter.put("tradePassword", payPwd);
			parameter.put("trade.id", productId);

			// orderUUid is sent on both branches; only the "1" case adds trade.type.
			if ("1".equals(typeIsShort)) {
				parameter.put("trade.type", "1");
				parameter.put("orderUUid", mOrderUUid);
			}else{
				parameter.put("orderUUid", mOrderUUid);
			}
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_updateAccountByCommodity.ws", parameter, Response.class, new WaitingProgress.requestCallback() {

				@Override
				public void onSuccess(Object object) {
					Response response = (Response) object;
					// A success shows the status message and always leaves the screen through
					// gotoTrade.
					checkStatus(response.getStatus(), "支付成功");
					gotoTrade();
				}
				
				@Override
				public void onFailure(int status) {
					checkStatus(status, null);
				}
				
			});
		}
	}
	
	/**
	 * Accepts only text that checkDouble passes and that parses above zero, so "0" and "0.00" are
	 * rejected.
	 */
	private boolean checkMoney() {
		String strAmount = edtPayAmount.getText().toString();
		boolean rst = checkDouble(strAmount);
		if (rst) {
			double amount = Double.valueOf(strAmount);
			return amount > 0;
		}
		return false;
	}
	
	/**
	 * Chooses the fast-pay endpoint in shortcut mode and the order endpoint otherwise.
	 * tradePassword is taken from the payPwd field.
	 */
	private void doZdbPay(String password) {
		if (!checkMoney()) {
		    showToast("请输入正确支付金额");
			return;
		}
		LoginResponse.User user = getApp().getUser_2();
		if (isShortcutPay) {
			Log.e(TAG, "示例钱包快捷支付");
			if (user != null) {
				
				HashMap<String, String> parameter = new HashMap<String, String>();
				parameter.put("user", user.getPhone());
				parameter.put("token", user.getToken());
				parameter.put("trade.payUserId", user.getId() + "");
				parameter.put("trade.incomeUserId", mRestaurant.getId() + "");
				parameter.put("trade.baseMoney", baseMoney + "");
				// Subtraction happens before string concatenation, so 120.0 minus 20.0 is sent
				// unformatted as "100.0".
				parameter.put("trade.money", mTotalPrice - mDiscountPrice + "");
				if (typeIsShort != null) {
					parameter.put("trade.discountType", resultString);
				}
				parameter.put("trade.remarks", productName + "");
				parameter.put("state", state + "");
				parameter.put("tradePassword", payPwd);
				parameter.put("trade.useStatus", useStatus);
				parameter.put("trade.walletMoney", walletMoney);
				WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_updateAccountByFast.ws", parameter, Response.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						Response response = (Response) object;
						checkStatus(response.getStatus(), "支付成功");
						gotoTrade();
					}
					
					@Override
					public void onFailure(int status) {
						checkStatus(status, null);
					}
					
				});
			}
		} else {
			Log.e(TAG, "示例钱包外卖订餐支付");
			if (user != null) {
				
				HashMap<String, String> parameter = new HashMap<String, String>();
				parameter.put("user", user.getPhone());
				parameter.put("token", user.getToken());
				parameter.put("trade.payUserId", user.getId() + "");
				parameter.put("trade.incomeUserId", mRestaurant.getId() + "");
				if (!isShortcutPay) {
					// Numeric addition happens before concatenation: baseMoney 80.0 plus discount
					// 20.0 is sent as "100.0".
					parameter.put("trade.baseMoney", baseMoney + mDiscountPrice + "");
					parameter.put("trade.money", new DecimalFormat("0.00").format(mTotalPrice) + "");
				} else {
					parameter.put("trade.baseMoney", baseMoney + "");
					parameter.put("trade.money", new DecimalFormat("0.00").format(mTotalPrice - mDiscountPrice) + "");
				}
				parameter.put("orderUUid", mOrderUUid);
				parameter.put("tradePassword", payPwd);
				parameter.put("trade.useStatus", useStatus);
				parameter.put("trade.walletMoney", walletMoney);
				parameter.put("trade.remarks", productName + "");
				parameter.put("state", state + "");
				WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_updateAccount.ws", parameter, Response.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						Response response = (Response) object;
						checkStatus(response.getStatus(), "支付成功");
						gotoTrade();
						// Only orders whose orderType extra is exactly 0 trigger the prize lookup;
						// a missing extra yields -1 and skips it.
						int orderType = getIntent().getIntExtra("orderType", -1);
						if (orderType == 0) {
							doSearchPrize();
						}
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
	 * Opens TradeActivity with goto=true and broadcasts the PAY_BACK_UPDATE action to any
	 * registered receivers.
	 */
	private void gotoTrade() {
		AppManager.getAppManager().finishActivity();
		Intent intent = new Intent(this,TradeActivity.class);
		intent.putExtra("goto", true);
		startActivity(intent);
		sendBroadcast(new Intent().setAction("PAY_BACK_UPDATE"));
	}
	
	
	/**
	 * Asks the server about a prize for this restaurant and order group. Status 0 opens the
	 * lottery screen; failures are ignored without a message.
	 */
	private void doSearchPrize() {
		
			LoginResponse.User user = getApp().getUser_2();
			if (user != null) {
				HashMap<String, String> parameter = new HashMap<String, String>();
					parameter.put("user",user.getPhone());
					parameter.put("token",user.getToken());
					
					parameter.put("vo.restaurantId",mRestaurant.getId()+"");
					parameter.put("vo.type","0");
					parameter.put("vo.orderGroupUUId",mOrderUUid);
					WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/prizerecord_prize.ws",parameter , Response.class,new WaitingProgress.requestCallback() {

						@Override
						public void onSuccess(Object object) {
							com.evlevik.zdbproject.response.Response response = (com.evlevik.zdbproject.response.Response) object;
							checkStatus(response.getStatus(), null);
							if(response.getStatus() == 0){
								gotoPrize();
							}
						}

						@Override
						public void onFailure(int status) {
							
						}
					} );
				
			
			}
	}
	
	private void gotoPrize() {
		Intent intent = new Intent(PayActivity.this, LuckdrawActivity.class);
		intent.putExtra("restaurantId", mRestaurant.getId() + "");
		intent.putExtra("orderGroupUUId", mOrderUUid);
		startActivity(intent);
	}
	
	
	
	/**
	 * Validates the text, then asks for a password only for amounts of 100 or more: 99.99 pays at
	 * once, 100 prompts.
	 */
	private void checkZdbPay() {
		String totalPrice = edtPayAmount.getText().toString();
		if (!checkMoney()) {
		    showToast("请输入正确支付金额");
			return;
		}
		if (Double.valueOf(totalPrice) >= 100.0d) {
			MyDialogEditText editText = new MyDialogEditText(this, R.style.CustomDialogTheme, "支付提示", "请输入支付密码") {

				@Override
				public void IOper() {
					payPwd = getEditTextValue();
					if (payPwd != null && !"".equals(payPwd)) {
						doZdbPay(payPwd);
					} else {
						showToast("请输入示例钱包支付密码");
					}
					this.dismiss();
				}

			};
			editText.show();
		} else {
			doZdbPay("");
		}
	}
	
	/**
	 * 添加消费记录
	 */
	private void doAddConsumeOrder(final int payType) {
		// This checks the typed text, but the 10000 limit below checks mTotalPrice, which the
		// coupon dialog may have replaced.
		if (!checkMoney()) {
			showToast("请输入正确支付金额");
			return;
		}
		if (mTotalPrice >= 10000) {
			showToast("支付金额不能超过10000");
			return;
		}
		// A missing user or an account reply that has not arrived yet ends the call without
		// feedback.
		final LoginResponse.User user = getApp().getUser_2();
		if (user != null && accountData != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("trade.payUserId", user.getId() + "");
			parameter.put("vo.id", accountData.getId() + "");
			parameter.put("vo.userId", mRestaurant.getId() + "");
			// Here payType is the negative PAY_TYPE constant passed in, which shadows the 1 to 4
			// field.
			parameter.put("vo.type", payType + "");
			if (typeIsShort != null) {
				parameter.put("trade.discountType", resultString);
			}
			if (!isShortcutPay) {
				parameter.put("trade.baseMoney", baseMoney + mDiscountPrice + "");
				parameter.put("money", new DecimalFormat("0.00").format(mTotalPrice) + "");
			} else {
				parameter.put("trade.baseMoney", baseMoney + "");
				parameter.put("money", new DecimalFormat("0.00").format(mTotalPrice - mDiscountPrice) + "");
			}
			parameter.put("trade.remarks", productName + "");
			parameter.put("state", state + "");
			parameter.put("trade.useStatus", useStatus);
			parameter.put("trade.walletMoney", walletMoney);
			parameter.put("trade.orderNo", mOrderUUid);
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_addConsumeOrder.ws", parameter, Response.class, new WaitingProgress.requestCallback() {

				@Override
				public void onSuccess(Object object) {
					Response response = (Response) object;
					checkStatus(response.getStatus(), null);
					if (isShortcutPay) {
						// The server's data string is used as the order number for the external
						// payment.
						toPay(new DecimalFormat("0.00").format(mTotalPrice - mDiscountPrice), payType, user.getId() + "", response.getData());
					} else {
						toPay(new DecimalFormat("0.00").format(mTotalPrice), payType, user.getId() + "", response.getData());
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
	 * Starts the external payment that matches the PAY_TYPE constant; any other value does
	 * nothing.
	 */
	private void toPay(String price,int payType, String userID, String orderNo) {
		switch (payType) {
			case PAY_TYPE_ALIPAY:
				Log.e(TAG, "阿里支付");
				PayMoney payMoney  = new PayMoney(this);
				payMoney.pay("示例钱包付款","示例钱包付款", price,orderNo,"https://www.payservice.example/zdbWS/json/zdb/account_updateBalanceByConsumeAlipay.ws");
				break;
			case PAY_TYPE_UNIONPAY:
				
				Log.e(TAG, "快钱支付");
				double orderAmount = Double.valueOf(price);
				// 金额以分为单位
				int intOrderAmount = (int) Math.round(orderAmount * 100);
				
				String kqOrderId = orderNo;
				String kqOrderAmount = intOrderAmount + "";
				String kqPayerId = userID;
				// Order id, amount in cents and payer id go as query parameters in the url extra
				// of the launched activity.
				String url = "https://www.payservice.example/zdbWS/ws/kuaiqian/zdb_send.jsp" + "?orderId=" + kqOrderId + "&orderAmount=" + kqOrderAmount + "&payerId=" + kqPayerId;
				Intent i = new Intent(PayActivity.this, KuaiQianPayActivity.class);
				i.putExtra("url", url);
				startActivity(i);
				break;
			case PAY_TYPE_WX:
				Log.e(TAG, "微信支付");
		        LoginResponse.User user = getApp().getUser_2();
				// The user is fetched again because this path sends the phone and token along with
				// the payment.
				if (user != null) {
					PayWx payWx = new PayWx();
					payWx.pay(this, "示例钱包付款", "示例钱包付款", price, orderNo, "https://www.payservice.example/zdbWS/json/zdb/account_updateBalanceByConsumeWeixin.ws", user.getPhone(), user.getToken());
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Called only in shortcut mode, so vo.type is in practice "0". It uses the no-wait request
	 * variant, so no progress dialog appears.
	 */
	private void doDiscountsSearch() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("vo.restaurantId", mRestaurant.getId() + "");
			if (isShortcutPay) {
				parameter.put("vo.type", "0");
			} else {
				parameter.put("vo.type", "1");
			}
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			WaitingProgress.getWaitProgree(this).nowaitDialog("https://www.payservice.example/zdbWS/json/zdb/discounts_search.ws", parameter, DiscountResponse.class, new WaitingProgress.requestCallback() {

				@Override
				public void onSuccess(Object object) {
					
					DiscountResponse response = (DiscountResponse) object;
					if(response!=null){
						discountDatas = response.getData();
						checkStatus(response.getStatus(), null);
						// Sorting relies on DiscountResponse.Data's own ordering before
						// calcDiscountPrice scans the list.
						Collections.sort(discountDatas);
						calcDiscountPrice(mTotalPrice);
					}
				}
				
				@Override
				public void onFailure(int status) {
					checkStatus(status, null);
				}
				
			});
			
		}
	}
	
	private void doGetAccountInfo() {
		LoginResponse.User user = getApp().getUser_2();
		if (user != null) {
			
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userId", user.getId() + "");
			WaitingProgress.getWaitProgree(this).waitDialog("https://www.payservice.example/zdbWS/json/zdb/account_getByCustomerId.ws", parameter, AccountInfoResponse.class, new WaitingProgress.requestCallback() {

				@Override
				public void onSuccess(Object object) {
					AccountInfoResponse response = (AccountInfoResponse) object;
					// Must be set before any consume order can be placed.
					accountData = response.getData();
				}
				
				@Override
				public void onFailure(int status) {
					checkStatus(status, null);
				}
				
			});
			
		}
	}
	
	/**
	 * 根据满减表计算优惠价金额
	 * @param totalPrice
	 */
	private void calcDiscountPrice(double totalPrice) {
		if ((discountDatas == null) || (discountDatas.size() == 0) || (totalPrice == 0)) {
			this.mDiscountPrice = 0;
			return;
		}
		int tempCalculate = Integer.MAX_VALUE;
		float tempDiscount = 0f;
		DiscountResponse.Data data;
        for (int i = 0; i < discountDatas.size(); i++) {
        	data = discountDatas.get(i);
        	if (tempCalculate <= totalPrice) {
        		break;
        	}
        	tempCalculate = data.getCalculate();
        	tempDiscount = data.getDiscounts();
        }
        
        if (totalPrice >= tempCalculate) {
        	this.mDiscountPrice = tempDiscount;
        } else {
        	this.mDiscountPrice = 0;
        }
        
        if (mDiscountPrice == 0) {
        	// INVISIBLE hides the label but keeps its space in the layout.
        	txtDiscount.setVisibility(View.INVISIBLE);
        } else {
        	txtDiscount.setVisibility(View.VISIBLE);
        	txtDiscount.setText("可优惠￥" + mDiscountPrice);
        }
		Log.e(TAG, "mDiscountPrice:" + mDiscountPrice);
		
	}
	
	/**
	 * Keeps the field numeric and mTotalPrice in step with the text. Each setText call here runs
	 * this watcher again on the shortened text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String money = s.toString();
			// A single non-numeric first character clears the field.
			if ((money.length() == 1) && !isNumber(money)) {
				edtPayAmount.setText("");
				return;
			}
			if ((money == null) || "".equals(money)) {
				return;
			}

			// Text rejected by checkDouble loses its last character, undoing the keystroke just
			// typed.
			if(!checkDouble(money)){//金额校验
				edtPayAmount.setText(money.substring(0, money.length() - 1));
				return;
			}
			
			// The discount is recalculated from the new value before mTotalPrice is updated to it.
			calcDiscountPrice(Double.valueOf(s.toString()));

			if((s == null) || ("".equals(s.toString()))){
				mTotalPrice = 0;
			}else{
				mTotalPrice = Double.valueOf(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	};
	
}
