/*
 * Null becomes an empty string. URLEncoder form-encodes, so "a b&c" becomes "a+b%26c"; if UTF-8 is
 * unsupported, the raw value is returned.
 */
package com.iflytek.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数按 UTF-8 做 URL 编码
 */
public class ParamEncoder {

	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
