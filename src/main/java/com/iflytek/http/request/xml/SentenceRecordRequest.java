package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * Records one sung session; all five values are sent as given text.
 */
public class SentenceRecordRequest extends BaseRequestXml{
	
	private String sessionId;
	private String createdTime;
	private String resourceNo;
	private String songedCount;
	private String userHashId;
	
	public SentenceRecordRequest(String sessionId, String createdTime, String resourceNo, String songedCount, String userHashId) {
		this.sessionId = sessionId;
		this.createdTime = createdTime;
		this.resourceNo = resourceNo;
		this.songedCount = songedCount;
		this.userHashId = userHashId;
	}
	
	@Override
	protected void writeBody() {
        try {
            mSerializer.startTag(null, "param");
            
            mSerializer.startTag(null, "sessionid");
            mSerializer.text(sessionId);
            mSerializer.endTag(null, "sessionid");
            
            mSerializer.startTag(null, "createdtime");
            mSerializer.text(createdTime);
            mSerializer.endTag(null, "createdtime");
            
            mSerializer.startTag(null, "resourceno");
            mSerializer.text(resourceNo);
            mSerializer.endTag(null, "resourceno");
            
            // The tag name is songedsentencecount although the field is songedCount.
            mSerializer.startTag(null, "songedsentencecount");
            mSerializer.text(songedCount);
            mSerializer.endTag(null, "songedsentencecount");
            
            mSerializer.startTag(null, "userhashid");
            mSerializer.text(userHashId);
            mSerializer.endTag(null, "userhashid");
            
            mSerializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (Exception e) {
        	MusicLog.printLog("iHouPkClient", e);
        }
	}

}
