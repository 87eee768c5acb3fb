/*
 * Maps the account-info reply: the top level holds the status and expand fields, and Data carries
 * balances, bank card details and recharge settings, all read-only through getters.
 */
package com.evlevik.zdbproject.response;

/**
 * 获取用户账户信息（余额、绑定的银行卡、充值说明）
 */
public class AccountInfoResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private Data data; // 返回数据

	public Data getData() {
		return data;
	}

	/**
	 * 账户信息
	 */
	public class Data {
		private String id; // 账户id
		private String account; // 账号
		/**
		 * Amounts arrive as strings, so any arithmetic needs parsing first; a missing key leaves
		 * the field null.
		 */
		private String accountbalance; // 账户余额
		private String zdbBalance; // 可提现的众达币
		private String zdbTotalBalance; // 众达币总额
		private String walletBalance; // 钱包余额
		/**
		 * An int, so an absent key yields 0, not 1.
		 */
		private int bankBindStatus; // 银行卡绑定状态，1为已绑定
		private String bankCard; // 银行卡号
		private String bankName; // 开户行
		private String bankType; // 银行类型
		private String rechargeDescribe; // 充值说明
		/**
		 * For example "50,100,200" lists three amounts once split on commas.
		 */
		private String rechargeList; // 充值金额列表，逗号分隔

		public String getId() {
			return id;
		}

		public String getAccount() {
			return account;
		}

		public String getAccountbalance() {
			return accountbalance;
		}

		public String getZdbBalance() {
			return zdbBalance;
		}

		public String getZdbTotalBalance() {
			return zdbTotalBalance;
		}

		public String getWalletBalance() {
			return walletBalance;
		}

		public int getBankBindStatus() {
			return bankBindStatus;
		}

		public String getBankCard() {
			return bankCard;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBankType() {
			return bankType;
		}

		public String getRechargeDescribe() {
			return rechargeDescribe;
		}

		public String getRechargeList() {
			return rechargeList;
		}
	}
}
