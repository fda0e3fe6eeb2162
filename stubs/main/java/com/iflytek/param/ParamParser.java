// Stand-in for the speech SDK's ParamParser (the maker's outside SDK, not available): reads a
// parameter string such as "tap=x,tbt=2" in the format ParamConstants.DEFAULT_FORMAT gives
// (first character separates entries, second separates key and value).
package com.iflytek.param;

import java.util.HashMap;

public class ParamParser {

	private HashMap<String, String> values = new HashMap<String, String>();

	public ParamParser(String params, String format) {
		if (params == null) {
			return;
		}
		for (String entry : params.split(java.util.regex.Pattern.quote(format.substring(0, 1)))) {
			int i = entry.indexOf(format.charAt(1));
			if (i > 0) {
				values.put(entry.substring(0, i).trim(), entry.substring(i + 1).trim());
			}
		}
	}

	public String getString(String key) {
		return values.get(key);
	}

	public int getInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(values.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
