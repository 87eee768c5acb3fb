/*
 * Stand-in server for the app's backend (/zdbWS/... on every host name the app names, which the
 * hosts file stubs/hosts maps to 127.0.0.1): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443
 * (ports: system properties standin.http.port / standin.https.port; key: PKCS12 store from
 * standin.keystore, default target/stand-in-server.p12, password "changeit").
 * It reads the form (url-encoded or multipart) of /zdbWS/json/.../<name>.ws and /zdbWS/uploadFile.up,
 * checks user/token against the logged-in user, hands the request to the handler registered for
 * <name> (e.g. customer_login) and answers its JSON {status, data, expand1..3}. Images are served
 * under /zdbWS/upload/: uploaded bytes, or a placeholder PNG made here for any other path.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** 一个接口的处理：读请求，做事，返回应答 */
	public interface Handler {
		JsonObject handle(Req r);
	}

	/** 一次请求：表单字段、上传的文件、图片前缀和已登录的用户 */
	public static class Req {
		public final Map<String, String> form = new HashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		/** 图片地址前缀，如 http://www.app.example/zdbWS/upload/ */
		public String prefix;
		/** 按 user/token 确认的登录用户（customer 记录），没带 user 或 user 为空（游客）时为 null */
		public JsonObject customer;

		public String get(String name) {
			return form.get(name);
		}
	}

	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer http;
	private static HttpsServer https;

	static {
		handlers.put("uploadFile", StandInServer::upload);
		Accounts.register(handlers);
		Home.register(handlers);
		Profile.register(handlers);
		Money.register(handlers);
		Ordering.register(handlers);
		OrderReviews.register(handlers);
		ShopPages.register(handlers);
		Products.register(handlers);
		Messages.register(handlers);
		Promotion.register(handlers);
		Merchants.register(handlers);
	}

	/** 启动（已启动时什么也不做）；第一次启动时读入种子数据 */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			Store.load();
			HttpHandler handler = StandInServer::serve;
			http = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.http.port", 80)), 0);
			http.createContext("/", handler);
			https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.https.port", 443)), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", handler);
			http.start();
			https.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in server cannot start", e);
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		http = null;
		https = null;
	}

	/** 最近一次发给该手机号的短信验证码（测试用），没有时为 null */
	public static String lastSmsCode(String phone) {
		synchronized (Store.class) {
			return Store.smsCodes.get(phone);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stand-in-server.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		// 默认提供者（Robolectric 下是 Conscrypt），不能指定 SunJSSE
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String scheme = ex instanceof HttpsExchange ? "https" : "http";
			String prefix = scheme + "://" + ex.getRequestHeaders().getFirst("Host") + "/zdbWS/upload/";
			if (path.startsWith("/zdbWS/upload/")) {
				image(ex, path.substring("/zdbWS/upload/".length()));
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			Handler handler = null;
			if (path.startsWith("/zdbWS/") && (name.endsWith(".ws") || name.endsWith(".up") || name.endsWith(".jsp"))) {
				name = name.substring(0, name.lastIndexOf('.'));
				handler = handlers.get(name);
			}
			if (handler == null) {
				System.out.println("[stand-in server] no handler for " + path);
				send(ex, 404, "text/plain", ("no handler for " + path).getBytes("UTF-8"));
				return;
			}
			Req r = read(ex);
			r.prefix = prefix;
			JsonObject reply;
			synchronized (Store.class) {
				int status = r.get("user") == null || r.get("user").isEmpty() ? 0 : checkLogin(r.get("user"), r.get("token"));
				if (status == 0) {
					r.customer = Store.find("customer", "phone", r.get("user"));
					reply = handler.handle(r);
				} else {
					reply = fail(status);
				}
			}
			if (ex.getRequestHeaders().getFirst("Cookie") == null
					|| !ex.getRequestHeaders().getFirst("Cookie").contains("JSESSIONID=")) {
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/zdbWS");
			}
			send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** 0：手机号和 token 是当前登录；7：没有这个用户；5：token 已失效（别处又登录过） */
	static int checkLogin(String phone, String token) {
		if (Store.find("customer", "phone", phone) == null) {
			return 7;
		}
		return token != null && token.equals(Store.tokens.get(phone)) ? 0 : 5;
	}

	/** 成功的应答 */
	public static JsonObject ok(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		reply.add("data", data);
		return reply;
	}

	/** 失败的应答：status 不是 0（app 据此走失败回调），data 为空串 */
	public static JsonObject fail(int status) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("data", "");
		return reply;
	}

	/** uploadFile.up：保存上传的文件；data 为图片前缀，expand1 为保存的路径（多个以 ; 分隔） */
	static JsonObject upload(Req r) {
		int status = checkLogin(r.get("vo.phone"), r.get("vo.token"));
		if (status != 0) {
			return fail(status);
		}
		if (r.files.isEmpty()) {
			return fail(97);
		}
		StringBuilder paths = new StringBuilder();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String fileName = r.fileNames.get(f.getKey());
			String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
			String path = "photo/" + UUID.randomUUID().toString().replace("-", "") + ext;
			Store.images.put(path, f.getValue());
			paths.append(paths.length() == 0 ? "" : ";").append(path);
		}
		JsonObject reply = ok(new JsonPrimitive(r.prefix));
		reply.addProperty("expand1", paths.toString());
		return reply;
	}

	private static void image(HttpExchange ex, String path) throws IOException {
		byte[] bytes;
		synchronized (Store.class) {
			bytes = Store.images.get(path);
		}
		String type = URLConnection.guessContentTypeFromName(path);
		if (bytes == null) {
			bytes = placeholder(path);
			type = "image/png";
		}
		send(ex, 200, type != null ? type : "image/png", bytes);
	}

	/** 占位图：按路径取色的方块，中间一块浅色 */
	private static byte[] placeholder(String path) throws IOException {
		int rgb = path.hashCode() & 0x7f7f7f;
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				boolean inner = x >= 30 && x < 90 && y >= 30 && y < 90;
				img.setRGB(x, y, inner ? rgb | 0x808080 : rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (ex.getRequestURI().getRawQuery() != null) {
			parseForm(ex.getRequestURI().getRawQuery(), r);
		}
		if (type != null && type.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			m.find();
			parseMultipart(body, m.group(1), r);
		} else {
			parseForm(new String(body, "ISO-8859-1"), r);
		}
		return r;
	}

	/** application/x-www-form-urlencoded，UTF-8 */
	private static void parseForm(String text, Req r) throws IOException {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			r.form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** multipart/form-data：文本部分进 form，文件部分进 files */
	private static void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] headEnd = "\r\n\r\n".getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			int contentStart = indexOf(body, headEnd, start);
			if (next < 0 || contentStart < 0) {
				break;
			}
			String head = new String(body, start, contentStart - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(body, contentStart + headEnd.length, next - 2);
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (fileName == null) {
				r.form.put(name, new String(content, "UTF-8"));
			} else {
				r.files.put(name, content);
				r.fileNames.put(name, fileName);
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
