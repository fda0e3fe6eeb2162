package com.iflytek.datastructure;

/**
 * A user's session values: nickname, token and session id. The district list reuses it for a
 * district's name, icon url and id.
 */
public class UserInfo {
	/**
	 * No validation: setters store what they get, null included, and getters return null until
	 * set.
	 */
	private String mNickName;
	private String mToken;
	private String mSessionId;

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}
}
