/*
 * Maps the store-recommendation reply into a list of BusinessRecommendList records with the
 * recommended store's name, time, income and review result.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 商家推荐列表
 */
public class BusinessRecommendListResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<BusinessRecommendList> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<BusinessRecommendList> getData() {
		return data;
	}

	/**
	 * 推荐的商家
	 */
	public class BusinessRecommendList {
		private String addtime; // 推荐时间
		private String restaurantName; // 商家名称
		/**
		 * Income arrives as a string.
		 */
		private String incomeMoney; // 收益金额
		/**
		 * Compare as text against "0", "1" or "2"; a missing key leaves null.
		 */
		private String status; // 审核状态，0审核中 1通过 2未通过
		private String remarks; // 审核意见

		public String getAddtime() {
			return addtime;
		}

		public String getRestaurantName() {
			return restaurantName;
		}

		public String getIncomeMoney() {
			return incomeMoney;
		}

		public String getStatus() {
			return status;
		}

		public String getRemarks() {
			return remarks;
		}
	}
}
