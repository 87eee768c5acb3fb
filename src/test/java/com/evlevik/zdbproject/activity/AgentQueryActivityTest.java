package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotia.zdb.widget.SettingItemWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** J36: my agent info; recommend an agent; my agent recommendations; the agents under me by level (profit share). */
public class AgentQueryActivityTest extends AppTest {

	@Test
	public void agentInfoComesFromMyAgentRecord() {
		MainActivity main = my("13800000001");
		assertEquals(View.VISIBLE, main.findViewById(R.id.agentQuery).getVisibility());
		click(main, R.id.agentQuery);
		Activity query = next();
		assertEquals("省代理", value(query, R.id.myLevel));
		assertEquals("ZDB10001", value(query, R.id.myInvitationCode));
		assertEquals("2", value(query, R.id.mySalesman));
		click(query, R.id.txtRight);
		assertEquals(InviteActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendAnAgentAndReadMyRecords() {
		MainActivity main = my("13800000001");
		click(main, R.id.my_affiliate_agent);
		click(main, R.id.agent_recommend_enter);
		Activity join = next();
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
		JsonObject rec = Store.find("distributionAgentRecord", "agentCustomerPhone", "13900000031");
		assertEquals("4", Store.str(rec, "levels"));
		assertEquals("深圳市", Store.str(rec, "city"));

		click(main, R.id.agent_recommend_list);
		ListView list = list(next(), R.id.lstMyOrder);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(row(list, 0), row(list, 0).contains("13900000031") && row(list, 0).contains("市代") && row(list, 0).contains("审核中"));
		View rejected = list.getAdapter().getView(1, null, list);
		assertTrue(texts(rejected).contains("未通过"));
		rejected.findViewById(R.id.btnStatus).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该市已有市代理"));
	}

	@Test
	public void profitShareListsTheAgentsUnderMeByLevel() {
		MainActivity main = my("13800000001");
		click(main, R.id.my_affiliate_agent);
		// these rows stay hidden: nothing calls MyFragment.getAgentRecommendDetail(), which would show them
		click(main, R.id.highest_member_agent);
		ListView list = list(next(), R.id.business_query_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("李四"));
		click(main, R.id.middle_member_agent);
		assertTrue(row(list(next(), R.id.business_query_listview), 0).contains("王五"));
		click(main, R.id.junior_member_agent);
		assertEquals(0, list(next(), R.id.business_query_listview).getAdapter().getCount());
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAgentOrAPendingRecommendationCannotBeRecommendedAgainButARejectedOneCan() {
		MainActivity main = my("13800000002");
		click(main, R.id.my_affiliate_agent);
		String[][] tries = { { "13800000003", "已存在" }, { "13900000011", "授权成功" }, { "13900000011", "已存在" } };
		for (String[] t : tries) {
			click(main, R.id.agent_recommend_enter);
			Activity join = next();
			type(join, R.id.authorize_phone_text, t[0]);
			click(join, R.id.authorize_levels_text);
			pick("区代");
			click(join, R.id.authorize_btn);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(2, Store.findAll("distributionAgentRecord", "agentCustomerPhone", "13900000011").size());
	}

	private static MainActivity my(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		return main;
	}

	private static String value(Activity a, int id) {
		return ((SettingItemWidget) a.findViewById(id)).getTxtValue().getText().toString();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** Taps the entry of the latest list dialog that reads text. */
	private static void pick(String text) {
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(adapter.getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
