/*
 * Maps a numeric status code to a display message through one lazily created shared instance:
 * callers obtain it with getInstance and then call getStatus.
 */
package com.valvotia.utils;

public class ResponseStatus {
	private static ResponseStatus single = null;
	private ResponseStatus() {
		
	}
  	/**
  	 * Creates the instance on the first call and returns that same object on every later call.
  	 */
  	public static ResponseStatus getInstance() {
  		if (single == null) {
  			single = new ResponseStatus();
  		}
		return single;
  	}
	
  	/**
  	 * The passed msg is kept only for codes 1 and 99 and for codes with no case, and only when it
  	 * is non-null and non-empty; every other code overwrites it. For example, getStatus(1, "x")
  	 * returns "x", getStatus(1, null) returns the fixed text for 1, and getStatus(12345, null)
  	 * returns "".
  	 */
  	public String getStatus(int status,String msg){
  		
  		switch(status){
  		case 10:msg="未知类型[参数或文件]";break;
  		case 11:msg="已失效";break;
  		case 12:msg="已禁用";break;
  		case 1:msg=msg!=null&&!"".equals(msg)?msg:"已存在";break;
  		case 2:msg="用户名或密码错误";break;
  		case 3:msg="验证码错误";break;
  		case 4:msg="已使用";break;										
  		case 5:msg="用户已在别处登陆";break;	
  		case 6:msg="无权限";break;
  		case 7:msg="未登录";break;
  		case 8:msg="已超时";break;
  		case 9:msg="http请求方式[GET或POST]不对";break;  
  		case 100:msg="服务器异常";break;
  		case 97:msg="非空参数为空";break;
  		case 98:msg="参数错误";break;
  		case 99:msg=msg!=null&&!"".equals(msg)?msg:"";break;
  		case 10000:msg="没有可抽的奖品";break;
  		case 10001:msg="过期或无效的点餐订单";break;
  		case 10002:msg="抽奖机会使用完毕";break;
  		case 10003:msg="旧密码错误";break;
  		case 10004:msg="";break;
  		case 10010:msg="没有推荐人不能购买,请联系您的推荐人或客服!";break;
  		case 10011:msg="商品被限购,请联系客服!";break;
  		case 400:msg="支付密码错误";break;
  		case 401:msg="余额不足";break;
  		case 402:msg="给自己转账";break;
  		case 403:msg="充值卡密不存在";break;
  		case 404:msg="充值卡密已使用过";break;
  		
  		// Unlisted codes never return null: they return the caller's text or "".
  		default:
  			msg=msg!=null&&!"".equals(msg)?msg:"";break;
  		}
  		return msg;
  	}
	
}
