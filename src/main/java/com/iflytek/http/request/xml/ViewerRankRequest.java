/*
 * Writes the viewer ranking query: rankid always, then viewerhashid, pageindex, pagesize and
 * totalcount in that order, each only when StringUtil.isNullOrEmpty returns false for it.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.StringUtil;

import java.io.IOException;

public class ViewerRankRequest extends BaseRequestXml {
	
	private String rankId;
	
	private String viewerHashId;
	
	private String pageIndex;
	
	private String pageSize;
	
	private String totalCount;
	
	/**
	 * Four-argument form delegates with totalCount null.
	 */
	public ViewerRankRequest(String rankId, String viewerHashId, String pageIndex, String pageSize) {
		this(rankId, viewerHashId, pageIndex, pageSize, null);
	}
	
	public ViewerRankRequest(String rankId, String viewerHashId, String pageIndex, String pageSize, String totalCount) {
		this.rankId = rankId;
		this.viewerHashId = viewerHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}

	/**
	 * Emits only child elements, no wrapper, and lets the serializer's IOException reach the
	 * caller. rankid is written with no emptiness check, unlike the other four values.
	 */
	@Override
	protected void writeParams() throws IOException {
		serializer.startTag(null, "rankid");
		serializer.text(rankId);
		serializer.endTag(null, "rankid");
		
		if (!StringUtil.isNullOrEmpty(viewerHashId)) {
			serializer.startTag(null, "viewerhashid");
			serializer.text(viewerHashId);
			serializer.endTag(null, "viewerhashid");
		}
		
		if (!StringUtil.isNullOrEmpty(pageIndex)) {
			serializer.startTag(null, "pageindex");
			serializer.text(pageIndex);
			serializer.endTag(null, "pageindex");
		}
		
		if (!StringUtil.isNullOrEmpty(pageSize)) {
			serializer.startTag(null, "pagesize");
			serializer.text(pageSize);
			serializer.endTag(null, "pagesize");
		}
		
		if (!StringUtil.isNullOrEmpty(totalCount)) {
			serializer.startTag(null, "totalcount");
			serializer.text(totalCount);
			serializer.endTag(null, "totalcount");
		}
	}
}
