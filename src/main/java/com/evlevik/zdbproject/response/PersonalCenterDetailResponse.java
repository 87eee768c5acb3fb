/*
 * Holds the decoded reply for a single personal-center profile. It has a status string, three
 * free-form expand strings and one Data object, and that Data may carry an Account with balance
 * and bank fields. Every type is a plain bean whose getters and setters each read or write one
 * field with no checks, so values come back exactly as they were set, null included. Data and
 * Account are inner (non-static) classes, so each instance is tied to an enclosing
 * PersonalCenterDetailResponse. The three toString methods build bracketed field lists; the outer
 * one embeds Data's string, which in turn leaves the Account out.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;

public class PersonalCenterDetailResponse implements Serializable {

	/**
	 * The single payload object; setData stores the reference as passed, so the caller and this
	 * response share the same Data, and null is accepted.
	 */
	private Data data;
	private String expand1;
	private String expand2;
	private String expand3;
	/**
	 * Response-level status, kept apart from Data.status; nothing in this class interprets or
	 * checks its value.
	 */
	private String status;
	
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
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
		// String concatenation turns each null field into the text null and calls Data.toString
		// for the payload, so a freshly built response prints PersonalCenterDetailResponse
		// [data=null, expand1=null, expand2=null, expand3=null, status=null].
		return "PersonalCenterDetailResponse [data=" + data + ", expand1="
				+ expand1 + ", expand2=" + expand2 + ", expand3=" + expand3
				+ ", status=" + status + "]";
	}
	/**
	 * As an inner class, a Data can only be created with an enclosing response (response.new
	 * Data()), and Java serialization of a Data also writes that enclosing response through the
	 * implicit outer reference.
	 */
	public class Data  implements Serializable{
		/**
		 * Nested account record, stored by reference as given; Data.toString prints neither this
		 * field nor customerId.
		 */
		private  Account account;
		/**
		 * Kept at 1L so that previously serialized Data objects still load; changing it makes
		 * streams written with the old value fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Times are held as raw strings and never parsed here, so their format is whatever the
		 * setter received.
		 */
		private String addtime;
		/**
		 * Counts here are ints, unlike the string counts in PersonalCenterMemberResponse.Data; an
		 * unset count reads as 0 and cannot be told apart from a real zero.
		 */
		private int clickCount;
		private String customerPhone;
		/**
		 * Each of father, grandfather and forefather has a matching int count field, and the
		 * string and count are set independently, so nothing here keeps a name and its count
		 * consistent.
		 */
		private String father;
		private int fatherCount;
		private String forefather;
		private int forefatherCount;
		private String grandfather;
		private int grandfatherCount;
		private String icon;
		private String id;
		private String levels;
		private String niceName;
		private String qqUUId;
		private String qrcode;
		private String referrerName;
		private int registerCount;
		private String registerStatus;
		private String registertime;
		/**
		 * Profile status, a separate value from the response-level status of the enclosing object.
		 */
		private String status;
		private String weiboUUId;
		private String weixinUUId;
		private String customerId;
		public Account getAccount() {
			return account;
		}
		public void setAccount(Account account) {
			this.account = account;
		}
		public String getCustomerId() {
			return customerId;
		}
		public void setCustomerId(String customerId) {
			this.customerId = customerId;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public int getClickCount() {
			return clickCount;
		}
		public void setClickCount(int clickCount) {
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
		public int getFatherCount() {
			return fatherCount;
		}
		public void setFatherCount(int fatherCount) {
			this.fatherCount = fatherCount;
		}
		public String getForefather() {
			return forefather;
		}
		public void setForefather(String forefather) {
			this.forefather = forefather;
		}
		public int getForefatherCount() {
			return forefatherCount;
		}
		public void setForefatherCount(int forefatherCount) {
			this.forefatherCount = forefatherCount;
		}
		public String getGrandfather() {
			return grandfather;
		}
		public void setGrandfather(String grandfather) {
			this.grandfather = grandfather;
		}
		public int getGrandfatherCount() {
			return grandfatherCount;
		}
		public void setGrandfatherCount(int grandfatherCount) {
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
		public int getRegisterCount() {
			return registerCount;
		}
		public void setRegisterCount(int registerCount) {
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
			// Lists fields in declaration order but skips account and customerId, so a new Data
			// prints 0 for each int count and null for each string.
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
	/**
	 * Same inner-class rule as Data: an instance needs an enclosing response to be constructed. It
	 * holds no link back to a Data, so one Account reference can be set on several Data objects.
	 */
	public class Account  implements Serializable{
	
		/**
		 * Fixed at 1L for the same reason as in Data: serialized accounts stay readable only while
		 * this value is unchanged.
		 */
		private static final long serialVersionUID = 1L;
		private String account;
		/**
		 * Every amount field (accountbalance, giveBalance, walletBalance, zdbBalance,
		 * zdbTotalBalance) is a string, so callers must parse it before doing arithmetic, and
		 * nothing here checks its format.
		 */
		private String accountbalance;
		private String addtime;
		private String bankBindStatus;
		private String bankCard;
		private String bankName;
		private String bankType;
		private String giveBalance;
		private String giveConsumetime;
		/**
		 * The account's own id; userId is a separate field, and neither is compared with Data.id
		 * or Data.customerId.
		 */
		private String id;
		private String lasttime;
		private String lastuser;
		private String name;
		private String rechargeDescribe;
		private String rechargeList;
		private String status;
		private String tradePassword;
		private String type;
		private String userId;
		private String walletBalance;
		private String zdbBalance;
		private String zdbTotalBalance;
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public String getAccountbalance() {
			return accountbalance;
		}
		public void setAccountbalance(String accountbalance) {
			this.accountbalance = accountbalance;
		}
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public String getBankBindStatus() {
			return bankBindStatus;
		}
		public void setBankBindStatus(String bankBindStatus) {
			this.bankBindStatus = bankBindStatus;
		}
		public String getBankCard() {
			return bankCard;
		}
		public void setBankCard(String bankCard) {
			this.bankCard = bankCard;
		}
		public String getBankName() {
			return bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBankType() {
			return bankType;
		}
		public void setBankType(String bankType) {
			this.bankType = bankType;
		}
		public String getGiveBalance() {
			return giveBalance;
		}
		public void setGiveBalance(String giveBalance) {
			this.giveBalance = giveBalance;
		}
		public String getGiveConsumetime() {
			return giveConsumetime;
		}
		public void setGiveConsumetime(String giveConsumetime) {
			this.giveConsumetime = giveConsumetime;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getLasttime() {
			return lasttime;
		}
		public void setLasttime(String lasttime) {
			this.lasttime = lasttime;
		}
		public String getLastuser() {
			return lastuser;
		}
		public void setLastuser(String lastuser) {
			this.lastuser = lastuser;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getRechargeDescribe() {
			return rechargeDescribe;
		}
		public void setRechargeDescribe(String rechargeDescribe) {
			this.rechargeDescribe = rechargeDescribe;
		}
		public String getRechargeList() {
			return rechargeList;
		}
		public void setRechargeList(String rechargeList) {
			this.rechargeList = rechargeList;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getTradePassword() {
			return tradePassword;
		}
		public void setTradePassword(String tradePassword) {
			this.tradePassword = tradePassword;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getWalletBalance() {
			return walletBalance;
		}
		public void setWalletBalance(String walletBalance) {
			this.walletBalance = walletBalance;
		}
		public String getZdbBalance() {
			return zdbBalance;
		}
		public void setZdbBalance(String zdbBalance) {
			this.zdbBalance = zdbBalance;
		}
		public String getZdbTotalBalance() {
			return zdbTotalBalance;
		}
		public void setZdbTotalBalance(String zdbTotalBalance) {
			this.zdbTotalBalance = zdbTotalBalance;
		}
		@Override
		public String toString() {
			// Prints every field in declaration order, each null one as the text null, e.g. an
			// empty Account gives Account [account=null, accountbalance=null, ...].
			return "Account [account=" + account + ", accountbalance="
					+ accountbalance + ", addtime=" + addtime
					+ ", bankBindStatus=" + bankBindStatus + ", bankCard="
					+ bankCard + ", bankName=" + bankName + ", bankType="
					+ bankType + ", giveBalance=" + giveBalance
					+ ", giveConsumetime=" + giveConsumetime + ", id=" + id
					+ ", lasttime=" + lasttime + ", lastuser=" + lastuser
					+ ", name=" + name + ", rechargeDescribe="
					+ rechargeDescribe + ", rechargeList=" + rechargeList
					+ ", status=" + status + ", tradePassword=" + tradePassword
					+ ", type=" + type + ", userId=" + userId
					+ ", walletBalance=" + walletBalance + ", zdbBalance="
					+ zdbBalance + ", zdbTotalBalance=" + zdbTotalBalance + "]";
		}
		
	}
}
