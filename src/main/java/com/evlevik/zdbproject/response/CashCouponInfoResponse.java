/*
 * Wraps the cash coupon deduction result for a payment: an int status, three expand strings and
 * one CashCouponInfo holding a usability flag, a hint message and three money amounts. Every value
 * passes through unchecked getters and setters. Both classes declare a fixed serialVersionUID, so
 * adding a field does not by itself stop older serialized copies from being read.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;

/**
 * 获取用户精彩里面的现金券抵扣信息
 * 
 * 
 */
public class CashCouponInfoResponse implements Serializable{
	
	private static final long serialVersionUID = 121334567864523l;

	private int status ;
	
	private
	String expand1;
	
	private
	String expand2;
	
	private
	String expand3;

	private CashCouponInfo data;
	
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	
	
	public CashCouponInfo getData() {
		return data;
	}

	public void setData(CashCouponInfo data) {
		this.data = data;
	}

	/**
	 * As a non-static inner class, serializing a CashCouponInfo also writes the enclosing
	 * response. Neither class overrides toString, so printing one shows only the class name and
	 * hash code.
	 */
	public class CashCouponInfo implements Serializable{
		private static final long serialVersionUID = 112313123131313l;
		
		private
		String useStatus; //可用状态

		private String msg; //积分叠加提示
		
		/**
		 * The amounts are text, so arithmetic on them needs parsing first, for example new
		 * BigDecimal("12.50").
		 */
		private String baseMoney; //基准支付金额
		
		private String payMoney; //需要用户支付的金钱
		
		private String walletMoney; //个人钱包累计减免金额
		
		public String getUseStatus() {
			return useStatus;
		}

		public void setUseStatus(String useStatus) {
			this.useStatus = useStatus;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getBaseMoney() {
			return baseMoney;
		}

		public void setBaseMoney(String baseMoney) {
			this.baseMoney = baseMoney;
		}

		public String getPayMoney() {
			return payMoney;
		}

		public void setPayMoney(String payMoney) {
			this.payMoney = payMoney;
		}

		public String getWalletMoney() {
			return walletMoney;
		}

		public void setWalletMoney(String walletMoney) {
			this.walletMoney = walletMoney;
		}

		

		
	}
}
