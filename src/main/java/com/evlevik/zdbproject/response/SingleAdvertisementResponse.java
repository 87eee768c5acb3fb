/*
 * Holds an advert list reply in which each Data gives an image and a RestaurantInfo naming the
 * shop behind it. Both nested classes are non-static and serializable, so writing one advert also
 * writes the enclosing reply with all its adverts.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类页的广告
 */
public class SingleAdvertisementResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * 广告，经Bundle传递
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		private String img; // 广告图片
		private RestaurantInfo restaurant; // 广告的商家

		public String getImg() {
			return img;
		}

		public RestaurantInfo getRestaurant() {
			return restaurant;
		}
	}

	/**
	 * 广告对应的商家
	 */
	public class RestaurantInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The shop id is kept as a string, unlike the int id in RestaurantResponse.
		 */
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
