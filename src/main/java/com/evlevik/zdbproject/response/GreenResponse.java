/*
 * Maps a store's product list grouped by category: the reply holds Data groups, and each group
 * holds Green items nested one level deeper. Green is the only mutable type, with setters for
 * nearly every field, so an item can be built by hand or have its quantity and position changed
 * after parsing. Everything is Serializable, and because Green is an inner class of Data, which is
 * an inner class of GreenResponse, serializing an item can pull in its enclosing group and
 * response.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商家的商品（菜品）列表，按分类分组
 */
public class GreenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Null when the reply lacks data; getExpand1 is the one expand field exposed here.
	 */
	private List<Data> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public String getExpand1() {
		return expand1;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * 商品分类
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name; // 分类名称
		/**
		 * The items of one category; the getter returns this same list object each time, so
		 * changes made to its items are seen by every caller.
		 */
		private List<Green> greens; // 分类下的商品

		public String getName() {
			return name;
		}

		public List<Green> getGreens() {
			return greens;
		}

		/**
		 * 商品，放进购物车后经Intent传递
		 */
		public class Green implements Serializable {
			private static final long serialVersionUID = 1L;

			/**
			 * Ids here are ints, unlike the string ids in CardProjectInfoResponse, so a missing
			 * key gives 0.
			 */
			private int id; // 商品id
			private String name; // 名称
			private String icon; // 图标
			/**
			 * A float, so totals carry float rounding: 0.1f is not exact, and price times num,
			 * e.g. 12.5 × 3 = 37.5, only comes out exact when the values are binary fractions.
			 */
			private float price; // 价格
			/**
			 * Starts at 0 after parsing when the JSON has no num key; setNum is how a chosen
			 * quantity is recorded.
			 */
			private int num; // 购买数量
			/**
			 * Set through setPosition, so an item can remember its index in a displayed list;
			 * nothing here keeps it in step with that list.
			 */
			private int position; // 在列表中的位置
			private int restaurantId; // 商家id
			private int status; // 状态
			private int typeId; // 分类id
			/**
			 * sellCount is a string although the other counts here are ints.
			 */
			private String sellCount; // 销量
			private String addtime; // 添加时间
			private String describes; // 描述
			private String image1; // 商品图片1
			private String image2; // 商品图片2
			private String image3; // 商品图片3
			private String image4; // 商品图片4
			private String image5; // 商品图片5
			/**
			 * Detail images sit in five separate fields, set one by one; an unset slot stays null.
			 */
			private String detailImg1; // 详情图片1
			private String detailImg2; // 详情图片2
			private String detailImg3; // 详情图片3
			private String detailImg4; // 详情图片4
			private String detailImg5; // 详情图片5
			/**
			 * Member income values are strings, one per level, with their status and type, and all
			 * of them are settable.
			 */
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

			public float getPrice() {
				return price;
			}

			public void setPrice(float price) {
				this.price = price;
			}

			public int getNum() {
				return num;
			}

			public void setNum(int num) {
				this.num = num;
			}

			public int getPosition() {
				return position;
			}

			public void setPosition(int position) {
				this.position = position;
			}

			public int getRestaurantId() {
				return restaurantId;
			}

			public void setRestaurantId(int restaurantId) {
				this.restaurantId = restaurantId;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTypeId(int typeId) {
				this.typeId = typeId;
			}

			public void setSellCount(String sellCount) {
				this.sellCount = sellCount;
			}

			public String getAddtime() {
				return addtime;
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

			public void setDetailImg1(String detailImg1) {
				this.detailImg1 = detailImg1;
			}

			public void setDetailImg2(String detailImg2) {
				this.detailImg2 = detailImg2;
			}

			public void setDetailImg3(String detailImg3) {
				this.detailImg3 = detailImg3;
			}

			public void setDetailImg4(String detailImg4) {
				this.detailImg4 = detailImg4;
			}

			public void setDetailImg5(String detailImg5) {
				this.detailImg5 = detailImg5;
			}

			public String getIncomeMember1() {
				return incomeMember1;
			}

			public void setIncomeMember1(String incomeMember1) {
				this.incomeMember1 = incomeMember1;
			}

			public String getIncomeMember2() {
				return incomeMember2;
			}

			public void setIncomeMember2(String incomeMember2) {
				this.incomeMember2 = incomeMember2;
			}

			public String getIncomeMember3() {
				return incomeMember3;
			}

			public void setIncomeMember3(String incomeMember3) {
				this.incomeMember3 = incomeMember3;
			}

			public String getIncomeMemberStatus() {
				return incomeMemberStatus;
			}

			public void setIncomeMemberStatus(String incomeMemberStatus) {
				this.incomeMemberStatus = incomeMemberStatus;
			}

			public String getIncomeMemberType() {
				return incomeMemberType;
			}

			public void setIncomeMemberType(String incomeMemberType) {
				this.incomeMemberType = incomeMemberType;
			}
		}
	}
}
