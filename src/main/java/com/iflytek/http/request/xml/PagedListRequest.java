/*
 * Writes userhashid, pageindex and pagesize, in that order, inside a param element, from the three
 * strings the constructor stores.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PagedListRequest extends BaseRequestXml {
	/** 用户Id */
	private String userHashId;
	/**
	 * Page index and size are kept as strings and written verbatim, so a value such as "01"
	 * reaches the server as "01"; nothing here checks that they are numeric.
	 */
	private String pageIndex;
	private String pageSize;

	public PagedListRequest(String userHashId, String pageIndex, String pageSize) {
		this.userHashId = userHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			// 用户hashId
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			// pageindex
			serializer.startTag(null, "pageindex");
			serializer.text(pageIndex);
			serializer.endTag(null, "pageindex");
			// Page size
			serializer.startTag(null, "pagesize");
			serializer.text(pageSize);
			serializer.endTag(null, "pagesize");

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
