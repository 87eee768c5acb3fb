/*
 * Serializable holder for summary figures: an outer object with three free-form expand strings and
 * one Data object that holds today, yesterday and overall money totals and order counts. Setters
 * store values as given, and nothing here adds, compares or checks the figures.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderHomeResponse implements Serializable{
	/**
	 * Null until setData is called; getData returns the same object.
	 */
	private Data data;
	private String expand1;
	private String expand2;
	private String expand3;
                 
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
	
	
	/**
	 * Non-static inner class, so serializing a Data also writes its enclosing OrderHomeResponse;
	 * this works because both implement Serializable.
	 */
	public class Data implements Serializable{
		/**
		 * Money is kept as BigDecimal, so decimal amounts such as 0.1 and large totals are stored
		 * exactly.
		 */
		private BigDecimal todayTotalMoney;
		/**
		 * Order counts are floats, which hold whole numbers exactly only up to 16,777,216 (2^24).
		 * String concatenation prints them with a decimal part, so 3 orders show as "3.0".
		 */
		private float todayTotalOrder;
		/**
		 * BigDecimal keeps scale, so 12.50 stays distinct in text from 12.5.
		 */
		private BigDecimal totalMoney;
		private float totalOrder;
		private BigDecimal yesterdayTotalMoney;
		private float yesterdayTotalOrder;
		public BigDecimal getTodayTotalMoney() {
			return todayTotalMoney;
		}
		public float getTodayTotalOrder() {
			return todayTotalOrder;
		}
		public void setTodayTotalOrder(float todayTotalOrder) {
			this.todayTotalOrder = todayTotalOrder;
		}
		public BigDecimal getTotalMoney() {
			return totalMoney;
		}
		public void setTotalMoney(BigDecimal totalMoney) {
			this.totalMoney = totalMoney;
		}
		public float getTotalOrder() {
			return totalOrder;
		}
		public void setTotalOrder(float totalOrder) {
			this.totalOrder = totalOrder;
		}
		public BigDecimal getYesterdayTotalMoney() {
			return yesterdayTotalMoney;
		}
		public void setYesterdayTotalMoney(BigDecimal yesterdayTotalMoney) {
			this.yesterdayTotalMoney = yesterdayTotalMoney;
		}
		public float getYesterdayTotalOrder() {
			return yesterdayTotalOrder;
		}
		public void setYesterdayTotalOrder(float yesterdayTotalOrder) {
			this.yesterdayTotalOrder = yesterdayTotalOrder;
		}
		/**
		 * Setter placed last; member order has no effect.
		 */
		public void setTodayTotalMoney(BigDecimal todayTotalMoney) {
			this.todayTotalMoney = todayTotalMoney;
		}
		@Override
		public String toString() {
			// BigDecimal values print through their toString, which keeps scale, e.g. 12.50 prints
			// as "12.50".
			return "Data [todayTotalMoney=" + todayTotalMoney + ", todayTotalOrder=" + todayTotalOrder
					+ ", totalMoney=" + totalMoney + ", totalOrder=" + totalOrder + ", yesterdayTotalMoney="
					+ yesterdayTotalMoney + ", yesterdayTotalOrder=" + yesterdayTotalOrder + "]";
		}
	}

	@Override
	public String toString() {
		// Includes the Data text inline through its toString, or "data=null" when unset.
		return "OrderHomeResponse [data=" + data + ", expand1=" + expand1 + ", expand2=" + expand2 + ", expand3="
				+ expand3 + "]";
	}
}
