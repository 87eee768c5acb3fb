/*
 * Maps the home-page advertisement reply, which splits into two parallel trees: Data.commoditys
 * leads to QueryList slots that each wrap a CommoditysGreens product, and Data.shops leads to
 * ShopsQueryList slots that each wrap a ShopsRestaurant. Every class is Serializable so a slot can
 * be handed on whole. The inner classes are non-static, so each instance also refers to the object
 * enclosing it. Only QueryList has setters, which let a slot be built or changed in code.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告：商品广告(commoditys)和店铺广告(shops)
 */
public class AdvertisementResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Null if the reply lacks data; callers reach either list only through Data.
	 */
	private Data data; // 返回数据

	public Data getData() {
		return data;
	}

	/**
	 * 广告数据
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Either commoditys or shops is null when its key is missing, so each branch must be
		 * checked separately.
		 */
		private Commoditys commoditys; // 商品广告
		private Shops shops; // 店铺广告

		public Commoditys getCommoditys() {
			return commoditys;
		}

		public Shops getShops() {
			return shops;
		}
	}

	/**
	 * 商品广告列表
	 */
	public class Commoditys implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<QueryList> queryList; // 广告位列表

		public List<QueryList> getQueryList() {
			return queryList;
		}
	}

	/**
	 * 商品广告位，轮播图页面经Bundle传递
	 */
	public class QueryList implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id; // 商品id
		private String img; // 广告图片
		/**
		 * type is a string, so compare it as text, e.g. "1" rather than the number 1.
		 */
		private String type; // 广告位类型，1为轮播图，2-5为固定广告位
		private String remarks; // 备注（商家类型）
		/**
		 * Holds the advertised product itself, so the product details travel inside the slot.
		 */
		private CommoditysGreens greens; // 广告的商品

		/**
		 * These setters let a slot be filled in code as well as from JSON.
		 */
		public void setId(String id) {
			this.id = id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getType() {
			return type;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public CommoditysGreens getGreens() {
			return greens;
		}

		public void setGreens(CommoditysGreens greens) {
			this.greens = greens;
		}
	}

	/**
	 * 广告对应的商品
	 */
	public class CommoditysGreens implements Serializable {
		private static final long serialVersionUID = 1L;

		private String addtime; // 添加时间
		private String describes; // 描述
		private String icon; // 图标
		private String id; // id
		private String image1; // 商品图片1
		private String image2; // 商品图片2
		private String image3; // 商品图片3
		private String image4; // 商品图片4
		private String image5; // 商品图片5
		/**
		 * Member income values are strings, one per level, with incomeMemberStatus and
		 * incomeMemberType alongside; none is converted to a number here.
		 */
		private String incomeMember1; // 一级会员收益
		private String incomeMember2; // 二级会员收益
		private String incomeMember3; // 三级会员收益
		private String incomeMemberStatus; // 会员收益状态
		private String incomeMemberType; // 会员收益类型
		private String name; // 名称
		/**
		 * Price and sellCount are also strings and need parsing before use as numbers.
		 */
		private String price; // 价格
		private String restaurantId; // 商家id
		private String sellCount; // 销量
		private String status; // 状态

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
	}

	/**
	 * 店铺广告列表
	 */
	public class Shops implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Holds ShopsQueryList entries, a type distinct from QueryList, so product slots and store
		 * slots cannot be mixed in one list.
		 */
		private List<ShopsQueryList> queryList; // 广告位列表

		public List<ShopsQueryList> getQueryList() {
			return queryList;
		}
	}

	/**
	 * 店铺广告位
	 */
	public class ShopsQueryList implements Serializable {
		private static final long serialVersionUID = 1L;

		private String img; // 广告图片
		private String type; // 广告位类型
		private String remarks; // 备注（商家类型）
		/**
		 * Carries only the id, name and type of the store.
		 */
		private ShopsRestaurant restaurant; // 广告的店铺

		public String getImg() {
			return img;
		}

		public String getType() {
			return type;
		}

		public String getRemarks() {
			return remarks;
		}

		public ShopsRestaurant getRestaurant() {
			return restaurant;
		}
	}

	/**
	 * 广告对应的店铺
	 */
	public class ShopsRestaurant implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id; // id
		private String name; // 名称
		private String type; // 类型

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}
	}
}
