/*
 * Opens each ranking screen from the my tab and reads it back as a list of strings: the title
 * first, then one "name/grade/number" string per row. The expected lists are computed by the
 * server from the seeded Store records. Tests edit those records first, or mid-test followed by a
 * refresh, to show that the counts follow the data.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.mining.app.zxing.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The sales, agent and merchant rankings, counted by the server from its records. */
public class ActingRankingsActivityTest extends AppTest {

	/**
	 * Kept only so that open() can hand the logged-in main screen across its steps.
	 */
	private MainActivity main;

	/** Logs in as 001, opens the my tab, unfolds the section (0: none) and taps the entry: the ranking screen. */
	private Activity open(int section, int entry) {
		main = logIn("13800000001");
		click(main, R.id.tabMy);
		if (section != 0) {
			click(main, section);
		}
		// Clears earlier toasts so that the null checks in the tests see only what the ranking
		// screen itself showed.
		ShadowToast.reset();
		click(main, entry);
		return next();
	}

	/** Title, then the rows shown: name / grade / number. */
	private static List<String> shown(Activity a) {
		XListView lv = (XListView) a.findViewById(R.id.information_changes_lv);
		// The pull-to-refresh list wraps its adapter with header rows. Unwrapping it makes
		// getCount() and getView() cover only the ranking rows.
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		// The title comes first, read from the grade view in the whole window, not from a row.
		rows.add(text(a.getWindow().getDecorView(), R.id.grade));
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate and fill a fresh row for each position.
			View row = adapter.getView(i, null, lv);
			rows.add(text(row, R.id.acting_rankings_name) + "/" + text(row, R.id.acting_rankings_grade) + "/"
					+ text(row, R.id.acting_rankings_number));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void salesRankingCountsReferredMembersAndFollowsTheStoreOnRefresh() {
		ActingRankingsActivity ranking = (ActingRankingsActivity) open(0, R.id.sales_charts);
		assertEquals(Arrays.asList("销售排行榜", "孙七/尊贵VIP/3", "张三/尊贵VIP/2", "李四/普通会员/1", "周八/尊贵VIP/1"), shown(ranking));
		// two more people join through 李四: level with 孙七, ahead as the earlier member
		for (String phone : new String[] {"13700000001", "13700000002"}) {
			// Each new member names 13800000002 as father, which raises that member's referral
			// count from 1 to 3.
			JsonObject m = new JsonObject();
			m.addProperty("customerPhone", phone);
			m.addProperty("father", "13800000002");
			Store.add("member", m);
		}
		ranking.onRefresh();
		settle();
		// Index 1 is the first ranking row, since index 0 is the title. After the tie at 3, the
		// earlier member is now placed first.
		assertEquals("李四/普通会员/3", shown(ranking).get(1));
		assertEquals("孙七/尊贵VIP/3", shown(ranking).get(2));
	}

	@Test
	public void agentRankingCountsReferredAgents() {
		Activity ranking = open(R.id.my_affiliate_agent, R.id.agent_recommend_rankinglist);
		assertEquals(Arrays.asList("代理人推荐排行榜", "孙七//2", "张三//1", "李四/张三/1", "周八/孙七/1"), shown(ranking));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void merchantRankingCountsApprovedRecommendedShops() {
		// Marks shop 4 with status "0" before the screen loads, so the expected ranking below
		// counts one shop for each of two recommenders.
		Store.find("restaurant", "id", "4").addProperty("status", "0");
		Activity ranking = open(R.id.business_recommend, R.id.business_recommend_rankinglist);
		assertEquals(Arrays.asList("商家推荐排行榜", "张三//1", "李四/张三/1"), shown(ranking));
	}

	@Test
	public void noRecommendationsGiveAnEmptyRankingWithoutAMessage() {
		// Removing referrerPhone from every shop leaves nothing to count, so the list holds only
		// the title.
		for (JsonObject s : Store.table("restaurant")) {
			s.remove("referrerPhone");
		}
		Activity ranking = open(R.id.business_recommend, R.id.business_recommend_rankinglist);
		assertEquals(Arrays.asList("商家推荐排行榜"), shown(ranking));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
