/*
 * Maps the collected-product list into CommodityCollection entries, each pairing the collection
 * record id with the product's id, name, image, price and type.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 商品收藏列表
 */
public class CommodityCollectionListResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<CommodityCollection> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<CommodityCollection> getData() {
		return data;
	}

	/**
	 * 收藏的商品
	 */
	public class CommodityCollection {
		/**
		 * The two ids differ: id names the collection record and commodityId the product itself,
		 * so use the right one for each lookup.
		 */
		private String id; // 收藏id
		private String commodityId; // 商品id
		private String commodityName; // 商品名称
		private String commodityImg; // 商品图片
		private String commodityPrice; // 商品价格
		private String type; // 商品类型

		public String getId() {
			return id;
		}

		public String getCommodityId() {
			return commodityId;
		}

		public String getCommodityName() {
			return commodityName;
		}

		public String getCommodityImg() {
			return commodityImg;
		}

		public String getCommodityPrice() {
			return commodityPrice;
		}

		public String getType() {
			return type;
		}
	}
}
