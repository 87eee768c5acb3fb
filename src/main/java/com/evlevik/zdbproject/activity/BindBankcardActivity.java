/*
 * Lets the logged-in user bind a bank card. onCreate builds a fixed table of banks, wires the
 * views, then fetches the existing account to prefill card number, holder name and spinner
 * selection. The code button requests an SMS code for the user's phone and then starts a
 * one-second countdown. The Timer thread decrements timeTmp and posts TIME messages to mHandler,
 * so the button text changes on the UI thread. Save runs checkParam and, only if it passes, posts
 * the card details with the code; status 0 closes the screen.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvotia.zdb.dialog.WaitingProgress;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.SelectBankSpinnerAdapter;
import com.evlevik.zdbproject.response.AccountInfoResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.response.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BindBankcardActivity extends BaseActivity {
	
	private EditText edtCode;
	private Button btnGetCode;
	private Spinner spSelectBank;
	private	SettingEditTextItemWidget itemBankcardNum;
	private	SettingEditTextItemWidget itemBankcardName;
	
	private Button btnSave;
	
	private TimerTask task;
	private Timer timer;
	/**
	 * Message code shared by the timer task and mHandler to mark one countdown tick.
	 */
	private static final int TIME = 103;
	/**
	 * Seconds left on the countdown. startTime resets it to 60, the Timer thread decrements it,
	 * and the UI thread reads it.
	 */
	private int timeTmp = 60;

	/**
	 * Bank names keyed by spinner position. Keys run 0 to 21 without gaps and are used directly as
	 * spinner positions when the account is prefilled.
	 */
	private Map<Integer, String> bankMap = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setupViews, because the spinner adapter is built from bankMap.
		initData();
		setupViews();
				
		// Runs after setupViews because its callback writes into the card fields and the spinner.
		doGetAccountInfo();
	}

	private void initData() {
		bankMap.put(0, "工商银行");
		bankMap.put(1, "农业银行");
		bankMap.put(2, "中国银行");
		bankMap.put(3, "建设银行");
		bankMap.put(4, "招商银行");
		bankMap.put(5, "邮储银行");
		bankMap.put(6, "交通银行");
		bankMap.put(7, "浦发银行");
		
		bankMap.put(8, "中信银行");
		bankMap.put(9, "兴业银行");
		bankMap.put(10, "民生银行");
		bankMap.put(11, "平安银行");
		bankMap.put(12, "深发银行");
		bankMap.put(13, "广发银行");
		bankMap.put(14, "光大银行");
		bankMap.put(15, "华夏银行");
		
		bankMap.put(16, "江苏银行");
		bankMap.put(17, "大连银行");
		bankMap.put(18, "宁波银行");
		bankMap.put(19, "东亚银行");
		bankMap.put(20, "上海银行");
		bankMap.put(21, "上海农商行");
	}

	private void setupViews() {
		edtCode = (EditText) findViewById(R.id.edtCode);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		spSelectBank = (Spinner) findViewById(R.id.spSelectBank);

		SelectBankSpinnerAdapter adapter = new SelectBankSpinnerAdapter(bankMap, this);
		spSelectBank.setAdapter(adapter);
		adapter.notifyDataSetChanged(); 
			
		itemBankcardNum = (SettingEditTextItemWidget) findViewById(R.id.itemBankcardNum);
		itemBankcardNum.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, at most 20 characters; checkParam separately requires at least 10.
		itemBankcardNum.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		itemBankcardName = (SettingEditTextItemWidget) findViewById(R.id.itemBankcardName);
		btnSave = (Button) findViewById(R.id.btnSave);
		
		btnSave.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}
	
	@Override
	public int contentView() {
		return R.layout.activity_bind_bankcard;
	}

	@Override
	public int setTitle() {
		return R.string.bind_bankcard;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			if(checkParam()) {
				doBandBank();
			}
			break;
		case R.id.btnGetCode:
			String url = "https://www.api-host.example/zdbWS/json/sMSAuthCode.ws";
			LoginResponse.User user = getApp().getUser_2();
			HashMap<String, String> parameter = new HashMap<String, String>();

			parameter.put("phone", user.getPhone());
			parameter.put("type", "1");
			
			WaitingProgress.getWaitProgree(this).waitDialog(url, parameter, Response.class, new WaitingProgress.requestCallback() {
				
				@Override
				public void onSuccess(Object object) {
					// The countdown starts on every onSuccess callback, before the status is
					// handed to checkStatus.
					BindBankcardActivity.this.startTime();
					Response response = (Response) object;
					checkStatus(response.getStatus(), null);
				}
				
				@Override
				public void onFailure(int status) {
					checkStatus(status, "手机号已存在");
				}
			});
			break;
		default:
			break;
		}
	}
	
	public void startTime() {
		timeTmp = 60;
		task = new TimerTask() {
			@Override
			public void run() {

				// Runs on the Timer's background thread, so it only changes the counter and leaves
				// the view to mHandler. The delay is 0, so the first tick fires at once: 60
				// becomes 59 and the button shows 59. After 59 more ticks the value reaches 0 and
				// the handler calls stopTime.
				timeTmp--;
				mHandler.sendEmptyMessage(TIME);
			}
		};
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);

		// Blocks further taps during the countdown until stopTime makes the button clickable
		// again.
		btnGetCode.setClickable(false);
	}
	
	// 停止 timer
	public void stopTime() {
		// Guards against stopTime running before any countdown was started.
		if(timer != null) {
			timer.cancel();
			btnGetCode.setClickable(true);
			btnGetCode.setText("获取验证码");
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be touched.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME:
				if(timeTmp > 0) {
					btnGetCode.setText(timeTmp + "秒后重新获取");
				} else {
					stopTime();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops ticks already queued, so the handler does not update the button after the screen
		// is destroyed.
		mHandler.removeMessages(TIME);
		super.onDestroy();
	}
	
	private void doGetAccountInfo() {
		String url = "https://www.api-host.example/zdbWS/json/zdb/account_getByCustomerId.ws";
		LoginResponse.User user = getApp().getUser_2();
		if(user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());	
			parameter.put("token", user.getToken());	
			parameter.put("vo.userId", user.getId() + "");	
			
			WaitingProgress.getWaitProgree(this).waitDialog(url, parameter, AccountInfoResponse.class, new WaitingProgress.requestCallback() {
				
				@Override
				public void onSuccess(Object object) {
					AccountInfoResponse response = (AccountInfoResponse) object;
					AccountInfoResponse.Data data = response.getData();
					if(data != null) {
						itemBankcardNum.getEditText().setText(data.getBankCard());
						itemBankcardName.getEditText().setText(data.getBankName());
						// Inverts the table to name → position. A bankType that is unknown or null
						// gives null, which falls back to position 0.
						Map<String, Integer> map	= reverse(bankMap);
						Integer itemPosition = map.get(data.getBankType());
						if(itemPosition == null) {
							spSelectBank.setSelection(0);
						} else {
							spSelectBank.setSelection(itemPosition);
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
	 * Builds a name-to-key map. If two keys shared a name, the one iterated last would win;
	 * bankMap has no repeated names.
	 */
	public Map<String, Integer> reverse(Map<Integer, String> originalMap ){ 
		Map<String, Integer> newMap = new HashMap<String, Integer>(); 
		Set<Map.Entry<Integer, String>> originalMapSet = originalMap.entrySet(); 
		for (Iterator<Map.Entry<Integer, String>> iterator = originalMapSet.iterator(); iterator.hasNext();) { 
			Map.Entry<Integer, String> entry = iterator.next(); 
				newMap.put(entry.getValue(), entry.getKey()); 
			} 
		return newMap; 
	}
	
	private void doBandBank() {
		String url = "https://www.api-host.example/zdbWS/json/zdb/account_bindBankCard.ws";
		LoginResponse.User user = getApp().getUser_2();
		if(user != null) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user", user.getPhone());	
			parameter.put("token", user.getToken());	
			parameter.put("vo.userId", user.getId() + "");	
			
			parameter.put("vo.bankCard", itemBankcardNum.getEditText().getText().toString());	
			parameter.put("vo.bankName", itemBankcardName.getEditText().getText().toString());	
			// Sends the selected spinner item as a string, so the value depends on what the
			// adapter returns for that position.
			parameter.put("vo.bankType", spSelectBank.getSelectedItem().toString());	
			
			parameter.put("phone", user.getPhone());		// 手机号
			parameter.put("code", edtCode.getText().toString());	 // 验证码
			
			
			WaitingProgress.getWaitProgree(this).waitDialog(url, parameter, Response.class, new WaitingProgress.requestCallback() {
				
				@Override
				public void onSuccess(Object object) {
					Response response = (Response) object;
					checkStatus(response.getStatus(), "绑定成功");
					// Only status 0 closes the screen; on any other status the form stays open
					// with its input.
					if (response.getStatus() == 0) {
						AppManager.getAppManager().finishActivity();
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
	 * Checks run in order and stop at the first failure, which shows a toast. For example, a
	 * 9-digit card number passes the empty check, then fails the length check.
	 */
	private boolean checkParam() {
		boolean isValid = false;
		if (editTextIsEmpty(itemBankcardNum.getEditText())) {
			showToast("请输入银行卡号");
		} else if(itemBankcardNum.getEditText().getText().toString().length()<10){
		showToast("请输入正确的银行卡号");
		}else if (editTextIsEmpty(itemBankcardName.getEditText())) {
			showToast("请输入开户名");
		} else if (editTextIsEmpty(edtCode)) {
			showToast("验证码为空");
		} else if (edtCode.length() != 4) {
			showToast("验证码必须是4位");
		} else {
			isValid = true;
		}
		return isValid;
	}

}
