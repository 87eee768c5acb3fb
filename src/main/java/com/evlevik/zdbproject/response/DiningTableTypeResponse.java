/*
 * Maps the table-type reply into a list of Data entries, each giving a seat size and how many such
 * tables remain.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 餐桌类型列表
 */
public class DiningTableTypeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public List<Data> getData() {
		return data;
	}

	/**
	 * 餐桌类型，经Intent传递
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		private int peopleNum; // 几人座
		/**
		 * An int; 0 is also what a missing key produces, so the two cases cannot be told apart.
		 */
		private int counts; // 剩余桌数

		public int getPeopleNum() {
			return peopleNum;
		}

		public int getCounts() {
			return counts;
		}
	}
}
