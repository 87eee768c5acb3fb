/*
 * Immutable pair of a filter id and its label, set once in the constructor; neither value can
 * change afterwards.
 */
package com.evlevik.zdbproject.bean;

/**
 * 交易方式（交易记录筛选用），如 ("-2", "支付宝")
 */
public class TradeType {

	private String tradeId; // 交易方式id，作为查询参数
	private String tradeName; // 显示名称

	public TradeType(String tradeId, String tradeName) {
		this.tradeId = tradeId;
		this.tradeName = tradeName;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getTradeName() {
		return tradeName;
	}
}
