/*
 * Fills in and submits the merchant application form. The licence photo goes through a gallery or
 * camera result, then a crop request, and the upload runs when the crop is answered. Those
 * activity results are answered through Robolectric's activity shadow. The upload's path is read
 * from preferences and must match the businessLicense of the stored shop. Other cases check the
 * form's own checks and the refusals returned by the server.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import server.Store;

/** Apply as a merchant: the form, province/city/area pickers, a licence photo (gallery or camera, crop, upload), submit. */
public class BusinessJoinActivityTest extends ListScreens {

	@Test
	public void applyWithLicenceFromGalleryStoresThePendingShop() throws Exception {
		Activity join = open("13800000001");
		fill(join);
		click(join, R.id.submit_btn);
		// A filled form without a licence is stopped before anything is sent.
		assertEquals("必须上传商家营业执照！", ShadowToast.getTextOfLatestToast());
		click(join, R.id.add_img_btn);
		tap(join.getWindow().getDecorView(), "从相册选择");
		IntentForResult pick = shadowOf(join).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The gallery is answered with a file URI to a generated PNG, and the crop request
		// follows.
		shadowOf(join).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		String licence = crop(join);
		click(join, R.id.submit_btn);
		assertEquals("商家入驻成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		JsonObject shop = Store.find("restaurant", "name", "湘味人家");
		// Checks the stored status, type, joined region and the value typed in
		// business_phone_num_text, all at once.
		assertEquals("0 30 广东深圳市福田区 13800000009", Store.str(shop, "status") + " " + Store.str(shop, "type") + " "
				+ Store.str(shop, "province") + Store.str(shop, "city") + Store.str(shop, "area") + " " + Store.str(shop, "shopPhone"));
		assertEquals(licence, Store.str(shop, "businessLicense"));
		// The logged-in user is stored as assistantPhone.
		assertEquals("13800000001", Store.str(shop, "assistantPhone"));
	}

	@Test
	public void cameraPhotoIsCroppedAndUploaded() throws Exception {
		Activity join = open("13800000002");
		// External storage is marked mounted before the camera option is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(join, R.id.add_img_btn);
		tap(join.getWindow().getDecorView(), "拍照");
		IntentForResult take = shadowOf(join).getNextStartedActivityForResult();
		final File photo = photo();
		// The camera result carries no data. The app reads the image from the EXTRA_OUTPUT URI it
		// chose, so reading that URI is made to return the temp PNG.
		shadowOf(join.getContentResolver()).registerInputStreamSupplier(
				take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
					try {
						return new FileInputStream(photo);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				});
		shadowOf(join).receiveResult(take.intent, Activity.RESULT_OK, null);
		crop(join);
	}

	@Test
	public void formMistakesAndServerRefusals() {
		Activity join = open("13800000001");
		click(join, R.id.business_city_text);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		click(join, R.id.submit_btn);
		assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
		fill(join);
		click(join, R.id.business_province_text);
		pick("北京");
		// Picking a new province clears the city chosen earlier.
		assertEquals("", ((TextView) join.findViewById(R.id.business_city_text)).getText().toString());
		click(join, R.id.business_city_text);
		pick("北京市");
		click(join, R.id.business_area_text);
		pick("海淀区");
		// Puts a path in preferences that was never uploaded, so the server refuses the submit
		// with a parameter error.
		SharedPreferencesUtils.put("uplaodurl", "photo/never-uploaded.jpg", join);
		click(join, R.id.submit_btn);
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		// This name already belongs to a stored shop. The refusal adds no duplicate, and the
		// screen stays open.
		type(join, R.id.business_name_text, "川味小馆");
		click(join, R.id.submit_btn);
		assertEquals("已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.findAll("restaurant", "name", "川味小馆").size());
		assertTrue(!join.isFinishing());
	}

	private static Activity open(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, R.id.linear_business_join);
		return next();
	}

	private static void fill(Activity join) {
		type(join, R.id.business_name_text, "湘味人家");
		click(join, R.id.business_type_text);
		pick("美容院");
		type(join, R.id.business_people_name_text, "赵六");
		type(join, R.id.business_phone_text, "13800000008");
		type(join, R.id.business_synopsis_text, "湘菜");
		click(join, R.id.business_province_text);
		pick("广东");
		click(join, R.id.business_city_text);
		pick("深圳市");
		click(join, R.id.business_area_text);
		pick("福田区");
		type(join, R.id.business_address_text, "华强北路 1 号");
		type(join, R.id.servier_login_name_text, "xiangwei");
		type(join, R.id.servier_login_pwd_text, "888888");
		type(join, R.id.business_email_text, "a@b.cn");
		type(join, R.id.business_phone_num_text, "13800000009");
	}

	/** Answers the crop the app asked for; the upload's path is kept as the licence. */
	private static String crop(Activity join) {
		// settle() lets the activity result run, so the crop request has been started before it is
		// read.
		settle();
		IntentForResult crop = shadowOf(join).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(join).receiveResult(crop.intent, Activity.RESULT_OK, null);
		settle();
		// The preference key is spelled "uplaodurl", exactly as the app writes it.
		String path = SharedPreferencesUtils.get("uplaodurl", join);
		assertTrue(path, path.startsWith("photo/"));
		return path;
	}

	private static File photo() throws IOException {
		File f = File.createTempFile("licence", ".png");
		// A 40 by 30 black RGB image is enough for the decode, crop and upload path.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Taps the view that shows text (an action sheet button). */
	private static boolean tap(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			settle();
			return true;
		}
		// The instanceof check in the loop condition makes plain views loop zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
