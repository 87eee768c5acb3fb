/*
 * Stand-in server (part): the data of the app's backend, kept in memory.
 * Tables of JSON records (customer, member, account, version, ... ) loaded from the seed file
 * files stubs/server/seed*.json (folder: system property standin.seed), plus what the server hands out while
 * it runs: login tokens, SMS codes and uploaded images. Each area adds a seed file of its own.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Store {

	private static final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	/** 手机号 -> 当前登录的 token（再次登录换新的，旧的即失效） */
	static final Map<String, String> tokens = new HashMap<String, String>();
	/** 手机号 -> 最近发出的短信验证码 */
	static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 图片路径 -> 上传的内容 */
	static final Map<String, byte[]> images = new HashMap<String, byte[]>();

	/** 读入种子数据；已有的数据、token、验证码和图片全部丢弃（测试可借此回到初始状态） */
	public static synchronized void load() {
		tables.clear();
		tokens.clear();
		smsCodes.clear();
		images.clear();
		// stubs/server/seed*.json, one file an area; a record whose id a table already holds adds its fields to it;
		// each table then in id order
		File[] files = new File(System.getProperty("standin.seed", "stubs/server")).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().startsWith("seed") || !file.getName().endsWith(".json")) {
				continue;
			}
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
				for (Entry<String, JsonElement> e : seed.entrySet()) {
					for (JsonElement row : e.getValue().getAsJsonArray()) {
						JsonObject r = row.getAsJsonObject();
						JsonObject old = r.has("id") ? find(e.getKey(), "id", Store.str(r, "id")) : null;
						if (old == null) {
							table(e.getKey()).add(r);
						} else {
							for (Entry<String, JsonElement> f : r.entrySet()) {
								old.add(f.getKey(), f.getValue());
							}
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server: cannot read seed " + file, e);
			}
		}
		for (List<JsonObject> rows : tables.values()) {
			rows.sort((a, b) -> a.has("id") && b.has("id") ? Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()) : 0);
		}
	}

	/** 表中全部记录（可直接增删改） */
	public static synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** 字段值等于 value 的第一条记录，没有时为 null */
	public static JsonObject find(String table, String field, String value) {
		List<JsonObject> rows = findAll(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 字段值等于 value 的全部记录 */
	public static List<JsonObject> findAll(String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (value != null && value.equals(str(row, field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** 加入一条记录，id 取表中最大 id 加一 */
	public static JsonObject add(String table, JsonObject row) {
		long id = 0;
		for (JsonObject r : table(table)) {
			id = Math.max(id, r.get("id").getAsLong());
		}
		row.addProperty("id", id + 1);
		table(table).add(row);
		return row;
	}

	/** 记录里字段的文本，缺少或为 null 时为 null */
	public static String str(JsonObject row, String field) {
		JsonElement e = row.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** 服务器的时间格式 */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
