package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** J35: recommend a merchant; my recommendation records; the merchants recommended at three levels (profit share). */
public class BusinessRecommendJoinActivityTest extends AppTest {

	@Test
	public void recommendAMerchantAndFindItAmongMyRecords() {
		MainActivity main = my("13800000001");
		click(main, R.id.business_recommend);
		click(main, R.id.business_recommend_enter);
		Activity join = next();
		type(join, R.id.business_recomname_text, "老王面馆");
		click(join, R.id.business_type_text);
		pick("快餐");
		type(join, R.id.business_synopsis_text, "手工拉面");
		type(join, R.id.business_people_name_text, "王师傅");
		type(join, R.id.business_phone_text, "0755-1234567");
		click(join, R.id.business_province_text);
		pick("广东");
		click(join, R.id.business_city_text);
		pick("广州市");
		click(join, R.id.business_area_text);
		pick("越秀区");
		type(join, R.id.business_address_text, "北京路 8 号");
		type(join, R.id.business_email_text, "w@m.cn");
		click(join, R.id.submit_btn);
		assertEquals("请输入店主手机号", ShadowToast.getTextOfLatestToast());
		type(join, R.id.business_phone_num_text, "13900000001");
		click(join, R.id.submit_btn);
		assertEquals("商家推荐入驻成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		JsonObject shop = Store.find("restaurant", "name", "老王面馆");
		assertEquals("0", Store.str(shop, "status"));
		assertEquals("1", Store.str(shop, "type"));
		assertEquals("13800000001", Store.str(shop, "referrerPhone"));
		assertEquals("13900000001", Store.str(shop, "shopPhone"));

		click(main, R.id.business_recommend_list);
		ListView list = list(next(), R.id.lstMyOrder);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(row(list, 0), row(list, 0).contains("老王面馆") && row(list, 0).contains("审核中"));
		View rejected = list.getAdapter().getView(1, null, list);
		assertTrue(texts(rejected).contains("老街烧烤") && texts(rejected).contains("未通过"));
		((Button) rejected.findViewById(R.id.btnStatus)).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("营业执照不清晰"));
	}

	@Test
	public void profitShareListsTheOwnersOfOpenShopsByLevel() {
		MainActivity main = my("13800000001");
		click(main, R.id.business_recommend);
		// these three rows show only once restaurant_searchByShopPhone (issue F) has named the user a shopkeeper
		click(main, R.id.highest_member_business_recommend);
		Activity first = next();
		assertEquals("一级招商分润", ((TextView) first.findViewById(R.id.distribute_name_text)).getText().toString());
		ListView list = list(first, R.id.business_query_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("李四") && row(list, 0).contains("13800000002"));
		click(main, R.id.middle_member_business_recommend);
		list = list(next(), R.id.business_query_listview);
		assertTrue(row(list, 0).contains("王五"));
		click(main, R.id.junior_member_business_recommend);
		assertEquals(0, list(next(), R.id.business_query_listview).getAdapter().getCount());
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTakenNameIsRefusedAndAPendingShopEarnsNoShareYet() {
		JsonObject pending = Store.find("restaurant", "id", "4").deepCopy();
		pending.addProperty("status", "0");
		pending.addProperty("shopPhone", "13800000003");
		pending.addProperty("name", "待审小店");
		Store.add("restaurant", pending);
		MainActivity main = my("13800000001");
		click(main, R.id.business_recommend);
		click(main, R.id.highest_member_business_recommend);
		assertEquals(1, list(next(), R.id.business_query_listview).getAdapter().getCount());

		click(main, R.id.business_recommend_enter);
		Activity join = next();
		type(join, R.id.business_recomname_text, "川味小馆");
		click(join, R.id.business_type_text);
		pick("中餐厅");
		type(join, R.id.business_people_name_text, "某人");
		type(join, R.id.business_phone_text, "13900000002");
		type(join, R.id.business_phone_num_text, "13900000002");
		click(join, R.id.business_province_text);
		pick("北京");
		click(join, R.id.business_city_text);
		pick("北京市");
		click(join, R.id.business_area_text);
		pick("朝阳区");
		type(join, R.id.business_address_text, "建国路 1 号");
		click(join, R.id.submit_btn);
		assertEquals("已存在", ShadowToast.getTextOfLatestToast());
		assertTrue(!join.isFinishing());
		assertEquals(3, Store.findAll("distributionShopRecord", "customerPhone", "13800000001").size());
	}

	/** Logs in and opens the my tab. */
	private static MainActivity my(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		return main;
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

	/** All the texts a view shows, joined. */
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
