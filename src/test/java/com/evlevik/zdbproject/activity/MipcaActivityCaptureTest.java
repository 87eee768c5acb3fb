/*
 * Opens the scanner from the home screen, feeds its camera a generated preview frame holding a QR
 * code, and checks where the decoded text leads: pay for a shop code, recharge for a Base64 card
 * code, a toast otherwise. openScanner starts the capture activity and creates its preview
 * surface, show draws the code into a frame and delivers it, and closed checks that the scanner
 * finished and runs it to destroy. The scanner field is shared by these helpers, and camera reads
 * the CameraManager's camera, so each round must call openScanner before show and closed.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import server.Store;

/** The home scan button opens the scanner; a QR code in the camera's preview goes where handleDecode routes it. */
public class MipcaActivityCaptureTest extends AppTest {
	private ActivityController<MipcaActivityCapture> scanner;

	@Before
	public void device() throws Exception {
		// The same HomeFragment reset as in the message tests, so the scan button belongs to this
		// test's MainActivity.
		newHomeFragment();
		// 手机静音：扫码界面不放提示音（Robolectric 的 MediaPlayer 在 Java 17 下读不了 R.raw.beep 的文件描述符）
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	@Test
	public void aShopsQrCodeOpensPayingThatShop() {
		openScanner(logIn("13800000001"));
		JsonObject shop = Store.find("restaurant", "id", "2");
		// The test expects the shop id 2 and state 8 from this text to reach PayActivity as
		// extras, and the shop name to fill the account field.
		show("http://www.app.example/zdbsites/pay.html?state=8#zdbp=zdbkj@0@2@" + Store.str(shop, "name"));
		closed();
		Activity pay = next();
		assertTrue(pay instanceof PayActivity);
		assertEquals("2", pay.getIntent().getStringExtra("mRestaurantId"));
		assertEquals("8", pay.getIntent().getStringExtra("state"));
		assertEquals(Store.str(shop, "name"), ((TextView) pay.findViewById(R.id.edtAccount)).getText().toString());
	}

	@Test
	public void aRechargeCardCodeOpensRechargeWithTheCardFilledIn() {
		openScanner(logIn("13800000001"));
		// NO_WRAP keeps the Base64 text on one line without a trailing newline, so the card field
		// is expected to hold exactly 1234567890.
		show(Base64.encodeToString("1234567890".getBytes(), Base64.NO_WRAP));
		closed();
		Activity recharge = next();
		assertTrue(recharge instanceof RechargeActivity);
		assertEquals("1234567890", ((SettingEditTextItemWidget) recharge.findViewById(R.id.itemRechargeCardPwd))
				.getEditText().getText().toString());
	}

	@Test
	public void aFrameWithoutCodeKeepsScanningAndUnknownCodesAreRefused() {
		MainActivity main = logIn("13800000001");
		openScanner(main);
		// A frame without a code decodes to nothing, so the scanner stays open for the next frame.
		show(null);
		assertFalse(scanner.get().isFinishing());
		show("https://example.com/hello");
		assertEquals("请扫描指定的二维码", ShadowToast.getTextOfLatestToast());
		closed();
		// next returning null shows that the refused code started no screen.
		assertNull(next());

		openScanner(main);
		show("zdbp=zdbzz@1@2@某店");
		assertEquals("扫描出错，清重新扫描二维码", ShadowToast.getTextOfLatestToast());
		closed();
		assertNull(next());

		// codes shorter than the prefixes the scanner compares
		openScanner(main);
		// A three-character code and an eight-character code still end in the same two toasts, and
		// no screen starts.
		show("abc");
		assertEquals("请扫描指定的二维码", ShadowToast.getTextOfLatestToast());
		closed();
		openScanner(main);
		show("zdbp=a@b");
		assertEquals("扫描出错，清重新扫描二维码", ShadowToast.getTextOfLatestToast());
		closed();
		assertNull(next());
	}

	/** 首页的"扫一扫"；相机预览的 surface 建好（设备做的事） */
	private void openScanner(MainActivity main) {
		click(main, R.id.home_advertisement_scan);
		// The click only records the intent; Robolectric does not launch it, so the scanner is
		// built from that intent and setup drives it through create, start and resume.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.get().findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// Robolectric creates no real surface, so each registered callback gets surfaceCreated by
		// hand, as on a device.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		settle();
	}

	/** 扫码界面已 finish()；Android 随后暂停并销毁它（停预览、结束解码线程、关相机） */
	private void closed() {
		assertTrue(scanner.get().isFinishing());
		// Running pause, stop and destroy means the next openScanner starts after the previous
		// scanner has shut down its camera.
		scanner.pause().stop().destroy();
	}

	/** 相机送来一帧横向的 NV21 预览：白底，中间是 text 的二维码（null 时没有码） */
	private static void show(String text) {
		Camera camera = camera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by half as many bytes of chroma, so a 480x320
		// preview would take 230400 bytes; the code is drawn only into the luma plane.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		if (text != null) {
			try {
				BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 140, 140,
						Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
				// The 140-pixel code is centred: for a 480x320 preview, left is 170 and top is 90.
				int left = (size.width - 140) / 2;
				int top = (size.height - 140) / 2;
				for (int y = 0; y < 140; y++) {
					for (int x = 0; x < 140; x++) {
						// Dark modules become luma 0 and light ones stay 0xFF; the row offset is
						// (top + y) times the preview width.
						frame[(top + y) * size.width + left + x] = code.get(x, y) ? 0 : (byte) 0xFF;
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		// The shadow camera hands the frame to the preview callback the scanner registered.
		shadowOf(camera).invokePreviewCallback(frame);
		settle(1500);
	}

	/**
	 * A new process has no HomeFragment yet; in the test sandbox the static one of an earlier test lives on, still
	 * added to that test's MainActivity (which nothing destroys), so a new MainActivity would not show it.
	 */
	static void newHomeFragment() throws Exception {
		// Clearing the private static field makes the next MainActivity build its own
		// HomeFragment.
		Field f = HomeFragment.class.getDeclaredField("_homeFragment");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** CameraManager 打开的相机（Robolectric 的相机替身） */
	private static Camera camera() {
		try {
			// This reads the private camera of the CameraManager singleton; the tests rely on it
			// being set once openScanner has run, so show must follow openScanner.
			Field f = CameraManager.class.getDeclaredField("camera");
			f.setAccessible(true);
			return (Camera) f.get(CameraManager.get());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
