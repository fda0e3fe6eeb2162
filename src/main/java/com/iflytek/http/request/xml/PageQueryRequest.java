/*
 * Writes a paged query body with the user hash id, page index and page size supplied by the
 * caller, followed by a totalcount element.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PageQueryRequest extends BaseRequestXml{
	
	private String pageSize;
	private String pageIndex;
	private String userHashId;
	
	/**
	 * All paging values are strings and are written exactly as given. Nothing checks that they are
	 * numeric or within range.
	 */
	public PageQueryRequest(String userHashId, String pageIndex, String pageSize) {
		this.userHashId = userHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "userhashid");
            serializer.text(userHashId);
            serializer.endTag(null, "userhashid");            
            
            serializer.startTag(null, "pageindex");
            serializer.text(pageIndex);
            serializer.endTag(null, "pageindex");
            
            serializer.startTag(null, "pagesize");
            serializer.text(pageSize);
            serializer.endTag(null, "pagesize");
            
            serializer.startTag(null, "totalcount");
            // totalcount is always sent as -1, and no constructor argument can change it.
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
