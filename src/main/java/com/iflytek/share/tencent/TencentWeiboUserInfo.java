/*
 * Serializable record of OAuthV2 credentials plus the millisecond time they were stored, which
 * TencentWeibo uses to decide when the access token has expired.
 */
package com.iflytek.share.tencent;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.Serializable;

public class TencentWeiboUserInfo implements Serializable {
	private OAuthV2 mOAuth = null;
	
	private long mCreateTime;

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long createTime) {
		this.mCreateTime = createTime;
	}

	public OAuthV2 getOAuth() {
		return mOAuth;
	}

	public void setOAuth(OAuthV2 oAuth) {
		this.mOAuth = oAuth;
	}
}
