/*
 * Stand-in server (part): the endpoints of the exchange centre, products, catalogues and favourites.
 * Tables: commodityType (exchange categories; type "0" scan-recharge goods, "1" coupon goods),
 * exchangeCommodity (a product shown in the exchange centre: goId = greens id, typeId = commodityType id),
 * shopAdvertisement (shop ads of a home category, type 1 kitchen / 2 beauty / 3 fitness),
 * greens (products of the shops; read here, written by their shops), commodityStandard (by greensId,
 * choices separated by ";"), commodityComment, commodityFavorite (type "0" exchange product, "1" shop
 * product), restaurantFavorite; orders (by groupUUId, customerId, greensId) are read for comments.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Products {

	/** 商品里 app 直接当字符串用的字段，缺少时回空串 */
	private static final String[] GREEN_TEXTS = { "icon", "describes", "addtime", "sellCount", "image1", "image2", "image3",
			"image4", "image5", "detailImg1", "detailImg2", "detailImg3", "detailImg4", "detailImg5" };

	static void register(Map<String, Handler> h) {
		h.put("commodityType_searchByExchange", Products::exchangeTypes);
		h.put("commodityAdvertisement_searchByExchange", r -> exchangeProducts(r, false));
		h.put("commodityAdvertisement_searchByExchangeShop", r -> exchangeProducts(r, true));
		h.put("commodityAdvertisement_searchByShop", Products::shopAdvertisements);
		h.put("greens_search", Products::shopGreens);
		h.put("greens_detail", Products::greensDetail);
		h.put("commodityStandard_search", Products::standards);
		h.put("commodityComment_search", Products::comments);
		h.put("commodityComment_add", Products::addComment);
		h.put("orders_isComment", Products::isComment);
		h.put("commodityFavorite_add", Products::addFavorite);
		h.put("commodityFavorite_search", Products::favorites);
		h.put("commodityFavorite_delete", r -> deleteOwn(r, "commodityFavorite"));
		h.put("restaurantFavorite_search", Products::shopFavorites);
		h.put("restaurantFavorite_delete", r -> deleteOwn(r, "restaurantFavorite"));
	}

	/** 兑换中心的商品分类（vo.type） */
	static JsonObject exchangeTypes(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject t : Store.findAll("commodityType", "type", r.get("vo.type"))) {
			JsonObject o = new JsonObject();
			o.add("id", t.get("id"));
			o.add("name", t.get("name"));
			data.add(o);
		}
		return list(data);
	}

	/**
	 * 兑换中心的商品：分类 vo.typeId（空为全部）、名称含 vo.title、商家在 shop.city（空为不限）；
	 * nearby 时按到 shop.longitude/latitude 的距离由近到远
	 */
	static JsonObject exchangeProducts(Req r, boolean nearby) {
		String typeId = r.get("vo.typeId");
		String title = r.get("vo.title");
		String city = r.get("shop.city");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : Store.table("exchangeCommodity")) {
			JsonObject g = Store.find("greens", "id", Store.str(c, "goId"));
			JsonObject shop = g == null ? null : Store.find("restaurant", "id", Store.str(g, "restaurantId"));
			if (shop == null || (!empty(typeId) && !typeId.equals(Store.str(c, "typeId")))
					|| (!empty(title) && !Store.str(g, "name").contains(title))
					|| (!empty(city) && !city.equals(Store.str(shop, "city")))) {
				continue;
			}
			found.add(c);
		}
		if (nearby && !empty(r.get("shop.longitude")) && !empty(r.get("shop.latitude"))) {
			final double lon = Double.parseDouble(r.get("shop.longitude"));
			final double lat = Double.parseDouble(r.get("shop.latitude"));
			Collections.sort(found, Comparator.comparingDouble(c -> {
				JsonObject shop = Store.find("restaurant", "id", Store.str(Store.find("greens", "id", Store.str(c, "goId")), "restaurantId"));
				double dx = Double.parseDouble(Store.str(shop, "longitude")) - lon;
				double dy = Double.parseDouble(Store.str(shop, "latitude")) - lat;
				return dx * dx + dy * dy;
			}));
		}
		JsonArray data = new JsonArray();
		for (JsonObject c : page(found, r)) {
			JsonObject o = new JsonObject();
			o.addProperty("goId", Store.str(c, "goId"));
			o.addProperty("remarks", Store.str(c, "remarks") == null ? "" : Store.str(c, "remarks"));
			o.add("greens", green(Store.find("greens", "id", Store.str(c, "goId"))));
			data.add(o);
		}
		return list(data);
	}

	/** 首页某个分类（vo.type）的商家广告：图片和商家 */
	static JsonObject shopAdvertisements(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject a : Store.findAll("shopAdvertisement", "type", r.get("vo.type"))) {
			JsonObject shop = Store.find("restaurant", "id", Store.str(a, "restaurantId"));
			JsonObject restaurant = new JsonObject();
			restaurant.add("id", shop.get("id"));
			restaurant.add("name", shop.get("name"));
			restaurant.add("type", shop.get("type"));
			JsonObject o = new JsonObject();
			o.add("img", a.get("img"));
			o.add("restaurant", restaurant);
			data.add(o);
		}
		return list(data);
	}

	/** 店铺首页：该商家（vo.restaurantId）的商品，分页 */
	static JsonObject shopGreens(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject g : page(Store.findAll("greens", "restaurantId", r.get("vo.restaurantId")), r)) {
			JsonObject o = new JsonObject();
			o.add("id", g.get("id"));
			o.add("name", g.get("name"));
			o.addProperty("image1", text(g, "image1"));
			o.add("price", g.get("price"));
			data.add(o);
		}
		return list(data);
	}

	/** 商品详情（vo.id），带所属商家 */
	static JsonObject greensDetail(Req r) {
		JsonObject g = Store.find("greens", "id", r.get("vo.id"));
		if (g == null) {
			return StandInServer.fail(99);
		}
		JsonObject o = green(g);
		JsonObject shop = Store.find("restaurant", "id", Store.str(g, "restaurantId"));
		JsonObject restaurant = new JsonObject();
		restaurant.add("type", shop.get("type"));
		o.add("restaurant", restaurant);
		return StandInServer.ok(o);
	}

	/** 商品（vo.greensId）的规格 */
	static JsonObject standards(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject s : Store.findAll("commodityStandard", "greensId", r.get("vo.greensId"))) {
			JsonObject o = new JsonObject();
			o.add("standardTitle", s.get("standardTitle"));
			o.add("standardContent", s.get("standardContent"));
			data.add(o);
		}
		return list(data);
	}

	/** 商品（vo.commodityId）的评价，新的在前，分页；带评价人的昵称和头像 */
	static JsonObject comments(Req r) {
		List<JsonObject> found = Store.findAll("commodityComment", "commodityId", r.get("vo.commodityId"));
		Collections.reverse(found);
		JsonArray data = new JsonArray();
		for (JsonObject c : page(found, r)) {
			JsonObject o = c.deepCopy();
			JsonObject m = Store.find("member", "customerId", Store.str(c, "customerId"));
			String icon = m == null ? "" : text(m, "icon");
			o.addProperty("customerNiceName", m == null ? "" : Store.str(m, "niceName"));
			o.addProperty("customerIcon", icon.isEmpty() ? "" : r.prefix + icon);
			for (int i = 1; i <= 5; i++) {
				o.addProperty("img" + i, text(c, "img" + i));
			}
			data.add(o);
		}
		return list(data);
	}

	/** 发表评价：买过该商品的订单（vo.orderUUId）才能评，一单一个商品只评一次 */
	static JsonObject addComment(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (empty(r.get("vo.comments")) || empty(r.get("vo.commodityId"))) {
			return StandInServer.fail(97);
		}
		JsonObject order = Store.find("orders", "groupUUId", r.get("vo.orderUUId"));
		if (order == null || !id(r.customer).equals(Store.str(order, "customerId"))
				|| !boughtIn(order, r.get("vo.commodityId"))) {
			return StandInServer.fail(6);
		}
		if (commented(order, r.get("vo.commodityId"))) {
			return StandInServer.fail(1);
		}
		JsonObject c = new JsonObject();
		c.addProperty("commodityId", r.get("vo.commodityId"));
		c.addProperty("orderUUId", r.get("vo.orderUUId"));
		c.addProperty("customerId", id(r.customer));
		c.addProperty("customerPhone", Store.str(r.customer, "phone"));
		c.addProperty("comments", r.get("vo.comments"));
		c.addProperty("star", r.get("vo.star"));
		c.addProperty("haveImg", r.get("vo.haveImg"));
		c.addProperty("addtime", Store.now() + ".0");
		Store.add("commodityComment", c);
		return StandInServer.ok(null);
	}

	/**
	 * 能否评价该商品（vo.greensId）：有买过它且还没评过的订单时 expand1 为 "0"、expand3 为该订单号，
	 * 否则（没买过或都评过了）expand1 为 "1"
	 */
	static JsonObject isComment(Req r) {
		JsonObject reply = StandInServer.ok(null);
		reply.addProperty("expand1", "1");
		for (JsonObject order : Store.findAll("orders", "customerId", r.get("vo.customerId"))) {
			if (boughtIn(order, r.get("vo.greensId")) && !commented(order, r.get("vo.greensId"))) {
				reply.addProperty("expand1", "0");
				reply.addProperty("expand3", Store.str(order, "groupUUId"));
			}
		}
		return reply;
	}

	/** 收藏商品（vo.commodityId，vo.type）；已收藏过为 1 */
	static JsonObject addFavorite(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		if (Store.find("greens", "id", r.get("vo.commodityId")) == null) {
			return StandInServer.fail(98);
		}
		for (JsonObject f : Store.findAll("commodityFavorite", "customerId", r.get("vo.customerId"))) {
			if (Store.str(f, "commodityId").equals(r.get("vo.commodityId"))) {
				return StandInServer.fail(1);
			}
		}
		JsonObject f = new JsonObject();
		f.addProperty("customerId", r.get("vo.customerId"));
		f.addProperty("commodityId", r.get("vo.commodityId"));
		f.addProperty("type", r.get("vo.type"));
		f.addProperty("addtime", Store.now());
		Store.add("commodityFavorite", f);
		return StandInServer.ok(null);
	}

	/** 我收藏的商品（vo.customerId），带商品名称、图片和价格（兑换商品为钱包价） */
	static JsonObject favorites(Req r) {
		if (r.customer == null || !id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		JsonArray data = new JsonArray();
		for (JsonObject f : page(Store.findAll("commodityFavorite", "customerId", r.get("vo.customerId")), r)) {
			JsonObject g = Store.find("greens", "id", Store.str(f, "commodityId"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(f, "id"));
			o.addProperty("commodityId", Store.str(f, "commodityId"));
			o.addProperty("type", Store.str(f, "type"));
			o.add("commodityName", g.get("name"));
			o.addProperty("commodityImg", text(g, "image1"));
			o.add("commodityPrice", g.get("0".equals(Store.str(f, "type")) ? "walletPrice" : "price"));
			data.add(o);
		}
		return list(data);
	}

	/** 我收藏的店铺（vo.customerId），带店名和图标 */
	static JsonObject shopFavorites(Req r) {
		if (r.customer == null || !id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		JsonArray data = new JsonArray();
		for (JsonObject f : page(Store.findAll("restaurantFavorite", "customerId", r.get("vo.customerId")), r)) {
			JsonObject shop = Store.find("restaurant", "id", Store.str(f, "restaurantId"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(f, "id"));
			o.addProperty("restaurantId", Store.str(f, "restaurantId"));
			o.add("restaurantName", shop.get("name"));
			o.addProperty("restaurantImg", text(shop, "icon"));
			o.addProperty("addtime", text(f, "addtime"));
			data.add(o);
		}
		return list(data);
	}

	/** 删除自己的一条收藏（vo.id） */
	static JsonObject deleteOwn(Req r, String table) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject f = Store.find(table, "id", r.get("vo.id"));
		if (f == null) {
			return StandInServer.fail(98);
		}
		if (!id(r.customer).equals(Store.str(f, "customerId"))) {
			return StandInServer.fail(6);
		}
		Store.table(table).remove(f);
		return StandInServer.ok(null);
	}

	/** 回给 app 的商品：图片等文本字段缺少时为空串 */
	static JsonObject green(JsonObject g) {
		JsonObject o = g.deepCopy();
		for (String field : GREEN_TEXTS) {
			o.addProperty(field, text(g, field));
		}
		return o;
	}

	/** 订单的商品（greensId，多个以逗号分隔）里有没有这个商品 */
	private static boolean boughtIn(JsonObject order, String greensId) {
		String ids = Store.str(order, "greensId");
		return ids != null && Arrays.asList(ids.replace(" ", "").split(",")).contains(greensId);
	}

	/** 这个订单的这个商品评过没有 */
	private static boolean commented(JsonObject order, String greensId) {
		for (JsonObject c : Store.findAll("commodityComment", "orderUUId", Store.str(order, "groupUUId"))) {
			if (greensId.equals(Store.str(c, "commodityId"))) {
				return true;
			}
		}
		return false;
	}

	/** page/pageSize（从 1 开始；缺少时为全部） */
	static List<JsonObject> page(List<JsonObject> rows, Req r) {
		if (empty(r.get("page")) || empty(r.get("pageSize"))) {
			return rows;
		}
		int size = Integer.parseInt(r.get("pageSize"));
		int from = (Integer.parseInt(r.get("page")) - 1) * size;
		return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(from + size, rows.size()));
	}

	/** 列表应答：空时为 99 */
	private static JsonObject list(JsonArray data) {
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	private static String text(JsonObject row, String field) {
		String s = Store.str(row, field);
		return s == null ? "" : s;
	}

	private static String id(JsonObject row) {
		return Store.str(row, "id");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
