/*
 * Shows the signed-in user's account and balance figures and sends taps to recharge,
 * cash-withdrawal and transfer screens. The view is inflated once and kept in mRootView. Each time
 * the view is created, setupViews binds the widgets and click handlers, and each time the fragment
 * starts, onStart fetches the account data. The fetched record is held in accountInfo. It fills
 * the balance rows and also decides whether cash withdrawal is allowed, which needs a bound bank
 * card. Request failures are handed to the host MainActivity's checkStatus.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.LoginResponse;

import java.util.HashMap;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host activity, cast in onAttach and used for the waiting dialog, status handling and toasts;
	 * attaching to any other activity type throws ClassCastException.
	 */
	private MainActivity mActivity;

	private View mRootView;
	private SettingItemWidget itemMyAccount;
	private SettingItemWidget itemAcountBalance;
	private SettingItemWidget itemGiveBalance;
	private SettingItemWidget itemTotalZdb;
	private SettingItemWidget itemPutZdb;
	private SettingItemWidget itemCouponBalance;
	private TextView txtAlipay;
	private TextView txtBankcardRecharge;
	private TextView txtRechargeCard;
	private TextView txtWXRecharge;
	private TextView txtCash;
	private TextView txtTransferAccount;
	/**
	 * Last account record returned by the server; null until the first successful fetch, so cash
	 * withdrawal is refused until then.
	 */
	private AccountInfoResponse.Data accountInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so inflation happens once, while
		// setupViews still runs every time to rebind the widget fields and listeners.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_account, container, false);
		}
		setupViews();
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetching in onStart refreshes the balances whenever the fragment comes back to the
		// foreground, such as after returning from a recharge or cash screen.
		doGetAccountInfo();
	}

	/** 获得账户信息*/
	private void doGetAccountInfo(){
		LoginResponse.User user = getApp().getUser_2();
		// Without a signed-in user no request is made and the rows keep whatever text they had.
		if (null != user) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());
			parameter.put("token", user.getToken());
			parameter.put("vo.userId", user.getId()+ "");

			WaitingProgress
					.getWaitProgree(mActivity)
					.waitDialog("https://service.example/zdbWS/json/zdb/account_getByCustomerId.ws",
							parameter,
							AccountInfoResponse.class,
							new WaitingProgress.requestCallback() {
								@Override
								public void onSuccess(Object object) {
									AccountInfoResponse response = (AccountInfoResponse) object;
									accountInfo = response.getData();
									// A response without data stores null in accountInfo but
									// leaves the previous values on screen.
									if (null != accountInfo) {
										itemMyAccount.getTxtValue().setText(accountInfo.getAccount());
										itemAcountBalance.getTxtValue().setText("￥" + accountInfo.getAccountbalance());
										itemTotalZdb.getTxtValue().setText("￥" + accountInfo.getZdbTotalBalance());
										itemPutZdb.getTxtValue().setText("￥" + accountInfo.getZdbBalance());
										itemCouponBalance.getTxtValue().setText("￥" + accountInfo.getWalletBalance());
									}
								}

								@Override
								public void onFailure(int status) {
									mActivity.checkStatus(status, null);
								}
							});
		}
	}


	private void setupViews() {
		itemMyAccount = (SettingItemWidget)mRootView.findViewById(R.id.itemMyAccount);
		itemMyAccount.getTxtValue().setTextColor(getResources().getColor(R.color.text_color));
		itemAcountBalance = (SettingItemWidget)mRootView.findViewById(R.id.itemAcountBalance);
		itemGiveBalance = (SettingItemWidget)mRootView.findViewById(R.id.itemGiveBalance);
		itemTotalZdb = (SettingItemWidget)mRootView.findViewById(R.id.itemTotalZdb);
		itemPutZdb = (SettingItemWidget)mRootView.findViewById(R.id.itemPutZdb);
		itemCouponBalance = (SettingItemWidget)mRootView.findViewById( R.id.itemCouponBalance);

		itemPutZdb.getTxtValue().setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_next, 0 );
		txtAlipay = (TextView)mRootView.findViewById(R.id.txtAlipay);
		txtBankcardRecharge = (TextView)mRootView.findViewById(R.id.txtBankcardRecharge);
		txtRechargeCard = (TextView)mRootView.findViewById(R.id.txtRechargeCard);
		txtWXRecharge = (TextView)mRootView.findViewById(R.id.txtWXRecharge);
		txtCash = (TextView)mRootView.findViewById(R.id.txtCash);
		txtTransferAccount = (TextView)mRootView.findViewById(R.id.txtTransferAccount);


		itemPutZdb.setOnClickListener(this);
		txtAlipay.setOnClickListener(this);
		txtBankcardRecharge.setOnClickListener(this);
		txtRechargeCard.setOnClickListener(this);
		txtWXRecharge.setOnClickListener(this);
		txtCash.setOnClickListener(this);
		txtTransferAccount.setOnClickListener(this);

		// Hiding happens after binding, so these fields stay non-null for the success callback,
		// which still writes to itemTotalZdb and itemPutZdb.
		itemGiveBalance.setVisibility(View.GONE);
		itemTotalZdb.setVisibility(View.GONE);
		itemPutZdb.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {

			// With no break, itemPutZdb falls through to the txtCash branch, so both open the cash
			// screen under the same bank-card check.
			case R.id.itemPutZdb:
				// 提现
			case R.id.txtCash:
				// Cash withdrawal needs a loaded account with a non-empty bank card; a null
				// accountInfo, e.g. before the first fetch returns, gives the bind-card toast
				// instead.
				if( null != accountInfo && null != accountInfo.getBankCard() && !"".equals( accountInfo.getBankCard() ) ){
					Intent cashIntent = new Intent( getActivity(), CashActivity.class );
					startActivity(cashIntent);
				}else{
					mActivity.showToast( "请先绑定银行卡" );
				}
				break;

			// 支付宝充值
			case R.id.txtAlipay:
				// All four recharge entries open RechargeActivity and differ only in the integer
				// stored under "extra".
				Intent alipayIntent = new Intent(getActivity(), RechargeActivity.class);
				alipayIntent.putExtra("extra", -2);
				startActivity(alipayIntent);
				break;

			// 银行卡充值
			case R.id.txtBankcardRecharge:
				Intent blankCardRecharge = new Intent(getActivity(), RechargeActivity.class );
				blankCardRecharge.putExtra("extra", -4);
				startActivity( blankCardRecharge );
				break;

			// 充值卡充值
			case R.id.txtRechargeCard:
				Intent rechargeCardIntent = new Intent( getActivity(), RechargeActivity.class );
				rechargeCardIntent.putExtra("extra", 0);
				startActivity(rechargeCardIntent);
				break;

			// 微信充值
			case R.id.txtWXRecharge:
				Intent wxRecharge = new Intent( getActivity(), RechargeActivity.class );
				wxRecharge.putExtra( "extra", -3 );
				startActivity( wxRecharge );
				break;

			// 转账
			case R.id.txtTransferAccount:
				Intent accountActivity = new Intent( getActivity(), TransferAccountActivity.class );
				startActivity(accountActivity);
				break;
		}
	}
}
