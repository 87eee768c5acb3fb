/*
 * Stand-in for the xUtils HTTP library (com.lidroid.xutils): the reply handed to
 * RequestCallBack.onSuccess. The project reads only the public field result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** 回应内容(文本) */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
