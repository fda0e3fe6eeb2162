// Stand-in for the Tencent Weibo SDK's TAPI (posting): the service is not reachable, so a post
// answers with an empty reply.
package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {
	public TAPI(String oauthVersion, Context context) {
	}

	public String add(OAuthV2 oauth, String format, String content, String clientIp) throws Exception {
		return "";
	}

	public String addPic(OAuthV2 oauth, String format, String content, String clientIp, String picPath) throws Exception {
		return "";
	}

	public void shutdownConnection() {
	}
}
