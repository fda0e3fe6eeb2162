package com.iflytek.http.request.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * returnCode and description here are separate from any status fields the parent may hold.
 */
public class ProgramListResult extends ReturnStatus {
	public String returnCode;
	public String description;
	
	/**
	 * Filled with SimpleInfo objects; the raw list gives no type checking.
	 */
	public List programs = new ArrayList();
}
