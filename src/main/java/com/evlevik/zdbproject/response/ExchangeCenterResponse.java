/*
 * Maps the exchange-center category list; each CommodityType pairs an int id with a display name.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 兑换中心商品分类
 */
public class ExchangeCenterResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<CommodityType> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<CommodityType> getData() {
		return data;
	}

	/**
	 * 商品分类
	 */
	public class CommodityType {
		/**
		 * An int, so a missing id reads as 0.
		 */
		private int id; // 分类id
		private String name; // 分类名称

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
