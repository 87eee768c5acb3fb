/*
 * Exercises a shop's reviews screen. It checks the review count and average stars, writes a review
 * with stars and photos taken from the album, the camera and the preview, and shows a review's
 * photos full screen. It also checks which orders open the review form and how reviews are paged.
 * The reviews screen is built through an ActivityController, so tests can pause, stop, restart and
 * resume it around the album and camera screens. Bimp's static tempSelectBitmap and max hold the
 * picked photos across screens. Helpers read review rows, photos and star drawables from the
 * views.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.OrderModeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.utils.Bimp;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** A shop's reviews with the average stars; writing one with stars and photos (album, camera, preview); its photos full screen. */
public class UserEvaluateActivityTest extends AppTest {

	@Before
	public void noPhotosPicked() {
		// Bimp's picked-photo state is static and outlives a test, so it is reset before each one.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	@Test
	public void aReviewWithStarsAndPhotosJoinsTheShopsReviews() throws Exception {
		MainActivity main = logIn("13800000001");
		ActivityController<UserEvaluateActivity> screen = reviews(shop(main, 0), R.id.linear_user_evaluate);
		UserEvaluateActivity page = screen.get();
		assertEquals("全部评价(2)", text(page, R.id.comment_total_text));
		// Two seed reviews average 4.5, so the fifth star is the half star banxing.
		assertEquals("平均:4.5分", text(page, R.id.comment_average_text));
		assertEquals(R.drawable.banxing, star(page, R.id.custLevel5));
		assertEquals("王五|2017-05-25 13:00:00|外卖送得快，就是有点咸", row(page, 0));
		assertEquals(2, photos(page, 1).size()); // 李四's review has two photos
		assertEquals(View.VISIBLE, page.findViewById(R.id.relative_comment).getVisibility()); // a paid order not yet reviewed

		click(page, R.id.sumbit_btn);
		// Submitting with no text is refused.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// Tapping the third star gives 3 stars, so the fourth turns gray.
		click(page, R.id.submit_custLevel3);
		assertEquals(R.drawable.star_gray, star(page, R.id.submit_custLevel4));
		type(page, R.id.comment_edit, "味道正宗，下次再来");

		// two pictures of the phone's album
		picture("a.png");
		// picture() puts two PNG files in the media store for the album to list.
		picture("b.png");
		addPhoto(page, R.id.item_popupwindows_Photo);
		Activity album = next();
		GridView grid = (GridView) album.findViewById(R.id.album_gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// Two photos picked out of the limit of 5 shown by the button.
		assertEquals("完成(2/5)", text(album, R.id.txtRight));
		// The review screen is paused and stopped while the album is on top and restarted after it
		// closes, so its lifecycle code runs as on a return from a real screen.
		screen.pause().stop();
		click(album, R.id.txtRight);
		assertTrue(album.isFinishing());
		screen.restart().resume();
		settle();

		// and a shot of the camera
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		addPhoto(page, R.id.item_popupwindows_camera);
		Intent shoot = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		screen.pause().stop();
		// The capture result carries a 30x20 bitmap in the data extra, as a thumbnail capture
		// returns it.
		shadowOf(page).receiveResult(shoot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		screen.restart().resume();
		settle();
		GridView picked = (GridView) page.findViewById(R.id.gridview_record_image);
		assertEquals(4, picked.getAdapter().getCount()); // three photos and the add button

		// the preview: the second one is dropped again
		picked.performItemClick(null, 1, 1);
		Activity gallery = next();
		assertEquals("2/3", text(gallery, R.id.txtTitle));
		// txtRight in the preview drops the shown photo, leaving 2 photos and the title 2/2.
		click(gallery, R.id.txtRight);
		assertEquals("2/2", text(gallery, R.id.txtTitle));
		assertEquals(2, Bimp.tempSelectBitmap.size());

		click(page, R.id.sumbit_btn);
		// The longer settle lets the photo uploads and the review post finish.
		settle(1000);
		assertTrue(ShadowToast.showedToast("评论成功"));
		JsonObject mine = Store.find("restaurantComment", "customerId", "1");
		// The stored review has the text, 3 stars, the paid order's orderUUId and haveImg 1; with
		// two photos, img3 stays empty.
		assertEquals("味道正宗，下次再来|3|b1001000000000000000000000001001|1", Store.str(mine, "comments") + "|" + Store.str(mine, "star")
				+ "|" + Store.str(mine, "orderUUId") + "|" + Store.str(mine, "haveImg"));
		assertEquals("", Store.str(mine, "img3"));
		assertEquals(View.GONE, page.findViewById(R.id.relative_comment).getVisibility());
		assertEquals("全部评价(3)", text(page, R.id.comment_total_text));
		// (5 + 4 + 3) / 3 = 4 after the new review, so the fifth star is gray now.
		assertEquals("平均:4分", text(page, R.id.comment_average_text));
		assertEquals(R.drawable.star_gray, star(page, R.id.custLevel5));
		// The new review is listed first.
		assertTrue(row(page, 0).startsWith("张三|"));

		// its photos full screen, from the second one
		List<ImageView> shown = photos(page, 0);
		assertEquals(2, shown.size());
		// Clicking the second photo opens the viewer with both photos at item 1.
		shown.get(1).performClick();
		Activity viewer = next();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager_record_images);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Store.str(mine, "img2").startsWith("photo/")); // the path uploadFile.up gave
	}

	@Test
	public void onlyAPaidOrderNotYetReviewedOpensTheForm() {
		// 李四 reviewed his only order of the beauty shop: its reviews, no form
		MainActivity main = logIn("13800000002");
		UserEvaluateActivity page = reviews(shop(main, 2), R.id.comment_relative).get();
		assertEquals("全部评价(1)", text(page, R.id.comment_total_text));
		assertEquals("平均:5分", text(page, R.id.comment_average_text));
		assertEquals(View.GONE, page.findViewById(R.id.relative_comment).getVisibility());

		// a later paid order opens the form again; an unpaid one does not
		JsonObject order = Store.find("orders", "id", "1007").deepCopy();
		order.addProperty("groupUUId", "later");
		order.addProperty("status", 0);
		Store.add("orders", order);
		page = reviews(shop(main, 2), R.id.comment_relative).get();
		assertEquals(View.GONE, page.findViewById(R.id.relative_comment).getVisibility());
		// The change is made on the object passed to Store.add, and the next opening of the
		// reviews shows the form.
		order.addProperty("status", 1);
		page = reviews(shop(main, 2), R.id.comment_relative).get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.relative_comment).getVisibility());
		type(page, R.id.comment_edit, "又来了一次");
		click(page, R.id.sumbit_btn); // five stars, no photos
		JsonObject review = Store.find("restaurantComment", "orderUUId", "later");
		// With no star tapped and no photo, the review is stored with 5 stars, haveImg 0 and an
		// empty img1.
		assertEquals("5|0|", Store.str(review, "star") + "|" + Store.str(review, "haveImg") + "|" + Store.str(review, "img1"));
		assertEquals("全部评价(2)", text(page, R.id.comment_total_text));
		page = reviews(shop(main, 2), R.id.comment_relative).get();
		// Once reviewed, the same order no longer opens the form.
		assertEquals(View.GONE, page.findViewById(R.id.relative_comment).getVisibility());
	}

	@Test
	public void twentyReviewsAPageAndNoneSaysSo() {
		// 22 one-star copies of review 2 are added, giving the first shop 24 reviews.
		for (int i = 0; i < 22; i++) {
			JsonObject c = Store.find("restaurantComment", "id", "2").deepCopy();
			c.addProperty("star", "1");
			Store.add("restaurantComment", c);
		}
		MainActivity main = logIn("13800000003");
		UserEvaluateActivity page = reviews(shop(main, 0), R.id.linear_user_evaluate).get();
		// Only 20 rows are shown, one page.
		assertEquals(20, page.<ViewGroup>findViewById(R.id.business_comment_listview).getChildCount());
		assertEquals("全部评价(24)", text(page, R.id.comment_total_text));
		assertEquals("平均:1.3分", text(page, R.id.comment_average_text)); // 5 + 4 + 22 x 1 over 24
		// An average of 1.3 makes the second star the half star.
		assertEquals(R.drawable.banxing, star(page, R.id.custLevel2));

		Store.table("restaurantComment").clear();
		MyOrderListActivityTest.pull(page, R.id.layout_ScrollView1, false);
		// With every review removed, refreshing toasts 没有评论数据 and leaves the list empty.
		assertEquals("没有评论数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.<ViewGroup>findViewById(R.id.business_comment_listview).getChildCount());
	}

	/** Taps the index-th shop of the home list: its page. */
	private static Activity shop(MainActivity main, int index) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lstRestaurant)).getRefreshableView();
		// Header views count in list positions, so the index is shifted past them.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(null, position, position);
		return next();
	}

	/** Taps the reviews entry of a shop page; the reviews screen, started with a controller to follow it through its life. */
	private static ActivityController<UserEvaluateActivity> reviews(Activity shop, int entry) {
		click(shop, entry);
		// The intent the shop page started is taken from the shadow and used to build the screen
		// with a controller, instead of next().
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<UserEvaluateActivity> c = Robolectric.buildActivity(UserEvaluateActivity.class, intent).setup();
		settle();
		return c;
	}

	/** Taps the add button of the photo grid and a button of the popup it shows. */
	private static void addPhoto(UserEvaluateActivity page, int button) {
		GridView grid = (GridView) page.findViewById(R.id.gridview_record_image);
		// The add button is the grid's last item.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup must show after add is tapped and close when one of its buttons is pressed.
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertTrue(!popup.isShowing());
		settle();
	}

	/** A small picture on the phone: entered in the media store, written where the store keeps it. */
	private static void picture(String name) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting into the media store gives a row whose DATA column holds the file path; the
		// bitmap is then written there, after the parent folders are created.
		Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static int star(Activity page, int id) {
		// A star is identified by the resource its drawable was created from, such as star_gray or
		// banxing.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static View reviewRow(Activity page, int i) {
		// The review list is a plain ViewGroup, so child i is the i-th review row.
		return page.<ViewGroup>findViewById(R.id.business_comment_listview).getChildAt(i);
	}

	/** Name, time and text of a review. */
	private static String row(Activity page, int i) {
		View v = reviewRow(page, i);
		return ((TextView) v.findViewById(R.id.comment_name_text)).getText() + "|" + ((TextView) v.findViewById(R.id.comment_time_text)).getText()
				+ "|" + ((TextView) v.findViewById(R.id.comment_content_text)).getText();
	}

	/** The shown photos of a review (the adapter gives each photo view the row's position as its id). */
	private static List<ImageView> photos(Activity page, int i) {
		List<ImageView> found = new ArrayList<ImageView>();
		collect(reviewRow(page, i), i, found);
		return found;
	}

	private static void collect(View v, int id, List<ImageView> found) {
		// An ImageView counts only if its id equals the row index and it is visible, so hidden
		// photo slots are skipped.
		if (v instanceof ImageView && v.getId() == id && v.getVisibility() == View.VISIBLE) {
			found.add((ImageView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}
}
