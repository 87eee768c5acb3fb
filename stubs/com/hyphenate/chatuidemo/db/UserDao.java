// Stand-in for the Hyphenate chat demo contact table: contacts (nick, avatar) kept in local SharedPreferences.
package com.hyphenate.chatuidemo.db;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

public class UserDao {

	private SharedPreferences nicks;
	private SharedPreferences avatars;

	public UserDao(Context context) {
		nicks = context.getSharedPreferences("hyphenate_contact_nick", Context.MODE_PRIVATE);
		avatars = context.getSharedPreferences("hyphenate_contact_avatar", Context.MODE_PRIVATE);
	}

	/** 保存一个联系人（同名覆盖） */
	public void saveContact(EaseUser user) {
		// A null nick removes the key, so getContactList drops that contact; the demo's SQLite
		// table keeps the row.
		nicks.edit().putString(user.getUsername(), user.getNick()).apply();
		avatars.edit().putString(user.getUsername(), user.getAvatar()).apply();
	}

	/** 全部联系人，key 为用户名 */
	public Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		for (String name : nicks.getAll().keySet()) {
			EaseUser user = new EaseUser(name);
			user.setNick(nicks.getString(name, null));
			user.setAvatar(avatars.getString(name, null));
			users.put(name, user);
		}
		return users;
	}
}
