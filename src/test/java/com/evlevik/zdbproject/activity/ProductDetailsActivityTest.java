/*
 * Opens a product from the exchange tab grid or from search and checks its details screen. That
 * covers the four-page image strip, the image browser, the HTML text, favouriting, the standard
 * picker, and the order screen with count, remark and address, up to the pay screen. Screens
 * started for a result are closed by the test, and their result is passed to the caller with
 * receiveResult by hand. Two tests check that only a buyer of the product sees the comment box and
 * that one comment hides it. Tab, grid and search helpers come from ExchangeCenterFragmentTest.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.exchangeTab;
import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.tap;
import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.google.gson.JsonObject;

import server.Store;

/** A product's details, image strip and text, favourite it, comment on it, pick a standard and order it. */
public class ProductDetailsActivityTest extends AppTest {

	@Test
	public void exchangeProductShowsItsImagesAndTextIsFavouritedOnceAndOrderedWithAStandard() {
		MainActivity main = logIn("13800000001");
		exchangeTab(main);
		tap(((PullToRefreshGridView) main.findViewById(R.id.product_gridview)).getRefreshableView(), 0);
		Activity details = next();
		assertEquals("玻尿酸补水面膜", text(details, R.id.product_name));
		assertEquals("¥79.00", text(details, R.id.product_price));
		assertEquals("商品评价(1)", text(details, R.id.product_comments_num));
		ViewPager strip = (ViewPager) details.findViewById(R.id.offine_viewpager);
		assertEquals(4, strip.getAdapter().getCount());
		// Pages 1 to 3 are shown one by one with settling, so each page's fragment is created, the
		// last being a TopProductFragment3 that can be found below.
		for (int page = 1; page < 4; page++) {
			strip.setCurrentItem(page);
			settle();
		}

		// the centre image of the last page opens the browser at it
		for (Fragment page : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
			if (page instanceof TopProductFragment3) {
				page.getView().findViewById(R.id.imageView2).performClick();
			}
		}
		Activity browser = next();
		assertEquals("4", text(browser, R.id.text_postion));
		assertEquals("4", text(browser, R.id.Text_total));
		((ViewPager) browser.findViewById(R.id.view_pager_record_images)).setCurrentItem(4);
		settle();
		Activity text = next();
		WebView web = (WebView) text.findViewById(R.id.product_detail_webView);
		// Robolectric's WebView shadow keeps the HTML last loaded with a base URL, which holds the
		// product text.
		assertEquals("<p>深层补水，一盒 10 片</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		click(details, R.id.product_collection);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		JsonObject favourite = Store.table("commodityFavorite").get(Store.table("commodityFavorite").size() - 1);
		// The newest favourite row: customer 1, product 601, type 0. The second tap is refused, so
		// the table gains no second row for it.
		assertEquals("1/601/0", Store.str(favourite, "customerId") + "/" + Store.str(favourite, "commodityId") + "/" + Store.str(favourite, "type"));
		click(details, R.id.product_collection);
		assertEquals("已收藏过该商品", ShadowToast.getTextOfLatestToast());

		click(details, R.id.btnBuy);
		Activity standard = next();
		click(standard, R.id.btnConfirm);
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		ListView standards = (ListView) standard.findViewById(R.id.standard_listview);
		assertEquals("规格", texts(standards, R.id.standard_total_text).get(0));
		ViewGroup chips = (ViewGroup) standards.getAdapter().getView(0, null, standards).findViewById(R.id.fl_layout);
		// The second chip of the first standard group. Confirming then closes the picker, and its
		// result makes the details screen start the order screen.
		chips.getChildAt(1).performClick();
		click(standard, R.id.btnConfirm);
		shadowOf(details).receiveResult(standard.getIntent(), shadowOf(standard).getResultCode(), shadowOf(standard).getResultIntent());
		Activity order = next();
		// The standard comes as group name, colon, chosen value and a semicolon.
		assertEquals("规格:20片装;", order.getIntent().getStringExtra("standard"));
		assertEquals("玻尿酸补水面膜", text(order, R.id.txtName));
		click(order, R.id.btnAdd);
		assertEquals("2", text(order, R.id.txtCount));
		// Count goes from 1 to 2, so 2 x 79.00 = 158.00.
		assertEquals("¥158.00", text(order, R.id.txtPrice));
		click(order, R.id.linear_remarks);
		Activity remark = next();
		type(remark, R.id.edtRemark, "周末送货");
		click(remark, R.id.txtLeft);
		shadowOf(order).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		assertEquals("周末送货", text(order, R.id.remarks_content));
		// without a delivery address the order is not sent
		click(order, R.id.btnSubmitOrder);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		click(order, R.id.linear_receiving);
		Activity addresses = next();
		ListView rows = (ListView) addresses.findViewById(R.id.lstAddress);
		rows.performItemClick(null, 0, 0);
		// The back key closes the address list with the tapped row as its result.
		addresses.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		click(order, R.id.btnSubmitOrder);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		settle();
		// priced at the exchange price: 2 x 79.00
		Activity pay = next();
		assertTrue(pay instanceof PayActivity);
		assertEquals("158.00", text(pay, R.id.edtPayAmount));
		JsonObject stored = Store.find("orders", "groupUUId", pay.getIntent().getStringExtra("orderUUid"));
		// The stored remark is the typed text followed straight by the standard string.
		assertEquals("79.00/2/158.00/周末送货规格:20片装;", Store.str(stored, "price") + "/" + Store.str(stored, "numbers") + "/"
				+ Store.str(stored, "totalPrice") + "/" + Store.str(stored, "remarks"));
	}

	@Test
	public void aBuyerCommentsOnceAndOthersCannot() {
		MainActivity main = logIn("13800000001");
		GridView found = search(main, "补水面膜");
		tap(found, 0);
		Activity details = next();
		View box = details.findViewById(R.id.comment_layout);
		assertEquals(View.VISIBLE, box.getVisibility());
		click(details, R.id.sumbit_btn);
		assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) details.findViewById(R.id.edtComment)).setText("很好用");
		((RatingBar) details.findViewById(R.id.ratingComment)).setRating(4);
		click(details, R.id.sumbit_btn);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, box.getVisibility());
		assertEquals("商品评价(2)", text(details, R.id.product_comments_num));
		List<JsonObject> comments = Store.findAll("commodityComment", "commodityId", "601");
		JsonObject mine = comments.get(comments.size() - 1);
		// The comment carries the groupUUId of the order by which this user bought the product.
		assertEquals("很好用/4/a6010000000000000000000000000601", Store.str(mine, "comments") + "/" + Store.str(mine, "star") + "/" + Store.str(mine, "orderUUId"));

		tap(found, 0);
		// A new details screen for the same product hides the box now that this buyer has
		// commented.
		assertEquals(View.GONE, next().findViewById(R.id.comment_layout).getVisibility());
	}

	@Test
	public void someoneWhoNeverBoughtItCannotComment() {
		tap(search(logIn("13800000002"), "补水面膜"), 0);
		Activity details = next();
		assertEquals("商品评价(1)", text(details, R.id.product_comments_num));
		assertEquals(View.GONE, details.findViewById(R.id.comment_layout).getVisibility());
	}

	private static GridView search(MainActivity main, String name) {
		ExchangeCenterFragmentTest.search(exchangeTab(main), name);
		// The search screen started by the helper holds the results grid.
		return (GridView) next().findViewById(R.id.search_product_gridview);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
