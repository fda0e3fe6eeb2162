/*
 * Writes userhashid unconditionally, then pageindex, pagesize and totalcount in that order, each
 * only when StringUtil.isNullOrEmpty returns false for it.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.StringUtil;

import java.io.IOException;

/**
 * 按用户分页查询的请求参数
 */
public class UserRankRequest extends BaseRequestXml {
	
	private String userHashId;
	
	private String pageIndex;
	
	private String pageSize;
	
	private String totalCount;
	
	/**
	 * Three-argument form delegates with totalCount null; whether totalcount is then sent depends
	 * on StringUtil.isNullOrEmpty.
	 */
	public UserRankRequest(String userHashId, String pageIndex, String pageSize) {
		this(userHashId, pageIndex, pageSize, null);
	}
	
	public UserRankRequest(String userHashId, String pageIndex, String pageSize, String totalCount) {
		this.userHashId = userHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}
	
	/**
	 * Writes no wrapper element of its own, only these children. The serializer's IOException
	 * propagates to the caller instead of being logged as in FriendListRequest.
	 */
	@Override
	protected void writeParams() throws IOException {
		serializer.startTag(null, "userhashid");
		serializer.text(userHashId);
		serializer.endTag(null, "userhashid");
		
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
