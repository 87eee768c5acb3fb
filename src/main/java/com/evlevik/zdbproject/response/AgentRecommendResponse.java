/*
 * Holds one decoded agent recommendation result: an int status, three expand strings and a single
 * nested AgentRecommendData record. All of it is set and read through plain getters and setters
 * with no checks. Nothing is computed or validated here. Callers fill the object field by field
 * and read it back, and toString renders the whole tree by calling the nested record's toString
 * for data. The nested record is a non-static inner class, so each instance holds a hidden
 * reference to the response that created it.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;

/***
 * 
 * 获取代理商推荐关系接口
 * 
 */
public class AgentRecommendResponse implements Serializable
{

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
	 * or retyping any field, this one included, changes that value and makes copies serialized
	 * before the change unreadable.
	 */
	private String expand1;

	private String expand2;

	private String expand3;

	/**
	 * Primitive, so it stays 0 until setStatus is called, and an unset status reads the same as an
	 * explicit 0.
	 */
	private int status;

	/**
	 * Null until setData runs, so a chain such as getData().getId() throws a NullPointerException
	 * unless data is checked first.
	 */
	private AgentRecommendData data;
	
	
	

	@Override
	public String toString() {
		// Concatenation turns any null field into the text "null" and expands data through
		// AgentRecommendData.toString, so a missing record prints as data=null instead of failing.
		return "AgentRecommendResponse [expand1=" + expand1 + ", expand2="
				+ expand2 + ", expand3=" + expand3 + ", status=" + status
				+ ", data=" + data + "]";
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public AgentRecommendData getData() {
		return data;
	}

	public void setData(AgentRecommendData data) {
		this.data = data;
	}



	/**
	 * As a non-static inner class it can only be created through an existing response, as in
	 * response.new AgentRecommendData(). Because it is Serializable, serializing it also writes
	 * that enclosing response.
	 */
	public class AgentRecommendData implements Serializable
	{
		private String addtime; //注册时间 

		private String customerId; //客户的id

		private String customerPhone; //登陆用户名
		
		private String father; //上级推荐人
		
		/**
		 * Counts such as this one are kept as text, so comparing them as strings misorders them:
		 * "12".compareTo("9") is negative, putting 12 before 9 unless the values are parsed with
		 * Integer.parseInt first.
		 */
		private String fatherCount; //父亲推荐的客户数
		
		private String fatherNiceName; //父亲的昵称
		
		private String forefather; //上上级推荐人(外公)
		
		private String forefatherCount; //外公推荐的客户数
		
		private String grandfather; //上上级推荐人(爷爷)
		
		private String grandfatherCount; //爷爷推荐的客户数
		
		private String icon; //微信头像
		
		private String id; //代理客户id
		
		private String joinCount; //参与的活动个数
		
		private String lasttime; //最后更新时间
		
		private String levels; //代理等级
		
		private String niceName; //微信昵称
		
		private String recommendCount; //该代理商推荐客户数
		
		/**
		 * Inside this class, this String status shadows the outer int status, so the toString
		 * below prints the record's own value, not the response code.
		 */
		private String status; //该客户的代理状态
		
		
		

		@Override
		public String toString() {
			return "AgentRecommendData [addtime=" + addtime + ", customerId="
					+ customerId + ", customerPhone=" + customerPhone
					+ ", father=" + father + ", fatherCount=" + fatherCount
					+ ", fatherNiceName=" + fatherNiceName + ", forefather="
					+ forefather + ", forefatherCount=" + forefatherCount
					+ ", grandfather=" + grandfather + ", grandfatherCount="
					+ grandfatherCount + ", icon=" + icon + ", id=" + id
					+ ", joinCount=" + joinCount + ", lasttime=" + lasttime
					+ ", levels=" + levels + ", niceName=" + niceName
					+ ", recommendCount=" + recommendCount + ", status="
					+ status + "]";
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getCustomerId() {
			return customerId;
		}

		public void setCustomerId(String customerId) {
			this.customerId = customerId;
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

		public String getFatherNiceName() {
			return fatherNiceName;
		}

		public void setFatherNiceName(String fatherNiceName) {
			this.fatherNiceName = fatherNiceName;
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

		public String getJoinCount() {
			return joinCount;
		}

		public void setJoinCount(String joinCount) {
			this.joinCount = joinCount;
		}

		public String getLasttime() {
			return lasttime;
		}

		public void setLasttime(String lasttime) {
			this.lasttime = lasttime;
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

		public String getRecommendCount() {
			return recommendCount;
		}

		public void setRecommendCount(String recommendCount) {
			this.recommendCount = recommendCount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	

	}
	
	
}
