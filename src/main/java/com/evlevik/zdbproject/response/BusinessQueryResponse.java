/*
 * Pairs the reply status and expand fields with a BusinessQueryList; every field has a setter, so
 * the object can be assembled piece by piece.
 */
package com.evlevik.zdbproject.response;

import com.evlevik.zdbproject.bean.BusinessQueryList;

/**
 * 商家查找结果，由 WaitingProgress.waitJsonDialog 手工解析填充
 */
public class BusinessQueryResponse {

	/**
	 * Defaults to 0 until setStatus is called.
	 */
	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Stays null until setData is called.
	 */
	private BusinessQueryList data; // 商家列表

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExpand1() {
		return expand1;
	}

	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}

	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}

	public void setExpand3(String expand3) {
		this.expand3 = expand3;
	}

	public BusinessQueryList getData() {
		return data;
	}

	public void setData(BusinessQueryList data) {
		this.data = data;
	}
}
