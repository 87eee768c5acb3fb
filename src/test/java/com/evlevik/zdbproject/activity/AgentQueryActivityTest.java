/*
 * Covers the agent section of the my tab: the agent info screen, the recommend-an-agent form with
 * its level and region pickers, the list of one's recommendations, and the agents below a member
 * grouped by level. It uses helpers inherited from ListScreens to pick dialog entries, find lists
 * and count or read rows. Results are checked against toasts and the distributionAgentRecord rows
 * in Store.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evlevik.zdbproject.R;
import com.valvotia.zdb.widget.SettingItemWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My agent info; recommend an agent; my agent recommendations; the agents under me by level. */
public class AgentQueryActivityTest extends ListScreens {

	@Test
	public void agentInfoComesFromMyAgentRecord() {
		MainActivity main = my("13800000001");
		// Unfolding the section shows the agent info entry.
		assertEquals(View.VISIBLE, main.findViewById(R.id.agentQuery).getVisibility());
		click(main, R.id.agentQuery);
		Activity query = next();
		// Level, invitation code and salesman are read from the value text of three item widgets
		// and joined with spaces.
		assertEquals("省代理 ZDB10001 2", value(query, R.id.myLevel) + " " + value(query, R.id.myInvitationCode) + " "
				+ value(query, R.id.mySalesman));
		click(query, R.id.txtRight);
		// The right-hand button starts the invite screen. This is checked through the
		// application's record of started activities.
		assertEquals(InviteActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendAnAgentAndReadMyRecords() {
		MainActivity main = my("13800000001");
		// An empty phone opens the form untouched, so the missing-phone toast can be checked
		// first.
		Activity join = form(main, "");
		click(join, R.id.authorize_btn);
		assertEquals("请输入授权手机号码", ShadowToast.getTextOfLatestToast());
		type(join, R.id.authorize_phone_text, "13900000031");
		click(join, R.id.authorize_levels_text);
		pick("市代");
		click(join, R.id.authorize_province_text);
		pick("广东");
		click(join, R.id.authorize_city_text);
		pick("深圳市");
		click(join, R.id.authorize_area_text);
		pick("宝安区");
		click(join, R.id.authorize_btn);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		// A city-level pick is stored with levels "4" in the new record for that phone.
		assertEquals("4", Store.str(Store.find("distributionAgentRecord", "agentCustomerPhone", "13900000031"), "levels"));

		click(main, R.id.agent_recommend_list);
		ListView list = list(next(), R.id.lstMyOrder);
		assertEquals(3, rows(list));
		// The newest recommendation comes first and reads as pending with 0.00.
		assertTrue(row(list, 0), row(list, 0).matches("13900000031 .*市代.* 0.00 审核中 "));
		// getHeaderViewsCount() + 1 skips the refresh header to reach the second data row, a
		// rejected one, whose status button shows the reason in a dialog.
		View rejected = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		rejected.findViewById(R.id.btnStatus).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该市已有市代理"));
	}

	@Test
	public void agentsByLevelAndWhoMayBeRecommendedAgain() {
		MainActivity main = my("13800000002");
		// these rows stay hidden: nothing calls MyFragment.getAgentRecommendDetail(), which would show them
		click(main, R.id.highest_member_agent);
		ListView list = list(next(), R.id.business_query_listview);
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("王五 13800000003"));
		click(main, R.id.middle_member_agent);
		assertEquals(0, rows(list(next(), R.id.business_query_listview)));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());

		// an agent, a phone rejected before (may try again), and one now pending
		String[][] tries = { { "13800000003", "已存在" }, { "13900000011", "授权成功" }, { "13900000011", "已存在" } };
		for (String[] t : tries) {
			Activity join = form(main, t[0]);
			click(join, R.id.authorize_btn);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		// The earlier rejected record stays, and the accepted retry adds a second one. The third
		// try is refused while that one is pending.
		assertEquals(2, Store.findAll("distributionAgentRecord", "agentCustomerPhone", "13900000011").size());
	}

	/**
	 * Logs in, opens the my tab and unfolds the agent section. Every test here starts from this
	 * point.
	 */
	private static MainActivity my(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, R.id.my_affiliate_agent);
		return main;
	}

	/** Opens 推荐代理 with the phone typed and 区代 picked. */
	private static Activity form(MainActivity main, String phone) {
		click(main, R.id.agent_recommend_enter);
		Activity join = next();
		// An empty phone leaves the form blank, with no level picked.
		if (!phone.isEmpty()) {
			type(join, R.id.authorize_phone_text, phone);
			click(join, R.id.authorize_levels_text);
			pick("区代");
		}
		return join;
	}

	private static String value(Activity a, int id) {
		// Reads the value text of a settings item widget.
		return ((SettingItemWidget) a.findViewById(id)).getTxtValue().getText().toString();
	}

	/** Data rows: the list less the pull-to-refresh header row */}
