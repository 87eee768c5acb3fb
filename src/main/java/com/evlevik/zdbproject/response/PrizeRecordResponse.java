/*
 * Read-only holder for a prize record reply: a status, plus a list of Data rows that each give one
 * prize name and the time it was won.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 中奖记录列表
 */
public class PrizeRecordResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * 一条中奖记录
	 */
	public class Data {
		private String prizeName; // 奖品名称
		private String addtime; // 中奖时间

		public String getPrizeName() {
			return prizeName;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
