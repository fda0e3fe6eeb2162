/*
 * Holds one share account's uid, names, head image URLs and access token, filled through setters;
 * only the nick name can be read back.
 */
package com.iflytek.share;

/**
 * A bound share account as read from the platform's user info.
 */
public class ShareAccountInfo {
	private String mUid;
	private String mName;
	private String mNickName;
	private String mHeadImageUrl;
	private String mHeadLargeImageUrl;
	private String mAccessToken;

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public void setHeadImageUrl(String url) {
		mHeadImageUrl = url;
	}

	public void setHeadLargeImageUrl(String url) {
		mHeadLargeImageUrl = url;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
