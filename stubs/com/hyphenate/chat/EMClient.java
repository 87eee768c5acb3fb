// Stand-in for the Hyphenate chat SDK client: no chat server, login only remembers the current user on this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

	private static EMClient instance = new EMClient();

	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	/** 本地登录：用户名或密码为空时失败 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || "".equals(username) || password == null || "".equals(password)) {
			callback.onError(1, "用户名或密码为空");
			return;
		}
		currentUser = username;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}
}
