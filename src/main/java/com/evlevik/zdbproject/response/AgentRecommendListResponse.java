/*
 * Maps the agent-recommendation reply into a list of AgentRecommendList records, each holding
 * read-only strings for the recommended agent, its income and its review state.
 */
package com.evlevik.zdbproject.response;

import java.util.List;

/**
 * 代理商推荐列表
 */
public class AgentRecommendListResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<AgentRecommendList> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<AgentRecommendList> getData() {
		return data;
	}

	/**
	 * 推荐的代理
	 */
	public class AgentRecommendList {
		private String addtime; // 推荐时间
		private String agentCustomerPhone; // 代理手机号
		private String incomeMoney; // 收益金额
		/**
		 * levels and status are strings, so check them as text, e.g. "4" for a city agent and "2"
		 * for rejected.
		 */
		private String levels; // 代理等级，3区代 4市代 5省代
		private String status; // 审核状态，0审核中 1通过 2未通过
		private String remarks; // 审核意见

		public String getAddtime() {
			return addtime;
		}

		public String getAgentCustomerPhone() {
			return agentCustomerPhone;
		}

		public String getIncomeMoney() {
			return incomeMoney;
		}

		public String getLevels() {
			return levels;
		}

		public String getStatus() {
			return status;
		}

		public String getRemarks() {
			return remarks;
		}
	}
}
