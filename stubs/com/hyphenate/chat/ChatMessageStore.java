// Stand-in for the Hyphenate SDK message storage: keeps the messages sent on this device in a local SQLite table,
// used by ChatActivity and ConversationListFragment.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatMessageStore extends SQLiteOpenHelper {

	public ChatMessageStore(Context context) {
		super(context, "hyphenate_messages.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 在与 userId 的会话里加一条消息 */
	public void addMessage(String userId, String content) {
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("content", content);
		getWritableDatabase().insert("message", null, values);
	}

	/** 一个会话的全部消息，按发送顺序 */
	public List<String> getMessages(String userId) {
		List<String> list = new ArrayList<String>();
		Cursor c = getReadableDatabase().query("message", new String[] { "content" }, "user_id = ?",
				new String[] { userId }, null, null, "_id");
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/** 全部会话：{userId, 最后一条消息}，最近的在前 */
	public List<String[]> getConversations() {
		List<String[]> list = new ArrayList<String[]>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT user_id, content FROM message WHERE _id IN (SELECT MAX(_id) FROM message GROUP BY user_id) ORDER BY _id DESC",
				null);
		while (c.moveToNext()) {
			list.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
		return list;
	}
}
