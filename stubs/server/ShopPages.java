/*
 * Stand-in server (part): the endpoints of shop photos and beauty and fitness shops.
 * Tables: restaurantPhoto (restaurantId, typeId = album category, img, name), restaurantStaff
 * (restaurantId, name, customerIcon, phone, position, experience, fansNum, remark), greens (the
 * card items -2, care items -3 and products -1 of a shop by typeId) and restaurant (shop details).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class ShopPages {

	static void register(Map<String, Handler> h) {
		h.put("restaurantPhoto_search", ShopPages::photos);
		h.put("restaurant_detail", ShopPages::detail);
		h.put("restaurantStaff_search", ShopPages::staff);
		h.put("greens_searchByType", ShopPages::greensByType);
	}

	/** 商家相册：vo.restaurantId 的照片，vo.typeId 为空时全部，否则只要该分类；没有时 99 */
	static JsonObject photos(Req r) {
		String typeId = r.get("vo.typeId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : Store.findAll("restaurantPhoto", "restaurantId", r.get("vo.restaurantId"))) {
			if (typeId == null || typeId.isEmpty() || typeId.equals(Store.str(p, "typeId"))) {
				rows.add(p);
			}
		}
		return list(rows);
	}

	/** 商家信息（vo.id）：BusinessInfoData 的字段 */
	static JsonObject detail(Req r) {
		JsonObject s = Store.find("restaurant", "id", r.get("vo.id"));
		if (s == null) {
			return StandInServer.fail(99);
		}
		JsonObject d = new JsonObject();
		for (String f : new String[] { "id", "name", "icon", "addtime", "contactPhone", "address", "simpleAddress",
				"latitude", "longitude", "remarks", "incomeMember1", "incomeMemberStatus" }) {
			d.add(f, s.get(f));
		}
		return StandInServer.ok(d);
	}

	/** 商家员工，分页；头像给完整地址（界面不加前缀） */
	static JsonObject staff(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject s : page(Store.findAll("restaurantStaff", "restaurantId", r.get("vo.restaurantId")), r)) {
			JsonObject e = s.deepCopy();
			e.addProperty("customerIcon", r.prefix + Store.str(s, "customerIcon"));
			rows.add(e);
		}
		return list(rows);
	}

	/** 商家按分类的商品（vo.typeId：-1 产品，-2 卡项，-3 护理），分页 */
	static JsonObject greensByType(Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : Store.findAll("greens", "restaurantId", r.get("vo.restaurantId"))) {
			if (Store.str(g, "typeId").equals(r.get("vo.typeId"))) {
				rows.add(g);
			}
		}
		return list(page(rows, r));
	}

	/** 第 page 页（从 1 起），每页 pageSize 条 */
	private static List<JsonObject> page(List<JsonObject> rows, Req r) {
		int size = Integer.parseInt(r.get("pageSize"));
		int from = (Integer.parseInt(r.get("page")) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	/** 列表应答；空时 99（界面按"没有数据"处理） */
	private static JsonObject list(List<JsonObject> rows) {
		if (rows.isEmpty()) {
			return StandInServer.fail(99);
		}
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			data.add(row);
		}
		return StandInServer.ok(data);
	}
}
