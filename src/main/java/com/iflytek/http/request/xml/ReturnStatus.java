/*
 * Holds a return code, which starts as an empty string rather than null, and a description.
 */
package com.iflytek.http.request.xml;

public class ReturnStatus {
	
	public String mReturnCode = "";
	
	public String mDescription;
}
