/*
 * Stand-in for the xUtils HTTP library (com.lidroid.xutils): the body of a POST.
 * Text fields only: a form (application/x-www-form-urlencoded) in the given charset.
 * With a file: multipart/form-data, written by the small entity below (text parts + file parts).
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RequestParams {

	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	/** 请求体：有文件时为 multipart，否则为表单 */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(bodyParams, charset);
		}
		// This multipart body reports no upload progress, where the library's multipart entity can
		// feed progress to the request callback.
		return new MultipartEntity(bodyParams, fileParams, charset);
	}

	/**
	 * multipart/form-data 请求体 (RFC 7578)
	 */
	private static class MultipartEntity extends AbstractHttpEntity {

		private static final String CRLF = "\r\n";

		private final List<NameValuePair> texts;
		private final Map<String, File> files;
		private final String charset;
		private final String boundary;

		MultipartEntity(List<NameValuePair> texts, Map<String, File> files, String charset) {
			this.texts = texts;
			this.files = files;
			this.charset = charset;
			this.boundary = "----xu" + UUID.randomUUID().toString().replace("-", "");
			setContentType("multipart/form-data; boundary=" + boundary);
		}

		private byte[] textPart(NameValuePair pair) throws UnsupportedEncodingException {
			return ("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"" + CRLF
					+ "Content-Type: text/plain; charset=" + charset + CRLF
					+ CRLF + pair.getValue() + CRLF).getBytes(charset);
		}

		private byte[] fileHead(String name, File file) throws UnsupportedEncodingException {
			// Files are always sent as application/octet-stream; the library's addBodyParameter
			// also has an overload that takes a MIME type.
			return ("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF
					+ "Content-Type: application/octet-stream" + CRLF
					+ CRLF).getBytes(charset);
		}

		private byte[] closing() throws UnsupportedEncodingException {
			return ("--" + boundary + "--" + CRLF).getBytes(charset);
		}

		@Override
		public long getContentLength() {
			try {
				long length = closing().length;
				for (NameValuePair pair : texts) {
					length += textPart(pair).length;
				}
				for (Map.Entry<String, File> entry : files.entrySet()) {
					length += fileHead(entry.getKey(), entry.getValue()).length + entry.getValue().length() + CRLF.length();
				}
				return length;
			} catch (UnsupportedEncodingException e) {
				return -1;
			}
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			for (NameValuePair pair : texts) {
				out.write(textPart(pair));
			}
			byte[] buffer = new byte[8192];
			for (Map.Entry<String, File> entry : files.entrySet()) {
				out.write(fileHead(entry.getKey(), entry.getValue()));
				InputStream in = new FileInputStream(entry.getValue());
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(CRLF.getBytes(charset));
			}
			out.write(closing());
			out.flush();
		}

		@Override
		public InputStream getContent() {
			throw new UnsupportedOperationException("multipart entity is written with writeTo");
		}

		@Override
		public boolean isRepeatable() {
			return true;
		}

		@Override
		public boolean isStreaming() {
			return false;
		}
	}
}
