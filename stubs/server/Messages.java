/*
 * Stand-in server (part): the endpoints of messages, push and scan.
 * Table pushs: the push messages of users {id, phone, pushContent, addtime, status "0" unread / "1" read};
 * listed newest first, marked read and deleted by their owner. (The scan and the chat call no endpoint here.)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import server.StandInServer.Handler;
import server.StandInServer.Req;

public class Messages {

	static void register(Map<String, Handler> h) {
		h.put("pushs_search", Messages::search);
		h.put("pushs_update", Messages::update);
		h.put("pushs_delete", Messages::delete);
	}

	/** 某手机号（本人）的消息，新的在前，按 page/pageSize 分页；该页没有时 99 */
	static JsonObject search(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "phone").equals(r.get("vo.phone"))) {
			return StandInServer.fail(6);
		}
		List<JsonObject> rows = Store.findAll("pushs", "phone", r.get("vo.phone"));
		rows.sort((a, b) -> Store.str(b, "addtime").compareTo(Store.str(a, "addtime")));
		int page = Integer.parseInt(r.get("page"));
		int pageSize = Integer.parseInt(r.get("pageSize"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
			data.add(rows.get(i).deepCopy());
		}
		return data.size() == 0 ? StandInServer.fail(99) : StandInServer.ok(data);
	}

	/** 把本人的消息全部标为已读 */
	static JsonObject update(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		if (!Store.str(r.customer, "phone").equals(r.get("vo.phone"))) {
			return StandInServer.fail(6);
		}
		for (JsonObject p : Store.findAll("pushs", "phone", r.get("vo.phone"))) {
			p.addProperty("status", "1");
		}
		return StandInServer.ok(null);
	}

	/** 删除本人的一条消息（vo.id） */
	static JsonObject delete(Req r) {
		if (r.customer == null) {
			return StandInServer.fail(7);
		}
		JsonObject p = Store.find("pushs", "id", r.get("vo.id"));
		if (p == null) {
			return StandInServer.fail(98);
		}
		if (!Store.str(p, "phone").equals(Store.str(r.customer, "phone"))) {
			return StandInServer.fail(6);
		}
		Store.table("pushs").remove(p);
		return StandInServer.ok(null);
	}
}
