/*
 * Read-only holder for a home message list reply: only the data list is exposed, and each Data, a
 * non-static inner class tied to its enclosing reply, gives an id, text and time.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 首页消息列表
 */
public class HomeInfoResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public List<Data> getData() {
		return data;
	}

	/**
	 * 一条推送消息
	 */
	public class Data {
		private String id; // 消息id
		private String pushContent; // 消息内容
		private String addtime; // 推送时间

		public String getId() {
			return id;
		}

		public String getPushContent() {
			return pushContent;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
