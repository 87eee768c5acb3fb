/*
 * Follows a favourite shop to its home grid, into one product, through the standard picker and on
 * to the order screen, then checks the intent the order screen receives. The flow starts from
 * CollectionListTest.collection and uses the tap, texts and text helpers of other tests.
 * Robolectric does not deliver activity results by itself, so the picker's result is handed back
 * to the details screen with receiveResult.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.tap;
import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.texts;
import static com.evlevik.zdbproject.activity.ProductDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Store;

/** A shop's home (its products from the store), a product of it, favourite it, pick a standard, to the order. */
public class TheStoreHomeActivityTest extends AppTest {

	@SuppressWarnings("unchecked")
	@Test
	public void shopHomeListsItsProductsAndOneGoesToTheOrderWithItsStandard() {
		ListView shops = (ListView) CollectionListTest.collection(R.id.store_collection).findViewById(R.id.lstMyOrder);
		// The first row of the shop favourites opens that shop's home.
		tap(shops, 0);
		Activity home = next();
		assertEquals("悦享兑换商城", text(home, R.id.txtTitle));
		GridView products = (GridView) home.findViewById(R.id.store_home_product_gridview);
		List<String> names = texts(products, R.id.product_name);
		assertEquals(20, names.size());
		// Grid item 3 is product 604, so its name comes from the greens table and its price reads
		// 69.00元.
		assertEquals(Store.str(Store.find("greens", "id", "604"), "name"), names.get(3));
		assertEquals("69.00元", texts(products, R.id.product_price).get(3));

		tap(products, 3);
		Activity details = next();
		assertEquals("不锈钢保温杯 500ml", text(details, R.id.product_name));
		assertEquals("¥69.0元", text(details, R.id.product_price));
		assertEquals("12 小时保温", text(details, R.id.product_describes).trim());
		click(details, R.id.product_collection);
		// The product is already a favourite, so the button only reports that.
		assertEquals("已收藏过该商品", ShadowToast.getTextOfLatestToast());

		click(details, R.id.btnBuy);
		Activity standard = next();
		ListView standards = (ListView) standard.findViewById(R.id.standard_listview);
		((ViewGroup) standards.getAdapter().getView(0, null, standards).findViewById(R.id.fl_layout)).getChildAt(1).performClick();
		click(standard, R.id.btnConfirm);
		// Passing the picker's result code and intent to the details screen is what starts the
		// order screen.
		shadowOf(details).receiveResult(standard.getIntent(), shadowOf(standard).getResultCode(), shadowOf(standard).getResultIntent());
		// the order screen; its discounts and the order itself are the ordering endpoints' (stubs/server/Ordering)
		Activity order = next();
		assertEquals(MyOrderActivity.class, order.getClass());
		// The order screen gets orderType 4, the chosen standard text, and a cart keyed by product
		// id with the single product 604 at quantity 1.
		assertEquals(4, order.getIntent().getIntExtra("orderType", 0));
		assertEquals("颜色:蓝色;", order.getIntent().getStringExtra("standard"));
		Map<Integer, GreenResponse.Data.Green> cart = ((MapSerializable<GreenResponse.Data.Green>) order.getIntent().getSerializableExtra("extra")).getMap();
		assertEquals(1, cart.get(604).getNum());
		assertEquals(1, cart.size());
	}
}
