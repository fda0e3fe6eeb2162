// Stand-in for the Sina Weibo SDK's Token (an OAuth token), kept in the project's package: the
// token string parsed from an auth result "access_token=...&...".
package com.iflytek.share.sina;

public class Token {
	private String mToken = "";

	public Token() {
	}

	/**
	 * "access_token=abc&expires_in=3600" gives "abc"; without that pair the token stays "", and a
	 * later pair overrides an earlier one.
	 */
	public Token(String authResult) {
		for (String pair : authResult.split("&")) {
			if (pair.startsWith("access_token=")) {
				mToken = pair.substring("access_token=".length());
			}
		}
	}

	public String getToken() {
		return mToken;
	}
}
