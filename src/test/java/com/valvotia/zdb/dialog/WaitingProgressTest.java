/*
 * Runs WaitingProgress.waitDialog against a JDK HttpServer on a free loopback port and checks
 * which callback each kind of reply reaches. post() sets the reply, starts a Robolectric activity,
 * sends one form field and pumps the main looper until a callback fires. The handler keeps the
 * decoded request form for the assertions. An empty reply makes the handler answer 500 with no
 * body, which stands for a transport failure.
 */
package com.valvotia.zdb.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evlevik.zdbproject.response.LoginResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

/** WaitingProgress's branches through the xUtils replacement against a local HTTP handler. */
@RunWith(RobolectricTestRunner.class)
public class WaitingProgressTest {
	private HttpServer server;
	/**
	 * These two fields are written and read across the server's handler thread and the test
	 * thread, hence volatile.
	 */
	private volatile String reply;
	private volatile String form;
	private Object success;
	private Integer failure;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
			form = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
			byte[] out = reply.getBytes("UTF-8");
			// A length of -1 tells HttpServer to send no body, while a non-empty reply goes out as
			// 200 with its exact byte length.
			exchange.sendResponseHeaders(reply.isEmpty() ? 500 : 200, out.length == 0 ? -1 : out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void post(String body) throws Exception {
		reply = body;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user", "13800000001");
		WaitingProgress.getWaitProgree(activity).waitDialog("http://127.0.0.1:" + server.getAddress().getPort() + "/zdbWS/json/x.ws",
				params, LoginResponse.class, new WaitingProgress.requestCallback() {
					public void onSuccess(Object obj) {
						success = obj;
					}

					public void onFailure(int statics) {
						failure = statics;
					}
				});
		// This waits at most 500 rounds of 20 ms, about 10 s; idle() runs the work posted to the
		// main looper, so callbacks delivered there can fire.
		for (int i = 0; i < 500 && success == null && failure == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void parsedReplyReachesOnSuccess() throws Exception {
		post("{\"status\":0,\"data\":{\"phone\":\"13800000001\",\"id\":7}}");
		LoginResponse response = (LoginResponse) success;
		assertEquals(7, response.getData().getId());
		assertTrue(form, form.contains("user=13800000001"));
	}

	@Test
	public void refusalGivesItsStatusEvenWhenItParses() throws Exception {
		// status arrives as the string "3" with parsable data, yet onFailure must get 3 and
		// onSuccess must not run.
		post("{\"status\":\"3\",\"data\":{\"phone\":\"13800000001\",\"id\":7}}");
		assertEquals(Integer.valueOf(3), failure);
		assertNull(success);
	}

	@Test
	public void bodyThatIsNoJsonGivesMinusOne() throws Exception {
		post("<html>error</html>");
		assertEquals(Integer.valueOf(-1), failure);
	}

	@Test
	public void transportFailureGivesMinusOneAndToast() throws Exception {
		post("");
		assertEquals(Integer.valueOf(-1), failure);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
