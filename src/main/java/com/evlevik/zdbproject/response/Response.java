/*
 * Generic reply whose data is a plain string; only status, the first and third spare strings and
 * data have getters.
 */
package com.evlevik.zdbproject.response;

/**
 * 通用返回：data 为字符串（订单号、二维码地址、图片前缀等）
 */
public class Response {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private String data; // 返回数据

	public int getStatus() {
		return status;
	}

	public String getExpand1() {
		return expand1;
	}

	public String getExpand3() {
		return expand3;
	}

	public String getData() {
		return data;
	}
}
