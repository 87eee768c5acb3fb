/*
 * Read-only holder for a trade record or shop order list reply. Besides the data list, only
 * expand3 has a getter; status is not exposed.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 交易记录 / 商家订单列表，expand3为合计金额
 */
public class TradeResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public String getExpand3() {
		return expand3;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * 一笔交易
	 */
	public class Data {
		private String groupUUId; // 订单号
		/**
		 * The codes are plain ints with no constants in this class; an unset one reads as 0.
		 */
		private int tradeType; // 交易方式
		private int type; // 交易类型
		/**
		 * This per-row status is separate from the reply's own status field above.
		 */
		private int status; // 交易/订单状态
		private int incomeUserId; // 收款人id
		private String account; // 交易账号
		/**
		 * Money, base amount and total are strings; nothing here parses or compares them.
		 */
		private String money; // 金额
		private String baseMoney; // 基准金额
		private String totalPrice; // 总价
		private String restaurantName; // 商家名称
		private String greensName; // 商品名称
		private String remarks; // 备注
		private String addtime; // 交易时间

		public String getGroupUUId() {
			return groupUUId;
		}

		public int getTradeType() {
			return tradeType;
		}

		public int getType() {
			return type;
		}

		public int getStatus() {
			return status;
		}

		public int getIncomeUserId() {
			return incomeUserId;
		}

		public String getAccount() {
			return account;
		}

		public String getMoney() {
			return money;
		}

		public String getBaseMoney() {
			return baseMoney;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getRestaurantName() {
			return restaurantName;
		}

		public String getGreensName() {
			return greensName;
		}

		public String getRemarks() {
			return remarks;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
