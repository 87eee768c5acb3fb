/*
 * Holds a product list reply whose items can be written with Java serialization. The reply owns a
 * list of ProductInfo, and each ProductInfo wraps one Green that holds the product's fields.
 * ProductInfo and Green are non-static inner classes, so serializing a Green also writes its
 * ProductInfo and, through that, the whole reply with every other item in the data list.
 * ProductInfo and Green also have setters, so an item can be built or changed after it is decoded.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表（兑换中心、搜索、商家相册等）
 */
public class ProductInfoResponse implements Serializable {

	/**
	 * Changing this value makes objects written with the old value fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<ProductInfo> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<ProductInfo> getData() {
		return data;
	}

	/**
	 * 商品，经Intent传递
	 */
	public class ProductInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * This is a string, while Green.id below is an int; the two are stored separately and
		 * nothing here keeps them in step.
		 */
		private String goId; // 商品id
		private String remarks; // 备注
		private Green greens; // 商品信息

		public String getGoId() {
			return goId;
		}

		/**
		 * This replaces only the stored id; the Green's own id is left as it was.
		 */
		public void setGoId(String goId) {
			this.goId = goId;
		}

		public String getRemarks() {
			return remarks;
		}

		public Green getGreens() {
			return greens;
		}

		/**
		 * Stores the given object as is. A Green must be created from some ProductInfo instance,
		 * as in info.new Green(), and it keeps pointing to that instance even after being set on
		 * another.
		 */
		public void setGreens(Green greens) {
			this.greens = greens;
		}

		/**
		 * 商品信息
		 */
		public class Green implements Serializable {
			/**
			 * Each nested level declares its own serialVersionUID, since every Serializable class
			 * is versioned separately.
			 */
			private static final long serialVersionUID = 1L;

			/**
			 * An int, so it is 0 until something sets it.
			 */
			private int id; // 商品id
			private String name; // 名称
			private String icon; // 图标
			private String price; // 价格
			private String walletPrice; // 钱包价
			private String restaurantId; // 商家id
			private String status; // 状态
			private String sellCount; // 销量
			private String addtime; // 添加时间
			private String describes; // 描述
			private String image1; // 商品图片1
			private String image2; // 商品图片2
			private String image3; // 商品图片3
			private String image4; // 商品图片4
			private String image5; // 商品图片5
			private String detailImg1; // 详情图片1
			private String detailImg2; // 详情图片2
			private String detailImg3; // 详情图片3
			private String detailImg4; // 详情图片4
			private String detailImg5; // 详情图片5
			private String incomeMember1; // 一级会员收益
			private String incomeMember2; // 二级会员收益
			private String incomeMember3; // 三级会员收益
			private String incomeMemberStatus; // 会员收益状态
			private String incomeMemberType; // 会员收益类型

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getWalletPrice() {
				return walletPrice;
			}

			public void setWalletPrice(String walletPrice) {
				this.walletPrice = walletPrice;
			}

			public String getRestaurantId() {
				return restaurantId;
			}

			public void setRestaurantId(String restaurantId) {
				this.restaurantId = restaurantId;
			}

			/**
			 * Status, sales count, add time and the member income fields have setters but no
			 * getters in this class.
			 */
			public void setStatus(String status) {
				this.status = status;
			}

			public void setSellCount(String sellCount) {
				this.sellCount = sellCount;
			}

			public void setAddtime(String addtime) {
				this.addtime = addtime;
			}

			public String getDescribes() {
				return describes;
			}

			public void setDescribes(String describes) {
				this.describes = describes;
			}

			public String getImage1() {
				return image1;
			}

			public void setImage1(String image1) {
				this.image1 = image1;
			}

			public String getImage2() {
				return image2;
			}

			public void setImage2(String image2) {
				this.image2 = image2;
			}

			public String getImage3() {
				return image3;
			}

			public void setImage3(String image3) {
				this.image3 = image3;
			}

			public String getImage4() {
				return image4;
			}

			public void setImage4(String image4) {
				this.image4 = image4;
			}

			public String getImage5() {
				return image5;
			}

			public void setImage5(String image5) {
				this.image5 = image5;
			}

			/**
			 * The detail images are the reverse: they have getters but no setters.
			 */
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

			public void setIncomeMember1(String incomeMember1) {
				this.incomeMember1 = incomeMember1;
			}

			public void setIncomeMember2(String incomeMember2) {
				this.incomeMember2 = incomeMember2;
			}

			public void setIncomeMember3(String incomeMember3) {
				this.incomeMember3 = incomeMember3;
			}

			public void setIncomeMemberStatus(String incomeMemberStatus) {
				this.incomeMemberStatus = incomeMemberStatus;
			}

			public void setIncomeMemberType(String incomeMemberType) {
				this.incomeMemberType = incomeMemberType;
			}
		}
	}
}
