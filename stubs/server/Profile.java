/*
 * Stand-in server (part): the endpoints of the my tab and delivery addresses.
 * Tables: address (delivery addresses of a customer, one of them the default), region (the
 * province / city / area tree the address pickers offer); agent (agent record of a customer,
 * referrer chain by phone), restaurant (shops, by the owner's shopPhone) and member (the avatar)
 * are shared.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Profile {

	static void register(Map<String, Handler> h) {
		h.put("distributionAgent_detail", Profile::agentDetail);
		h.put("restaurant_searchByShopPhone", Profile::shopsByShopPhone);
		h.put("member_updateIcon", Profile::updateIcon);
		h.put("address_search", Profile::addressSearch);
		h.put("address_getAddress", Profile::regions);
		h.put("address_add", Profile::addressAdd);
		h.put("address_update", Profile::addressUpdate);
		h.put("address_delete", Profile::addressDelete);
	}

	/** 代理人详情（按手机号）：代理记录和三级下线代理人数；不是代理人时 99 */
	static JsonObject agentDetail(Req r) {
		String phone = r.get("vo.customerPhone");
		JsonObject a = Store.find("agent", "customerPhone", phone);
		if (a == null) {
			return StandInServer.fail(99);
		}
		JsonObject o = a.deepCopy();
		o.addProperty("fatherCount", Store.findAll("agent", "father", phone).size() + "");
		o.addProperty("grandfatherCount", Store.findAll("agent", "grandfather", phone).size() + "");
		o.addProperty("forefatherCount", Store.findAll("agent", "forefather", phone).size() + "");
		JsonObject father = Store.find("member", "customerPhone", Store.str(a, "father"));
		o.addProperty("fatherNiceName", father == null ? "" : Store.str(father, "niceName"));
		return StandInServer.ok(o);
	}

	/** 我管理的商家（店主手机号为本人），分页；没有时 99 */
	static JsonObject shopsByShopPhone(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "phone").equals(r.get("vo.shopPhone"))) {
			return StandInServer.fail(6);
		}
		JsonArray list = new JsonArray();
		for (JsonObject shop : page(Store.findAll("restaurant", "shopPhone", r.get("vo.shopPhone")), r)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(shop, "id"));
			o.addProperty("name", Store.str(shop, "name"));
			o.addProperty("icon", r.prefix + Store.str(shop, "icon"));
			o.addProperty("accountbalance", shop.has("accountbalance") ? Store.str(shop, "accountbalance") : "0.00");
			o.addProperty("walletBalance", shop.has("walletBalance") ? Store.str(shop, "walletBalance") : "0.00");
			list.add(o);
		}
		return list.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(list);
	}

	/** 改头像：本人的会员记录，头像须是上传过的图片（uploadFile.up 给的路径） */
	static JsonObject updateIcon(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject m = Store.find("member", "id", r.get("vo.id"));
		if (m == null || !Store.images.containsKey(r.get("vo.icon"))) {
			return StandInServer.fail(98);
		}
		if (!Store.str(m, "customerId").equals(Store.str(r.customer, "id"))) {
			return StandInServer.fail(6);
		}
		m.addProperty("icon", r.get("vo.icon"));
		return StandInServer.ok(null);
	}

	/** 我的收货地址；没有时 99 */
	static JsonObject addressSearch(Req r) {
		if (!own(r)) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		JsonArray list = new JsonArray();
		for (JsonObject a : Store.findAll("address", "customerId", r.get("vo.customerId"))) {
			list.add(a.deepCopy());
		}
		return list.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(list);
	}

	/** 省市区列表（选地址用） */
	static JsonObject regions(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.table("region")) {
			JsonObject o = new JsonObject();
			o.addProperty("name", Store.str(p, "name"));
			o.add("cityList", p.get("cityList").deepCopy());
			list.add(o);
		}
		return StandInServer.ok(list);
	}

	/** 新增收货地址；设为默认时其余地址不再默认 */
	static JsonObject addressAdd(Req r) {
		if (!own(r)) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		if (!filled(r)) {
			return StandInServer.fail(97);
		}
		JsonObject a = new JsonObject();
		a.addProperty("customerId", r.get("vo.customerId"));
		Store.add("address", fill(a, r));
		return StandInServer.ok(null);
	}

	/** 修改本人的一个收货地址 */
	static JsonObject addressUpdate(Req r) {
		if (!own(r)) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		JsonObject a = Store.find("address", "id", r.get("vo.id"));
		if (a == null) {
			return StandInServer.fail(98);
		}
		if (!Store.str(a, "customerId").equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		if (!filled(r)) {
			return StandInServer.fail(97);
		}
		fill(a, r);
		return StandInServer.ok(null);
	}

	/** 删除本人的一个收货地址 */
	static JsonObject addressDelete(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("address", "id", r.get("vo.id"));
		if (a == null) {
			return StandInServer.fail(98);
		}
		if (!Store.str(a, "customerId").equals(Store.str(r.customer, "id"))) {
			return StandInServer.fail(6);
		}
		Store.table("address").remove(a);
		return StandInServer.ok(null);
	}

	/** 请求的 vo.customerId 是登录用户本人 */
	private static boolean own(Req r) {
		return r.customer != null && Store.str(r.customer, "id").equals(r.get("vo.customerId"));
	}

	private static boolean filled(Req r) {
		for (String f : new String[] {"vo.name", "vo.phone", "vo.province", "vo.city", "vo.area", "vo.simpleAddress"}) {
			if (r.get(f) == null || r.get(f).trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** 按表单写地址字段（完整地址 = 省市区 + 详细地址），默认地址只留一个 */
	private static JsonObject fill(JsonObject a, Req r) {
		a.addProperty("name", r.get("vo.name"));
		a.addProperty("phone", r.get("vo.phone"));
		a.addProperty("province", r.get("vo.province"));
		a.addProperty("city", r.get("vo.city"));
		a.addProperty("area", r.get("vo.area"));
		a.addProperty("simpleAddress", r.get("vo.simpleAddress"));
		a.addProperty("address", r.get("vo.province") + r.get("vo.city") + r.get("vo.area") + r.get("vo.simpleAddress"));
		boolean isDefault = "1".equals(r.get("vo.isDefault"));
		if (isDefault) {
			for (JsonObject other : Store.findAll("address", "customerId", r.get("vo.customerId"))) {
				other.addProperty("isDefault", 0);
			}
		}
		a.addProperty("isDefault", isDefault ? 1 : 0);
		return a;
	}

	/** 第 page 页（从 1 起），每页 pageSize 条 */
	static List<JsonObject> page(List<JsonObject> rows, Req r) {
		int size = Integer.parseInt(r.get("pageSize"));
		int from = (Integer.parseInt(r.get("page")) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}
}
