// Stand-in for the Tencent Weibo SDK's QStrOperate string helpers.
package com.tencent.weibo.utils;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class QStrOperate {
	/** name=value pairs joined with '&', values URL-encoded. */
	public static String getQueryString(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	public static boolean hasValue(String s) {
		return s != null && s.length() > 0;
	}
}
