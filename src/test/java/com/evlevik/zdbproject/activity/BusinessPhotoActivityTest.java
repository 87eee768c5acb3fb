/*
 * Checks a shop's photo screen: the category tabs filter the photo grid, and tapping a photo opens
 * a full-screen browser with a position counter and caption. openShop starts the shop page with
 * the same intent the home list sends, and openPhotos taps that page's photo entry. grid reaches
 * into the ViewPager's current fragment for its GridView. names builds each cell from the adapter
 * and reads its caption. text and openShop are package-visible so other tests reuse them.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** A shop's photos by category (restaurantPhoto_search) in four tabs, and the full-screen browser. */
public class BusinessPhotoActivityTest extends AppTest {

	@Test
	public void restaurantPhotosByCategoryOpenTheBrowser() {
		// The default tab shows two dishes; the all tab below shows five photos.
		Activity photos = openPhotos(logIn("13800000001"), "1", OrderModeActivity.class, null, R.id.linear_bus_photo);
		assertEquals(Arrays.asList("水煮鱼", "回锅肉"), names(photos));
		click(photos, R.id.bus_photo_all);
		assertEquals(Arrays.asList("门头", "水煮鱼", "回锅肉", "大堂", "菜单"), names(photos));

		// Position 2 is the third photo, so the browser shows 3 of 5 with the caption 回锅肉.
		grid(photos).performItemClick(null, 2, 2);
		Activity browser = next();
		assertEquals("3", text(browser, R.id.text_postion));
		assertEquals("5", text(browser, R.id.Text_total));
		assertEquals("回锅肉", text(browser, R.id.text_name));
		((ViewPager) browser.findViewById(R.id.view_pager_record_images)).setCurrentItem(3);
		assertEquals("4", text(browser, R.id.text_postion));
		assertEquals("大堂", text(browser, R.id.text_name));
	}

	@Test
	public void beautyAndFitnessShopsShowTheirOwnCategories() {
		// Shop 3 opened with type "2" labels its category tab 产品 and lists beauty categories.
		Activity beauty = openPhotos(logIn("13800000001"), "3", CosmetologyHomeActivity.class, "2", R.id.csmetology_environmenta_linear);
		assertEquals("产品", text(beauty, R.id.bus_photo_cookbook));
		assertEquals(Arrays.asList("美甲作品", "面部护理"), names(beauty));
		click(beauty, R.id.bus_photo_environment);
		assertEquals(Arrays.asList("护理间", "休息区"), names(beauty));

		// The beauty shop's screen serves as the starting activity for opening shop 4 with type
		// "1".
		Activity fitness = openPhotos(beauty, "4", CosmetologyHomeActivity.class, "1", R.id.csmetology_environmenta_linear);
		assertEquals(Arrays.asList("私教课"), names(fitness));
		click(fitness, R.id.bus_photo_environment);
		assertEquals(Arrays.asList("器械区", "瑜伽室"), names(fitness));
		click(fitness, R.id.bus_photo_all);
		// Five photos in all, more than the three in the two tabs above, so other categories are
		// included too.
		assertEquals(5, names(fitness).size());
	}

	/** Opens the shop's page as the home list does for its type, then its photo entry. */
	private static Activity openPhotos(Activity from, String shopId, Class<? extends Activity> page, String type, int photoEntry) {
		Activity shop = openShop(from, shopId, page, type);
		click(shop, photoEntry);
		return next();
	}

	/** The shop page as HomeFragment's list opens it (the list itself is restaurant_search's). */
	static Activity openShop(Activity from, String shopId, Class<? extends Activity> page, String type) {
		Intent intent = new Intent(from, page);
		// The shop row from Store is converted to RestaurantResponse.Data and sent as the
		// "restaurant" extra.
		intent.putExtra("restaurant", new Gson().fromJson(Store.find("restaurant", "id", shopId), RestaurantResponse.Data.class));
		// type is only set when given; the restaurant page is opened with null.
		if (type != null) {
			intent.putExtra("type", type);
		}
		from.startActivity(intent);
		return next();
	}

	/** The grid of the current tab. */
	private static GridView grid(Activity photos) {
		ViewPager pager = (ViewPager) photos.findViewById(R.id.photo_content_viewpage);
		PagerAdapter adapter = pager.getAdapter();
		// Asks the adapter for the current position's page as a Fragment; its view must already
		// exist, so the tab must have been shown.
		Fragment page = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
		return (GridView) page.getView().findViewById(R.id.gridView_photo);
	}

	/** The captions the current tab's grid shows. */
	private static List<String> names(Activity photos) {
		GridView grid = grid(photos);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh cell for every position, so
			// captions are read even for cells not laid out on screen.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.photo_name)).getText().toString());
		}
		return names;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
