/*
 * Stand-in server (part): the endpoints of the main screen, home and stores.
 * Shops near a position (distance from the coordinates sent, nearest first) or by name, in pages;
 * whether a phone has unread pushed messages; the home page's ads (commodity ads joined with their
 * product, shop ads joined with their shop). The version check is Accounts.terminalVersion.
 * Tables: restaurant (seed-shops.json, more in seed-home.json), pushs (phone, status 0 unread /
 * 1 read), commodityAdvertisement (type 1-5 with greensId, type 51-57 with restaurantId), greens.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Home {

	static void register(Map<String, Handler> h) {
		h.put("restaurant_search", Home::searchByPosition);
		h.put("restaurant_searchByName", Home::searchByName);
		h.put("pushs_isNewMsg", Home::isNewMsg);
		h.put("commodityAdvertisement_searchByIndex", Home::advertisements);
	}

	/** 附近的商家：按 vo.type、vo.city（空为不限）筛选，按与 vo.latitude/vo.longitude 的距离由近到远，分页 */
	static JsonObject searchByPosition(Req r) {
		final double lat = Double.parseDouble(r.get("vo.latitude"));
		final double lng = Double.parseDouble(r.get("vo.longitude"));
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonObject s : shops(r)) {
			JsonObject o = s.deepCopy();
			double metres = distance(lat, lng, Double.parseDouble(Store.str(s, "latitude")), Double.parseDouble(Store.str(s, "longitude")));
			o.addProperty("distance", Math.round(metres));
			o.addProperty("distanceDescribe", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
			shops.add(o);
		}
		shops.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
		return page(shops, r);
	}

	/** 按名称搜索商家：名称含 vo.name（空为全部），按 vo.type、vo.city 筛选，分页 */
	static JsonObject searchByName(Req r) {
		String name = r.get("vo.name") == null ? "" : r.get("vo.name").trim();
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonObject s : shops(r)) {
			if (Store.str(s, "name").contains(name)) {
				JsonObject o = s.deepCopy();
				o.addProperty("distanceDescribe", "");
				shops.add(o);
			}
		}
		return page(shops, r);
	}

	/** 营业中（status 1）且类型、城市符合的商家，按 id */
	static List<JsonObject> shops(Req r) {
		String type = r.get("vo.type") == null ? "" : r.get("vo.type");
		String city = r.get("vo.city") == null ? "" : r.get("vo.city");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject s : Store.table("restaurant")) {
			if ("1".equals(Store.str(s, "status")) && (type.isEmpty() || type.equals(Store.str(s, "type")))
					&& (city.isEmpty() || city.equals(Store.str(s, "city")))) {
				found.add(s);
			}
		}
		found.sort(Comparator.comparingLong(s -> s.get("id").getAsLong()));
		return found;
	}

	/** 第 page 页（从 1 起），每页 pageSize 条；这页没有数据时为 99 */
	static JsonObject page(List<JsonObject> rows, Req r) {
		int page = Integer.parseInt(r.get("page"));
		int size = Integer.parseInt(r.get("pageSize"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			data.add(rows.get(i));
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	/** 两点间的距离（米），球面近似 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 该手机号有没有未读的推送消息：data "1" 有，"0" 没有 */
	static JsonObject isNewMsg(Req r) {
		for (JsonObject p : Store.findAll("pushs", "phone", r.get("vo.phone"))) {
			if ("0".equals(Store.str(p, "status"))) {
				return StandInServer.ok(new JsonPrimitive("1"));
			}
		}
		return StandInServer.ok(new JsonPrimitive("0"));
	}

	/**
	 * 首页广告：commoditys.queryList 为商品广告（带商品 greens），shops.queryList 为店铺广告（带店铺 id、名称、类型），
	 * 均按广告位类型、再按 id 排序（同类型的广告相邻，app 按此取第几个）；商品或店铺已不存在的广告不出
	 */
	static JsonObject advertisements(Req r) {
		List<JsonObject> ads = new ArrayList<JsonObject>(Store.table("commodityAdvertisement"));
		ads.sort(Comparator.comparingInt((JsonObject a) -> Integer.parseInt(Store.str(a, "type")))
				.thenComparingLong(a -> a.get("id").getAsLong()));
		JsonArray commoditys = new JsonArray();
		JsonArray shops = new JsonArray();
		for (JsonObject a : ads) {
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(a, "id"));
			o.addProperty("img", Store.str(a, "img"));
			o.addProperty("type", Store.str(a, "type"));
			o.addProperty("remarks", Store.str(a, "remarks"));
			if (a.has("greensId")) {
				JsonObject g = Store.find("greens", "id", Store.str(a, "greensId"));
				if (g != null) {
					o.add("greens", g.deepCopy());
					commoditys.add(o);
				}
			} else {
				JsonObject s = Store.find("restaurant", "id", Store.str(a, "restaurantId"));
				if (s != null) {
					JsonObject shop = new JsonObject();
					shop.addProperty("id", Store.str(s, "id"));
					shop.addProperty("name", Store.str(s, "name"));
					shop.addProperty("type", Store.str(s, "type"));
					o.add("restaurant", shop);
					shops.add(o);
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("commoditys", list(commoditys));
		data.add("shops", list(shops));
		return StandInServer.ok(data);
	}

	private static JsonObject list(JsonArray queryList) {
		JsonObject o = new JsonObject();
		o.add("queryList", queryList);
		return o;
	}
}
