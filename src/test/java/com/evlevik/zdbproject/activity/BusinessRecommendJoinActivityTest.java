/*
 * Covers the merchant-recommendation flow from the my tab: the join form, the user's
 * recommendation records with a rejection reason, and the three profit-share lists of recommended
 * shop owners. my logs in and opens the recommend section. form fills every field except the
 * owner's phone, so each test can check the missing-phone error or choose the phone. Submissions
 * are checked in the restaurant table and in the lists they feed.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Recommend a merchant; my recommendation records; the owners of the shops recommended at three levels. */
public class BusinessRecommendJoinActivityTest extends ListScreens {

	@Test
	public void recommendAMerchantAndFindItAmongMyRecords() {
		MainActivity main = my("13800000001");
		Activity join = form(main, "老王面馆");
		click(join, R.id.submit_btn);
		// The owner's phone is the field left blank, so its message comes first.
		assertEquals("请输入店主手机号", ShadowToast.getTextOfLatestToast());
		type(join, R.id.business_phone_num_text, "13900000001");
		click(join, R.id.submit_btn);
		assertEquals("商家推荐入驻成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		JsonObject shop = Store.find("restaurant", "name", "老王面馆");
		// The new restaurant row has status 0 and type 1, with the logged-in user as referrer, the
		// owner's phone and the picked district.
		assertEquals("0 1 13800000001 13900000001 越秀区", Store.str(shop, "status") + " " + Store.str(shop, "type") + " "
				+ Store.str(shop, "referrerPhone") + " " + Store.str(shop, "shopPhone") + " " + Store.str(shop, "area"));

		click(main, R.id.business_recommend_list);
		ListView list = list(next(), R.id.lstMyOrder);
		// Four records: the one just made plus seeded ones.
		assertEquals(4, rows(list));
		// The new shop is under review with 0.00; on failure the message prints the row.
		assertTrue(row(list, 0), row(list, 0).matches("老王面馆 .* 0.00 审核中 "));
		// The header count is added so position 1 is the second data row, the rejected 老街烧烤.
		View rejected = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertTrue(texts(rejected).matches("老街烧烤 .* 未通过 "));
		// Its status button opens a dialog whose text gives the rejection reason.
		rejected.findViewById(R.id.btnStatus).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("营业执照不清晰"));
	}

	@Test
	public void profitShareCountsOpenShopsOnlyAndATakenNameIsRefused() {
		MainActivity main = my("13800000001");
		Activity join = form(main, "川味小馆");
		type(join, R.id.business_phone_num_text, "13900000002");
		click(join, R.id.submit_btn);
		// A name already in the restaurant table is refused.
		assertEquals("已存在", ShadowToast.getTextOfLatestToast());
		type(join, R.id.business_recomname_text, "待审小店");
		type(join, R.id.business_phone_num_text, "13800000003");
		click(join, R.id.submit_btn);
		// A shop under review is saved, yet the profit-share lists below must not count it.
		assertEquals("商家推荐入驻成功", ShadowToast.getTextOfLatestToast());

		// the three rows show once restaurant_searchByShopPhone has named the user a shopkeeper
		click(main, R.id.highest_member_business_recommend);
		Activity first = next();
		assertEquals("一级招商分润", ((TextView) first.findViewById(R.id.distribute_name_text)).getText().toString());
		ListView list = list(first, R.id.business_query_listview);
		// Level one holds only one owner, so the new pending shop is not included.
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("李四 13800000002"));
		click(main, R.id.middle_member_business_recommend);
		assertTrue(row(list(next(), R.id.business_query_listview), 0).contains("王五"));
		click(main, R.id.junior_member_business_recommend);
		// The third level is empty and says so in a toast.
		assertEquals(0, rows(list(next(), R.id.business_query_listview)));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	private static MainActivity my(String phone) {
		MainActivity main = logIn(phone);
		click(main, R.id.tabMy);
		click(main, R.id.business_recommend);
		return main;
	}

	/** Opens 招商入口 and fills the form but the owner's phone. */
	private static Activity form(MainActivity main, String name) {
		click(main, R.id.business_recommend_enter);
		Activity join = next();
		type(join, R.id.business_recomname_text, name);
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
		return join;
	}

	/** Data rows: the list less the pull-to-refresh header row */}
