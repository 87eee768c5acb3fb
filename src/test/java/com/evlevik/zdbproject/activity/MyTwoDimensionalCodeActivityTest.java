/*
 * Exercises screens opened from the my tab while logged in as 13800000001: the invitation QR code,
 * the share page, the help page, and the invite form reached through the agent page. fromMyTab
 * logs in, taps the entry and returns the screen it starts, keeping MainActivity in a field so the
 * invite test can read the session token. The QR test decodes the shown bitmap with ZXing rather
 * than trusting the view. The invite test checks the app-side number checks, the toasts and the
 * invite table rows, then posts forms straight to the server.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvotia.zdb.widget.SettingEditTextItemWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My invitation QR code, sharing the download link, inviting a phone number, the help page. */
public class MyTwoDimensionalCodeActivityTest extends AppTest {

	/**
	 * Set by fromMyTab; the invite test reads its user token to build forms for the server.
	 */
	private MainActivity main;

	/** Logs in as 001, opens the my tab and taps the entry: the screen it opens. */
	private Activity fromMyTab(int entry) {
		main = logIn("13800000001");
		click(main, R.id.tabMy);
		click(main, entry);
		return next();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void qrCodeHoldsMyInvitationLinkAndLeadsToSharing() throws Exception {
		Activity qr = fromMyTab(R.id.my_two_dimensional_code);
		assertEquals("我的二维码", text(qr, R.id.txtTitle));
		assertEquals("张三", text(qr, R.id.qr_nice_name));
		// Copies the bitmap into one ARGB int per pixel, width times height. RGBLuminanceSource
		// turns those into grey levels, HybridBinarizer into black and white, and QRCodeReader
		// decodes the text.
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCodebar)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The code holds the shared URL followed by the user id, 1 for this login.
		assertEquals(HttpConfig.QR_SHARED_URL + "1", read);
		click(qr, R.id.qrcord_shared_btn);
		assertTrue(next() instanceof SharedActivity);
	}

	@Test
	public void sharingSendsTheDownloadLinkThroughAndroidsShareSheet() {
		Activity shared = fromMyTab(R.id.shared);
		assertEquals("分享有奖", text(shared, R.id.txtTitle));
		assertEquals(HttpConfig.SHARED_URL, text(shared, R.id.shared_url_text));
		click(shared, R.id.shared_btn);
		// The share button starts a chooser wrapping an ACTION_SEND intent; Robolectric records it
		// on the application's shadow.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// endsWith, since the shared text may carry words before the link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(HttpConfig.SHARED_URL));
	}

	@Test
	public void helpPageOpensFromTheMyTab() {
		Activity help = fromMyTab(R.id.help_explain);
		assertEquals("帮助说明", text(help, R.id.txtTitle));
	}

	/** From the agent page's "邀请": the number is checked in the app, then stored once by the server. */
	@Test
	public void inviteChecksTheNumberAndStoresTheInvitationOnce() throws Exception {
		Activity agent = fromMyTab(R.id.agentQuery);
		click(agent, R.id.txtRight);
		InviteActivity invite = (InviteActivity) next();
		SettingEditTextItemWidget number = (SettingEditTextItemWidget) invite.findViewById(R.id.itemInvite);

		// An empty number, then one of 10 digits: each gives its own toast and nothing is stored.
		click(invite, R.id.btnLogin);
		assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
		number.getEditText().setText("1391234567");
		click(invite, R.id.btnLogin);
		assertEquals("电话号码长度不是11位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.table("invite").size());

		number.getEditText().setText("13912345678");
		click(invite, R.id.btnLogin);
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.table("invite").size());
		assertEquals("13800000001", Store.str(Store.find("invite", "inviteNumber", "13912345678"), "agentPhone"));

		// once more, and a number that is already registered: refused
		click(invite, R.id.btnLogin);
		assertEquals("已使用", ShadowToast.getTextOfLatestToast());
		number.getEditText().setText("13800000003");
		click(invite, R.id.btnLogin);
		assertEquals("已使用", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.table("invite").size());
		// the server takes an invitation only in the name of the one logged in
		String form = "user=13800000001&token=" + main.getApp().getUser_2().getToken() + "&vo.inviteNumber=13912340000";
		assertEquals(6, MembersListActivityTest.post("invite_add", form + "&vo.agentId=2&vo.agentPhone=13800000002").get("status").getAsInt());
		assertEquals(98, MembersListActivityTest.post("invite_add", form.replace("13912340000", "1391234000x") + "&vo.agentId=1&vo.agentPhone=13800000001").get("status").getAsInt());
		assertEquals(1, Store.table("invite").size());
	}
}
