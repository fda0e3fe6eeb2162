// Stand-in for the speech SDK's Setting (the maker's outside SDK, not available).
package com.iflytek;

public class Setting {

	/** Whether the SDK keeps its session log. */
	public static boolean enableLog = false;
}
