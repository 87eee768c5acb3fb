/*
 * Stand-in for the xUtils HTTP library (com.lidroid.xutils.HttpUtils, under the name the project
 * calls): one DefaultHttpClient (so one cookie store) for all requests of an instance; send() runs
 * the request on a background thread and calls back on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SchemeSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public class HttpUtils_2 {

	private final DefaultHttpClient httpClient;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String responseTextCharset = "UTF-8";

	/**
	 * @param connTimeout 连接超时(毫秒)，也作读超时，直到 configSoTimeout 改它
	 */
	public HttpUtils_2(int connTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, connTimeout);
		// 自己的套接字工厂：httpclient 自带的 http/https 工厂在 Robolectric 下会碰到 android-all 的旧版本类
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", 80, new PlainSocketFactory()));
		schemeRegistry.register(new Scheme("https", 443, new TlsSocketFactory()));
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry), params);
	}

	public HttpUtils_2 configSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
		return this;
	}

	public HttpUtils_2 configResponseTextCharset(String charSet) {
		responseTextCharset = charSet;
		return this;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 后台线程里发请求；回应内容按 responseTextCharset 解成文本。2xx 交给 onSuccess，
	 * 其它状态码和 IOException 交给 onFailure；两者都在主线程上调用。
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, final RequestParams params, final RequestCallBack<T> callBack) {
		// Only onSuccess or onFailure is ever called; the library's callback also gets onStart and
		// onLoading.
		final HttpRequest request = new HttpRequest(method, url);
		// Each call starts its own thread, where the library queues requests on a thread pool;
		// send returns nothing here, while the library's returns a handler for cancelling.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					request.setEntity(params.getEntity());
					// One attempt only: an IOException goes straight to onFailure, where the
					// library retries failed requests.
					HttpResponse response = httpClient.execute(request);
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
						final String text = entity == null ? null : new String(EntityUtils.toByteArray(entity), responseTextCharset);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<T>((T) text));
							}
						});
					} else {
						EntityUtils.consume(entity);
						final String msg = status.getStatusCode() + " " + status.getReasonPhrase();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(msg), msg);
							}
						});
					}
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** 普通 TCP 连接 */
	private static class PlainSocketFactory implements SchemeSocketFactory {

		@Override
		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpParams params) throws IOException {
			Socket socket = sock != null ? sock : createSocket(params);
			if (localAddress != null) {
				socket.bind(localAddress);
			}
			socket.connect(remoteAddress, HttpConnectionParams.getConnectionTimeout(params));
			socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return socket;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return false;
		}
	}

	/** TLS：平台默认的 SSLSocketFactory，校验证书和主机名 */
	private static class TlsSocketFactory extends PlainSocketFactory implements SchemeLayeredSocketFactory {

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpParams params) throws IOException {
			Socket socket = super.connectSocket(sock, remoteAddress, localAddress, params);
			String host = remoteAddress instanceof HttpInetSocketAddress
					? ((HttpInetSocketAddress) remoteAddress).getHttpHost().getHostName()
					: remoteAddress.getHostName();
			return createLayeredSocket(socket, host, remoteAddress.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			SSLSocket sslSocket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port, true);
			SSLParameters sslParameters = sslSocket.getSSLParameters();
			sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(sslParameters);
			sslSocket.startHandshake();
			return sslSocket;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return true;
		}
	}
}
