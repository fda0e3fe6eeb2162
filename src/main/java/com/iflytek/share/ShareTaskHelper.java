package com.iflytek.share;

import org.json.JSONObject;

/**
 * Helpers of the share tasks.
 */
public class ShareTaskHelper {
	/**
	 * The value under key in a JSON object text, as text (an object stays JSON text, so calls can
	 * be chained); "" when the text is not JSON or has no such key.
	 */
	public static String getValueFromJson(String json, String key) {
		try {
			// A number comes back as its text, e.g. errcode 0 gives "0"; a null json throws here
			// and yields "".
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
