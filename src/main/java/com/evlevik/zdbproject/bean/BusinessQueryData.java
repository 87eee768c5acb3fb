/*
 * Serializable record of one merchant from a merchant search, passed between screens in an Intent.
 * Every field is a String, including coordinates, distance and table count, so parsing is left to
 * whoever reads them. Each field has a setter. Only addtime, city, id, name, province and status
 * have getters, so the other values can be read back in this class only through toString.
 */
package com.evlevik.zdbproject.bean;

import java.io.Serializable;

/**
 * 商家查找结果中的一个商家，经Intent传递（"dataInfo"）
 */
public class BusinessQueryData implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String address; // 详细地址
	private String addtime; // 入驻时间
	private String area; // 区
	private String assistantEmail; // 助理邮箱
	private String assistantPhone; // 助理电话
	private String businessLicense; // 营业执照
	private String city; // 市
	private String contactPhone; // 联系电话
	private String contactUser; // 联系人
	private String describes; // 商家简介
	/**
	 * A count kept as text.
	 */
	private String diningTableNumber; // 餐桌数
	/**
	 * distance and distanceDescribe are separate strings with no conversion between them here.
	 */
	private String distance; // 距离
	private String distanceDescribe; // 距离描述
	private String handlerPhone; // 经办人电话
	private String icon; // 商家图标
	private String id; // 商家id
	private String initPassword; // 初始密码
	private String lasttime; // 最后更新时间
	/**
	 * Latitude and longitude stay as text and are carried through the Intent unparsed.
	 */
	private String latitude; // 纬度
	private String longitude; // 经度
	private String name; // 商家名称
	private String province; // 省
	private String remarks; // 备注
	private String simpleAddress; // 简略地址
	private String status; // 状态，0为未授权
	private String type; // 类型
	private String userName; // 登录名

	/**
	 * Each setter is a plain assignment with no validation, trimming or null handling.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAssistantEmail(String assistantEmail) {
		this.assistantEmail = assistantEmail;
	}

	public void setAssistantPhone(String assistantPhone) {
		this.assistantPhone = assistantPhone;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setContactUser(String contactUser) {
		this.contactUser = contactUser;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public void setDiningTableNumber(String diningTableNumber) {
		this.diningTableNumber = diningTableNumber;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistanceDescribe(String distanceDescribe) {
		this.distanceDescribe = distanceDescribe;
	}

	public void setHandlerPhone(String handlerPhone) {
		this.handlerPhone = handlerPhone;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The id is a String, so comparisons need equals rather than ==.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInitPassword(String initPassword) {
		this.initPassword = initPassword;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSimpleAddress(String simpleAddress) {
		this.simpleAddress = simpleAddress;
	}

	/**
	 * Returned as text, so callers compare against a string such as "0" rather than a number.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Prints all 27 fields in declaration order, with null fields appearing as null. It is the
		// only method here that reads the setter-only fields.
		return "BusinessQueryData [address=" + address + ", addtime=" + addtime + ", area=" + area + ", "
				+ "assistantEmail=" + assistantEmail + ", assistantPhone=" + assistantPhone + ", "
				+ "businessLicense=" + businessLicense + ", city=" + city + ", "
				+ "contactPhone=" + contactPhone + ", contactUser=" + contactUser + ", "
				+ "describes=" + describes + ", diningTableNumber=" + diningTableNumber + ", "
				+ "distance=" + distance + ", distanceDescribe=" + distanceDescribe + ", "
				+ "handlerPhone=" + handlerPhone + ", icon=" + icon + ", id=" + id + ", "
				+ "initPassword=" + initPassword + ", lasttime=" + lasttime + ", "
				+ "latitude=" + latitude + ", longitude=" + longitude + ", name=" + name + ", "
				+ "province=" + province + ", remarks=" + remarks + ", "
				+ "simpleAddress=" + simpleAddress + ", status=" + status + ", type=" + type + ", "
				+ "userName=" + userName + "]";
	}
}
