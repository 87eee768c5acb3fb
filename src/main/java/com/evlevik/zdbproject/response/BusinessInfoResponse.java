/*
 * Maps the store-detail reply; BusinessInfoData holds the store's identity, contact, location and
 * member-income fields as read-only strings, and both classes are Serializable so the data object
 * can be serialized.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;

/**
 * 商家详情
 */
public class BusinessInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private BusinessInfoData data; // 返回数据

	public BusinessInfoData getData() {
		return data;
	}

	/**
	 * 商家信息，经Intent传递
	 */
	public class BusinessInfoData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id; // 商家id
		private String name; // 商家名称
		private String icon; // 商家图标
		private String addtime; // 入驻时间
		private String contactPhone; // 联系电话
		private String address; // 详细地址
		private String simpleAddress; // 简略地址
		/**
		 * To use them as coordinates, parse them, e.g. Double.parseDouble("30.5") gives 30.5; a
		 * missing key leaves null, which Double.parseDouble rejects with an exception.
		 */
		private String latitude; // 纬度
		private String longitude; // 经度
		private String remarks; // 商家简介
		/**
		 * Only the first member-income level and its status are carried here.
		 */
		private String incomeMember1; // 一级会员收益
		private String incomeMemberStatus; // 会员收益状态

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public String getAddress() {
			return address;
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

		public String getRemarks() {
			return remarks;
		}

		public String getIncomeMember1() {
			return incomeMember1;
		}

		public String getIncomeMemberStatus() {
			return incomeMemberStatus;
		}
	}
}
