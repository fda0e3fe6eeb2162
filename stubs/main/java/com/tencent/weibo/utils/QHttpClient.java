// Stand-in for the Tencent Weibo SDK's QHttpClient: the service is not reachable, so every GET
// answers with an empty reply.
package com.tencent.weibo.utils;

import android.content.Context;

public class QHttpClient {
	public QHttpClient(Context context) {
	}

	public String httpGet(String url, String queryString) throws Exception {
		return "";
	}
}
