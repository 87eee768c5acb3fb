/*
 * Opens the message screen from the home icon and checks the system message list and the chat
 * conversation list against Store and the chat contacts saved on the device. Each test starts from
 * a fresh HomeFragment so the new MainActivity shows it. The list helpers count rows without the
 * XListView header and footer, and adapter position 0 is the header. longPress and the dialog
 * click call handlers directly and then settle. consult saves a contact and opens ChatActivity the
 * way the staff list does, and find walks the view tree because the chat views carry no ids.
 */
package com.evlevik.zdbproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevik.zdbproject.AppTest;
import com.evlevik.zdbproject.R;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.mining.app.zxing.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;

/** Messages from the home message icon: system messages (read, paged, deleted) and chat conversations. */
public class MessageTypeFragmentActivityTest extends AppTest {

	@Before
	public void newProcess() throws Exception {
		// Without this reset the static HomeFragment of an earlier test is reused, and the new
		// MainActivity would not show the home message icon.
		MipcaActivityCaptureTest.newHomeFragment();
	}

	@Test
	public void systemMessagesAreListedMarkedReadAndDeletedByLongPress() {
		Activity messages = openMessages(logIn("13800000001"));
		XListView lv = (XListView) messages.findViewById(R.id.home_info_lv);
		// 13800000001 has 22 messages; page 1 shows 20 of them, newest first, from id 22 at
		// position 1 down to id 3 at position 20.
		assertEquals(20, rows(lv));
		assertEquals(Store.str(Store.find("pushs", "id", "22"), "pushContent"), row(lv, 1));
		assertEquals(Store.str(Store.find("pushs", "id", "3"), "addtime"), ((TextView) lv.getAdapter().getView(20, null, lv)
				.findViewById(R.id.home_info_date)).getText().toString());
		// Opening the screen marks every message of this user read (status 1), the two not yet
		// shown included; message 24, which the loop shows is not this user's, stays at 0.
		for (JsonObject p : Store.findAll("pushs", "phone", "13800000001")) {
			assertEquals("1", Store.str(p, "status"));
		}
		assertEquals("0", Store.str(Store.find("pushs", "id", "24"), "status"));

		// 长按第二条，先取消，再确定删除
		longPress(lv, 2);
		// Position 2 is message 21; cancelling leaves all 22 in Store, confirming then removes
		// exactly that one, after which position 2 shows message 20.
		click(ShadowDialog.getLatestDialog(), R.id.btnCancel);
		assertEquals(22, Store.findAll("pushs", "phone", "13800000001").size());
		longPress(lv, 2);
		click(ShadowDialog.getLatestDialog(), R.id.btnOk);
		assertNull(Store.find("pushs", "id", "21"));
		assertEquals(21, Store.findAll("pushs", "phone", "13800000001").size());
		assertEquals(Store.str(Store.find("pushs", "id", "20"), "pushContent"), row(lv, 2));
	}

