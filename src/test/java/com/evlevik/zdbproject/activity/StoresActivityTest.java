/*
 * Checks the stores tab. Tapping it leaves the home tab checked and opens StoresActivity, whose
 * three tiles each start CommodityTypeActivity with type 1, 2 or 3 in tile order. A second test
 * starts MainActivity with the goto extra and checks that the stores fragment shows.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The stores tab: the stores screen with its three entries, and the stores fragment of the main screen. */
public class StoresActivityTest extends AppTest {

	@Test
	public void storesTabOpensTheStoresScreenAndItsEntries() {
		MainActivity main = logIn("13800000001");
		click(main, R.id.tabTrade);
		// The stores tab does not stay checked; home remains the checked tab.
		assertTrue(((RadioButton) main.findViewById(R.id.tabHome)).isChecked());
		StoresActivity stores = (StoresActivity) next();
		int[] tiles = { R.id.tab_converge_kitchen, R.id.tab_converge_colour, R.id.tab_athletics_city };
		for (int i = 0; i < tiles.length; i++) {
			click(stores, tiles[i]);
			Intent intent = shadowOf(stores).getNextStartedActivity();
			assertEquals(CommodityTypeActivity.class.getName(), intent.getComponent().getClassName());
			// Tile i gives type i + 1, so the third tile gives 3; a result of 0 would mean the
			// extra is missing.
			assertEquals(i + 1, intent.getIntExtra("type", 0));
		}
	}

	@Test
	public void gotoExtraShowsTheStoreFragment() {
		logIn("13800000001"); // 转账页所在的主界面仍在，首页的单例挂在它上面
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("goto", true)).setup().get();
		settle();
		// 转账后回主界面时带 goto：显示商家页（并像点“商家”标签一样打开商家页面）
		assertTrue(TheStoreFragment.getInstance().isVisible());
		click(main, R.id.tab_converge_kitchen);
		// In the fragment, the tile only shows its name as a toast.
		assertEquals("汇厨", ShadowToast.getTextOfLatestToast());
	}
}
