package com.evlevik.zdbproject.praseJson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON 解析工具：把服务器返回的字符串解析成对应的 response 类。
 */
public class PraseUtils {

	private static final Gson gson = new Gson();

	/**
	 * 解析 json 为 c 的实例。"status" 不是 0，或内容不能解析成该类时（JsonSyntaxException 等）返回 null，
	 * 调用方（WaitingProgress）据此按 "status" 走失败回调。
	 */
	public static <T> T parseJson(String json, Class<T> c) {
		try {
			JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
			JsonElement status = reply.get("status");
			return status == null || "0".equals(status.getAsString()) ? gson.fromJson(reply, c) : null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
