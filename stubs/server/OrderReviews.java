/*
 * Stand-in server (part): the endpoints of my orders and reviews.
 * Tables: orders (as Ordering writes them: one record a dish line, the lines of one order share groupUUId; status
 * 0 unpaid, 1 paid, 2 void, 3 done), diningtableCall (a waiter called to a table: restaurantId, tableNum,
 * customerId, customerPhone, addtime), restaurantComment (a review of a shop for one paid order: restaurantId,
 * orderUUId, customerId, customerPhone, comments, star 1-5, type, haveImg, img1..img5 as uploaded paths, addtime).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class OrderReviews {

	static void register(Map<String, Handler> h) {
		h.put("orders_search", OrderReviews::myOrders);
		h.put("orders_getByGroupUUId", OrderReviews::orderLines);
		h.put("diningtable_call", OrderReviews::callWaiter);
		h.put("restaurantComment_search", OrderReviews::comments);
		h.put("restaurantComment_add", OrderReviews::addComment);
		h.put("orders_isRestaurantComment", OrderReviews::mayComment);
	}

	/** 我的订单（vo.customerId 须是本人）：每单一条（该单的第一行），下单时间新的在前，分页 */
	static JsonObject myOrders(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Ordering.id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject line : Store.findAll("orders", "customerId", r.get("vo.customerId"))) {
			if (!groups.containsKey(Store.str(line, "groupUUId"))) {
				groups.put(Store.str(line, "groupUUId"), line);
			}
		}
		List<JsonObject> orders = new ArrayList<JsonObject>(groups.values());
		Collections.reverse(orders);
		orders.sort((a, b) -> Ordering.or(Store.str(b, "addtime")).compareTo(Ordering.or(Store.str(a, "addtime"))));
		return Ordering.page(orders, r, o -> o.deepCopy());
	}

	/** 一单的各行（vo.groupUUId）：下单的本人或该店店主可看；没有这单时 99 */
	static JsonObject orderLines(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		List<JsonObject> lines = Store.findAll("orders", "groupUUId", r.get("vo.groupUUId"));
		if (lines.isEmpty()) {
			return StandInServer.fail(99);
		}
		JsonObject shop = Store.find("restaurant", "id", Store.str(lines.get(0), "restaurantId"));
		if (!Ordering.id(r.customer).equals(Store.str(lines.get(0), "customerId"))
				&& (shop == null || !Store.str(r.customer, "phone").equals(Store.str(shop, "shopPhone")))) {
			return StandInServer.fail(6);
		}
		JsonArray data = new JsonArray();
		for (JsonObject line : lines) {
			data.add(line.deepCopy());
		}
		return StandInServer.ok(data);
	}

	/** 呼叫服务员：须有本人在该店该桌（vo.restaurantId、vo.tableNum）已付、可呼叫的堂食订单；记下这次呼叫 */
	static JsonObject callWaiter(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		boolean seated = false;
		for (JsonObject o : Store.findAll("orders", "customerId", Ordering.id(r.customer))) {
			seated |= Store.str(o, "restaurantId").equals(r.get("vo.restaurantId")) && Store.str(o, "tableNumber").equals(r.get("vo.tableNum"))
					&& Ordering.num(o, "type") == 0 && Ordering.num(o, "status") == 1 && Ordering.num(o, "allowCall") == 1;
		}
		if (!seated) {
			return StandInServer.fail(6);
		}
		JsonObject call = new JsonObject();
		call.addProperty("restaurantId", r.get("vo.restaurantId"));
		call.addProperty("tableNum", r.get("vo.tableNum"));
		call.addProperty("customerId", Ordering.id(r.customer));
		call.addProperty("customerPhone", Store.str(r.customer, "phone"));
		call.addProperty("addtime", Store.now());
		Store.add("diningtableCall", call);
		return StandInServer.ok(null);
	}

	/** 店（vo.restaurantId）的评价，新的在前，分页，带评价人的昵称和头像；expand2 平均星级（一位小数，整数时不带），expand3 总条数 */
	static JsonObject comments(Req r) {
		List<JsonObject> found = Store.findAll("restaurantComment", "restaurantId", r.get("vo.restaurantId"));
		double stars = 0;
		for (JsonObject c : found) {
			stars += Ordering.num(c, "star");
		}
		Collections.reverse(found);
		JsonObject reply = Ordering.page(found, r, c -> {
			JsonObject o = new JsonObject();
			JsonObject m = Store.find("member", "customerId", Store.str(c, "customerId"));
			String icon = m == null ? "" : Ordering.or(Store.str(m, "icon"));
			o.addProperty("customerNiceName", m == null ? "" : Store.str(m, "niceName"));
			o.addProperty("customerIcon", icon.isEmpty() ? "" : r.prefix + icon);
			for (String f : new String[] { "comments", "star", "addtime", "img1", "img2", "img3", "img4", "img5" }) {
				o.addProperty(f, Ordering.or(Store.str(c, f)));
			}
			return o;
		});
		if (!found.isEmpty()) {
			double average = Math.round(stars / found.size() * 10) / 10.0;
			reply.addProperty("expand2", average == Math.rint(average) ? String.valueOf((int) average) : String.format(Locale.US, "%.1f", average));
			reply.addProperty("expand3", String.valueOf(found.size()));
		}
		return reply;
	}

	/**
	 * 能否评价该店（vo.restaurantId）：本人在该店有已付且还没评过的订单时 expand1 为 "0"、expand3 为其中最早的订单号，
	 * 否则 expand1 为 "1"
	 */
	static JsonObject mayComment(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Ordering.id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		JsonObject reply = StandInServer.ok(null);
		reply.addProperty("expand1", "1");
		for (JsonObject o : Store.findAll("orders", "customerId", r.get("vo.customerId"))) {
			if (commentable(o, r.get("vo.restaurantId")) && !reply.has("expand3")) {
				reply.addProperty("expand1", "0");
				reply.addProperty("expand3", Store.str(o, "groupUUId"));
			}
		}
		return reply;
	}

	/**
	 * 发表评价：评价内容不能为空，星级 1-5；订单（vo.orderUUId）须是本人在该店已付的，一单只评一次。
	 * 图片 vo.Img1..vo.Img5 为上传得到的路径，空的不记；有图时 haveImg 为 "1"
	 */
	static JsonObject addComment(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		String star = Ordering.or(r.get("vo.star"));
		if (Ordering.empty(r.get("vo.comments")) || !star.matches("[1-5]")) {
			return StandInServer.fail(97);
		}
		JsonObject order = Store.find("orders", "groupUUId", r.get("vo.orderUUId"));
		if (order == null || !Ordering.id(r.customer).equals(Store.str(order, "customerId"))) {
			return StandInServer.fail(6);
		}
		if (!commentable(order, r.get("vo.restaurantId"))) {
			return StandInServer.fail(Store.str(order, "restaurantId").equals(r.get("vo.restaurantId")) && paid(order) ? 1 : 6);
		}
		JsonObject c = new JsonObject();
		c.addProperty("restaurantId", r.get("vo.restaurantId"));
		c.addProperty("orderUUId", r.get("vo.orderUUId"));
		c.addProperty("customerId", Ordering.id(r.customer));
		c.addProperty("customerPhone", Store.str(r.customer, "phone"));
		c.addProperty("comments", r.get("vo.comments"));
		c.addProperty("star", star);
		c.addProperty("type", Ordering.or(r.get("vo.type")));
		int n = 0;
		for (int i = 1; i <= 5; i++) {
			String img = Ordering.or(r.get("vo.Img" + i));
			if (!img.isEmpty()) {
				c.addProperty("img" + ++n, img);
			}
		}
		for (int i = n + 1; i <= 5; i++) {
			c.addProperty("img" + i, "");
		}
		c.addProperty("haveImg", n > 0 ? "1" : "0");
		c.addProperty("addtime", Store.now());
		Store.add("restaurantComment", c);
		return StandInServer.ok(null);
	}

	/** 订单在店 shop 已付且这一单还没有评价 */
	static boolean commentable(JsonObject order, String shop) {
		return Store.str(order, "restaurantId").equals(shop) && paid(order)
				&& Store.find("restaurantComment", "orderUUId", Store.str(order, "groupUUId")) == null;
	}

	/** 已付（1）或已完成（3） */
	static boolean paid(JsonObject order) {
		return Ordering.num(order, "status") == 1 || Ordering.num(order, "status") == 3;
	}
}
