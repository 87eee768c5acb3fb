/*
 * Maps a product's specification groups; each group gives a title, its options in one string and a
 * settable field for the chosen option.
 */
package com.evlevik.zdbproject.response;

import java.util.ArrayList;

/**
 * 商品规格
 */
public class CommodityStandardResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<CommodityStandardInfo> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public ArrayList<CommodityStandardInfo> getData() {
		return data;
	}

	/**
	 * 一组规格
	 */
	public class CommodityStandardInfo {
		private String standardTitle; // 规格标题
		/**
		 * For example "S,M,L" splits on commas into three options, and the one picked can be
		 * stored with setStandardName.
		 */
		private String standardContent; // 可选规格，逗号分隔
		private String standardName; // 已选规格

		public String getStandardTitle() {
			return standardTitle;
		}

		public String getStandardContent() {
			return standardContent;
		}

		public String getStandardName() {
			return standardName;
		}

		public void setStandardName(String standardName) {
			this.standardName = standardName;
		}
	}
}
