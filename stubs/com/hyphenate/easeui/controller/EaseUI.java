// Stand-in for the EaseUI library controller: holds the nick of the user logged in on this device.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

	private static EaseUI instance = new EaseUI();

	private String userNike;

	public static EaseUI getInstance() {
		return instance;
	}

	public void setUserNike(String userNike) {
		this.userNike = userNike;
	}

	public String getUserNike() {
		return userNike;
	}

	/** 根据用户名提供昵称、头像 */
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}
}
