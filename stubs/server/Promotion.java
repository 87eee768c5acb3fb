/*
 * Stand-in server (part): the endpoints of members, rankings and invitations.
 * Tables: member (shared; referrer chain by phone: father, grandfather, forefather), promotionClick
 * (a visit through someone's promotion link: promoterPhone, the visitor's niceName/icon), invite
 * (a phone number an agent invited). The rankings are counted here from the records each time:
 * members by the members they referred, agents (agent, shared) by the agents they
 * referred, and members by the approved shops they recommended (restaurant.referrerPhone, shared).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Promotion {

	static void register(Map<String, Handler> h) {
		h.put("member_search", Promotion::members);
		h.put("member_searchRanklist", Promotion::memberRanklist);
		h.put("distributionAgent_searchRanklist", Promotion::agentRanklist);
		h.put("distributionShop_searchRanklist", Promotion::shopRanklist);
		h.put("invite_add", Promotion::invite);
	}

	/** 我的会员：level 1/2/3 为一/二/三级下线，4 为推广点击；新的在前，分页；没有时 99 */
	static JsonObject members(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		String phone = Store.str(r.customer, "phone");
		if (!phone.equals(r.get("vo.customerPhone"))) {
			return StandInServer.fail(6);
		}
		JsonObject me = Store.find("member", "customerPhone", phone);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String level = r.get("level");
		if ("4".equals(level)) {
			for (JsonObject c : Store.findAll("promotionClick", "promoterPhone", phone)) {
				JsonObject o = c.deepCopy();
				String icon = Store.str(c, "icon");
				o.addProperty("icon", icon == null || icon.isEmpty() ? "" : r.prefix + icon);
				o.addProperty("levels", "0");
				o.addProperty("referrerName", Store.str(me, "niceName"));
				rows.add(o);
			}
		} else {
			String up = "1".equals(level) ? "father" : "2".equals(level) ? "grandfather" : "3".equals(level) ? "forefather" : null;
			if (up == null) {
				return StandInServer.fail(98);
			}
			for (JsonObject m : Store.findAll("member", up, phone)) {
				rows.add(Accounts.member(m, r.prefix));
			}
		}
		rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addtime")).reversed());
		return page(rows, r);
	}

	/** 销售排行榜：会员按其推荐注册的人数（一级下线数）从多到少，同数先注册的在前；不含 0 人的 */
	static JsonObject memberRanklist(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : Store.table("member")) {
			int count = Store.findAll("member", "father", Store.str(m, "customerPhone")).size();
			if (count > 0) {
				JsonObject o = Accounts.member(m, r.prefix);
				o.addProperty("registerCount", count + "");
				rows.add(o);
			}
		}
		return page(ranked(rows, "registerCount"), r);
	}

	/** 代理人推荐排行榜：代理人（其会员记录）按其推荐的代理人数（joinCount）排；fatherNiceName 为其推荐人昵称 */
	static JsonObject agentRanklist(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : Store.table("agent")) {
			int count = Store.findAll("agent", "father", Store.str(a, "customerPhone")).size();
			if (count > 0) {
				JsonObject m = Store.find("member", "customerPhone", Store.str(a, "customerPhone"));
				JsonObject o = (m == null ? a : m).deepCopy();
				o.addProperty("joinCount", count + "");
				o.addProperty("fatherNiceName", niceName(Store.str(a, "father")));
				rows.add(o);
			}
		}
		return page(ranked(rows, "joinCount"), r);
	}

	/** 商家推荐排行榜：推荐人按其推荐入驻（已通过）的商家数（joinCount）排；头像为相对路径（app 自己加前缀） */
	static JsonObject shopRanklist(Req r) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JsonObject s : Store.table("restaurant")) {
			String referrer = Store.str(s, "referrerPhone");
			if (referrer != null && !referrer.isEmpty() && "1".equals(Store.str(s, "status"))) {
				counts.merge(referrer, 1, Integer::sum);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			JsonObject m = Store.find("member", "customerPhone", e.getKey());
			if (m != null) {
				JsonObject o = m.deepCopy();
				o.addProperty("joinCount", e.getValue() + "");
				o.addProperty("fatherNiceName", niceName(Store.str(m, "father")));
				rows.add(o);
			}
		}
		return page(ranked(rows, "joinCount"), r);
	}

	/** 代理人邀请一个手机号：本人发出，号码 11 位数字，未注册也未被邀请过时记下邀请 */
	static JsonObject invite(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "id").equals(r.get("vo.agentId")) || !Store.str(r.customer, "phone").equals(r.get("vo.agentPhone"))) {
			return StandInServer.fail(6);
		}
		String number = r.get("vo.inviteNumber");
		if (number == null || !number.matches("\\d{11}")) {
			return StandInServer.fail(98);
		}
		if (Store.find("customer", "phone", number) != null || Store.find("invite", "inviteNumber", number) != null) {
			return StandInServer.fail(4);
		}
		JsonObject i = new JsonObject();
		i.addProperty("agentId", r.get("vo.agentId"));
		i.addProperty("agentPhone", r.get("vo.agentPhone"));
		i.addProperty("inviteNumber", number);
		i.addProperty("status", "0");
		i.addProperty("addtime", Store.now());
		Store.add("invite", i);
		return StandInServer.ok(null);
	}

	/** 昵称（按手机号找会员），没有时为空串 */
	private static String niceName(String phone) {
		JsonObject m = Store.find("member", "customerPhone", phone);
		return m == null ? "" : Store.str(m, "niceName");
	}

	/** 按 field 的数目从多到少；同数时保持表中（先来后到）的顺序 */
	private static List<JsonObject> ranked(List<JsonObject> rows, String field) {
		rows.sort(Comparator.comparing((JsonObject o) -> Integer.parseInt(Store.str(o, field))).reversed());
		return rows;
	}

	/** 第 page 页（从 1 起，缺省 1），每页 pageSize 条（缺省 20）；这页没有记录时 99 */
	private static JsonObject page(List<JsonObject> rows, Req r) {
		int size = r.get("pageSize") == null ? 20 : Integer.parseInt(r.get("pageSize"));
		int from = ((r.get("page") == null ? 1 : Integer.parseInt(r.get("page"))) - 1) * size;
		JsonArray list = new JsonArray();
		for (JsonObject o : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
			list.add(o);
		}
		return list.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(list);
	}
}
