/*
 * Maps the address-list reply into a list of Data entries; each entry's name, phone and address
 * can be edited through setters before it is passed on, while the province, city, area and id stay
 * read-only.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Null when the reply has no data key; an empty JSON array gives an empty list instead.
	 */
	private List<Data> data; // 返回数据

	public List<Data> getData() {
		return data;
	}

	/**
	 * 收货地址，经Intent传递
	 */
	public class Data implements Serializable {
		/**
		 * Because Data is a non-static inner class, it holds a reference to its enclosing
		 * response, and serialization writes that object too when the reference is set, so
		 * AddressResponse implements Serializable as well.
		 */
		private static final long serialVersionUID = 1L;

		private String id; // 地址id
		private String name; // 收货人
		private String phone; // 收货人电话
		private String province; // 省
		private String city; // 市
		private String area; // 区
		private String address; // 详细地址
		private String simpleAddress; // 简略地址
		private int isDefault; // 是否默认地址，1为默认

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getSimpleAddress() {
			return simpleAddress;
		}

		public int getIsDefault() {
			return isDefault;
		}
	}
}
