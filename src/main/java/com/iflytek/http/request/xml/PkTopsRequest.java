/*
 * Builds the PK ranking query: ranktype and ranksize are always written as elements, and the
 * viewer, paging and total-count values only when present.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.StringUtil;

import java.io.IOException;

public class PkTopsRequest extends BaseRequestXml {
	
	private String rankType;
	
	private String rankSize;
	
	private String viewerHashId;
	
	private String pageIndex;
	
	private String pageSize;
	
	private String totalCount;
	
	/**
	 * Five-argument form delegates with totalCount null; whether totalcount is then sent depends
	 * on StringUtil.isNullOrEmpty.
	 */
	public PkTopsRequest(String rankType, String rankSize, String viewerHashId, String pageIndex, String pageSize) {
		this(rankType, rankSize, viewerHashId, pageIndex, pageSize, null);
	}
	
	public PkTopsRequest(String rankType, String rankSize, String viewerHashId, String pageIndex, String pageSize, String totalCount) {
		this.rankType = rankType;
		this.rankSize = rankSize;
		this.viewerHashId = viewerHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}
	
	/**
	 * Writes no wrapper element of its own and lets the serializer's IOException reach the caller.
	 * Order is fixed: ranktype, ranksize, viewerhashid, pageindex, pagesize, totalcount. Each of
	 * the last four is skipped when StringUtil.isNullOrEmpty returns true for it.
	 */
	@Override
	protected void writeParams() throws IOException {
		serializer.startTag(null, "ranktype");
		serializer.text(rankType);
		serializer.endTag(null, "ranktype");
		
		serializer.startTag(null, "ranksize");
		serializer.text(rankSize);
		serializer.endTag(null, "ranksize");
		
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
