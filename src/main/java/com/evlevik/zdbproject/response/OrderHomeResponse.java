package com.evlevik.zdbproject.response;

import java.io.Serializable;

/**
 * Serializable. Data is an inner class and also Serializable, so writing a Data instance also
 * writes the OrderHomeResponse it belongs to, through its hidden outer reference.
 */
public class OrderHomeResponse implements Serializable{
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
	 * Not static: an instance needs an enclosing OrderHomeResponse, for example response.new
	 * Data().
	 */
	public class Data implements Serializable{
		/**
		 * A float holds whole numbers exactly only up to 16,777,216 (2^24). For example,
		 * 16,777,217 is stored as 16,777,216. Decimal amounts such as 0.1 are stored
		 * approximately, so sums of these money fields can be off by small fractions.
		 */
		private float todayTotalMoney;
		/**
		 * Order counts are floats too, with the same 2^24 limit. String concatenation prints them
		 * with a decimal part, so 3 orders show as "3.0".
		 */
		private float todayTotalOrder;
		private float totalMoney;
		private float totalOrder;
		private float yesterdayTotalMoney;
		private float yesterdayTotalOrder;
		public float getTodayTotalMoney() {
			return todayTotalMoney;
		}
		public float getTodayTotalOrder() {
			return todayTotalOrder;
		}
		public void setTodayTotalOrder(float todayTotalOrder) {
			this.todayTotalOrder = todayTotalOrder;
		}
		public float getTotalMoney() {
			return totalMoney;
		}
		public void setTotalMoney(float totalMoney) {
			this.totalMoney = totalMoney;
		}
		public float getTotalOrder() {
			return totalOrder;
		}
		public void setTotalOrder(float totalOrder) {
			this.totalOrder = totalOrder;
		}
		public float getYesterdayTotalMoney() {
			return yesterdayTotalMoney;
		}
		public void setYesterdayTotalMoney(float yesterdayTotalMoney) {
			this.yesterdayTotalMoney = yesterdayTotalMoney;
		}
		public float getYesterdayTotalOrder() {
			return yesterdayTotalOrder;
		}
		public void setYesterdayTotalOrder(float yesterdayTotalOrder) {
			this.yesterdayTotalOrder = yesterdayTotalOrder;
		}
		public void setTodayTotalMoney(float todayTotalMoney) {
			this.todayTotalMoney = todayTotalMoney;
		}
		@Override
		public String toString() {
			return "Data [todayTotalMoney=" + todayTotalMoney + ", todayTotalOrder=" + todayTotalOrder
					+ ", totalMoney=" + totalMoney + ", totalOrder=" + totalOrder + ", yesterdayTotalMoney="
					+ yesterdayTotalMoney + ", yesterdayTotalOrder=" + yesterdayTotalOrder + "]";
		}
	}

	/**
	 * data is printed through Data.toString, and a null data prints as "null".
	 */
	@Override
	public String toString() {
		return "OrderHomeResponse [data=" + data + ", expand1=" + expand1 + ", expand2=" + expand2 + ", expand3="
				+ expand3 + "]";
	}
}
