// Stand-in for the Hyphenate chat demo chat screen (no chat server): started with the String extra "userId", shows the
// messages of that conversation kept on this device and sends new ones into the local store. Views are built in code.
package com.hyphenate.chatuidemo.ui;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatMessageStore;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class ChatActivity extends Activity {

	private String userId;
	private ChatMessageStore store;
	private ArrayAdapter<String> adapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		store = new ChatMessageStore(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(getNick(this, userId));
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(0xFF3F51B5);
		title.setPadding(24, 24, 24, 24);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(this);
		input.setHint("输入消息");
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				// Sending only writes to the local store and the list; nothing reaches the
				// contact, unlike the demo, which sends through the SDK.
				store.addMessage(userId, text);
				adapter.add(myName() + "：" + text);
				input.setText("");
			}
		});
		bar.addView(send);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);

		List<String> messages = store.getMessages(userId);
		for (String m : messages) {
			// Every stored message gets the local nick, as the store holds only messages sent
			// here; the demo's chat screen also shows the contact's replies.
			adapter.add(myName() + "：" + m);
		}
	}

	/** 本机用户的昵称 */
	private String myName() {
		String nick = EaseUI.getInstance().getUserNike();
		return nick == null || "".equals(nick) ? "我" : nick;
	}

	/** 联系人昵称，没有就用 id */
	static String getNick(Context context, String userId) {
		EaseUser user = new UserDao(context).getContactList().get(userId);
		if (user != null && user.getNick() != null && !"".equals(user.getNick())) {
			return user.getNick();
		}
		return userId;
	}
}
