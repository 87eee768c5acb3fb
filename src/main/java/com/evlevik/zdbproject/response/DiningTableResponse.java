/*
 * Maps the free-table reply into a list of Data entries, each giving a table number and its seat
 * count as ints.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.List;

/**
 * 空闲餐桌列表
 */
public class DiningTableResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<Data> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * 餐桌，经Intent传递
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Both are ints, so an absent key reads as 0 rather than null.
		 */
		private int tableNum; // 桌号
		private int peopleNum; // 座位数

		public int getTableNum() {
			return tableNum;
		}

		public int getPeopleNum() {
			return peopleNum;
		}
	}
}
