// Stand-in for the Hyphenate chat demo helper: logout from the local EMClient (no chat server).
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {

	private static DemoHelper instance = new DemoHelper();

	public static DemoHelper getInstance() {
		return instance;
	}

	/** unbindDeviceToken: 没有推送服务，不用处理 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout();
		callback.onSuccess();
	}
}
