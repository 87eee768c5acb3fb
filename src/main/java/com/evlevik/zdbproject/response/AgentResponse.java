package com.evlevik.zdbproject.response;

/**
 * 代理查询：我的等级、邀请码和业务员数
 */
public class AgentResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private Data data; // 返回数据

	public int getStatus() {
		return status;
	}

	public Data getData() {
		return data;
	}

	/**
	 * 代理信息
	 */
	public class Data {
		private int levels; // 代理等级，1业务员 2业务经理 3区代理 4市代理 5省代理
		private String inviteNumber; // 邀请码
		private String totalAgentCount; // 业务员数

		public int getLevels() {
			return levels;
		}

		public String getInviteNumber() {
			return inviteNumber;
		}

		public String getTotalAgentCount() {
			return totalAgentCount;
		}
	}
}
