/*
 * Read-only holder for a promotion earnings reply: a status and a list of Data rows. Each row
 * gives the buyer's phone, the amount spent, the income earned and the time, all as strings.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 推广订单明细
 */
public class PromotionOrderDetailResponse {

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
	 * 一笔推广收益
	 */
	public class Data {
		private String buyerPhone; // 买家手机号
		private String consumeMoney; // 消费金额
		private String incomeMoney; // 收益金额
		private String addtime; // 消费时间

		public String getBuyerPhone() {
			return buyerPhone;
		}

		public String getConsumeMoney() {
			return consumeMoney;
		}

		public String getIncomeMoney() {
			return incomeMoney;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
