/*
 * Holds what ViewerRankParser reads: four status strings and users, a raw list of RankUserInfo
 * that the constructor creates empty.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewerRankResult implements Serializable {
	
	public String returnCode;

	public String description;
	
	public String totalCount;
	
	public String viewerRank;
	
	public List users;
	
	public ViewerRankResult() {
		users = new ArrayList();
	}
}
