/*
 * Holds the decoded reply for a list of member profiles: a status string, three expand strings and
 * a list of Data entries. Each entry carries the same profile fields as
 * PersonalCenterDetailResponse.Data, but every field is a string and there is no account or
 * customerId. All members are plain getters and setters with no checks, and each toString joins
 * the fields into a bracketed list.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterMemberResponse implements Serializable {

	/**
	 * setData stores the list exactly as passed, not a copy, so later changes the caller makes to
	 * it show through here; null and empty lists are both accepted.
	 */
	private List<Data> data;
	private String expand1;
	private String expand2;
	private String expand3;
	/**
	 * Response-level status, separate from each entry's own status; nothing here interprets it.
	 */
	private String status;
	
	public List<Data> getData() {
		return data;
	}
	public void setData(List<Data> data) {
		this.data = data;
	}
	public String getExpand1() {
		return expand1;
	}
	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}
	public String getExpand2() {
		return expand2;
	}
	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}
	public String getExpand3() {
		return expand3;
	}
	public void setExpand3(String expand3) {
		this.expand3 = expand3;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		// Concatenating the list calls its toString, which calls each entry's toString, so two
		// entries print as data=[Data [...], Data [...]] and a null list prints data=null.
		return "PersonalCenterMemberResponse [data=" + data + ", expand1="
				+ expand1 + ", expand2=" + expand2 + ", expand3=" + expand3
				+ ", status=" + status + "]";
	}
	/**
	 * Inner class, so each entry can only be created with an enclosing response (response.new
	 * Data()) and is serialized together with that response.
	 */
	public class Data implements Serializable{
		private String addtime;
		/**
		 * Counts are strings here, unlike the int counts in the detail Data, so an absent value
		 * stays null rather than 0, and numeric use needs parsing first.
		 */
		private String clickCount;
		private String customerPhone;
		private String father;
		private String fatherCount;
		private String forefather;
		private String forefatherCount;
		private String grandfather;
		private String grandfatherCount;
		private String icon;
		private String id;
		private String levels;
		private String niceName;
		private String qqUUId;
		private String qrcode;
		private String referrerName;
		private String registerCount;
		private String registerStatus;
		/**
		 * Times stay as raw strings with no parsing or format check.
		 */
		private String registertime;
		private String status;
		private String weiboUUId;
		private String weixinUUId;
		
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getClickCount() {
			return clickCount;
		}
		public void setClickCount(String clickCount) {
			this.clickCount = clickCount;
		}
		public String getCustomerPhone() {
			return customerPhone;
		}
		public void setCustomerPhone(String customerPhone) {
			this.customerPhone = customerPhone;
		}
		public String getFather() {
			return father;
		}
		public void setFather(String father) {
			this.father = father;
		}
		public String getFatherCount() {
			return fatherCount;
		}
		public void setFatherCount(String fatherCount) {
			this.fatherCount = fatherCount;
		}
		public String getForefather() {
			return forefather;
		}
		public void setForefather(String forefather) {
			this.forefather = forefather;
		}
		public String getForefatherCount() {
			return forefatherCount;
		}
		public void setForefatherCount(String forefatherCount) {
			this.forefatherCount = forefatherCount;
		}
		public String getGrandfather() {
			return grandfather;
		}
		public void setGrandfather(String grandfather) {
			this.grandfather = grandfather;
		}
		public String getGrandfatherCount() {
			return grandfatherCount;
		}
		public void setGrandfatherCount(String grandfatherCount) {
			this.grandfatherCount = grandfatherCount;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getLevels() {
			return levels;
		}
		public void setLevels(String levels) {
			this.levels = levels;
		}
		public String getNiceName() {
			return niceName;
		}
		public void setNiceName(String niceName) {
			this.niceName = niceName;
		}
		public String getQqUUId() {
			return qqUUId;
		}
		public void setQqUUId(String qqUUId) {
			this.qqUUId = qqUUId;
		}
		public String getQrcode() {
			return qrcode;
		}
		public void setQrcode(String qrcode) {
			this.qrcode = qrcode;
		}
		public String getReferrerName() {
			return referrerName;
		}
		public void setReferrerName(String referrerName) {
			this.referrerName = referrerName;
		}
		public String getRegisterCount() {
			return registerCount;
		}
		public void setRegisterCount(String registerCount) {
			this.registerCount = registerCount;
		}
		public String getRegisterStatus() {
			return registerStatus;
		}
		public void setRegisterStatus(String registerStatus) {
			this.registerStatus = registerStatus;
		}
		public String getRegistertime() {
			return registertime;
		}
		public void setRegistertime(String registertime) {
			this.registertime = registertime;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getWeiboUUId() {
			return weiboUUId;
		}
		public void setWeiboUUId(String weiboUUId) {
			this.weiboUUId = weiboUUId;
		}
		public String getWeixinUUId() {
			return weixinUUId;
		}
		public void setWeixinUUId(String weixinUUId) {
			this.weixinUUId = weixinUUId;
		}
		@Override
		public String toString() {
			// Prints every field in declaration order, with each null one shown as the text null.
			return "Data [addtime=" + addtime + ", clickCount=" + clickCount
					+ ", customerPhone=" + customerPhone + ", father=" + father
					+ ", fatherCount=" + fatherCount + ", forefather="
					+ forefather + ", forefatherCount=" + forefatherCount
					+ ", grandfather=" + grandfather + ", grandfatherCount="
					+ grandfatherCount + ", icon=" + icon + ", id=" + id
					+ ", levels=" + levels + ", niceName=" + niceName
					+ ", qqUUId=" + qqUUId + ", qrcode=" + qrcode
					+ ", referrerName=" + referrerName + ", registerCount="
					+ registerCount + ", registerStatus=" + registerStatus
					+ ", registertime=" + registertime + ", status=" + status
					+ ", weiboUUId=" + weiboUUId + ", weixinUUId=" + weixinUUId
					+ "]";
		}
		
	}
}
