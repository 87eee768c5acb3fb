/*
 * Read-only holder for a top-up card result. Its single Data object carries the credited amount as
 * a string.
 */
package com.evlevik.zdbproject.response;

/**
 * 充值卡充值结果
 */
public class RechargeablecardResponse {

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
	 * 充值卡
	 */
	public class Data {
		private String money; // 充值金额

		public String getMoney() {
			return money;
		}
	}
}
