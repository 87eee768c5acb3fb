/*
 * Stand-in server (part): the account endpoints. Login (issues a token), the image URL prefix,
 * SMS codes (made here and logged, no SMS gateway), registration, login and pay passwords,
 * nickname, the version check, member details and the account of a customer.
 * Tables: customer (login), member (profile, referrer chain by phone), account (balances,
 * tradePassword), version (by terminal type).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Accounts {

	private static final Random random = new Random();

	static void register(Map<String, Handler> h) {
		h.put("customer_login", Accounts::login);
		h.put("getUrlPrefix", Accounts::urlPrefix);
		h.put("sMSAuthCode", Accounts::smsCode);
		h.put("customer_regist", Accounts::regist);
		h.put("customer_updatePassWordByCode", Accounts::passwordByCode);
		h.put("customer_updatePassWordByOldPassword", Accounts::passwordByOldPassword);
		h.put("account_updatePassWordByCode", Accounts::payPasswordByCode);
		h.put("member_updateNiceName", Accounts::niceName);
		h.put("checkTerminalVersion", Accounts::terminalVersion);
		h.put("member_detail", Accounts::memberDetail);
		h.put("account_getByCustomerId", Accounts::accountByCustomer);
	}

	/** 登录：手机号+密码，发新 token（旧的随之失效）；data 为用户（账户、会员信息、token、图片前缀） */
	static JsonObject login(Req r) {
		JsonObject c = Store.find("customer", "phone", r.get("vo.phone"));
		if (c == null || !Store.str(c, "loginPassword").equals(r.get("vo.loginPassword"))) {
			return StandInServer.fail(2);
		}
		c.addProperty("lastOs", r.get("vo.lastOs"));
		c.addProperty("pushImei", r.get("vo.pushImei"));
		c.addProperty("lasttime", Store.now());
		Store.tokens.put(r.get("vo.phone"), UUID.randomUUID().toString().replace("-", ""));
		return StandInServer.ok(user(c, r.prefix));
	}

	/** 图片地址前缀：本服务器的图片目录 */
	static JsonObject urlPrefix(Req r) {
		return StandInServer.ok(new JsonPrimitive(r.prefix));
	}

	/** 发短信验证码：4 位（界面要求 4 位），记在该手机号下，打到日志里 */
	static JsonObject smsCode(Req r) {
		String code = String.format("%04d", random.nextInt(10000));
		Store.smsCodes.put(r.get("phone"), code);
		System.out.println("[stand-in server] SMS to " + r.get("phone") + ": " + code);
		return StandInServer.ok(null);
	}

	/** 注册：验证码对、手机号未注册时建用户、会员和账户 */
	static JsonObject regist(Req r) {
		String phone = r.get("vo.phone");
		if (Store.find("customer", "phone", phone) != null) {
			return StandInServer.fail(1);
		}
		if (!useCode(phone, r.get("code"))) {
			return StandInServer.fail(3);
		}
		String now = Store.now();
		JsonObject c = new JsonObject();
		c.addProperty("phone", phone);
		c.addProperty("loginPassword", r.get("vo.loginPassword"));
		c.addProperty("name", phone);
		c.addProperty("status", 0);
		c.addProperty("lastOs", r.get("vo.lastOs"));
		c.addProperty("pushImei", r.get("vo.pushImei"));
		c.addProperty("addtime", now);
		c.addProperty("lasttime", now);
		c.addProperty("bizStatus", 0);
		c.addProperty("bindingRestaurantId", 0);
		c.addProperty("getGift", 0);
		Store.add("customer", c);
		JsonObject m = new JsonObject();
		m.addProperty("customerId", Store.str(c, "id"));
		m.addProperty("customerPhone", phone);
		m.addProperty("niceName", phone);
		m.addProperty("icon", "");
		m.addProperty("levels", "0");
		m.addProperty("status", "0");
		m.addProperty("father", "");
		m.addProperty("grandfather", "");
		m.addProperty("forefather", "");
		m.addProperty("addtime", now);
		m.addProperty("registertime", now);
		Store.add("member", m);
		JsonObject a = new JsonObject();
		a.addProperty("userId", Store.str(c, "id"));
		a.addProperty("account", phone);
		a.addProperty("name", phone);
		a.addProperty("accountbalance", "0.00");
		a.addProperty("walletBalance", "0.00");
		a.addProperty("zdbBalance", "0.00");
		a.addProperty("zdbTotalBalance", "0.00");
		a.addProperty("giveBalance", "0.00");
		a.addProperty("tradePassword", "");
		a.addProperty("bankBindStatus", 0);
		a.addProperty("rechargeDescribe", "充值即时到账，可用于在合作商家消费");
		a.addProperty("rechargeList", "50,100,200,500");
		a.addProperty("status", "0");
		a.addProperty("type", "0");
		a.addProperty("addtime", now);
		Store.add("account", a);
		return StandInServer.ok(user(c, r.prefix));
	}

	/** 忘记密码：验证码改登录密码 */
	static JsonObject passwordByCode(Req r) {
		JsonObject c = Store.find("customer", "phone", r.get("vo.phone"));
		if (c == null) {
			return StandInServer.fail(2);
		}
		if (!useCode(r.get("vo.phone"), r.get("code"))) {
			return StandInServer.fail(3);
		}
		c.addProperty("loginPassword", r.get("vo.loginPassword"));
		return StandInServer.ok(null);
	}

	/** 旧密码改登录密码（已登录用户自己的） */
	static JsonObject passwordByOldPassword(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "phone").equals(r.get("vo.phone"))) {
			return StandInServer.fail(6);
		}
		if (!Store.str(r.customer, "loginPassword").equals(r.get("oldPW"))) {
			return StandInServer.fail(10003);
		}
		r.customer.addProperty("loginPassword", r.get("vo.loginPassword"));
		return StandInServer.ok(null);
	}

	/** 验证码设/改支付密码（已登录用户自己的账户） */
	static JsonObject payPasswordByCode(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "userId", r.get("vo.userId"));
		if (a == null || !Store.str(a, "userId").equals(Store.str(r.customer, "id"))) {
			return StandInServer.fail(6);
		}
		if (!useCode(r.get("phone"), r.get("code"))) {
			return StandInServer.fail(3);
		}
		a.addProperty("tradePassword", r.get("vo.tradePassword"));
		return StandInServer.ok(null);
	}

	/** 改昵称（已登录用户自己的会员记录） */
	static JsonObject niceName(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject m = Store.find("member", "id", r.get("vo.id"));
		if (m == null) {
			return StandInServer.fail(98);
		}
		if (!Store.str(m, "customerId").equals(Store.str(r.customer, "id"))) {
			return StandInServer.fail(6);
		}
		m.addProperty("niceName", r.get("vo.niceName"));
		return StandInServer.ok(null);
	}

	/** 版本检查：该终端类型（vo.type）的最新版本，比较由 app 做 */
	static JsonObject terminalVersion(Req r) {
		JsonObject v = Store.find("version", "type", r.get("vo.type"));
		return v == null ? StandInServer.fail(99) : StandInServer.ok(v.deepCopy());
	}

	/** 会员详情（按手机号）：会员信息、下级人数、推荐人和账户 */
	static JsonObject memberDetail(Req r) {
		JsonObject m = Store.find("member", "customerPhone", r.get("vo.customerPhone"));
		if (m == null) {
			return StandInServer.fail(99);
		}
		JsonObject data = member(m, r.prefix);
		JsonObject a = Store.find("account", "userId", Store.str(m, "customerId"));
		if (a != null) {
			data.add("account", account(a));
		}
		return StandInServer.ok(data);
	}

	/** 用户的账户（按 vo.userId） */
	static JsonObject accountByCustomer(Req r) {
		JsonObject a = Store.find("account", "userId", r.get("vo.userId"));
		return a == null ? StandInServer.fail(99) : StandInServer.ok(account(a));
	}

	/** 用掉发给该手机号的验证码；不对时为 false */
	static boolean useCode(String phone, String code) {
		if (code == null || !code.equals(Store.smsCodes.get(phone))) {
			return false;
		}
		Store.smsCodes.remove(phone);
		return true;
	}

	/** 回给 app 的用户：不含登录密码，带账户、会员、当前 token 和图片前缀 */
	static JsonObject user(JsonObject c, String prefix) {
		JsonObject u = c.deepCopy();
		u.remove("loginPassword");
		JsonObject a = Store.find("account", "userId", Store.str(c, "id"));
		u.addProperty("accountId", Store.str(a, "id"));
		u.addProperty("accountNumber", Store.str(a, "account"));
		u.add("account", account(a));
		u.add("member", member(Store.find("member", "customerId", Store.str(c, "id")), prefix));
		u.addProperty("token", Store.tokens.get(Store.str(c, "phone")));
		u.addProperty("urlPrefix", prefix);
		return u;
	}

	/** 回给 app 的账户：不含支付密码 */
	static JsonObject account(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("tradePassword");
		return o;
	}

	/** 回给 app 的会员：头像为完整地址，下级人数按推荐关系数出，推荐人为上级的昵称 */
	static JsonObject member(JsonObject m, String prefix) {
		JsonObject o = m.deepCopy();
		String phone = Store.str(m, "customerPhone");
		String icon = Store.str(m, "icon");
		o.addProperty("icon", icon == null || icon.isEmpty() ? "" : prefix + icon);
		int referred = Store.findAll("member", "father", phone).size();
		o.addProperty("clickCount", Store.findAll("promotionClick", "promoterPhone", phone).size());
		o.addProperty("registerCount", referred);
		o.addProperty("fatherCount", referred);
		o.addProperty("grandfatherCount", Store.findAll("member", "grandfather", phone).size());
		o.addProperty("forefatherCount", Store.findAll("member", "forefather", phone).size());
		JsonObject referrer = Store.find("member", "customerPhone", Store.str(m, "father"));
		o.addProperty("referrerName", referrer == null ? "" : Store.str(referrer, "niceName"));
		return o;
	}
}
