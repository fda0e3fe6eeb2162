// Stand-in for the speech SDK's ParamConstants (the maker's outside SDK, not available).
package com.iflytek.param;

public class ParamConstants {

	/** Parameters written as "key=value,key=value". */
	public static final String DEFAULT_FORMAT = ",=";
}
