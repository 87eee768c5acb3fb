/*
 * Stand-in server (part): the endpoints of restaurant ordering, paying, draw, prizes, gift, payment code and recommended dishes.
 * Tables: greensType and greens (a shop's dish types and dishes/goods), diningtable (status 1 = taken),
 * discounts (满减 tiers), orders (one record a dish line; the lines of one order share groupUUId; status
 * 0 unpaid, 1 paid), trade (payments, fields as TradeResponse.Data plus payUserId, walletMoney, orderNo),
 * prize and prizerecord (the red-packet draw), restaurantRecommend. restaurant.couponRate is the share of
 * an amount that cash coupons (account.walletBalance) may pay; customer.payQrcode is the payment QR image.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Ordering {

	private static final Random random = new Random();

	static void register(Map<String, Handler> h) {
		h.put("greens_searchAll", Ordering::menu);
		h.put("diningtable_search", Ordering::tables);
		h.put("diningtabletype_search", Ordering::tableTypes);
		h.put("discounts_search", Ordering::discounts);
		h.put("orders_addOrders", Ordering::addOrders);
		h.put("account_getCashCoupon", Ordering::cashCoupon);
		h.put("account_updateAccount", Ordering::payOrder);
		h.put("account_updateAccountByFast", Ordering::payFast);
		h.put("account_updateAccountByCommodity", Ordering::payByCoupons);
		h.put("account_addConsumeOrder", Ordering::addConsumeOrder);
		h.put("prizerecord_prize", r -> done(drawable(r)));
		h.put("prizerecord_add", Ordering::draw);
		h.put("prizerecord_search", Ordering::prizeRecords);
		h.put("customer_updatePayQrcode", Ordering::payQrcode);
		h.put("restaurantRecommend_search", Ordering::recommends);
	}

	/** 点餐菜单：该店在售（status 1）的菜按分类（sort 顺序）分组，空分类不列 */
	static JsonObject menu(Req r) {
		List<JsonObject> types = new ArrayList<JsonObject>(Store.findAll("greensType", "restaurantId", r.get("vo.restaurantId")));
		types.sort((a, b) -> Double.compare(num(a, "sort"), num(b, "sort")));
		JsonArray data = new JsonArray();
		for (JsonObject t : types) {
			JsonArray greens = new JsonArray();
			for (JsonObject g : Store.findAll("greens", "typeId", id(t))) {
				if ("1".equals(Store.str(g, "status"))) {
					greens.add(green(g));
				}
			}
			if (greens.size() > 0) {
				JsonObject d = new JsonObject();
				d.addProperty("name", Store.str(t, "name"));
				d.add("greens", greens);
				data.add(d);
			}
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	/** 空闲（status 0）的餐桌，按桌号 */
	static JsonObject tables(Req r) {
		List<JsonObject> free = new ArrayList<JsonObject>();
		for (JsonObject t : Store.findAll("diningtable", "restaurantId", r.get("vo.restaurantId"))) {
			if (t.get("status").getAsInt() == 0) {
				free.add(t.deepCopy());
			}
		}
		free.sort((a, b) -> a.get("tableNum").getAsInt() - b.get("tableNum").getAsInt());
		return free.isEmpty() ? StandInServer.fail(99) : StandInServer.ok(array(free));
	}

	/** 排号的餐桌类型：该店餐桌的各种座位数；counts 为该座位数正在排号（未付/已付）的订单数 */
	static JsonObject tableTypes(Req r) {
		String shop = r.get("vo.restaurantId");
		Map<Integer, Set<String>> queue = new TreeMap<Integer, Set<String>>();
		for (JsonObject t : Store.findAll("diningtable", "restaurantId", shop)) {
			queue.put(t.get("peopleNum").getAsInt(), new HashSet<String>());
		}
		for (JsonObject o : Store.findAll("orders", "restaurantId", shop)) {
			Set<String> groups = queue.get((int) num(o, "peopleNum"));
			if (num(o, "type") == 2 && num(o, "status") <= 1 && groups != null) {
				groups.add(Store.str(o, "groupUUId"));
			}
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<Integer, Set<String>> e : queue.entrySet()) {
			JsonObject d = new JsonObject();
			d.addProperty("peopleNum", e.getKey());
			d.addProperty("counts", e.getValue().size());
			data.add(d);
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	/** 该店该类型（vo.type）的满减 */
	static JsonObject discounts(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject d : Store.findAll("discounts", "restaurantId", r.get("vo.restaurantId"))) {
			if (Store.str(d, "type").equals(r.get("vo.type"))) {
				found.add(d.deepCopy());
			}
		}
		return found.isEmpty() ? StandInServer.fail(99) : StandInServer.ok(array(found));
	}

	/**
	 * 下单：合计按本店的菜价（或 app 报的兑换价）算，优惠按满减，应付须与 app 算的（vo.totalPrice）一致；每道菜一条订单记录，共用
	 * groupUUId。类型 0 堂食（选桌，桌子随即占用），1/4 外卖（须有地址），2 排号（座位数），3 领礼品（0 元，每人一次）。
	 * data 为 groupUUId，expand1 为店名。
	 */
	static JsonObject addOrders(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!id(r.customer).equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		JsonObject shop = Store.find("restaurant", "id", r.get("vo.restaurantId"));
		if (shop == null) {
			return StandInServer.fail(98);
		}
		int type = Integer.parseInt(r.get("vo.type"));
		JsonObject table = null;
		int peopleNum = 0;
		if (type == 0 || type == 3) {
			for (JsonObject t : Store.findAll("diningtable", "restaurantId", id(shop))) {
				if (Store.str(t, "tableNum").equals(r.get("vo.tableNumber"))) {
					table = t;
				}
			}
			if (table == null) {
				return StandInServer.fail(98);
			}
			if (type == 0 && table.get("status").getAsInt() != 0) {
				return StandInServer.fail(4);
			}
			peopleNum = table.get("peopleNum").getAsInt();
		} else if (type == 2) {
			peopleNum = Integer.parseInt(r.get("vo.peopleNum"));
		} else if (empty(r.get("vo.takeAddress"))) {
			return StandInServer.fail(97);
		}
		List<JsonObject> lines = new ArrayList<JsonObject>();
		double total = 0;
		if (type == 3) {
			if (r.customer.get("getGift").getAsInt() != 0) {
				return StandInServer.fail(4);
			}
			JsonObject line = new JsonObject();
			line.addProperty("greensId", "0");
			line.addProperty("greensName", "礼品");
			line.addProperty("price", "0.00");
			line.addProperty("numbers", "1");
			lines.add(line);
		} else {
			String[] ids = split(r.get("vo.greensId"));
			String[] numbers = split(r.get("vo.numbers"));
			String[] prices = split(r.get("vo.price"));
			if (ids.length == 0 || ids.length != numbers.length) {
				return StandInServer.fail(97);
			}
			for (int i = 0; i < ids.length; i++) {
				JsonObject g = Store.find("greens", "id", ids[i]);
				int n = Integer.parseInt(numbers[i]);
				if (g == null || !id(shop).equals(Store.str(g, "restaurantId")) || !"1".equals(Store.str(g, "status")) || n < 1) {
					return StandInServer.fail(98);
				}
				JsonObject line = new JsonObject();
				line.addProperty("greensId", id(g));
				line.addProperty("greensName", Store.str(g, "name"));
				// 单价按 app 报的：是该商品的 walletPrice（兑换价）时按它，否则按 price
				double price = i < prices.length && same(num(prices[i]), num(g, "walletPrice")) ? num(g, "walletPrice") : num(g, "price");
				line.addProperty("price", money(price));
				line.addProperty("numbers", String.valueOf(n));
				for (String f : new String[] { "incomeMember1", "incomeMember2", "incomeMember3", "incomeMemberStatus", "incomeMemberType" }) {
					line.addProperty(f, Store.str(green(g), f));
				}
				lines.add(line);
				total += price * n;
			}
		}
		JsonObject discount = type == 3 ? null : discountFor(id(shop), total);
		double discountPrice = discount == null ? 0 : num(discount, "discounts");
		double payable = round(total - discountPrice);
		if (type != 3 && !same(payable, num(r.get("vo.totalPrice")))) {
			return StandInServer.fail(98);
		}
		String group = UUID.randomUUID().toString().replace("-", "");
		for (JsonObject line : lines) {
			line.addProperty("groupUUId", group);
			line.addProperty("customerId", id(r.customer));
			line.addProperty("customerPhone", Store.str(r.customer, "phone"));
			line.addProperty("restaurantId", id(shop));
			line.addProperty("restaurantName", Store.str(shop, "name"));
			line.addProperty("type", type);
			line.addProperty("status", type == 3 ? 1 : 0);
			line.addProperty("addtime", Store.now());
			line.addProperty("totalPrice", money(payable));
			line.addProperty("discountPrice", money(discountPrice));
			line.addProperty("discountDescribe", discount == null ? "" : Store.str(discount, "describes"));
			line.addProperty("tableNumber", table == null ? "" : Store.str(table, "tableNum"));
			line.addProperty("peopleNum", peopleNum);
			line.addProperty("subscribeTime", or(r.get("vo.subscribeTime")));
			line.addProperty("remarks", or(r.get("vo.remarks")));
			line.addProperty("takeName", or(r.get("vo.takeName")));
			line.addProperty("takePhone", or(r.get("vo.takePhone")));
			line.addProperty("takeAddress", or(r.get("vo.takeAddress")));
			line.addProperty("allowCall", type == 0 ? 1 : 0);
			line.addProperty("logisticsCompany", "");
			line.addProperty("logisticsNumber", "");
			line.addProperty("logisticsTime", "");
			Store.add("orders", line);
		}
		if (type == 0) {
			table.addProperty("status", 1);
		}
		if (type == 3) {
			r.customer.addProperty("getGift", 1);
		}
		JsonObject reply = StandInServer.ok(new JsonPrimitive(group));
		reply.addProperty("expand1", Store.str(shop, "name"));
		return reply;
	}

	/** 现金券抵扣信息：本次（money）在店 vo.id 最多可用多少现金券；可用时 useStatus "1" 并附提示 */
	static JsonObject cashCoupon(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!id(r.customer).equals(r.get("vo.userId"))) {
			return StandInServer.fail(6);
		}
		JsonObject a = Store.find("account", "userId", r.get("vo.userId"));
		double money = num(r.get("money"));
		double w = couponFor(Store.find("restaurant", "id", r.get("vo.id")), a, money);
		JsonObject o = new JsonObject();
		o.addProperty("useStatus", w > 0 ? "1" : "0");
		o.addProperty("msg", w > 0 ? "您的现金券余额￥" + money(num(a, "walletBalance")) + "，本次可抵扣￥" + money(w) + "，是否使用？" : "");
		o.addProperty("baseMoney", money(money));
		o.addProperty("payMoney", money(money - w));
		o.addProperty("walletMoney", money(w));
		return StandInServer.ok(o);
	}

	/** 用余额付订单（orderUUid）：本人未付的订单，金额为下单时算定的应付 */
	static JsonObject payOrder(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		List<JsonObject> lines = Store.findAll("orders", "groupUUId", r.get("orderUUid"));
		JsonObject a = Store.find("account", "userId", r.get("trade.payUserId"));
		if (lines.isEmpty()) {
			return StandInServer.fail(98);
		}
		if (a == null || !id(r.customer).equals(r.get("trade.payUserId")) || !id(r.customer).equals(Store.str(lines.get(0), "customerId"))) {
			return StandInServer.fail(6);
		}
		if (num(lines.get(0), "status") != 0) {
			return StandInServer.fail(4);
		}
		double due = num(lines.get(0), "totalPrice");
		JsonObject shop = Store.find("restaurant", "id", Store.str(lines.get(0), "restaurantId"));
		int status = pay(r, a, shop, due, due, num(r.get("trade.money")), r.get("orderUUid"));
		if (status == 0) {
			setStatus(lines, 1);
		}
		return done(status);
	}

	/** 快捷买单（用余额付给店 trade.incomeUserId）：金额为 app 报的原价减满减 */
	static JsonObject payFast(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "userId", r.get("trade.payUserId"));
		if (a == null || !id(r.customer).equals(r.get("trade.payUserId"))) {
			return StandInServer.fail(6);
		}
		JsonObject shop = Store.find("restaurant", "id", r.get("trade.incomeUserId"));
		if (shop == null) {
			return StandInServer.fail(98);
		}
		double base = fastBase(r, "trade.money");
		return done(pay(r, a, shop, base, fastDue(shop, base), num(r.get("trade.money")), ""));
	}

	/**
	 * 用余额付款：支付密码（不足 100 元可不输），现金券抵扣 w 在可抵扣额内，app 报的金额 sent 等于 due-w，余额够；
	 * 成功时扣余额和现金券余额，记交易。base 为原价（密码门槛和现金券按它算），due 为减满减后的应付。
	 */
	static int pay(Req r, JsonObject a, JsonObject shop, double base, double due, double sent, String group) {
		String password = r.get("tradePassword");
		String own = Store.str(a, "tradePassword");
		if (!(base < 100 && empty(password)) && (empty(own) || !own.equals(password))) {
			return 400;
		}
		double w = coupon(r, a, shop, base, due, sent);
		if (w < 0) {
			return 98;
		}
		double money = round(due - w);
		if (num(a, "accountbalance") < money - 0.005) {
			return 401;
		}
		a.addProperty("accountbalance", money(num(a, "accountbalance") - money));
		a.addProperty("walletBalance", money(num(a, "walletBalance") - w));
		trade(r, shop, 0, 1, money, base, group, "");
		if (w > 0) {
			trade(r, shop, -9, 1, w, base, group, "");
		}
		return 0;
	}

	/** 券包付款（用现金券余额）：须输支付密码，现金券余额须够；带本人未付的订单号时该订单已付 */
	static JsonObject payByCoupons(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "userId", r.get("trade.payUserId"));
		JsonObject shop = Store.find("restaurant", "id", r.get("trade.incomeUserId"));
		List<JsonObject> lines = Store.findAll("orders", "groupUUId", r.get("orderUUid"));
		if (a == null || !id(r.customer).equals(r.get("trade.payUserId"))) {
			return StandInServer.fail(6);
		}
		double money = num(r.get("trade.money"));
		if (shop == null || money <= 0) {
			return StandInServer.fail(98);
		}
		if (!lines.isEmpty() && (!id(r.customer).equals(Store.str(lines.get(0), "customerId")) || num(lines.get(0), "status") != 0)) {
			return StandInServer.fail(4);
		}
		String own = Store.str(a, "tradePassword");
		if (empty(own) || !own.equals(r.get("tradePassword"))) {
			return StandInServer.fail(400);
		}
		if (num(a, "walletBalance") < money - 0.005) {
			return StandInServer.fail(401);
		}
		a.addProperty("walletBalance", money(num(a, "walletBalance") - money));
		setStatus(lines, 1);
		trade(r, shop, -10, 1, money, num(r.get("trade.baseMoney")), lines.isEmpty() ? "" : r.get("orderUUid"), "");
		return StandInServer.ok(null);
	}

	/**
	 * 支付宝（-2）/微信（-3）/银行卡（-4）付款前的消费单：核对金额（订单 trade.orderNo 或快捷买单），记一笔处理中
	 * （status 0）的交易；data 为支付单号。支付方的替身不付款，交易一直处理中。
	 */
	static JsonObject addConsumeOrder(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "id", r.get("vo.id"));
		JsonObject shop = Store.find("restaurant", "id", r.get("vo.userId"));
		List<JsonObject> lines = Store.findAll("orders", "groupUUId", r.get("trade.orderNo"));
		if (a == null || !id(r.customer).equals(Store.str(a, "userId")) || !id(r.customer).equals(r.get("trade.payUserId"))) {
			return StandInServer.fail(6);
		}
		if (shop == null) {
			return StandInServer.fail(98);
		}
		double base;
		double due;
		if (lines.isEmpty()) {
			base = fastBase(r, "money");
			due = fastDue(shop, base);
		} else {
			if (!id(r.customer).equals(Store.str(lines.get(0), "customerId")) || num(lines.get(0), "status") != 0) {
				return StandInServer.fail(4);
			}
			base = num(lines.get(0), "totalPrice");
			due = base;
		}
		double w = coupon(r, a, shop, base, due, num(r.get("money")));
		if (w < 0) {
			return StandInServer.fail(98);
		}
		String orderNo = "C" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		JsonObject t = trade(r, shop, Integer.parseInt(r.get("vo.type")), 0, round(due - w), base, lines.isEmpty() ? "" : r.get("trade.orderNo"), orderNo);
		t.addProperty("walletMoney", money(w));
		return StandInServer.ok(new JsonPrimitive(orderNo));
	}

	/**
	 * 能否抢红包（vo.orderGroupUUId）：须是本人已付的堂食订单且未抢过。0 可以；该店没有红包活动 99，红包抢完 10000，
	 * 订单不符 10001，已抢过 10002。
	 */
	static int drawable(Req r) {
		if (r.customer == null) {
			return 7;
		}
		List<JsonObject> lines = Store.findAll("orders", "groupUUId", r.get("vo.orderGroupUUId"));
		if (lines.isEmpty()) {
			return 10001;
		}
		JsonObject o = lines.get(0);
		if (!id(r.customer).equals(Store.str(o, "customerId")) || !Store.str(o, "restaurantId").equals(r.get("vo.restaurantId"))
				|| num(o, "type") != 0 || num(o, "status") != 1) {
			return 10001;
		}
		if (o.has("prizeDrawn")) {
			return 10002;
		}
		List<JsonObject> prizes = prizes(r);
		if (prizes.isEmpty()) {
			return 99;
		}
		for (JsonObject p : prizes) {
			if (p.get("amount").getAsInt() > 0) {
				return 0;
			}
		}
		return 10000;
	}

	/** 抢红包：服务器按各奖品的 probability 抽（抽中则该奖品数量减一并记中奖记录），每个订单一次；没抽中为 99 */
	static JsonObject draw(Req r) {
		if (r.customer != null && !Store.str(r.customer, "phone").equals(r.get("vo.customerPhone"))) {
			return StandInServer.fail(6);
		}
		int status = drawable(r);
		if (status != 0) {
			return StandInServer.fail(status);
		}
		for (JsonObject line : Store.findAll("orders", "groupUUId", r.get("vo.orderGroupUUId"))) {
			line.addProperty("prizeDrawn", 1);
		}
		double x = random.nextDouble();
		double sum = 0;
		for (JsonObject p : prizes(r)) {
			int amount = p.get("amount").getAsInt();
			sum += amount > 0 ? num(p, "probability") : 0;
			if (x < sum) {
				p.addProperty("amount", amount - 1);
				JsonObject record = new JsonObject();
				record.addProperty("customerId", id(r.customer));
				record.addProperty("customerPhone", Store.str(r.customer, "phone"));
				record.addProperty("restaurantId", r.get("vo.restaurantId"));
				record.addProperty("restaurantName", Store.str(Store.find("restaurant", "id", r.get("vo.restaurantId")), "name"));
				record.addProperty("orderGroupUUId", r.get("vo.orderGroupUUId"));
				record.addProperty("prizeId", id(p));
				record.addProperty("prizeName", Store.str(p, "prizeName"));
				record.addProperty("type", r.get("vo.type"));
				record.addProperty("addtime", Store.now());
				Store.add("prizerecord", record);
				JsonObject data = new JsonObject();
				data.addProperty("prizeName", Store.str(p, "prizeName"));
				return StandInServer.ok(data);
			}
		}
		return StandInServer.fail(99);
	}

	/** 我的中奖记录（vo.customerPhone 须是本人），新的在前，分页 */
	static JsonObject prizeRecords(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "phone").equals(r.get("vo.customerPhone"))) {
			return StandInServer.fail(6);
		}
		List<JsonObject> records = new ArrayList<JsonObject>(Store.findAll("prizerecord", "customerPhone", r.get("vo.customerPhone")));
		records.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		return page(records, r, p -> p.deepCopy());
	}

	/** 我的收款二维码：每次换一个新码（旧图作废），生成二维码图片；data 为图片地址 */
	static JsonObject payQrcode(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!id(r.customer).equals(r.get("vo.id"))) {
			return StandInServer.fail(6);
		}
		String code = String.format("%018d", (random.nextLong() & Long.MAX_VALUE) % 1000000000000000000L);
		String path = "qrcode/pay" + id(r.customer) + "_" + code + ".png";
		String old = Store.str(r.customer, "payQrcode");
		if (old != null) {
			Store.images.remove(old);
		}
		Store.images.put(path, qrPng("zdbpay@" + Store.str(r.customer, "phone") + "@" + code));
		r.customer.addProperty("payCode", code);
		r.customer.addProperty("payQrcode", path);
		return StandInServer.ok(new JsonPrimitive(r.prefix + path));
	}

	/** 店家推荐的菜，推荐数多的在前，分页 */
	static JsonObject recommends(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>(Store.findAll("restaurantRecommend", "restaurantId", r.get("vo.restaurantId")));
		found.sort((a, b) -> Double.compare(num(b, "recommendNum"), num(a, "recommendNum")));
		return page(found, r, rec -> {
			JsonObject o = new JsonObject();
			o.addProperty("recommendNum", Store.str(rec, "recommendNum"));
			o.add("greens", green(Store.find("greens", "id", Store.str(rec, "greensId"))));
			return o;
		});
	}

	/** 回给 app 的菜：缺的会员收益字段为 "0" */
	static JsonObject green(JsonObject g) {
		JsonObject o = g.deepCopy();
		for (String f : new String[] { "incomeMember1", "incomeMember2", "incomeMember3", "incomeMemberStatus", "incomeMemberType" }) {
			if (!o.has(f)) {
				o.addProperty(f, "0");
			}
		}
		return o;
	}

	/** 满减：金额达到的最高一档（满额 calculate 不超过金额），没有时为 null */
	static JsonObject discountFor(String shop, double total) {
		JsonObject best = null;
		for (JsonObject d : Store.findAll("discounts", "restaurantId", shop)) {
			if ("0".equals(Store.str(d, "type")) && num(d, "calculate") <= total + 0.0001
					&& (best == null || num(d, "calculate") > num(best, "calculate"))) {
				best = d;
			}
		}
		return best;
	}

	/** 现金券本次最多可抵扣：金额乘该店的 couponRate（取到分），不超过现金券余额 */
	static double couponFor(JsonObject shop, JsonObject account, double money) {
		double rate = shop == null || Store.str(shop, "couponRate") == null ? 0 : num(shop, "couponRate");
		return Math.min(Math.floor(money * rate * 100 + 0.0001) / 100, num(account, "walletBalance"));
	}

	/** 用了的现金券（trade.useStatus "1" 时的 trade.walletMoney）；超出可抵扣额或 app 报的金额不等于 due-w 时为 -1 */
	static double coupon(Req r, JsonObject a, JsonObject shop, double base, double due, double sent) {
		double w = "1".equals(r.get("trade.useStatus")) ? num(r.get("trade.walletMoney")) : 0;
		return w < 0 || w > couponFor(shop, a, base) + 0.005 || !same(due - w, sent) ? -1 : w;
	}

	/** 快捷买单的原价：trade.baseMoney；金额不足 1 元时 app 报 0（没查现金券），原价即报的金额 field */
	static double fastBase(Req r, String field) {
		double base = num(r.get("trade.baseMoney"));
		return base > 0 ? base : num(r.get(field));
	}

	/** 快捷买单减满减后的应付 */
	static double fastDue(JsonObject shop, double base) {
		JsonObject d = discountFor(id(shop), base);
		return round(base - (d == null ? 0 : num(d, "discounts")));
	}

	/** 记一笔消费（tradeType 0）：type 0 余额、-9 现金券抵扣、-10 券包、-2/-3/-4 支付宝/微信/银行卡；status 1 完成、0 处理中 */
	static JsonObject trade(Req r, JsonObject shop, int type, int status, double money, double base, String group, String orderNo) {
		JsonObject t = new JsonObject();
		t.addProperty("payUserId", id(r.customer));
		t.addProperty("incomeUserId", id(shop));
		t.addProperty("account", Store.str(r.customer, "phone"));
		t.addProperty("tradeType", 0);
		t.addProperty("type", type);
		t.addProperty("status", status);
		t.addProperty("money", money(money));
		t.addProperty("baseMoney", money(base));
		t.addProperty("totalPrice", money(base));
		t.addProperty("groupUUId", group);
		t.addProperty("orderNo", orderNo);
		t.addProperty("restaurantName", Store.str(shop, "name"));
		t.addProperty("remarks", or(r.get("trade.remarks")));
		t.addProperty("addtime", Store.now());
		return Store.add("trade", t);
	}

	/** 第 page 页（每页 pageSize 条）；该页没有记录时 99 */
	static JsonObject page(List<JsonObject> rows, Req r, Function<JsonObject, JsonElement> f) {
		int page = Integer.parseInt(r.get("page"));
		int size = Integer.parseInt(r.get("pageSize"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			data.add(f.apply(rows.get(i)));
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	static List<JsonObject> prizes(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : Store.findAll("prize", "restaurantId", r.get("vo.restaurantId"))) {
			if (Store.str(p, "type").equals(r.get("vo.type"))) {
				found.add(p);
			}
		}
		return found;
	}

	static byte[] qrPng(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonObject done(int status) {
		return status == 0 ? StandInServer.ok(null) : StandInServer.fail(status);
	}

	static void setStatus(List<JsonObject> lines, int status) {
		for (JsonObject line : lines) {
			line.addProperty("status", status);
		}
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject row : rows) {
			a.add(row);
		}
		return a;
	}

	static String id(JsonObject row) {
		return Store.str(row, "id");
	}

	static String[] split(String list) {
		return empty(list) ? new String[0] : list.trim().split("\\s*,\\s*");
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String or(String s) {
		return s == null ? "" : s;
	}

	static double num(JsonObject row, String field) {
		return num(Store.str(row, field));
	}

	static double num(String s) {
		return empty(s) ? 0 : Double.parseDouble(s);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static boolean same(double a, double b) {
		return Math.abs(a - b) < 0.005;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}
