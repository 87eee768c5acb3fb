/*
 * Stand-in for the xUtils HTTP library (com.lidroid.xutils): the exception handed to
 * RequestCallBack.onFailure. Only what WaitingProgress needs.
 */
package com.lidroid.xutils.exception;

/**
 * 请求失败：非 2xx 的回应或网络异常
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
