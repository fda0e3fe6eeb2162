package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PageQueryRequest extends BaseRequestXml{
	
	private String pageSize;
	private String pageIndex;
	private String userHashId;
	
	/**
	 * All three values are passed through as text unchanged, so page numbering and size limits are
	 * whatever the server expects.
	 */
	public PageQueryRequest(String userHashId, String pageIndex, String pageSize) {
		this.userHashId = userHashId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected void writeBody() {
        try {
            mSerializer.startTag(null, "param");
            
            mSerializer.startTag(null, "userhashid");
            mSerializer.text(userHashId);
            mSerializer.endTag(null, "userhashid");            
            
            mSerializer.startTag(null, "pageindex");
            mSerializer.text(pageIndex);
            mSerializer.endTag(null, "pageindex");
            
            mSerializer.startTag(null, "pagesize");
            mSerializer.text(pageSize);
            mSerializer.endTag(null, "pagesize");
            
            // totalcount is always sent as "-1" and takes no caller input.
            mSerializer.startTag(null, "totalcount");
            mSerializer.text("-1");
            mSerializer.endTag(null, "totalcount");
            
            mSerializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
	}

}
