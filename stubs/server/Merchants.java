/*
 * Stand-in server (part): the endpoints of the merchant and agent tools.
 * Merchant applications and recommendations (stored in restaurant with status "0", pending review),
 * recommendation records, agents and their referrer chain, shop authorizations, a store's trades,
 * withdrawals and orders.
 * Tables: restaurant (shared; here also accountbalance/walletBalance of a store, referrerPhone),
 * agent (levels 1 业务员 .. 5 省代理, region, father/grandfather/forefather by phone),
 * distributionShopRecord / distributionAgentRecord (my recommendations: status 0 审核中, 1 通过, 2 未通过),
 * restaurantAuth (authorizations I granted), restaurantTrade (a store's income, tradeType 0, and
 * withdrawals, tradeType 2), orders (shared; read by restaurantId).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Merchants {

	static void register(Map<String, Handler> h) {
		h.put("restaurant_add", Merchants::add);
		h.put("restaurant_addByReferrer", Merchants::addByReferrer);
		h.put("distributionShopRecord_search", Merchants::shopRecords);
		h.put("distributionShop_search", Merchants::shopDistribution);
		h.put("agent_get", Merchants::agent);
		h.put("restaurantAuth_addByReferrer", Merchants::agentByReferrer);
		h.put("distributionAgentRecord_search", Merchants::agentRecords);
		h.put("distributionAgent_search", Merchants::agentDistribution);
		h.put("restaurantAuth_searchRestaurant", Merchants::authRestaurants);
		h.put("restaurantAuth_add", Merchants::authAdd);
		h.put("restaurantAuth_search", Merchants::authSearch);
		h.put("trade_addRWithDraw", Merchants::withdraw);
		h.put("trade_searchRWithDraw", Merchants::withdrawals);
		h.put("trade_searchRTradeList", Merchants::trades);
		h.put("trade_searchRTradeSum", Merchants::tradeSum);
		h.put("orders_searchByRestaurant", Merchants::orders);
	}

	/** 商家入驻：资料齐全、营业执照是上传过的图片、店名未被占用时存为待审核的商家 */
	static JsonObject add(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		for (String f : new String[] { "vo.name", "vo.type", "vo.province", "vo.city", "vo.area", "vo.simpleAddress",
				"vo.userName", "vo.initPassword", "vo.shopPhone", "vo.businessLicense" }) {
			if (empty(r.get(f))) {
				return StandInServer.fail(97);
			}
		}
		if (Store.find("restaurant", "name", r.get("vo.name")) != null) {
			return StandInServer.fail(1);
		}
		if (!Store.images.containsKey(r.get("vo.businessLicense"))) {
			return StandInServer.fail(98);
		}
		JsonObject s = application(r);
		for (String f : new String[] { "userName", "initPassword", "assistantPhone", "businessLicense" }) {
			s.addProperty(f, r.get("vo." + f));
		}
		s.addProperty("applicantPhone", Store.str(r.customer, "phone"));
		Store.add("restaurant", s);
		return StandInServer.ok(null);
	}

	/** 推荐商家入驻：存为待审核的商家（带推荐人），并记一条审核中的推荐记录 */
	static JsonObject addByReferrer(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!phone(r).equals(r.get("vo.referrerPhone"))) {
			return StandInServer.fail(6);
		}
		for (String f : new String[] { "vo.name", "vo.type", "vo.province", "vo.city", "vo.area", "vo.simpleAddress",
				"vo.shopPhone", "vo.contactUser", "vo.contactPhone" }) {
			if (empty(r.get(f))) {
				return StandInServer.fail(97);
			}
		}
		if (Store.find("restaurant", "name", r.get("vo.name")) != null) {
			return StandInServer.fail(1);
		}
		JsonObject s = application(r);
		s.addProperty("referrerPhone", phone(r));
		Store.add("restaurant", s);
		JsonObject rec = new JsonObject();
		rec.addProperty("customerPhone", phone(r));
		rec.addProperty("restaurantId", Store.str(s, "id"));
		rec.addProperty("restaurantName", r.get("vo.name"));
		rec.addProperty("incomeMoney", "0.00");
		rec.addProperty("status", "0");
		rec.addProperty("remarks", "");
		rec.addProperty("addtime", Store.now());
		Store.add("distributionShopRecord", rec);
		return StandInServer.ok(null);
	}

	/** 我的商家推荐记录（新的在前） */
	static JsonObject shopRecords(Req r) {
		if (!mine(r, "vo.customerPhone")) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		return list(Store.findAll("distributionShopRecord", "customerPhone", phone(r)), r, "addtime");
	}

	/** 招商分润：我推荐的（1 级）、我下级推荐的（2 级）、再下一级推荐的（3 级）已开业商家的店主 */
	static JsonObject shopDistribution(Req r) {
		if (!mine(r, "vo.customerPhone")) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<String> owners = new ArrayList<String>();
		for (JsonObject s : Store.table("restaurant")) {
			String referrer = Store.str(s, "referrerPhone");
			if (referrer == null || !"1".equals(Store.str(s, "status")) || owners.contains(Store.str(s, "shopPhone"))) {
				continue;
			}
			if (phone(r).equals(upline(referrer, r.get("vo.levels")))) {
				JsonObject m = Store.find("member", "customerPhone", Store.str(s, "shopPhone"));
				if (m != null) {
					owners.add(Store.str(s, "shopPhone"));
					rows.add(person(m, Store.str(s, "addtime"), r.get("vo.levels")));
				}
			}
		}
		return list(rows, r, null);
	}

	/** 我的代理信息：等级、邀请码、下面三级代理的人数 */
	static JsonObject agent(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "id").equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		JsonObject a = Store.find("agent", "customerId", r.get("vo.customerId"));
		if (a == null) {
			return StandInServer.fail(99);
		}
		JsonObject o = a.deepCopy();
		int count = 0;
		for (String up : new String[] { "father", "grandfather", "forefather" }) {
			count += Store.findAll("agent", up, phone(r)).size();
		}
		o.addProperty("totalAgentCount", String.valueOf(count));
		return StandInServer.ok(o);
	}

	/** 推荐代理：该手机号还不是代理、也没有待审/已通过的推荐时，记一条审核中的推荐记录 */
	static JsonObject agentByReferrer(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!phone(r).equals(r.get("vo.referrerPhone"))) {
			return StandInServer.fail(6);
		}
		String user = r.get("vo.userPhone");
		if (empty(user) || user.length() != 11 || user.equals(phone(r)) || !"3".equals(r.get("vo.levels"))
				&& !"4".equals(r.get("vo.levels")) && !"5".equals(r.get("vo.levels"))) {
			return StandInServer.fail(98);
		}
		if (Store.find("agent", "customerPhone", user) != null) {
			return StandInServer.fail(1);
		}
		for (JsonObject rec : Store.findAll("distributionAgentRecord", "agentCustomerPhone", user)) {
			if (!"2".equals(Store.str(rec, "status"))) {
				return StandInServer.fail(1);
			}
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("customerPhone", phone(r));
		rec.addProperty("agentCustomerPhone", user);
		rec.addProperty("levels", r.get("vo.levels"));
		rec.addProperty("province", r.get("vo.province"));
		rec.addProperty("city", r.get("vo.city"));
		rec.addProperty("area", r.get("vo.area"));
		rec.addProperty("incomeMoney", "0.00");
		rec.addProperty("status", "0");
		rec.addProperty("remarks", "");
		rec.addProperty("addtime", Store.now());
		Store.add("distributionAgentRecord", rec);
		return StandInServer.ok(null);
	}

	/** 我的代理推荐记录（新的在前） */
	static JsonObject agentRecords(Req r) {
		if (!mine(r, "vo.customerPhone")) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		return list(Store.findAll("distributionAgentRecord", "customerPhone", phone(r)), r, "addtime");
	}

	/** 代理人分润：我下面第 vo.levels 级的代理 */
	static JsonObject agentDistribution(Req r) {
		if (!mine(r, "vo.customerPhone")) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		String up = "1".equals(r.get("vo.levels")) ? "father" : "2".equals(r.get("vo.levels")) ? "grandfather" : "forefather";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : Store.findAll("agent", up, phone(r))) {
			JsonObject m = Store.find("member", "customerPhone", Store.str(a, "customerPhone"));
			rows.add(person(m, Store.str(a, "addtime"), Store.str(a, "levels")));
		}
		return list(rows, r, null);
	}

	/**
	 * 可授权的商家：我（区代及以上）辖区内、该省的商家；expand1 为我的等级。
	 * 行的 status：0 可授权（已开业），2 审核中，3 未通过，1 禁用。空列表也是 0（界面据此提示"没有商家"）
	 */
	static JsonObject authRestaurants(Req r) {
		JsonObject me = authorizer(r, "vo.userPhone");
		if (me == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject s : Store.table("restaurant")) {
			if (Store.str(s, "province") != null && Store.str(s, "province").equals(r.get("vo.province")) && inRegion(me, s)) {
				JsonObject o = s.deepCopy();
				String st = Store.str(s, "status");
				o.addProperty("status", "1".equals(st) ? "0" : "0".equals(st) ? "2" : "2".equals(st) ? "3" : "1");
				rows.add(o);
			}
		}
		JsonObject data = new JsonObject();
		data.add("queryList", page(rows, r));
		JsonObject reply = StandInServer.ok(data);
		reply.addProperty("expand1", Store.str(me, "levels"));
		return reply;
	}

	/** 授权：等级须低于我的（经理 2 起），商家须开业且在我辖区内，同一人同一家只授权一次 */
	static JsonObject authAdd(Req r) {
		JsonObject me = authorizer(r, "vo.authPhone");
		if (me == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		int levels = number(r.get("vo.levels"));
		if (levels < 2 || levels >= number(Store.str(me, "levels"))) {
			return StandInServer.fail(6);
		}
		JsonObject s = Store.find("restaurant", "id", r.get("vo.restaurantId"));
		if (s == null || !"1".equals(Store.str(s, "status"))) {
			return StandInServer.fail(98);
		}
		if (!inRegion(me, s)) {
			return StandInServer.fail(6);
		}
		String user = r.get("vo.userPhone");
		if (empty(user) || user.length() != 11 || empty(r.get("vo.city")) || empty(r.get("vo.area")) && levels < 4) {
			return StandInServer.fail(98);
		}
		for (JsonObject a : Store.findAll("restaurantAuth", "restaurantId", Store.str(s, "id"))) {
			if (user.equals(Store.str(a, "userPhone"))) {
				return StandInServer.fail(1);
			}
		}
		JsonObject a = new JsonObject();
		a.addProperty("restaurantId", Store.str(s, "id"));
		a.addProperty("restaurantName", Store.str(s, "name"));
		for (String f : new String[] { "authPhone", "userPhone", "handlerPhone", "levels", "province", "city", "area" }) {
			a.addProperty(f, r.get("vo." + f));
		}
		a.addProperty("status", "0");
		a.addProperty("addtime", Store.now());
		Store.add("restaurantAuth", a);
		return StandInServer.ok(null);
	}

	/** 我授出的授权（按省）；expand1 为我的等级 */
	static JsonObject authSearch(Req r) {
		JsonObject me = authorizer(r, "vo.authPhone");
		if (me == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : Store.findAll("restaurantAuth", "authPhone", phone(r))) {
			if (Store.str(a, "province").equals(r.get("vo.province"))) {
				rows.add(a);
			}
		}
		JsonObject reply = list(rows, r, "addtime");
		reply.addProperty("expand1", Store.str(me, "levels"));
		return reply;
	}

	/** 商家提现：账户（type 0）或现金券（type -12）余额够时扣除，记一条处理中的提现 */
	static JsonObject withdraw(Req r) {
		JsonObject s = myStore(r, "vo.payUserId");
		if (s == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		String field = "0".equals(r.get("vo.type")) ? "accountbalance" : "-12".equals(r.get("vo.type")) ? "walletBalance" : null;
		BigDecimal money;
		try {
			money = new BigDecimal(r.get("vo.money"));
		} catch (RuntimeException e) {
			return StandInServer.fail(97);
		}
		if (field == null || money.signum() <= 0 || money.scale() > 2) {
			return StandInServer.fail(98);
		}
		BigDecimal balance = new BigDecimal(Store.str(s, field));
		if (money.compareTo(balance) > 0) {
			return StandInServer.fail(401);
		}
		s.addProperty(field, balance.subtract(money).setScale(2).toPlainString());
		JsonObject t = new JsonObject();
		t.addProperty("incomeUserId", Integer.parseInt(Store.str(s, "id")));
		t.addProperty("restaurantName", Store.str(s, "name"));
		t.addProperty("tradeType", 2);
		t.addProperty("type", Integer.parseInt(r.get("vo.type")));
		t.addProperty("status", 0);
		t.addProperty("account", r.get("vo.account"));
		t.addProperty("money", money.setScale(2).toPlainString());
		t.addProperty("remarks", "");
		t.addProperty("addtime", Store.now());
		Store.add("restaurantTrade", t);
		return StandInServer.ok(null);
	}

	/** 商家的提现记录（按 vo.status） */
	static JsonObject withdrawals(Req r) {
		JsonObject s = myStore(r, "vo.incomeUserId");
		if (s == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : storeTrades(s, "2")) {
			if (Store.str(t, "status").equals(r.get("vo.status"))) {
				rows.add(t);
			}
		}
		return list(rows, r, "addtime");
	}

	/** 商家的收款（按支付方式 vo.type，空为全部；addtime 在 vo.tradetime..vo.handletime 内）；expand3 为笔数 */
	static JsonObject trades(Req r) {
		JsonObject s = myStore(r, "vo.incomeUserId");
		if (s == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = income(s, r);
		JsonObject reply = list(rows, r, "addtime");
		reply.addProperty("expand3", String.valueOf(rows.size()));
		return reply;
	}

	/** 同样条件下收款的合计金额 */
	static JsonObject tradeSum(Req r) {
		JsonObject s = myStore(r, "vo.incomeUserId");
		if (s == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject t : income(s, r)) {
			sum = sum.add(new BigDecimal(Store.str(t, "money")));
		}
		return StandInServer.ok(new JsonPrimitive(sum.setScale(2).toPlainString()));
	}

	/** 商家的订单（新的在前） */
	static JsonObject orders(Req r) {
		JsonObject s = myStore(r, "vo.restaurantId");
		if (s == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : Store.findAll("orders", "restaurantId", Store.str(s, "id"))) {
			JsonObject c = o.deepCopy();
			if (!c.has("restaurantName")) {
				c.addProperty("restaurantName", Store.str(s, "name"));
			}
			rows.add(c);
		}
		return list(rows, r, "addtime");
	}

	/** 新商家（入驻或推荐）：表单里共有的字段，待审核 */
	private static JsonObject application(Req r) {
		JsonObject s = new JsonObject();
		for (String f : new String[] { "name", "type", "describes", "contactUser", "contactPhone", "province", "city", "area",
				"simpleAddress", "shopPhone", "assistantEmail" }) {
			s.addProperty(f, r.get("vo." + f));
		}
		s.addProperty("address", r.get("vo.province") + r.get("vo.city") + r.get("vo.area") + r.get("vo.simpleAddress"));
		s.addProperty("icon", "");
		s.addProperty("accountbalance", "0.00");
		s.addProperty("walletBalance", "0.00");
		s.addProperty("status", "0");
		s.addProperty("addtime", Store.now());
		return s;
	}

	/** 商家/代理分润列表的一行：会员的头像、昵称、手机号和时间 */
	private static JsonObject person(JsonObject m, String addtime, String levels) {
		JsonObject o = new JsonObject();
		o.addProperty("customerId", Store.str(m, "customerId"));
		o.addProperty("customerPhone", Store.str(m, "customerPhone"));
		o.addProperty("niceName", Store.str(m, "niceName"));
		o.addProperty("icon", Store.str(m, "icon"));
		o.addProperty("levels", levels);
		o.addProperty("addtime", addtime);
		return o;
	}

	/** 推荐人 phone 往上第 levels 级（1 为本人，2 为其上级，3 为上上级）的手机号 */
	private static String upline(String phone, String levels) {
		int n = number(levels);
		for (int i = 1; i < n && phone != null; i++) {
			JsonObject m = Store.find("member", "customerPhone", phone);
			phone = m == null || empty(Store.str(m, "father")) ? null : Store.str(m, "father");
		}
		return n < 1 ? null : phone;
	}

	/** 已登录、field 是本人手机号、本人是区代及以上的代理时为其代理记录，否则 null */
	private static JsonObject authorizer(Req r, String field) {
		if (!mine(r, field)) {
			return null;
		}
		JsonObject me = Store.find("agent", "customerPhone", phone(r));
		return me == null || number(Store.str(me, "levels")) < 3 ? null : me;
	}

	/** 商家在代理的辖区内：省代按省，市代按市，区代按区 */
	private static boolean inRegion(JsonObject agent, JsonObject s) {
		int levels = number(Store.str(agent, "levels"));
		return same(agent, s, "province") && (levels >= 5 || same(agent, s, "city")) && (levels >= 4 || same(agent, s, "area"));
	}

	/** 已登录用户自己的商家（店主手机号为本人），否则 null */
	private static JsonObject myStore(Req r, String field) {
		JsonObject s = r.customer == null ? null : Store.find("restaurant", "id", r.get(field));
		return s != null && phone(r).equals(Store.str(s, "shopPhone")) ? s : null;
	}

	/** 商家的某类交易（tradeType 0 收款，2 提现） */
	private static List<JsonObject> storeTrades(JsonObject s, String tradeType) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : Store.findAll("restaurantTrade", "incomeUserId", Store.str(s, "id"))) {
			if (tradeType.equals(Store.str(t, "tradeType"))) {
				rows.add(t);
			}
		}
		return rows;
	}

	/** 收款中合乎支付方式和时间段的 */
	private static List<JsonObject> income(JsonObject s, Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String from = r.get("vo.tradetime"), to = r.get("vo.handletime");
		for (JsonObject t : storeTrades(s, "0")) {
			String time = Store.str(t, "addtime");
			if ((empty(r.get("vo.type")) || r.get("vo.type").equals(Store.str(t, "type")))
					&& (empty(from) || time.compareTo(from) >= 0) && (empty(to) || time.compareTo(to) <= 0)) {
				rows.add(t);
			}
		}
		return rows;
	}

	/** 列表应答：按 sortField 新的在前，取第 page 页；没有数据时为 99 */
	private static JsonObject list(List<JsonObject> rows, Req r, final String sortField) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		if (sortField != null) {
			Collections.sort(sorted, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return String.valueOf(Store.str(b, sortField)).compareTo(String.valueOf(Store.str(a, sortField)));
				}
			});
		}
		JsonArray page = page(sorted, r);
		return page.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(page);
	}

	/** 第 page 页（从 1 起，每页 pageSize 条，缺省 1 和 20） */
	private static JsonArray page(List<JsonObject> rows, Req r) {
		int page = Math.max(1, empty(r.get("page")) ? 1 : number(r.get("page")));
		int size = Math.max(1, empty(r.get("pageSize")) ? 20 : number(r.get("pageSize")));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			out.add(rows.get(i).deepCopy());
		}
		return out;
	}

	private static boolean mine(Req r, String field) {
		return r.customer != null && phone(r).equals(r.get(field));
	}

	private static String phone(Req r) {
		return Store.str(r.customer, "phone");
	}

	private static boolean same(JsonObject a, JsonObject b, String field) {
		return Store.str(a, field) != null && Store.str(a, field).equals(Store.str(b, field));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
