// Stand-in for the Sina Weibo SDK's WeiboParameters: request parameters in the order added.
package com.iflytek.share.sina;

import java.util.ArrayList;

public class WeiboParameters {
	/**
	 * Parallel lists: a key and its value share an index; duplicate keys and null values are kept.
	 */
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}
}
