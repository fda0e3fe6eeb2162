/*
 * Serializes a friend-list query into request XML: one param element holding friendtype,
 * userhashid, pageindex, pagesize and totalcount, in that order.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * 查询好友列表的请求参数
 */
public class FriendListRequest extends BaseRequestXml {
	
	private String friendType;
	
	private String userHashId;
	
	private String pageIndex;
	
	private String pageSize;
	
	public FriendListRequest(String friendType, String userHashId, String pageIndex, String pageSize) {
		this.friendType = friendType;
		this.userHashId = userHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	/**
	 * Overrides writeBody rather than writeParams as PkTopsRequest does, so it writes the param
	 * wrapper itself. Serializer errors are logged under iHouPkClient and not rethrown, so the
	 * caller never sees them.
	 */
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "friendtype");
			serializer.text(friendType);
			serializer.endTag(null, "friendtype");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			serializer.startTag(null, "pageindex");
			serializer.text(pageIndex);
			serializer.endTag(null, "pageindex");
			
			serializer.startTag(null, "pagesize");
			serializer.text(pageSize);
			serializer.endTag(null, "pagesize");
			
			// totalcount is fixed at -1; no constructor argument feeds it.
			serializer.startTag(null, "totalcount");
			serializer.text("-1");
			serializer.endTag(null, "totalcount");
			
			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
