/*
 * Shows the account's two balances passed in by the caller and lets the user submit a withdrawal
 * of one of eight fixed amounts. setupViews reads the "account" extra and fills the labels and
 * spinners. The submit button goes through widgetClick to doTradeAddWithDrawTrade, which posts the
 * user's credentials and the chosen amount to the withdraw endpoint and closes the screen once the
 * server answers successfully.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.PersonalCenterDetailResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;

public class CashActivity extends BaseActivity {

	private Spinner spPutCash;
	private Spinner spAccountType;
	private TextView zdbTotalBalance;
	private TextView zdbBalance;
	private PersonalCenterDetailResponse.Account account;
	private Button btnSubmit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		// The starting Intent must carry a serializable "account" extra, because both balance
		// labels below are read from it straight away.
		account = (PersonalCenterDetailResponse.Account)getIntent().getSerializableExtra("account");
		zdbTotalBalance = (TextView)findViewById(R.id.zdbTotalBalance);
		zdbBalance = (TextView)findViewById(R.id.zdbBalance);
		zdbTotalBalance.setText(account.getZdbTotalBalance()+"元");
		zdbBalance.setText(account.getZdbBalance()+"元");
		spPutCash = (Spinner)findViewById(R.id.spPutCash);
		// Amounts are sent as these exact strings, so picking "100" posts vo.money=100.
		String[] cashes = {"10","20","50","100","200","500","1000","5000"};
		ArrayAdapter<String> cashAdapter = new ArrayAdapter<String>(this,
				R.layout.adapter_bind_bankcard_spinner,cashes);
		spPutCash.setAdapter(cashAdapter);
		cashAdapter.notifyDataSetChanged();
		
		spAccountType = (Spinner)findViewById(R.id.spAccountType);
		// The withdrawal request does not read this spinner's selection; vo.type is always sent as
		// "1".
		String[] strings = {"余额"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.adapter_bind_bankcard_spinner,strings);
		spAccountType.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}
	@Override
	public int contentView() {
		return R.layout.activity_cash;
	}

	@Override
	public int setTitle() {
		return R.string.cash;
	}

	@Override
	public void widgetClick(View v) {
		switch(v.getId()){
		case R.id.btnSubmit:
			doTradeAddWithDrawTrade();
			break;
		}
	}

	/**
	 * 提现
	 */
	private void doTradeAddWithDrawTrade() {
		LoginResponse.User user = getApp().getUser_2();
		// With no logged-in user nothing is sent and the screen stays open.
		if (user == null) {
			return;
		}
		
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.payUserId", user.getId() + "");
		parameter.put("vo.money", spPutCash.getSelectedItem().toString());
		parameter.put("vo.type", "1");
		
		WaitingProgress.getWaitProgree(this).waitDialog(
				"https://www.shop.example/zdbWS/json/zdb/trade_addWithDrawTrade.ws", parameter,
				Response.class,
				new WaitingProgress.requestCallback() {
					
					@Override
					public void onSuccess(Object object) {
						Response response = (Response)object;
						// The success message is shown only for status 0, but the screen closes
						// for any response that reaches onSuccess.
						if (response.getStatus() == 0) {
							checkStatus(response.getStatus(), "提现成功，将在24小时内转入到您绑定的银行卡上。");
						}
						gotoTrade();
					}

					@Override
					public void onFailure(int status) {
						// A failure keeps the screen open and reports the status together with the
						// insufficient-balance text.
						checkStatus(status, "余额不足");
					}
				});
	}

	private void gotoTrade() {
		finish();
	}
	
}