	@Test
	public void scrollingToTheBottomLoadsTheNextPageUntilNoneIsLeft() {
		Activity messages = openMessages(logIn("13800000001"));
		XListView lv = (XListView) messages.findViewById(R.id.home_info_lv);
		// The first scroll to the bottom fetches the remaining ids 2 and 1, giving 22 rows with id
		// 1 last at position 22; the second scroll adds nothing and only raises the toast.
		scrollToBottom(lv);
		assertEquals(22, rows(lv));
		assertEquals(Store.str(Store.find("pushs", "id", "1"), "pushContent"), row(lv, 22));
		scrollToBottom(lv);
		assertEquals(22, rows(lv));
		assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserWithoutMessagesIsToldSo() {
		// 13800000003 has no messages, so the first page is already empty and the no-more toast
		// appears at once.
		Activity messages = openMessages(logIn("13800000003"));
		assertEquals(0, rows((XListView) messages.findViewById(R.id.home_info_lv)));
		assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatMessagesSentToAContactStayInTheConversationList() {
		MainActivity main = logIn("13800000001");
		Activity messages = openMessages(main);
		click(messages, R.id.chat_msg_radiobutton);
		assertEquals("聊天消息", ((TextView) messages.findViewById(R.id.msg_info_name)).getText().toString());
		ListView conversations = conversationList(messages);
		// No conversation exists before any message is sent.
		assertEquals(0, conversations.getAdapter().getCount());

		Activity chat = consult(main, "13900000001", "王美容师");
		// A blank text sends nothing: after it and one real message the chat holds exactly one
		// line.
		send(chat, "  ");
		send(chat, "你好，周末营业吗？");
		assertEquals(1, ((ListView) find(chat, ListView.class)).getAdapter().getCount());

		// The message screen is opened again so the conversation list is built anew and shows the
		// contact's saved nick and the last text.
		messages = openMessages(main);
		click(messages, R.id.chat_msg_radiobutton);
		conversations = conversationList(messages);
		assertEquals(1, conversations.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) conversations.getAdapter().getItem(0);
		assertEquals("王美容师", row.get("name"));
		assertEquals("你好，周末营业吗？", row.get("message"));

		// Clicking the row reopens ChatActivity for that contact, holding the one line sent above.
		conversations.performItemClick(null, 0, 0);
		chat = next();
		assertTrue(chat instanceof ChatActivity);
		ListView lines = (ListView) find(chat, ListView.class);
		assertEquals(1, lines.getAdapter().getCount());
		assertTrue(lines.getAdapter().getItem(0).toString().endsWith("你好，周末营业吗？"));
	}

	/** 首页右上角的消息图标 */
	private static Activity openMessages(MainActivity main) {
		click(main, R.id.home_advertisement_infoe);
		Activity messages = next();
		assertTrue(messages instanceof MessageTypeFragmentActivity);
		return messages;
	}

	/** 列表中消息的条数（不含 XListView 的头和尾） */
	private static int rows(XListView lv) {
		// For example, 22 messages with one header and one footer give an adapter count of 24 and
		// 22 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** 第 position 行（头部占 0）的消息内容 */
	private static String row(XListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.home_info_tv)).getText().toString();
	}

	private static void longPress(ListView lv, int position) {
		// The listener gets a null view and only the position; settle then runs the dialog work it
		// starts.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0);
		settle();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		settle();
	}

	/** 滑到底并停下：XListView 把滚动交给 HomeInfoFragment，由它取下一页 */
	private static void scrollToBottom(XListView lv) {
		// Selecting the last adapter item, footer included, brings the end of the list into view
		// before the idle state is reported.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		settle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private static ListView conversationList(Activity messages) {
		return (ListView) find(messages.findViewById(R.id.msg_type_framelayout), ListView.class);
	}

	/**
	 * 向美容店的员工咨询，如员工列表（CosmetologyEmployeeListActivity）存联系人、咨询按钮
	 * （CosmetologyEmployeeAdapter）开聊天那样：联系人 id 为手机号*2+759。
	 */
	private static Activity consult(Activity from, String staffPhone, String nick) {
		// For 13900000001 this gives 27800000002 + 759 = 27800000761; the contact is saved before
		// ChatActivity opens so chat and conversation list can show its nick.
		String userId = "" + (Long.parseLong(staffPhone) * 2 + 759);
		EaseUser user = new EaseUser(userId);
		user.setNick(nick);
		new UserDao(from).saveContact(user);
		from.startActivity(new Intent(from, ChatActivity.class).putExtra("userId", userId));
		return next();
	}

	private static void send(Activity chat, String text) {
		((EditText) find(chat, EditText.class)).setText(text);
		// The first Button in the tree is taken as the send button.
		find(chat, Button.class).performClick();
		settle();
	}

	private static View find(Activity activity, Class<? extends View> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/** 第一个该类的 view（聊天界面的 view 没有 id） */
	private static View find(View view, Class<? extends View> type) {
		// Search is depth-first in child order, and a matching group is returned before any of its
		// children; the result is null when no view in the tree matches.
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
