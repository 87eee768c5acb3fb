/*
 * Maps the authorization-query reply into an ArrayList of AuthorizeQueryInfo records, exposing
 * status and expand1 from the top level.
 */
package com.evlevik.zdbproject.response;

import java.util.ArrayList;

/**
 * 授权查询列表
 */
public class AuthorizeQueryResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<AuthorizeQueryInfo> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public String getExpand1() {
		return expand1;
	}

	public ArrayList<AuthorizeQueryInfo> getData() {
		return data;
	}

	/**
	 * 授权记录
	 */
	public class AuthorizeQueryInfo {
		private String userPhone; // 被授权人手机号
		private String levels; // 等级
		/**
		 * A string, separate from the int status of the whole reply: that one tells whether the
		 * call succeeded, while this one describes a single record.
		 */
		private String status; // 授权状态

		public String getUserPhone() {
			return userPhone;
		}

		public String getLevels() {
			return levels;
		}

		public String getStatus() {
			return status;
		}
	}
}
