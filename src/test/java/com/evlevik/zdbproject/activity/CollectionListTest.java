/*
 * Covers the my-favourites screens for products and shops: the list, opening an entry, and
 * deleting it after a confirm dialog. collection logs in, opens the my tab, then favourites and
 * the chosen kind, and returns the list screen. Deletion goes through longPress, which calls the
 * list's long-click listener directly. Removals are checked both in the adapter and in the
 * commodityFavorite and restaurantFavorite tables.
 */
package com.evlevik.zdbproject.activity;

import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.press;
import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.tap;
import static com.evlevik.zdbproject.activity.ExchangeCenterFragmentTest.texts;
import static com.evlevik.zdbproject.activity.ProductDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.Store;

/** My favourite products and shops from the "my" tab: list, open one, delete one after confirming. */
public class CollectionListTest extends AppTest {

	@Test
	public void favouriteProductsOpenTheirDetailsAndAreDeletedAfterConfirming() {
		ListView list = (ListView) collection(R.id.product_collection).findViewById(R.id.lstMyOrder);
		// Prices ending 劵 and 元 mark the two product kinds, which open different detail screens
		// below.
		assertEquals(Arrays.asList("烟酰胺精华液 30ml", "不锈钢保温杯 500ml"), texts(list, R.id.commodity_name));
		assertEquals(Arrays.asList("¥129.00劵", "¥69.00元"), texts(list, R.id.commodity_price));
		// The first product opens ProductDetailsActivity and the second
		// TypeProductDetailsActivity.
		tap(list, 0);
		Activity exchange = next();
		assertTrue(exchange instanceof ProductDetailsActivity);
		assertEquals("¥129.00", text(exchange, R.id.product_price));
		tap(list, 1);
		Activity shop = next();
		assertTrue(shop instanceof TypeProductDetailsActivity);
		assertEquals("不锈钢保温杯 500ml", text(shop, R.id.product_name));

		longPress(list, 0);
		// Cancelling the dialog keeps both rows.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
		assertEquals(2, list.getAdapter().getCount());
		longPress(list, 0);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		assertEquals(Arrays.asList("不锈钢保温杯 500ml"), texts(list, R.id.commodity_name));
		// Confirming removes favourite 601 from both the list and the table.
		assertNull(Store.find("commodityFavorite", "id", "601"));
		longPress(list, 0);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		assertEquals(0, list.getAdapter().getCount());
		// One favourite row that was not in this list stays in the table.
		assertEquals(1, Store.table("commodityFavorite").size());
	}

	@Test
	public void favouriteShopsOpenTheShopHomeAndAreDeletedAfterConfirming() {
		ListView list = (ListView) collection(R.id.store_collection).findViewById(R.id.lstMyOrder);
		assertEquals(Arrays.asList("悦享兑换商城", "丽人美容会所"), texts(list, R.id.store_name));
		tap(list, 0);
		assertTrue(next() instanceof TheStoreHomeActivity);
		longPress(list, 1);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		assertEquals(Arrays.asList("悦享兑换商城"), texts(list, R.id.store_name));
		assertNull(Store.find("restaurantFavorite", "id", "602"));
		// Deleting shop favourite 602 leaves two rows in the table.
		assertEquals(2, Store.table("restaurantFavorite").size());
	}

	/** Logs in as 13800000001 and opens "my favourites", then the given kind. */
	static Activity collection(int kind) {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabMy);
		// The my tab is given 1000 ms to load before the favourites entry is tapped.
		settle(1000);
		click(main, R.id.my_collection);
		click(main, kind);
		return next();
	}

	private static void longPress(ListView list, int position) {
		// A fresh row view is built for the position, which doubles as the id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		settle();
	}
}
