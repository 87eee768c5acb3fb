/*
 * Stand-in for the Base64 helper of the app's payment package (com.alipay.sdk.pay.demo): an RFC 4648
 * decoder (standard alphabet, '=' padding). Line breaks and spaces are skipped; text that is not valid
 * Base64 gives null, which MipcaActivityCapture checks for.
 */
package com.alipay.sdk.pay.demo;

public final class Base64 {

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private Base64() {
	}

	/**
	 * @return 解出的字节；不是合法的 Base64 时为 null
	 */
	public static byte[] decode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		int len = sb.length();
		if (len % 4 != 0) {
			return null;
		}
		int pad = 0;
		if (len > 0 && sb.charAt(len - 1) == '=') pad++;
		if (len > 1 && sb.charAt(len - 2) == '=') pad++;
		byte[] out = new byte[len / 4 * 3 - pad];
		int o = 0;
		for (int i = 0; i < len; i += 4) {
			int bits = 0;
			for (int j = 0; j < 4; j++) {
				int v;
				if (i + j >= len - pad) {
					v = 0;// 末尾的 '='
				} else {
					v = ALPHABET.indexOf(sb.charAt(i + j));
					if (v < 0) {
						return null;
					}
				}
				bits = (bits << 6) | v;
			}
			out[o++] = (byte) (bits >> 16);
			if (o < out.length) out[o++] = (byte) (bits >> 8);
			if (o < out.length) out[o++] = (byte) bits;
		}
		return out;
	}
}
