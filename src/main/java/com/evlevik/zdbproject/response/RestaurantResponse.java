/*
 * Holds a shop list reply whose Data entries can be written with Java serialization. An entry can
 * also be built by hand through getInnerData and the id, name and type setters.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商家列表
 */
public class RestaurantResponse implements Serializable {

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
	 * 新建一个商家（内部类需要外部实例）
	 */
	public Data getInnerData() {
		// Data is a non-static inner class, so a new one needs an outer reply. This returns an
		// empty entry bound to this reply, with id 0 and every string null, ready for setId,
		// setName and setType.
		return new Data();
	}

	/**
	 * 商家，经Intent传递
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		private int id; // 商家id
		private String name; // 商家名称
		private String type; // 商家类型
		private String icon; // 商家图标
		private String describes; // 商家简介
		/**
		 * This is shown as given; no distance is computed from the coordinates below.
		 */
		private String distanceDescribe; // 距离
		private String address; // 详细地址
		private String area; // 区
		private String simpleAddress; // 简略地址
		/**
		 * Coordinates are kept as strings and are not parsed here.
		 */
		private String latitude; // 纬度
		private String longitude; // 经度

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

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getIcon() {
			return icon;
		}

		public String getDescribes() {
			return describes;
		}

		public String getDistanceDescribe() {
			return distanceDescribe;
		}

		public String getAddress() {
			return address;
		}

		public String getArea() {
			return area;
		}

		public String getSimpleAddress() {
			return simpleAddress;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}
}
