// Stand-in for the Hyphenate chat demo conversation list (no chat server): lists the conversations kept on this device
// (contact + last message); tapping one opens ChatActivity. Views are built in code.
package com.hyphenate.chatuidemo.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hyphenate.chat.ChatMessageStore;

public class ConversationListFragment extends Fragment {

	private ListView listView;
	private List<String[]> conversations = new ArrayList<String[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		root.addView(listView);
		TextView empty = new TextView(getActivity());
		empty.setText("暂无聊天消息");
		empty.setTextColor(Color.GRAY);
		empty.setGravity(Gravity.CENTER);
		root.addView(empty);
		listView.setEmptyView(empty);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent chat = new Intent(getActivity(), ChatActivity.class);
				chat.putExtra("userId", conversations.get(position)[0]);
				startActivity(chat);
			}
		});
		return root;
	}

	/** 从聊天界面回来时刷新 */
	@Override
	public void onResume() {
		super.onResume();
		conversations = new ChatMessageStore(getActivity()).getConversations();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] c : conversations) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", ChatActivity.getNick(getActivity(), c[0]));
			row.put("message", c[1]);
			rows.add(row);
		}
		// Rows show only the nick and the last message text; the EaseUI conversation list also
		// shows avatar, time and unread count.
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "message" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
