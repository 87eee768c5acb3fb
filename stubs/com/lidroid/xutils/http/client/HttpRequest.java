/*
 * Stand-in for the xUtils HTTP library (com.lidroid.xutils): the request HttpUtils_2.send builds,
 * with the HttpMethod enum the project passes (only POST is used).
 */
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String uri) {
		this.method = method;
		setURI(URI.create(uri));
	}

	@Override
	public String getMethod() {
		return method.toString();
	}

	public enum HttpMethod {
		POST("POST");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
