/*
 * Keeps every printable ASCII character except space, including '%', so already encoded parts are
 * not encoded twice; all other characters become their UTF-8 bytes as %XX.
 */
package com.iflytek.http;

import java.io.UnsupportedEncodingException;

/**
 * 将地址中的空格及非 ASCII 字符(如中文文件名)按 UTF-8 编为 %XX，其余字符原样保留
 */
public class UrlHelper {

	public static String formatUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
				continue;
			}
			try {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					// Masking turns the signed byte into 0-255: é is the bytes C3 A9, giving
					// %C3%A9, and a space gives %20.
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} catch (UnsupportedEncodingException e) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 播放地址同样处理
	 */
	public static String convertUrl(String url) {
		return formatUrl(url);
	}
}
