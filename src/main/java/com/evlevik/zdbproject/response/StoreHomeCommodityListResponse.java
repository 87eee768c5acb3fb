/*
 * Read-only holder for a shop's home product list: a status and a list of StoreHomeCommodity rows,
 * each with an id, name, first image and price as strings. Unlike ProductInfoResponse, it is not
 * serializable.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 店铺首页商品列表
 */
public class StoreHomeCommodityListResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<StoreHomeCommodity> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<StoreHomeCommodity> getData() {
		return data;
	}

	/**
	 * 店铺商品
	 */
	public class StoreHomeCommodity {
		private String id; // 商品id
		private String name; // 商品名称
		private String image1; // 商品图片
		private String price; // 价格

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage1() {
			return image1;
		}

		public String getPrice() {
			return price;
		}
	}
}
