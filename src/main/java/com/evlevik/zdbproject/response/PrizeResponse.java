/*
 * Read-only holder for a red packet draw result. Its data is a single Data object, not a list, and
 * names the prize drawn.
 */
package com.evlevik.zdbproject.response;

/**
 * 抢红包结果
 */
public class PrizeResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private Data data; // 返回数据

	public int getStatus() {
		return status;
	}

	public Data getData() {
		return data;
	}

	/**
	 * 抽中的奖品
	 */
	public class Data {
		private String prizeName; // 奖品名称

		public String getPrizeName() {
			return prizeName;
		}
	}
}
