/*
 * Logs in, opens the my tab and checks what MyFragment shows and where its rows lead, using Store
 * values changed before login. AccountFragment is added by hand into the main screen and checked
 * the same way. myTab and accountFragment set the shared main field, which fragment, choose and
 * the result checks then use, so one of them runs first in each test. Sections are unfolded with
 * tap before their entries are checked, and each started screen is read from the application's
 * queue of started activities.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.valvotia.utils.SharedPreferencesSave;
import com.valvotia.zdb.widget.SettingItemWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;

/** The my tab (profile, balances, member counts, agent rows, avatar upload, entries, log out) and AccountFragment. */
public class MyFragmentTest extends AppTest {

	/**
	 * Set by myTab or accountFragment; it is null until one of them runs.
	 */
	private MainActivity main;

	/** Logs in and opens the my tab as the user does; its view. */
	private View myTab(String phone) {
		main = logIn(phone);
		click(main, R.id.tabMy);
		return fragment(MyFragment.class).getView();
	}

	private Fragment fragment(Class<?> c) {
		// Returns the first attached fragment of the class, so a second instance would go
		// unchecked; throws AssertionError when none is attached.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + c.getSimpleName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	@Test
	public void showsProfileBalancesAndCountsFromTheStore() {
		// Changed before logIn so that the values the my tab loads already carry them.
		Store.find("member", "customerPhone", "13800000001").addProperty("niceName", "张三丰");
		Store.find("account", "userId", "1").addProperty("accountbalance", "432.10");
		View my = myTab("13800000001");
		assertEquals("张三丰", text(my, R.id.nickname));
		assertTrue(text(my, R.id.rating).startsWith("尊贵VIP"));
		assertEquals("2017-03-01 09:30:00", text(my, R.id.concerns_time));
		assertEquals("432.10", text(my, R.id.account_balance));
		assertEquals("80.00", text(my, R.id.learing_balance));
		assertEquals("200.00", text(my, R.id.wallet_balance));
		// members: 002 and 赵六 (level 1), 003 (level 2); promotion: 12 clicks + 2 registrations
		assertEquals("2", text(my, R.id.father_count_tv));
		assertEquals("1", text(my, R.id.grandfather_count_tv));
		// 3 is the 2 level-1 members plus the 1 level-2 member; 14 is 12 clicks plus 2
		// registrations.
		assertEquals("3", ((SettingItemWidget) my.findViewById(R.id.my_affiliate)).getTxtCount().getText().toString());
		assertEquals("14", ((SettingItemWidget) my.findViewById(R.id.my_promotion)).getTxtCount().getText().toString());
		// shop owner with a bound card: business management and withdraw show
		assertEquals(View.VISIBLE, my.findViewById(R.id.business_management).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.order_detail).getVisibility());
		// agents below 001: 002 at level 1, 003 at level 2, none at level 3; the counts are the lists' lengths
		tap(my, R.id.my_affiliate_agent);
		assertEquals(View.VISIBLE, my.findViewById(R.id.middle_member_agent).getVisibility());
		assertEquals("1", text(my, R.id.father_count_tv_agent));
		assertEquals("1", text(my, R.id.grandfather_count_tv_agent));
		assertEquals("0", text(my, R.id.forefather_count_tv_agent));
		tap(my, R.id.highest_member_agent);
		// The level-1 agent list holds exactly one agent, 002.
		assertEquals(1, ListScreens.rows(ListScreens.list(next(), R.id.business_query_listview)));
	}

