package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.utils.SharedPreferencesUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import server.Store;

/** J34: apply as a merchant: the form, the province/city/area pickers, a licence photo (gallery or camera, crop, upload), submit. */
public class BusinessJoinActivityTest extends AppTest {

	@Test
	public void applyWithLicenceFromGalleryStoresThePendingShop() throws Exception {
		Activity join = open("13800000001");
		fill(join);
		click(join, R.id.submit_btn);
		assertEquals("必须上传商家营业执照！", ShadowToast.getTextOfLatestToast());

		click(join, R.id.add_img_btn);
		tapText(join, "从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(join).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(join).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		String licence = crop(join);

		click(join, R.id.submit_btn);
		assertEquals("商家入驻成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		JsonObject shop = Store.find("restaurant", "name", "湘味人家");
		assertEquals("0", Store.str(shop, "status"));
		assertEquals("30", Store.str(shop, "type"));
		assertEquals("广东深圳市福田区", Store.str(shop, "province") + Store.str(shop, "city") + Store.str(shop, "area"));
		assertEquals(licence, Store.str(shop, "businessLicense"));
		assertEquals("13800000001", Store.str(shop, "assistantPhone"));
		assertEquals("13800000009", Store.str(shop, "shopPhone"));
	}

	@Test
	public void cameraPhotoIsCroppedAndUploaded() throws Exception {
		Activity join = open("13800000002");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(join, R.id.add_img_btn);
		tapText(join, "拍照");
		ShadowActivity.IntentForResult take = shadowOf(join).getNextStartedActivityForResult();
		Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		final File photo = photo();
		shadowOf(join.getContentResolver()).registerInputStreamSupplier(out, () -> {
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
	public void pickersFollowTheBundledCityListAndNameIsChecked() {
		Activity join = open("13800000001");
		click(join, R.id.business_city_text);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		click(join, R.id.business_province_text);
		pick("北京");
		click(join, R.id.business_city_text);
		pick("北京市");
		click(join, R.id.business_area_text);
		assertEquals(4, list().getAdapter().getCount());
		pick("海淀区");
		click(join, R.id.business_province_text);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("", text(join, R.id.business_city_text) + text(join, R.id.business_area_text));

		click(join, R.id.submit_btn);
		assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverRefusesATakenNameAndALicenceItNeverReceived() {
		Activity join = open("13800000001");
		fill(join);
		SharedPreferencesUtils.put("uplaodurl", "photo/never-uploaded.jpg", join);
		click(join, R.id.submit_btn);
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		type(join, R.id.business_name_text, "川味小馆");
		click(join, R.id.submit_btn);
		assertEquals("已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.findAll("restaurant", "name", "川味小馆").size());
		assertTrue(!join.isFinishing());
	}

	/** Logs in, opens the my tab and its 商家加盟 entry. */
	private static Activity open(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, R.id.linear_business_join);
		return next();
	}

	/** Every field of the form but the licence. */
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

	/** Answers the crop the app asked for and waits for the upload; returns the stored licence path. */
	private static String crop(Activity join) {
		settle();
		ShadowActivity.IntentForResult crop = shadowOf(join).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(BusinessJoinActivity.CROP_IMAGE, crop.requestCode);
		shadowOf(join).receiveResult(crop.intent, Activity.RESULT_OK, null);
		settle();
		String path = SharedPreferencesUtils.get("uplaodurl", join);
		assertTrue(path, path.startsWith("photo/"));
		return path;
	}

	private static File photo() throws Exception {
		File f = File.createTempFile("licence", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private static ListView list() {
		Dialog d = ShadowDialog.getLatestDialog();
		return (ListView) d.findViewById(R.id.dialog_listview);
	}

	/** Taps the entry of the latest list dialog that reads text. */
	private static void pick(String text) {
		ListView lv = list();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				settle(50);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Taps the view of the window that shows text (e.g. an action sheet button). */
	private static void tapText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue("no " + text, v != null);
		v.performClick();
		settle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
