/*
 * Read-only holder for an order list reply in which each Data row is one product line, so
 * order-level fields such as order number, table and delivery details sit beside product fields on
 * every row. At the top level only status and the data list have getters; the three spare strings
 * have none.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 我的订单列表（订单详情也用它，每条是一个商品）
 */
public class MyOrderListResponse {

	/**
	 * An int that is never assigned stays 0, which is the success value.
	 */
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
	 * 订单
	 */
	public class Data {
		private String groupUUId; // 订单号
		private int type; // 订单类型
		/**
		 * This field is separate from the outer status: this one describes the order, while the
		 * outer one describes the reply.
		 */
		private int status; // 订单状态
		private String addtime; // 下单时间
		/**
		 * This is held as an int here, unlike the String shop ids in the product replies.
		 */
		private int restaurantId; // 商家id
		private String restaurantName; // 商家名称
		private String greensName; // 商品名称
		/**
		 * Amounts are kept as strings; this class does no parsing or arithmetic on them.
		 */
		private String price; // 单价
		private String numbers; // 数量
		private String totalPrice; // 总价
		private String discountPrice; // 优惠金额
		private String tableNumber; // 桌号
		private int peopleNum; // 人数
		private String subscribeTime; // 预约时间
		private int allowCall; // 是否可以呼叫服务员，1为可以
		private String remarks; // 备注
		private String takeName; // 收货人
		private String takePhone; // 收货电话
		private String takeAddress; // 收货地址
		private String logisticsCompany; // 物流公司
		private String logisticsNumber; // 物流单号
		private String logisticsTime; // 发货时间

		public String getGroupUUId() {
			return groupUUId;
		}

		public int getType() {
			return type;
		}

		public int getStatus() {
			return status;
		}

		public String getAddtime() {
			return addtime;
		}

		public int getRestaurantId() {
			return restaurantId;
		}

		public String getRestaurantName() {
			return restaurantName;
		}

		public String getGreensName() {
			return greensName;
		}

		public String getPrice() {
			return price;
		}

		public String getNumbers() {
			return numbers;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public String getTableNumber() {
			return tableNumber;
		}

		public int getPeopleNum() {
			return peopleNum;
		}

		public String getSubscribeTime() {
			return subscribeTime;
		}

		public int getAllowCall() {
			return allowCall;
		}

		public String getRemarks() {
			return remarks;
		}

		public String getTakeName() {
			return takeName;
		}

		public String getTakePhone() {
			return takePhone;
		}

		public String getTakeAddress() {
			return takeAddress;
		}

		public String getLogisticsCompany() {
			return logisticsCompany;
		}

		public String getLogisticsNumber() {
			return logisticsNumber;
		}

		public String getLogisticsTime() {
			return logisticsTime;
		}
	}
}
