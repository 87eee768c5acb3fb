/*
 * Holds the merchant sales chart result as an int status, three expand strings and a list of
 * BusinessSalesChartsData rows, filled and read through unchecked setters and getters. The row
 * type declares the same eighteen field names as the distribution chart row. The two are still
 * distinct types, so moving data between them means copying each field by hand. toString prints
 * the list by delegating to each row's toString.
 */
package com.evlevik.zdbproject.response;

import java.util.ArrayList;

/***
 * 商户销售图表接口
 * 
 * 
 */
public class BusinessSalesChartsResponse
{
	/**
	 * The expand fields carry no rules here; any string, null included, is stored and returned
	 * exactly as given.
	 */
	private String expand1;

	private String expand2;

	private String expand3;

	/**
	 * Primitive, so a value that was never set reads as 0 rather than null.
	 */
	private int status;

	/**
	 * Null until setData. getData returns the stored list itself, so adding or removing rows
	 * through it changes this response.
	 */
	private ArrayList<BusinessSalesChartsData> data;

	public String getExpand1()
	{
		return expand1;
	}

	public void setExpand1(String expand1)
	{
		this.expand1 = expand1;
	}

	public String getExpand2()
	{
		return expand2;
	}

	public void setExpand2(String expand2)
	{
		this.expand2 = expand2;
	}

	public String getExpand3()
	{
		return expand3;
	}

	public void setExpand3(String expand3)
	{
		this.expand3 = expand3;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public ArrayList<BusinessSalesChartsData> getData()
	{
		return data;
	}

	public void setData(ArrayList<BusinessSalesChartsData> data)
	{
		this.data = data;
	}

	@Override
	public String toString()
	{
		// With status 1, an empty list and no expand values set, this returns
		// "BusinessSalesChartsResponse [expand1=null, expand2=null, expand3=null, status=1,
		// data=[]]".
		return "BusinessSalesChartsResponse [expand1=" + expand1
				+ ", expand2=" + expand2 + ", expand3=" + expand3 + ", status="
				+ status + ", data=" + data + "]";
	}

	/**
	 * Non-static inner class, so it needs an enclosing response to be created, as in response.new
	 * BusinessSalesChartsData(), and it holds a hidden reference to that response.
	 */
	public class BusinessSalesChartsData
	{
		private String addtime; // 注册时间

		/**
		 * Kept as text, so sorting rows by this field as strings misorders them:
		 * "100".compareTo("20") is negative, putting 100 ahead of 20.
		 */
		private String clickCount; // 商家客户数

		private String customerId; // 当前商家id

		private String customerPhone; // 登陆用户名

		private String father; // 推荐人(父亲)

		private String fatherCount; // 父亲客户数

		private String fatherNiceName; // 父商家昵称

		private String forefather; // 上上级商家

		private String forefatherCount; // 上上级客户数

		private String grandfather; // 上上级商家

		private String grandfatherCount; // 上上级客户数

		private String icon; // 微信头像

		private String id; // 商家客户id

		private String joinCount; // 参与的活动数量

		private String lasttime; // 最后更新时间

		private String levels; // 代理等级

		private String niceName; // 微信昵称

		/**
		 * Shadows the outer int status inside this class, so references to status within the row,
		 * toString included, read this String.
		 */
		private String status; // 状态

		@Override
		public String toString()
		{
			return "BusinessSalesChartsData [addtime=" + addtime
					+ ", clickCount=" + clickCount + ", customerId="
					+ customerId + ", customerPhone=" + customerPhone
					+ ", father=" + father + ", fatherCount=" + fatherCount
					+ ", fatherNiceName=" + fatherNiceName + ", forefather="
					+ forefather + ", forefatherCount=" + forefatherCount
					+ ", grandfather=" + grandfather + ", grandfatherCount="
					+ grandfatherCount + ", icon=" + icon + ", id=" + id
					+ ", joinCount=" + joinCount + ", lasttime=" + lasttime
					+ ", levels=" + levels + ", niceName=" + niceName
					+ ", status=" + status + "]";
		}

		public String getAddtime()
		{
			return addtime;
		}

		public void setAddtime(String addtime)
		{
			this.addtime = addtime;
		}

		public String getClickCount()
		{
			return clickCount;
		}

		public void setClickCount(String clickCount)
		{
			this.clickCount = clickCount;
		}

		public String getCustomerId()
		{
			return customerId;
		}

		public void setCustomerId(String customerId)
		{
			this.customerId = customerId;
		}

		public String getCustomerPhone()
		{
			return customerPhone;
		}

		public void setCustomerPhone(String customerPhone)
		{
			this.customerPhone = customerPhone;
		}

		public String getFather()
		{
			return father;
		}

		public void setFather(String father)
		{
			this.father = father;
		}

		public String getFatherCount()
		{
			return fatherCount;
		}

		public void setFatherCount(String fatherCount)
		{
			this.fatherCount = fatherCount;
		}

		public String getFatherNiceName()
		{
			return fatherNiceName;
		}

		public void setFatherNiceName(String fatherNiceName)
		{
			this.fatherNiceName = fatherNiceName;
		}

		public String getForefather()
		{
			return forefather;
		}

		public void setForefather(String forefather)
		{
			this.forefather = forefather;
		}

		public String getForefatherCount()
		{
			return forefatherCount;
		}

		public void setForefatherCount(String forefatherCount)
		{
			this.forefatherCount = forefatherCount;
		}

		public String getGrandfather()
		{
			return grandfather;
		}

		public void setGrandfather(String grandfather)
		{
			this.grandfather = grandfather;
		}

		public String getGrandfatherCount()
		{
			return grandfatherCount;
		}

		public void setGrandfatherCount(String grandfatherCount)
		{
			this.grandfatherCount = grandfatherCount;
		}

		public String getIcon()
		{
			return icon;
		}

		public void setIcon(String icon)
		{
			this.icon = icon;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getJoinCount()
		{
			return joinCount;
		}

		public void setJoinCount(String joinCount)
		{
			this.joinCount = joinCount;
		}

		public String getLasttime()
		{
			return lasttime;
		}

		public void setLasttime(String lasttime)
		{
			this.lasttime = lasttime;
		}

		public String getLevels()
		{
			return levels;
		}

		public void setLevels(String levels)
		{
			this.levels = levels;
		}

		public String getNiceName()
		{
			return niceName;
		}

		public void setNiceName(String niceName)
		{
			this.niceName = niceName;
		}

		/**
		 * Returns a String, while the response's getStatus returns an int, so swapping one for the
		 * other fails at compile time rather than at runtime.
		 */
		public String getStatus()
		{
			return status;
		}

		public void setStatus(String status)
		{
			this.status = status;
		}

	}

}
