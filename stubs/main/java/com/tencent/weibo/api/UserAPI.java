// Stand-in for the Tencent Weibo SDK's UserAPI: the service is not reachable, so user info answers
// with an empty reply.
package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

public class UserAPI {
	public UserAPI(String oauthVersion, Context context) {
	}

	public String info(OAuthV2 oauth, String format) throws Exception {
		return "";
	}

	public void shutdownConnection() {
	}
}
