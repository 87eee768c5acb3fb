/*
 * Maps a beauty store's staff list into Serializable EmployeeData entries holding each employee's
 * name, icon, phone, position, experience, fan count and remark, all as strings.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 美容店员工列表
 */
public class CosmetologyEmployeeInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Null when the reply has no data key.
	 */
	private ArrayList<EmployeeData> data; // 返回数据

	public ArrayList<EmployeeData> getData() {
		return data;
	}

	/**
	 * 员工，经Intent传递
	 */
	public class EmployeeData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name; // 姓名
		private String customerIcon; // 头像
		private String phone; // 手机号（聊天账号由它算出）
		private String position; // 职位
		/**
		 * Experience and fan count are strings; showing them as numbers, e.g. "3" years, needs
		 * parsing, and a missing key leaves null.
		 */
		private String experience; // 从业年数
		private String fansNum; // 粉丝数
		private String remark; // 简介

		public String getName() {
			return name;
		}

		public String getCustomerIcon() {
			return customerIcon;
		}

		public String getPhone() {
			return phone;
		}

		public String getPosition() {
			return position;
		}

		public String getExperience() {
			return experience;
		}

		public String getFansNum() {
			return fansNum;
		}

		public String getRemark() {
			return remark;
		}
	}
}
