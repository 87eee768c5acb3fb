/*
 * Maps a beauty store's cards, care items and products into CardProjectData entries, each a flat
 * set of read-only strings. Neither class implements Serializable, so an entry cannot be passed as
 * a Serializable extra the way GreenResponse.Green can, although it has largely the same field
 * names.
 */
package com.evlevik.zdbproject.response;

import java.util.ArrayList;

/**
 * 美容店的卡项、护理和产品列表
 */
public class CardProjectInfoResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<CardProjectData> data; // 返回数据

	public ArrayList<CardProjectData> getData() {
		return data;
	}

	/**
	 * 卡项/护理/产品
	 */
	public class CardProjectData {
		private String addtime; // 添加时间
		private String describes; // 描述
		private String icon; // 图标
		/**
		 * id is a string here, while Green.id in GreenResponse is an int; e.g. "12" must be parsed
		 * to 12 before the two are compared.
		 */
		private String id; // id
		/**
		 * Product images and detail images are five separate fields each, not a list, so an image
		 * that is absent shows up as null in its own slot.
		 */
		private String image1; // 商品图片1
		private String image2; // 商品图片2
		private String image3; // 商品图片3
		private String image4; // 商品图片4
		private String image5; // 商品图片5
		/**
		 * The three member income levels are strings with their status and type beside them;
		 * nothing here picks one by member level.
		 */
		private String incomeMember1; // 一级会员收益
		private String incomeMember2; // 二级会员收益
		private String incomeMember3; // 三级会员收益
		private String incomeMemberStatus; // 会员收益状态
		private String incomeMemberType; // 会员收益类型
		private String name; // 名称
		/**
		 * Price is a string, so a value such as "19.90" needs parsing before any sum.
		 */
		private String price; // 价格
		private String restaurantId; // 商家id
		private String sellCount; // 销量
		private String status; // 状态
		private String detailImg1; // 详情图片1
		private String detailImg2; // 详情图片2
		private String detailImg3; // 详情图片3
		private String detailImg4; // 详情图片4
		private String detailImg5; // 详情图片5
		private String typeId; // 分类id

		public String getAddtime() {
			return addtime;
		}

		public String getDescribes() {
			return describes;
		}

		public String getIcon() {
			return icon;
		}

		public String getId() {
			return id;
		}

		public String getImage1() {
			return image1;
		}

		public String getImage2() {
			return image2;
		}

		public String getImage3() {
			return image3;
		}

		public String getImage4() {
			return image4;
		}

		public String getImage5() {
			return image5;
		}

		public String getIncomeMember1() {
			return incomeMember1;
		}

		public String getIncomeMember2() {
			return incomeMember2;
		}

		public String getIncomeMember3() {
			return incomeMember3;
		}

		public String getIncomeMemberStatus() {
			return incomeMemberStatus;
		}

		public String getIncomeMemberType() {
			return incomeMemberType;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getRestaurantId() {
			return restaurantId;
		}

		public String getSellCount() {
			return sellCount;
		}

		public String getStatus() {
			return status;
		}

		public String getDetailImg1() {
			return detailImg1;
		}

		public String getDetailImg2() {
			return detailImg2;
		}

		public String getDetailImg3() {
			return detailImg3;
		}

		public String getDetailImg4() {
			return detailImg4;
		}

		public String getDetailImg5() {
			return detailImg5;
		}

		public String getTypeId() {
			return typeId;
		}
	}
}
