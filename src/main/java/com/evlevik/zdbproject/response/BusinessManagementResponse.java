/*
 * Maps the list of stores the current user manages into an ArrayList of Serializable
 * BusinessManagementInfo entries, each with identity fields and two balances.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家管理：当前用户管理的商家列表
 */
public class BusinessManagementResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<BusinessManagementInfo> data; // 返回数据

	public ArrayList<BusinessManagementInfo> getData() {
		return data;
	}

	/**
	 * 管理的商家，经Intent传递
	 */
	public class BusinessManagementInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id; // 商家id
		private String name; // 商家名称
		private String icon; // 商家图标
		/**
		 * Both balances are strings and stay separate; nothing here adds or converts them, so any
		 * total must be computed by the caller after parsing.
		 */
		private String accountbalance; // 可提现余额
		private String walletBalance; // 钱包余额

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getAccountbalance() {
			return accountbalance;
		}

		public String getWalletBalance() {
			return walletBalance;
		}
	}
}
