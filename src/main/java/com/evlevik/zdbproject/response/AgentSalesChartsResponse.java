package com.evlevik.zdbproject.response;

/***
 * 代理商销售图表接口
 * 
 * 
 */
public class AgentSalesChartsResponse
{

}
