/*
 * Same shape as PkTopsResult: three status strings and a raw pkRanks list the constructor creates
 * empty.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkTopsSummary implements Serializable {
	
	public String returnCode;

	public String description;
	
	public String totalCount;
	
	public List pkRanks;
	
	public PkTopsSummary() {
		pkRanks = new ArrayList();
	}
}
