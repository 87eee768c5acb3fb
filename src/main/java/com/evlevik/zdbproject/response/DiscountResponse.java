/*
 * Maps the list of discount tiers behind a spend-and-save offer.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 满减优惠表
 */
public class DiscountResponse {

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
	 * 一档满减，按满额从大到小排序
	 */
	public class Data implements Comparable<Data> {
		private int calculate; // 满额
		private float discounts; // 减免金额
		private String describes; // 优惠说明

		public int getCalculate() {
			return calculate;
		}

		public float getDiscounts() {
			return discounts;
		}

		public String getDescribes() {
			return describes;
		}

		/**
		 * Subtracts this threshold from the other one, so with thresholds 50 and 100,
		 * 50.compareTo(100) gives 50 and the 100 tier sorts first; values far enough apart to wrap
		 * past int limits would flip the sign.
		 */
		@Override
		public int compareTo(Data another) {
			return another.calculate - calculate;
		}
	}
}
