// Stand-in for the EaseUI library user: a chat contact (user name, nick, avatar URL).
package com.hyphenate.easeui.domain;

public class EaseUser {

	private String username;
	private String nick;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
