/*
 * Runs the barcode-scanning screen: the camera opens only once the preview surface exists, and
 * each decoded result is turned into a payment or recharge screen. Camera setup starts in one of
 * two places: onResume opens the camera directly if the surface survived a pause, or
 * surfaceCreated does it later. onPause stops the decode handler and closes the camera driver.
 * handleDecode beeps and vibrates, then routes the text by its prefix into PayActivity or
 * RechargeActivity with @-separated fields as extras, and then ends the scanner.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alipay.sdk.pay.demo.Base64;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.evlevik.zdbproject.R;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Created in initCamera only after the driver opens, and nulled in onPause so the next
	 * initCamera builds a fresh one; getHandler can return null before that.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now or waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed as-is to the decode handler, together with
	 * characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// widgetClick finishes the screen when this view's id is clicked.
		findViewById(R.id.text_view).setOnClickListener(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initResume();
	}

	private void initResume() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer type is set alongside the callback, before the surface is created.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate mode playBeep becomes false, so initBeepSound builds no player and
		// only vibration signals a scan.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped and dropped before the driver closes, so decoding has ended
			// before the camera is released.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The player is released only here, not in onPause, so one prepared beep is reused across
		// resumes.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles a decoded barcode and opens the matching screen by its prefix.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// A null or empty result shows a toast and closes the scanner without opening any screen.
		if (resultString == null
				|| "".equals(resultString)) {
			showToast("请扫描指定的二维码");
			finish();
			return;
		}
		// Split on @, "smzf@A@B@C" gives [smzf, A, B, C]: index 2 is the restaurant id, 3 its
		// name, and 1 goes out as resultString, so at least four parts are needed.
		if (resultString.startsWith("smzf@")) {// 闪敏支付

			String productId = resultString.substring(7,
					resultString.lastIndexOf("@"));
			String restaurantName = resultString.substring(resultString
					.lastIndexOf("@") + 1);

			// 以@为索引字符截取字符串
			String[] resultStr = resultString.split("@");
			// 闪敏支付
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("isShortcutPay", true);
			intent.putExtra("mRestaurantId", resultStr[2]);
			intent.putExtra("RestaurantName", resultStr[3]);
			intent.putExtra("type", "100");
			intent.putExtra("resultString", resultStr[1]);

			startActivity(intent);

		} else if (resultString.startsWith("spsf@")) {// 商品闪付
			// 以@为索引字符截取字符串
			String[] resultStr = resultString.split("@");
			// 闪敏支付
			Intent intent = new Intent(this, PayActivity.class);
			// Needs at least six @ parts; index 1 is sent both as restaurant id and as
			// resultString, and index 4 is not read.
			intent.putExtra("isShortcutPay", true);
			intent.putExtra("mRestaurantId", resultStr[1]);
			intent.putExtra("RestaurantName", resultStr[2]);
			intent.putExtra("product_id", resultStr[3]);
			intent.putExtra("total_Price", resultStr[5]);
			intent.putExtra("isType", false);
			intent.putExtra("type", "1");
			intent.putExtra("resultString", resultStr[1]);
			startActivity(intent);

		} else {
			Log.e("aaaaaa", resultString);

			// Text containing @ is treated as an order code; text without @ falls to the recharge
			// branch below.
			if (resultString.indexOf("@") != -1) {
				String state = "";
				// The state value is the text after "state" plus one separator character, up to
				// the last '#', so "...state=7#" gives "7"; if "state" is absent or no '#'
				// follows, substring throws and state stays "".
				try {
					String stateStr = resultString.substring(
							resultString.indexOf("state"),
							resultString.length());
					state = stateStr.substring(6, stateStr.lastIndexOf("#"));
				} catch (Exception e) {
				}

				String zdbpStr;
				// Starts parsing at "zdbp" so any leading prefix is dropped; if "zdbp" is absent,
				// indexOf returns -1, substring throws, and the whole string is used.
				try {
					zdbpStr = resultString.substring(
							resultString.indexOf("zdbp"),
							resultString.length());
				} catch (Exception e) {
					zdbpStr = resultString;
				}
				// 以@为索引字符截取字符串
				String[] resultStr = zdbpStr.split("@");
				// The first ten characters select the order type: "zdbp=zdbdh@12@..." gives
				// "zdbp=zdbdh".
				String tempStr = zdbpStr.length() >= 10 ? zdbpStr.substring(0, 10) : zdbpStr;
				if ("zdbp=zdbdh".equals(tempStr)) {// 掌德宝点单

					// Ordinary order, not shortcut pay: fields 1 to 5 carry restaurant id, name,
					// product id, product name and total price.
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("isShortcutPay", false);// false:非闪付
					intent.putExtra("mRestaurantId", resultStr[1]);
					intent.putExtra("RestaurantName", resultStr[2]);
					intent.putExtra("product_id", resultStr[3]);
					intent.putExtra("productName", resultStr[4]);
					intent.putExtra("total_Price", resultStr[5]);
					intent.putExtra("isType", false);
					intent.putExtra("type", "1");
					intent.putExtra("state", state);
					intent.putExtra("resultString", resultStr[1]);
					startActivity(intent);

				} else if ("zdbp=zdbxj".equals(tempStr)) {// 掌德宝消叫
					// 闪敏支付
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("isShortcutPay", true);
					intent.putExtra("isEdit", false);
					intent.putExtra("mRestaurantId", resultStr[1]);
					intent.putExtra("RestaurantName", resultStr[2]);
					intent.putExtra("product_id", resultStr[3]);
					intent.putExtra("productName", resultStr[4]);
					intent.putExtra("total_Price", resultStr[5]);
					intent.putExtra("isType", true);
					intent.putExtra("type", "1");
					intent.putExtra("state", state);
					intent.putExtra("resultString", resultStr[1]);
					startActivity(intent);

				} else if ("zdbp=zdbkj".equals(tempStr)) {// 掌德宝快结

					// Quick checkout reads id and name from indices 2 and 3, while resultString
					// still takes index 1.
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("isShortcutPay", true);
					intent.putExtra("mRestaurantId", resultStr[2]);
					intent.putExtra("RestaurantName", resultStr[3]);
					intent.putExtra("isType", true);
					intent.putExtra("type", "1");
					intent.putExtra("state", state);
					intent.putExtra("resultString", resultStr[1]);
					startActivity(intent);

				} else {
					// An unrecognised type only shows a toast; the scanner still finishes at the
					// end.
					showToast("扫描出错，清重新扫描二维码");
				}
			} else {// 给二维码充值（卡密的 Base64，不含 @）
				// A failed Base64 decode returns null and, like non-digit content, closes the
				// screen through AppManager instead of finish().
				byte[] temp = Base64.decode(resultString);

				if (temp == null) {
					showToast("请扫描指定的二维码");
					AppManager.getAppManager().finishActivity();
					return;
				}

				String strResult = new String(temp);
				Pattern pattern = Pattern.compile("^[0-9]*$");
				if (!pattern.matcher(strResult).matches()) {
					showToast("请扫描指定的二维码");
					AppManager.getAppManager().finishActivity();
					return;
				}

				// The original encoded string is forwarded, not the decoded digits.
				Intent intent = new Intent(this, RechargeActivity.class);
				intent.putExtra("result", resultString);
				intent.putExtra("extra", 0);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}
		// Every path that reaches here closes the scanner, so each launch handles one scan.
		finish();
	}
	/**
	 * 初始化Camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening fails, no handler is created, so preview and decoding never start and no
		// error is shown.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated callback opening the camera a second time for the same
		// surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Builds the player only when beeping is allowed and none exists yet; on IOException the
	 * player is left null, so playBeepSoundAndVibrate plays no sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	/**
	 * vibrate is set true on every resume, so each decode vibrates for 200 ms even when the beep
	 * is off.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Beep volume applied to both channels, a tenth of full scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.text_view:// 单击返回
			finish();
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_capture;
	}

	@Override
	public int setTitle() {
		return R.string.scan_br;
	}
}
