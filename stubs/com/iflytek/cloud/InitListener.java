/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when the synthesizer is ready.
 */
package com.iflytek.cloud;

public interface InitListener {

	/** @param code 0 表示初始化成功 */
	public void onInit(int code);
}
