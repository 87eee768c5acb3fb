/*
 * Stand-in server (part): the endpoints of recharge, withdraw, transfer and trades.
 * Tables (seed: seed-money.json):
 *   rechargeablecard  recharge cards: cardNumber, money, status 0 unused / 1 used
 *   rechargeOrder     Alipay / WeChat / KuaiQian recharge orders: orderId, userId, account, type (-2/-3/-4),
 *                     money, status 0 unpaid (the pay stand-ins never pay)
 *   trade             the trade history: userId = whose history holds the record, tradeType 0 consume /
 *                     1 transfer / 2 withdraw / 3 earnings / 4 recharge, type = payment way (as TradeAdapter
 *                     reads it), status 0 processing / 1 done / 2 returned, payUserId, incomeUserId, account,
 *                     money, remarks, addtime
 *   memberOrders      commission orders: customerId = who earns, buyerPhone, consumeMoney, incomeMoney, addtime
 * Balances are the account's accountbalance (recharge, transfer) and zdbBalance (the withdrawable part).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Money {

	static void register(Map<String, Handler> h) {
		h.put("rechargeablecard_getByCardNumber", Money::cardByNumber);
		h.put("account_updateBalanceByCard", Money::balanceByCard);
		h.put("account_addRechargeOrder", Money::addRechargeOrder);
		h.put("zdb_send", Money::kuaiQianPage);
		h.put("trade_addWithDrawTrade", Money::withdraw);
		h.put("account_bindBankCard", Money::bindBankCard);
		h.put("account_updateBalanceByTransfer", Money::transfer);
		h.put("trade_search", Money::searchTrades);
		h.put("memberOrders_search", Money::searchMemberOrders);
	}

	/** 查充值卡：未用过的卡回金额；不存在 403、已用过 404 */
	static JsonObject cardByNumber(Req r) {
		JsonObject card = Store.find("rechargeablecard", "cardNumber", r.get("vo.cardNumber"));
		int status = card == null ? 403 : "1".equals(Store.str(card, "status")) ? 404 : 0;
		if (status != 0) {
			return StandInServer.fail(status);
		}
		JsonObject data = new JsonObject();
		data.addProperty("cardNumber", Store.str(card, "cardNumber"));
		data.addProperty("money", Store.str(card, "money"));
		return StandInServer.ok(data);
	}

	/** 卡密充值：卡只能用一次，金额记入自己账户的余额，记一笔充值 */
	static JsonObject balanceByCard(Req r) {
		JsonObject a = ownAccount(r, Store.find("account", "account", r.get("vo.account")));
		if (a == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		JsonObject card = Store.find("rechargeablecard", "cardNumber", r.get("code"));
		if (card == null) {
			return StandInServer.fail(403);
		}
		if ("1".equals(Store.str(card, "status"))) {
			return StandInServer.fail(404);
		}
		card.addProperty("status", 1);
		card.addProperty("useAccount", Store.str(a, "account"));
		card.addProperty("usetime", Store.now());
		BigDecimal money = new BigDecimal(Store.str(card, "money"));
		add(a, "accountbalance", money);
		trade(Store.str(a, "userId"), 4, -6, 1, null, Store.str(a, "userId"), Store.str(card, "cardNumber"), money, "充值卡充值");
		return StandInServer.ok(null);
	}

	/** 生成充值订单（未付款），data 为订单号 */
	static JsonObject addRechargeOrder(Req r) {
		JsonObject a = ownAccount(r, Store.find("account", "account", r.get("vo.account")));
		if (a == null) {
			return StandInServer.fail(r.customer == null ? 7 : 6);
		}
		BigDecimal money = amount(r.get("money"));
		if (money == null) {
			return StandInServer.fail(98);
		}
		JsonObject o = new JsonObject();
		o.addProperty("orderId", UUID.randomUUID().toString().replace("-", ""));
		o.addProperty("userId", Store.str(a, "userId"));
		o.addProperty("account", Store.str(a, "account"));
		o.addProperty("type", Integer.parseInt(r.get("vo.type")));
		o.addProperty("money", money.setScale(2).toPlainString());
		o.addProperty("status", 0);
		o.addProperty("addtime", Store.now());
		Store.add("rechargeOrder", o);
		return StandInServer.ok(new JsonPrimitive(Store.str(o, "orderId")));
	}

	/** 快钱付款页：此版本没有快钱，订单不付款 */
	static JsonObject kuaiQianPage(Req r) {
		return StandInServer.ok(new JsonPrimitive("未支付：订单 " + r.get("orderId") + " 未付款（此版本不能用快钱银行卡支付）"));
	}

	/** 提现：不超过可提现金额（zdbBalance），扣除后记一笔处理中的提现 */
	static JsonObject withdraw(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "userId", r.get("vo.payUserId"));
		if (ownAccount(r, a) == null) {
			return StandInServer.fail(6);
		}
		BigDecimal money = amount(r.get("vo.money"));
		if (money == null) {
			return StandInServer.fail(98);
		}
		if (money.compareTo(new BigDecimal(Store.str(a, "zdbBalance"))) > 0) {
			return StandInServer.fail(401);
		}
		add(a, "zdbBalance", money.negate());
		trade(Store.str(a, "userId"), 2, Integer.parseInt(r.get("vo.type")), 0, Store.str(a, "userId"), Store.str(a, "userId"), Store.str(a, "bankCard"), money, "");
		return StandInServer.ok(null);
	}

	/** 绑定银行卡：自己的账户，短信验证码对才记下卡号、开户名和银行 */
	static JsonObject bindBankCard(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject a = Store.find("account", "userId", r.get("vo.userId"));
		if (ownAccount(r, a) == null || !Store.str(r.customer, "phone").equals(r.get("phone"))) {
			return StandInServer.fail(6);
		}
		if (!Accounts.useCode(r.get("phone"), r.get("code"))) {
			return StandInServer.fail(3);
		}
		a.addProperty("bankCard", r.get("vo.bankCard"));
		a.addProperty("bankName", r.get("vo.bankName"));
		a.addProperty("bankType", r.get("vo.bankType"));
		a.addProperty("bankBindStatus", 1);
		return StandInServer.ok(null);
	}

	/** 转账：支付密码对、收款账户存在且不是自己、余额够时两边余额变动，各记一笔 */
	static JsonObject transfer(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject payer = Store.find("account", "id", r.get("trade.payAccountId"));
		if (ownAccount(r, payer) == null) {
			return StandInServer.fail(6);
		}
		String password = Store.str(payer, "tradePassword");
		if (password == null || password.isEmpty() || !password.equals(r.get("vo.tradePassword"))) {
			return StandInServer.fail(400);
		}
		JsonObject payee = Store.find("account", "account", r.get("vo.account"));
		if (payee == null) {
			return StandInServer.fail(99);
		}
		if (payee == payer) {
			return StandInServer.fail(402);
		}
		BigDecimal money = amount(r.get("trade.money"));
		if (money == null) {
			return StandInServer.fail(98);
		}
		if (money.compareTo(new BigDecimal(Store.str(payer, "accountbalance"))) > 0) {
			return StandInServer.fail(401);
		}
		add(payer, "accountbalance", money.negate());
		add(payee, "accountbalance", money);
		int type = Integer.parseInt(r.get("trade.type"));
		String from = Store.str(payer, "userId");
		String to = Store.str(payee, "userId");
		trade(from, 1, type, 1, from, to, Store.str(payee, "account"), money, "转给 " + Store.str(payee, "account"));
		trade(to, 1, type, 1, from, to, Store.str(payer, "account"), money, "来自 " + Store.str(payer, "account"));
		return StandInServer.ok(null);
	}

	/** 我的交易记录（vo.incomeUserId 为自己）：按交易方式、状态（空为全部）筛选，新的在前，分页；没有时 99 */
	static JsonObject searchTrades(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "id").equals(r.get("vo.incomeUserId"))) {
			return StandInServer.fail(6);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : Store.findAll("trade", "userId", r.get("vo.incomeUserId"))) {
			if (matches(t, "tradeType", r.get("vo.tradeType")) && matches(t, "status", r.get("vo.status"))) {
				found.add(t);
			}
		}
		return page(found, r);
	}

	/** 我推广的会员的消费带来的提成订单（vo.customerId 为自己），新的在前，分页；没有时 99 */
	static JsonObject searchMemberOrders(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "id").equals(r.get("vo.customerId"))) {
			return StandInServer.fail(6);
		}
		return page(Store.findAll("memberOrders", "customerId", r.get("vo.customerId")), r);
	}

	/** 账户是已登录用户自己的时返回它，否则 null */
	private static JsonObject ownAccount(Req r, JsonObject a) {
		return r.customer == null || a == null || !Store.str(r.customer, "id").equals(Store.str(a, "userId")) ? null : a;
	}

	/** 大于 0 的金额（两位小数），不是时为 null */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal money = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
			return money.signum() > 0 ? money : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 账户的某项余额加上 money（可为负），保留两位小数 */
	private static void add(JsonObject a, String field, BigDecimal money) {
		a.addProperty(field, new BigDecimal(Store.str(a, field)).add(money).setScale(2).toPlainString());
	}

	private static void trade(String userId, int tradeType, int type, int status, String payUserId, String incomeUserId,
			String account, BigDecimal money, String remarks) {
		JsonObject t = new JsonObject();
		t.addProperty("userId", userId);
		t.addProperty("groupUUId", UUID.randomUUID().toString().replace("-", ""));
		t.addProperty("tradeType", tradeType);
		t.addProperty("type", type);
		t.addProperty("status", status);
		t.addProperty("payUserId", payUserId == null ? 0 : Integer.parseInt(payUserId));
		t.addProperty("incomeUserId", Integer.parseInt(incomeUserId));
		t.addProperty("account", account);
		t.addProperty("money", money.setScale(2).toPlainString());
		t.addProperty("remarks", remarks);
		t.addProperty("addtime", Store.now());
		Store.add("trade", t);
	}

	/** 字段等于 value；value 为空时不筛选 */
	private static boolean matches(JsonObject row, String field, String value) {
		return value == null || value.isEmpty() || value.equals(Store.str(row, field));
	}

	/** 按时间新的在前，取 page/pageSize 这一页；一条也没有时 99 */
	private static JsonObject page(List<JsonObject> rows, Req r) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		sorted.sort((x, y) -> {
			int c = Store.str(y, "addtime").compareTo(Store.str(x, "addtime"));
			return c != 0 ? c : Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong());
		});
		int size = Integer.parseInt(r.get("pageSize"));
		int from = (Integer.parseInt(r.get("page")) - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = from; i < Math.min(from + size, sorted.size()); i++) {
			data.add(sorted.get(i).deepCopy());
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}
}
