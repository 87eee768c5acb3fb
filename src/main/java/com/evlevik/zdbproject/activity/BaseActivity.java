/*
 * Base for the app's screens. It puts a custom title bar around the layout from contentView(),
 * registers each instance with AppManager, and routes every click to widgetClick. It also provides
 * shared helpers: status handling that forces re-login on status 5, toasts, text and number
 * checks, a back-key handler that exits the app on the main screen, and a right-swipe gesture that
 * closes non-main screens. Subclasses supply contentView, setTitle and widgetClick, which are
 * called from onCreate before the subclass's own onCreate code runs.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotia.utils.ResponseStatus;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.dialog.MyDialogOneButton;
import com.valvotia.zdb.widget.ClearEditText;
import com.evlevik.zdbproject.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, View.OnTouchListener {
	private TextView txtLeft, txtRight, txtTitle;
	private long exitTime;
	/**
	 * Last lifecycle step reached, as one of the ACTIVITY_* codes below; onRestart leaves it
	 * unchanged.
	 */
	public int activityState;
	private RelativeLayout titlebar_layout, home_advertisement_scan,
			exchangecenter_scan_recharge_text, coupon_package_text;
	private ClearEditText home_advertisement_search;
	private TextView home_advertisement_adrres;
	private ImageView home_advertisement_infoe;

	private static final int ACTIVITY_RESUME = 0;
	private static final int ACTIVITY_STOP = 1;
	private static final int ACTIVITY_PAUSE = 2;
	private static final int ACTIVITY_DESTROY = 3;

	private VelocityTracker mVelocityTracker;
	/**
	 * Swipe thresholds: pixels per second for speed, raw pixels for distance.
	 */
	private static final int XSPEED_MIN = 200;
	private static final int XDISTANCE_MIN = 150;
	private float xDown;
	private float xMove;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt may
		// only follow it, so these calls keep this order.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(contentView());
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		app = (App) getApplication();
		// Runs after setFeatureInt so the title bar's views exist; it reads the subclass's
		// setTitle.
		setupTitleViews();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ACTIVITY_RESUME;
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STOP;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_PAUSE;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_DESTROY;
		AppManager.getAppManager().finishActivity(this);
	}

	public App getApp() {
		return app;
	}

	public void checkStatus(int status, String msg) {
		// Status 5 means the account was logged in elsewhere: the dialog's button clears the
		// stored phone, token and password, opens LoginActivity and closes this screen.
		if (status == 5) {
			// 同账号在异地登录
			MyDialogOneButton dialog = new MyDialogOneButton(this,
					R.style.CustomDialogTheme, "温馨提示", "您的账号已经在别处登录，如果不是本人所为，请前去修改密码") {
				@Override
				public void op() {
					SharedPreferencesSave.getInstance(BaseActivity.this)
							.removeValue("phone");
					SharedPreferencesSave.getInstance(BaseActivity.this)
							.removeValue("token");
					SharedPreferencesSave.getInstance(BaseActivity.this)
							.removeValue("password");
					Intent intent = new Intent(BaseActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}
			};
			dialog.show();
		} else {
			// Other codes map to a message, and an empty message shows nothing.
			String statusMsg = ResponseStatus.getInstance().getStatus(status, msg);
			if (!"".equals(statusMsg)) {
				showToast(statusMsg);
			}
		}
	}

	private void setupTitleViews() {
		titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		home_advertisement_scan = (RelativeLayout) findViewById(R.id.home_advertisement_scan);
		home_advertisement_search = (ClearEditText) findViewById(R.id.home_advertisement_search);
		home_advertisement_infoe = (ImageView) findViewById(R.id.home_advertisement_infoe);
		home_advertisement_adrres = (TextView) findViewById(R.id.home_advertisement_adrres);
		exchangecenter_scan_recharge_text = (RelativeLayout) findViewById(R.id.exchangecenter_scan_recharge_text);
		coupon_package_text = (RelativeLayout) findViewById(R.id.coupon_package_text);
		txtLeft = (TextView) findViewById(R.id.txtLeft);
		txtRight = (TextView) findViewById(R.id.txtRight);
		txtLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0,
				0, 0);
		txtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(setTitle());
	}

	public TextView getBackTextView() {
		return txtLeft;
	}

	public TextView getTopTitle() {
		return txtTitle;
	}

	public TextView setRightTitle(String text, int res) {
		txtRight.setVisibility(View.VISIBLE);
		// Null or empty text keeps the current label, and res 0 leaves the drawable unchanged; the
		// label is made visible in either case.
		if (!"".equals(text) && (text != null)) {
			txtRight.setText(text);
		}
		if (res != 0) {
			txtRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
		}
		return txtRight;
	}

	public TextView setHomeCity(String text) {
		return home_advertisement_adrres;
	}

	public RelativeLayout setHomeScan(String text) {
		return home_advertisement_scan;
	}

	public ClearEditText setHomesearch() {
		return home_advertisement_search;
	}

	public RelativeLayout setCouponPackage() {
		return coupon_package_text;
	}

	public RelativeLayout setExchangecenterScan() {

		return exchangecenter_scan_recharge_text;
	}

	public ImageView setHomeinfoe(String text) {
		return home_advertisement_infoe;
	}

	public RelativeLayout getTitleLayout() {
		return titlebar_layout;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public boolean editTextIsEmpty(EditText editText) {
		String text = editText.getText().toString();
		// Whitespace-only input counts as empty.
		if (text == null || "".equals(text.trim())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean TextIsEmpty(String text) {
		if (text == null || "".equals(text.trim())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean editTextLengthOk(EditText editText, int length) {
		if (editTextIsEmpty(editText) == false) {
			String text = editText.getText().toString();
			// Length is compared on the untrimmed text: " 123" has length 4, so it fails a check
			// for 3 even though it is not empty.
			if (text.length() == length) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean checkPassword(EditText edtPass1, EditText edtPass2) {
		String pwd1 = edtPass1.getText().toString();
		String pwd2 = edtPass2.getText().toString();
		// Both fields must be non-empty and identical, and case and spaces both count.
		if (pwd1 != null && (!"".equals(pwd1)) && pwd1.equals(pwd2)) {
			return true;
		} else {
			return false;
		}
	}

	public void setTitleName(String text) {
		txtTitle.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The back key is always consumed: on the main screen exit() shuts the app down
			// through AppManager, and elsewhere AppManager.finishActivity() replaces the default
			// back handling.
			if (app.isMain()) {
				exit();
			} else {
				AppManager.getAppManager().finishActivity();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {
		AppManager.getAppManager().finishActivity();
		AppManager.getAppManager().AppExit(this);
		finish();

	}

	@Override
	public void onClick(View v) {
		// Views must register this activity as their click listener for widgetClick to receive
		// them.
		widgetClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event is fed to the tracker, even on the main screen, before the main-screen
		// check.
		createVelocityTracker(event);
		if (app.isMain()) {
			System.out.println("当前是主界面，滑动不退出");
			return false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				/* 触摸事件按下时 */
				break;

			case MotionEvent.ACTION_MOVE:
				/* 触摸事件移动时 */
				xMove = event.getRawX();
				/* 活动的距离 */
				int distanceX = (int) (xMove - xDown);
				/* 获取顺时速度 */
				int xSpeed = getScrollVelocity();
				/* 当活动距离大于最小距离并且移动速度大于最小速度，返回并将当前activity finish */
				if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				/* 触摸事件松开时 */
				recycleVelocityTracker();
				break;
			default:
				break;
			}
		}

		// Events are consumed on non-main screens so that later MOVE and UP events keep arriving.
		return true;
	}

	/**
	 * 创建VelocityTracker对象，并将触摸事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 *            含有触摸事件的MotionEvent
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 返回手指在水平方向移动的速度。
	 * 
	 * @return 返回手指移动的速度。
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; the absolute value drops direction, which is
		// checked through distanceX instead.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	public abstract int contentView();

	public abstract int setTitle();

	public abstract void widgetClick(View v);

	/**
	 * 判斷是否為小數，可為整數/小數没有则false 方法描述： 方法名：checkDouble 返回类型：boolean
	 */
	public boolean checkDouble(String doubleString) {
		if (doubleString == null || "".equals(doubleString)) {
			return false;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String temp;
		try {
			// Non-numeric text throws and returns false; numbers are first rounded to two
			// decimals, so "3.5" becomes "3.50" and "7" becomes "7.00".
			temp = df.format(Double.valueOf(doubleString).doubleValue());
		} catch (NumberFormatException e) {
			return false;
		}

		// Accepts an integer part with no leading zeros, then any single character, then two
		// digits; a negative value such as "-1.00" matches neither pattern, so it returns false.
		String dobpattern = "(^0|^[1-9]\\d*)" + "." + "\\d{2}$";
		String pattern = "^[0-9]*$";
		Pattern pd = Pattern.compile(dobpattern);
		Pattern p = Pattern.compile(pattern);
		Matcher mtemp = pd.matcher(temp);
		Matcher m = p.matcher(temp);

		if (mtemp.matches() || m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判斷是整數
	 * 
	 */
	public boolean isNumber(String isNumber) {
		// The * allows zero digits, so an empty string returns true, while signs and decimal
		// points return false.
		String pattern = "^[0-9]*$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(isNumber);
		return m.matches();
	}

}
