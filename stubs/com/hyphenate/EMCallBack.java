// Stand-in for the Hyphenate chat SDK callback: the app runs with no chat server, the local EMClient answers it at once.
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
