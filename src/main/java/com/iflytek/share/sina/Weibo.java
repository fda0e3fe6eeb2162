// Stand-in for the Sina Weibo SDK's Weibo (sign-in and API requests), kept in the project's package:
// the service is not available, so nothing is ever stored, authorize answers onError and requests
// throw WeiboException.
package com.iflytek.share.sina;

import android.content.Context;

/**
 * One shared instance per process. Nothing here ever sets a token, so loadStorage returns false
 * until one is held.
 */
public class Weibo {
	public static final String SERVER = "https://api.weibo.example/2/";

	private static Weibo sInstance;

	private Token mAccessToken;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
	}

	public void setRedirectUrl(String redirectUrl) {
	}

	/**
	 * onError is called at once, on the caller's thread, before authorize returns.
	 */
	public void authorize(Context context, WeiboDialogListener listener) {
		listener.onError(new DialogError("Sina Weibo sign-in is not available"));
	}

	/** Reads the stored account; none is ever stored. */
	public boolean loadStorage(Context context) {
		return mAccessToken != null;
	}

	public void clearStorage(Context context) {
		mAccessToken = null;
	}

	public String getUid() {
		return null;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public String getAccessTokenStr() {
		// null when no token is held; ShareToSinaweiboTask reads it only after loadStorage
		// returned true.
		return mAccessToken == null ? null : mAccessToken.getToken();
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		// Always throws, so callers always take their WeiboException path.
		throw new WeiboException("Sina Weibo is not available");
	}
}
