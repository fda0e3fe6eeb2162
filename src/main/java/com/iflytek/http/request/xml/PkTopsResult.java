/*
 * Holds what PkTopsResponseParser reads: returnCode, description and totalCount as text, and
 * pkRanks of PlaylistInfo entries, created empty.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkTopsResult implements Serializable {
	
	public String returnCode;

	public String description;
	
	public String totalCount;
	
	public List pkRanks;
	
	public PkTopsResult() {
		pkRanks = new ArrayList();
	}
}
