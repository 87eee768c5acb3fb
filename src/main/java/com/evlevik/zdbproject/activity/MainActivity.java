/*
 * Hosts the main tabbed screen and, when the device is online, starts its background work.
 * onCreate registers the activity in a static field, logs into the chat server if a phone is
 * stored, checks the app version and builds the bottom tabs. When offline it shows only a dialog.
 * Tab clicks reach onCheckedChanged, which goes to toFragment for the home, account and personal
 * tabs; toFragment caches one fragment per position, hides the previous one, and calls
 * setTitleName to switch the header layouts. The trade tab instead opens a separate activity and
 * restores the previous tab. Speech works through a static listener: the text is stored in
 * content, and a synthesizer is created whose init callback speaks it.
 */
package com.evlevik.zdbproject.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.valvotia.utils.AndroidUtils;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogNoTitle;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.dialog.MyDialogOneButtonNoTitle;
import com.valvotia.zdb.dialog.MyDialogTwoButton;
import com.valvotia.zdb.dialog.WaitingProgress;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.CheckTerminalVerResponse;
import com.evlevik.zdbproject.response.LoginResponse;
import com.evlevik.zdbproject.view.OnSpeakListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, EaseUI.EaseUserProfileProvider {

	private RadioButton btnHome, btnAccount, btnTrade, btnMy;

	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_ACCOUNT = 1;
	public static final int FRAGMENT_TRADE = 2;
	public static final int FRAGMENT_MY = 3;

	private TextView txtLeft, txtTitle, txtRight;
	private RelativeLayout titlebar_layout;
	private RelativeLayout exchangecenter_layout, home_advertisement_layout;
	/**
	 * Caches one fragment per tab position, so switching tabs hides and shows fragments instead of
	 * recreating them.
	 */
	private SparseArray<Fragment> array = new SparseArray<Fragment>();
	private FragmentManager mFragmentManager;

	/**
	 * The fragment currently shown; toFragment hides it at the start of the next switch.
	 */
	private Fragment mFragment = null;
	private int currentFragment;

	/**
	 * Set only on the online path of onCreate, so it stays null if the activity starts offline.
	 */
	public static MainActivity sMainActivity = null;

	/**
	 * Remembers the last real tab (1 home, 2 account, 3 personal). This lets the trade tab and a
	 * guest's tap on the personal tab check the previous button again.
	 */
	private int SelectedPosition = 1;
	private Context context;

	/**
	 * A copy-on-write list lets other code append log lines while refreshLogInfo iterates over a
	 * snapshot.
	 */
	public static List<String> logList = new CopyOnWriteArrayList<String>();

	private MyDialogOneButton myDialog1;

	private TextToSpeech tts;
	public static OnSpeakListener mOnSpeakListener;
	private SpeechSynthesizer mTts;
	/**
	 * Installed as the static mOnSpeakListener in onCreate, so other code can reach it through
	 * getmOnSpeakListener and have text spoken by this activity.
	 */
	public OnSpeakListener MyOnSpeakListener = new OnSpeakListener() {

		@Override
		public void speakCallback(String text) {
			content = text;
			setSpeak();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Offline start shows only the dialog, so views, tabs, version check and chat login are
		// all skipped.
		if (!AndroidUtils.isNetworkAvailable(this)) {
			connectNetworkDialog();
		} else {
			sMainActivity = this;
			String phone = SharedPreferencesSave.getInstance(MainActivity.this)
					.getStringValue("phone", "");
			// The chat login runs only when a non-empty phone is stored, because doLoginIM parses
			// that value as a long.
			if (!"".equals(phone)) {
				doLoginIM();
			}
			EaseUI.getInstance().setUserNike(
					SharedPreferencesSave.getInstance(sMainActivity)
							.getStringValue("im_niecname", ""));
			checkTerminalVersion();
			setupViews();
			// The "goto" extra switches to the trade position after setupViews has already shown
			// the home fragment.
			boolean isGoto = this.getIntent().getBooleanExtra("goto", false);
			if (isGoto) {
				toFragment(MainActivity.FRAGMENT_TRADE);
			}

			setmOnSpeakListener(MyOnSpeakListener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getApp().setMain(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getApp().setMain(false);
	}

	@Override
	protected void onDestroy() {
		// The static listener is cleared only if it is still this instance's, so a listener
		// installed by a newer MainActivity is not wiped.
		if (mOnSpeakListener == MyOnSpeakListener) {
			setmOnSpeakListener(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both image caches are cleared on every resume, so images are loaded again after
		// returning to this screen.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 验证当前手机版本
	 */

	private void checkTerminalVersion() {
		String token = SharedPreferencesSave.getInstance(MainActivity.this)
				.getStringValue("token", "");
		LoginResponse.User user = getApp().getUser_2();
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user", user.getPhone());
		parameter.put("token", user.getToken());
		parameter.put("vo.type", "1");

		WaitingProgress.getWaitProgree(MainActivity.this).nowaitDialog(
				"https://www.app.example/zdbWS/json/checkTerminalVersion.ws", parameter,
				CheckTerminalVerResponse.class, new WaitingProgress.requestCallback() {

					@Override
					public void onSuccess(Object object) {
						CheckTerminalVerResponse ctvRes = (CheckTerminalVerResponse) object;
						if (ctvRes != null) {
							CheckTerminalVerResponse.Data data = ctvRes.getData();
							String versionName = AndroidUtils
									.getVersionName(MainActivity.this);
							String curVersion = data.getCurrentVersion();
							// Versions are compared as floats, and a parse failure leaves that
							// value at 0. Example: local "1.2" and server "1.3" offer an update;
							// "1.10" parses as 1.1, so it ranks below "1.9". An unparsable server
							// version gives 0, so no dialog is shown.
							float current = 0;
							float server = 0;
							try {
								current = Float.parseFloat(versionName);
								server = Float.parseFloat(curVersion);
							} catch (Exception e) {
							}

							if (current < server) {
								// 弹出升级内容
								final String url = data.getDownloadUrl();
								// mustUpdate 1 shows a dialog that cannot be cancelled and whose
								// only button opens the download. 0 shows an optional two-button
								// dialog. Any other value shows nothing.
								if (data.getMustUpdate() == 1) {
									myDialog1 = new MyDialogOneButton(
											MainActivity.this,
											R.style.CustomDialogTheme,
											data.getShowTitle(),
											data.getShowContent()) {

										@Override
										public void op() {
											doDownload(url);
										}
									};
									myDialog1.setCancelable(false);
									myDialog1
											.setCanceledOnTouchOutside(false);
									myDialog1.show();

								} else if (data.getMustUpdate() == 0) {
									MyDialogTwoButton myDialog = new MyDialogTwoButton(
											MainActivity.this,
											R.style.CustomDialogTheme,
											data.getShowTitle(),
											data.getShowContent()) {

										@Override
										public void IOper() {
											doDownload(url);
										}
									};
									myDialog.show();

								}
							}
						}
					}

					@Override
					public void onFailure(int type) {
						checkStatus(type, null);
					}
				});
	}

	private void doDownload(String url) {
		Uri uri = Uri.parse(url);
		// ACTION_VIEW on the download URL hands it to whatever app handles that link, usually a
		// browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	// 网络未连接通知
	private void connectNetworkDialog() {
		MyDialogOneButtonNoTitle dialog = new MyDialogOneButtonNoTitle(
				MainActivity.this, R.style.CustomDialogTheme, "网络不可用,请检查网络") {

			@Override
			public void op() {
				Intent intent = null;
				// 判断手机系统的版本 即API大于10 就是3.0或以上版本
				if (Build.VERSION.SDK_INT > 10) {
					// 3.0以上打开wifi设置界面
					intent = new Intent(
							android.provider.Settings.ACTION_WIFI_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
				dismiss();
				AppManager.getAppManager().finishActivity();
			}
		};
		dialog.show();
	}

	private void setupViews() {
		exchangecenter_layout = (RelativeLayout) findViewById(R.id.exchangecenter_layout);
		titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		home_advertisement_layout = (RelativeLayout) findViewById(R.id.home_advertisement_layout);
		txtLeft = (TextView) findViewById(R.id.txtLeft);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtRight = (TextView) findViewById(R.id.txtRight);

		RadioGroup bottomGroup = (RadioGroup) findViewById(R.id.bottomGroup);
		bottomGroup.setOnCheckedChangeListener(this);
		btnHome = (RadioButton) findViewById(R.id.tabHome);
		btnAccount = (RadioButton) findViewById(R.id.tabAccount);
		btnTrade = (RadioButton) findViewById(R.id.tabTrade);
		btnMy = (RadioButton) findViewById(R.id.tabMy);
		mFragmentManager = getSupportFragmentManager();

		// Home is shown as soon as the tabs are built, so mFragment and the header state are set
		// before any tab click.
		toFragment(FRAGMENT_HOME);

	}

	public void switchToExchangeCenter() {

		// Checking the button goes through onCheckedChanged, which performs the fragment switch.
		btnAccount.setChecked(true);
	}

	public void switchToMyFragment() {
		btnMy.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
			case R.id.tabHome:
				SelectedPosition = 1;
				toFragment(FRAGMENT_HOME);
				break;
			case R.id.tabAccount:
				SelectedPosition = 2;
				toFragment(FRAGMENT_ACCOUNT);
				break;
			case R.id.tabTrade:
				// Trade is not a fragment tab here: the previously selected button is checked
				// again and StoresActivity is started on top.
				switch (SelectedPosition) {
					case 1:
						btnHome.setChecked(true);
						break;
					case 2:
						btnAccount.setChecked(true);
						break;
					case 3:
						btnMy.setChecked(true);
						break;
					default:
						break;
				}
				Intent intent = new Intent(this, StoresActivity.class);
				startActivity(intent);
				break;
			case R.id.tabMy:

				// An empty token counts as a guest, who is sent back to the previous tab and
				// offered a login. With a null user nothing happens, and the personal button stays
				// checked.
				LoginResponse.User user = getApp().getUser_2();
				if (user != null) {

					if (user.getToken().equals("")) {
						if (SelectedPosition == 2) {
							btnAccount.setChecked(true);
						} else {
							btnHome.setChecked(true);
						}
						MyDialogNoTitle dialog = new MyDialogNoTitle(
								MainActivity.this, R.style.CustomDialogTheme,
								"您当前是游客身份，是否去登录？") {

							@Override
							public void IOper() {
								goLogin();
							}
						};
						dialog.show();
					} else {
						SelectedPosition = 3;
						toFragment(FRAGMENT_MY);
					}
				}

				break;
			default:
				break;
		}

	}

	/**
	 * Besides the header, each case checks the matching bottom button to keep the bar in step when
	 * a switch comes from code. If that button was not already checked, the group's listener runs
	 * onCheckedChanged as well. Positions outside 0 to 3 only hide the side texts.
	 */
	public void setTitleName(int position) {
		txtRight.setVisibility(View.GONE);
		txtLeft.setVisibility(View.GONE);
		txtTitle.setVisibility(View.VISIBLE);
		switch (position) {
			case 0:// home
				txtRight.setText("付款");
				titlebar_layout.setVisibility(View.GONE);
				home_advertisement_layout.setVisibility(View.VISIBLE);
				exchangecenter_layout.setVisibility(View.GONE);
				btnHome.setChecked(true);
				break;
			case 1:
				titlebar_layout.setVisibility(View.GONE);
				home_advertisement_layout.setVisibility(View.GONE);
				exchangecenter_layout.setVisibility(View.VISIBLE);
				txtTitle.setTextColor(getResources().getColor(R.color.black));
				titlebar_layout.setBackgroundColor(getResources().getColor(
						R.color.white));
				txtTitle.setText(R.string.exchange_center);
				btnAccount.setChecked(true);
				break;
			case 2:
				txtTitle.setText(R.string.the_store);
				titlebar_layout.setVisibility(View.VISIBLE);
				home_advertisement_layout.setVisibility(View.GONE);
				exchangecenter_layout.setVisibility(View.GONE);
				btnTrade.setChecked(true);
				break;
			case 3:
				titlebar_layout.setVisibility(View.VISIBLE);
				home_advertisement_layout.setVisibility(View.GONE);
				exchangecenter_layout.setVisibility(View.GONE);
				txtTitle.setText(R.string.my_center);
				txtTitle.setTextColor(getResources().getColor(R.color.black));
				titlebar_layout.setBackgroundColor(getResources().getColor(
						R.color.white));
				btnMy.setChecked(true);
				break;
		}
	}

	public int getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(int currentFragment) {
		this.currentFragment = currentFragment;
	}

	public void toFragment(int position) {
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		setCurrentFragment(position);
		setTitleName(position);

		// The previous fragment is hidden in the same transaction that shows the new one, so only
		// one tab is visible after the commit.
		if (mFragment != null) {
			mTransaction.hide(mFragment);
		}

		mFragment = array.get(position);
		if (mFragment == null) {
			// Home, account and trade come from getInstance, while the personal fragment is
			// constructed here. Each is cached after creation, so each is built once per activity.
			switch (position) {
				case FRAGMENT_HOME:
					mFragment = HomeFragment.getInstance();
					break;
				case FRAGMENT_ACCOUNT:
					mFragment = ExchangeCenterFragment.getInstance();
					break;
				case FRAGMENT_TRADE:
					mFragment = TheStoreFragment.getInstance();
					break;
				case FRAGMENT_MY:
					mFragment = new MyFragment();
					break;
			}
			array.put(position, mFragment);
		}
		// A fragment is added to main_content only on first use; later switches just show it.
		if (!mFragment.isAdded()) {
			mTransaction.add(R.id.main_content, mFragment);
			mTransaction.show(mFragment);
			mTransaction.commit();
		} else {
			mTransaction.show(mFragment);
			mTransaction.commit();
		}

	}

	private void goLogin() {
		Intent intentLogin = new Intent(this, LoginActivity.class);
		startActivity(intentLogin);
	}

	@Override
	public int contentView() {
		return R.layout.activity_main;
	}

	@Override
	public int setTitle() {
		return R.string.home;
	}

	@Override
	public void widgetClick(View v) {

	}

	private void doLoginIM() {

		String phone = SharedPreferencesSave.getInstance(MainActivity.this)
				.getStringValue("phone", "");
		// The chat username and password are both derived from the stored phone as phone × 2 +
		// 759. For example, "1000" gives "2759". A non-numeric stored phone makes parseLong throw.
		final long real_phone = Long.parseLong(phone) * 2 + 759;
		// 调用sdk登录方法登录聊天服务器
		EMClient.getInstance().login(real_phone + "", real_phone + "",
				new EMCallBack() {

					@Override
					public void onSuccess() {
						Log.e("--------------------------", "login: onSuccess");

						// The id is recomputed from the currently stored phone and saved with the
						// stored avatar and nickname as a local contact.
						long real_phone = Long
								.parseLong(SharedPreferencesSave.getInstance(
										MainActivity.this).getStringValue(
										"phone", ""))
								* 2 + 759;
						// 环信设置个人信息
						EaseUser user = new EaseUser(new StringBuilder(
								String.valueOf(real_phone)).toString());
						// 注册的时候存到本地的时候取出来给环信的用户
						user.setAvatar(SharedPreferencesSave.getInstance(
								MainActivity.this).getStringValue("im_icon", ""));
						user.setNick(SharedPreferencesSave.getInstance(
								MainActivity.this).getStringValue(
								"im_niecname", ""));
						UserDao mdao = new UserDao(MainActivity.this);
						// 把环信的用户信息保存到自己的数据库中
						mdao.saveContact(user);

						mdao.getContactList();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						Log.d("", "login: onError: " + code);
						// runOnUiThread makes the failure toast show on the main thread, whatever
						// thread the callback arrives on.
						runOnUiThread(new Runnable() {
							public void run() {

								Toast.makeText(getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});

					}
				});
	}

	/**
	 * 根据指定ID的用户信息
	 */
	@Override
	public EaseUser getUser(String username) {
		// Returns null for every username.
		return null;
	}

	public void refreshLogInfo() {

		String AllLog = "";

		// Each entry is followed by a blank line, and the whole log is written as one message.
		for (String log : logList) {
			AllLog += log + "\n\n";
		}

		Log.e("推送日志", AllLog);
	}

	public static OnSpeakListener getmOnSpeakListener() {
		return mOnSpeakListener;
	}

	public static void setmOnSpeakListener(OnSpeakListener mOnSpeakListener) {
		MainActivity.mOnSpeakListener = mOnSpeakListener;
	}

	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// 0 表示初始化成功
			if (code == 0) {
				// content is read when initialisation finishes, not when speaking was requested.
				mTts.startSpeaking(content, mTtsListener);
			}
		}
	};

	/**
	 * Every callback is empty; the listener only satisfies startSpeaking's signature.
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onCompleted(SpeechError error) {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {

		}
	};

	private void setSpeak() {

		// A new synthesizer is created for each speak request, and speaking starts from
		// mTtsInitListener once the engine is ready.
		mTts = SpeechSynthesizer
				.createSynthesizer(MainActivity.this, mTtsInitListener);

		mTts.setParameter("params", null);
		// Parameters are set right after creation: cloud engine, speed 20, pitch 50 and volume 50.
		mTts.setParameter("engine_type", "cloud");
		mTts.setParameter("speed", "20");// 设置语速
		mTts.setParameter("pitch", "50");// 设置音调
		mTts.setParameter("volume", "50");// 设置音量
	}

	/**
	 * Holds the text from the latest speakCallback; it starts empty.
	 */
	private String content = "";

}
