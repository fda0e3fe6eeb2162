/*
 * Carries chat history query values, all as strings, and writes them as four children of one param
 * element through the inherited serializer. The page index and size are written as given, with no
 * numeric check or default.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ChatHistoryRequest extends BaseRequestXml {
	
	private String content;
	private String viewerHashId;
	private String pageIndex;
	private String pageSize;
	
	public ChatHistoryRequest(String content, String viewerHashId,
			String pageIndex, String pageSize) {
		super();
		this.content = content;
		this.viewerHashId = viewerHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void writeBody() {
		// A serializer failure is only logged, so the body may stop after any child with param
		// still open.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "content");
			serializer.text(content);
			serializer.endTag(null, "content");
			serializer.startTag(null, "viewerhashid");
			serializer.text(viewerHashId);
			serializer.endTag(null, "viewerhashid");
			serializer.startTag(null, "pageindex");
			serializer.text(pageIndex);
			serializer.endTag(null, "pageindex");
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