	@Test
	public void plainMemberWithoutShopCardOrAgentSeesNoSuchRows() {
		// Removing 002's shops and agent rows leaves a plain member, so the shop rows and the
		// agent level rows stay hidden.
		Store.table("restaurant").removeAll(Store.findAll("restaurant", "shopPhone", "13800000002"));
		Store.table("agent").removeAll(Store.findAll("agent", "customerPhone", "13800000002"));
		View my = myTab("13800000002");
		assertEquals("普通会员(购买商城赚翻天)", text(my, R.id.rating));
		assertTrue(my.findViewById(R.id.recommended).isShown());
		assertEquals("你是由【张三】推荐", text(my, R.id.recommended_name));
		assertEquals("100.00", text(my, R.id.account_balance));
		assertEquals(View.GONE, my.findViewById(R.id.business_management).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.order_detail).getVisibility());
		tap(my, R.id.my_affiliate_agent);
		// Only the recommend entry shows in the agent section, and no toast is raised for the
		// missing data.
		assertEquals(View.VISIBLE, my.findViewById(R.id.agent_recommend_list).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.highest_member_agent).getVisibility());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changesTheAvatarFromTheGalleryThenTheCamera() throws Exception {
		View my = myTab("13800000001");
		ShadowActivity screen = shadowOf(main);

		// gallery: a picture file the picker hands back
		Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picked.eraseColor(0xFFFF0000);
		File file = new File(main.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		choose(my, R.id.btn_pick_photo);
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// receiveResult delivers the picker's reply to the activity as if the gallery had returned
		// the file's Uri.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle(1500);
		String icon = Store.str(Store.find("member", "id", "1"), "icon");
		// The upload stores a new path under photo/, different from the seed's avatar1.png.
		assertTrue(icon.startsWith("photo/") && !icon.equals("photo/avatar1.png"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(40, shown(my).getWidth());

		// camera: the shot comes back as a small bitmap in "data"
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		choose(my, R.id.btn_take_photo);
		Intent shoot = screen.getNextStartedActivityForResult().intent;
		Bitmap shot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The camera reply carries the 20x20 bitmap in the data extra; a changed icon path and a
		// 20-pixel-wide avatar show it was uploaded and displayed.
		screen.receiveResult(shoot, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		settle(1500);
		assertNotEquals(icon, Store.str(Store.find("member", "id", "1"), "icon"));
		assertEquals(20, shown(my).getWidth());
	}

	/** Taps the avatar and a button of the picture popup. */
	private void choose(View my, int button) {
		tap(my, R.id.profile_photos);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The button tap itself must close the popup, before the started intent is read.
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
	}

	private static Bitmap shown(View my) {
		// The avatar view must hold a BitmapDrawable, or the cast fails.
		return ((BitmapDrawable) ((android.widget.ImageView) my.findViewById(R.id.profile_photos)).getDrawable()).getBitmap();
	}

	@Test
	public void entriesOpenTheirScreens() {
		View my = myTab("13800000001");
		// Tapping each section first unfolds it, so the entries inside are visible when they are
		// checked.
		for (int section : new int[] {R.id.balance_recharge, R.id.my_affiliate, R.id.my_promotion, R.id.my_collection,
				R.id.business_recommend, R.id.my_affiliate_agent}) {
			tap(my, section);
		}
		Object[][] entries = {
				{R.id.order_detail, CashActivity.class}, {R.id.alipay_recharge, RechargeActivity.class},
				{R.id.business_management, BusinessManageActivity.class}, {R.id.middle_member, MembersListActivity.class},
				{R.id.my_promotion_click, MembersListActivity.class}, {R.id.addressMgr, AddressMgrActivity.class},
				{R.id.myOrder, MyOrderListActivity.class}, {R.id.itemTradeRecord, TradeActivity.class},
				{R.id.product_collection, CommodityCollectionListActivity.class},
				{R.id.store_collection, TheStoreCollectionListActivity.class},
				{R.id.memberInfo, MemberInfoActivity.class}, {R.id.bankcardBinding, BindBankcardActivity.class},
				{R.id.business_recommend_enter, BusinessRecommendJoinActivity.class},
				{R.id.junior_member_agent, AgentRecommendDistributeActivity.class},
				{R.id.agentQuery, AgentQueryActivity.class}, {R.id.linear_business_join, BusinessJoinActivity.class}};
		// getNextStartedActivity takes the intent off the queue, so each entry's check sees only
		// the screen that entry started.
		for (Object[] e : entries) {
			assertEquals(View.VISIBLE, my.findViewById((Integer) e[0]).getVisibility());
			tap(my, (Integer) e[0]);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
			if (e[0].equals(R.id.order_detail)) {
				// With no Store change in this test, 001's account balance is passed on as 500.00.
				assertEquals("500.00", ((com.evlevik.zdbproject.response.PersonalCenterDetailResponse.Account)
						started.getSerializableExtra("account")).getAccountbalance());
			} else if (e[0].equals(R.id.alipay_recharge)) {
				// The recharge entry passes -2 as extra, the level-2 entry the grade title, member
				// info the user id 1, and the agent distribute entry status 3.
				assertEquals(-2, started.getIntExtra("extra", 0));
			} else if (e[0].equals(R.id.middle_member)) {
				assertEquals("二级普通会员", started.getStringExtra("oneMember"));
			} else if (e[0].equals(R.id.memberInfo)) {
				assertEquals("1", started.getStringExtra("id"));
			} else if (e[0].equals(R.id.junior_member_agent)) {
				assertEquals("3", started.getStringExtra("status"));
			}
		}
	}

	@Test
	public void logOutClearsTheSavedLoginAndReturnsToLogin() {
		View my = myTab("13800000001");
		tap(my, R.id.logout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btnOk).performClick();
		settle();
		// Logging out empties the saved token and password and the app's user token, then finishes
		// main and opens login with the phone kept.
		assertEquals("", SharedPreferencesSave.getInstance(main).getStringValue("token", ""));
		assertEquals("", SharedPreferencesSave.getInstance(main).getStringValue("password", ""));
		assertEquals("", main.getApp().getUser_2().getToken());
		assertTrue(main.isFinishing());
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("13800000001", text(login.getWindow().getDecorView(), R.id.edtPhone));
	}

	/** AccountFragment: nothing in the app opens it; hosted in the main screen (the only host it takes) it shows the account. */
	private View accountFragment(String phone) {
		main = logIn(phone);
		// commitNow attaches the fragment at once, so its view exists when fragment looks it up.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new AccountFragment()).commitNow();
		settle();
		View account = fragment(AccountFragment.class).getView();
		assertEquals(phone, ((SettingItemWidget) account.findViewById(R.id.itemMyAccount)).getTxtValue().getText().toString());
		// The balance row shows ￥ followed by the balance stored for the account, looked up by
		// phone.
		assertEquals("￥" + Store.str(Store.find("account", "account", phone), "accountbalance"),
				((SettingItemWidget) account.findViewById(R.id.itemAcountBalance)).getTxtValue().getText().toString());
		return account;
	}

	@Test
	public void accountFragmentShowsTheAccountAndItsEntries() {
		// Set before login, so the balance row shows ￥321.00.
		Store.find("account", "userId", "1").addProperty("accountbalance", "321.00");
		View account = accountFragment("13800000001");
		tap(account, R.id.txtCash);
		assertEquals(CashActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		tap(account, R.id.txtTransferAccount);
		assertEquals(TransferAccountActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountFragmentWithdrawNeedsABankCard() {
		View account = accountFragment("13800000002");
		tap(account, R.id.txtCash);
		// 002 has no bound card, so withdraw starts no screen and only raises the toast.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
	}
}
