/*
 * Builds a param body of five caller-supplied strings, written in this order: session id, created
 * time, resource number, sung sentence count and user hash id.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class SentenceRecordRequest extends BaseRequestXml{
	
	private String sessionId;
	private String createdTime;
	private String resourceNo;
	private String songedCount;
	private String userHashId;
	
	/**
	 * The parameter order matches the element order in writeBody. songedCount is written under the
	 * tag songedsentencecount.
	 */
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
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "sessionid");
            serializer.text(sessionId);
            serializer.endTag(null, "sessionid");
            
            serializer.startTag(null, "createdtime");
            serializer.text(createdTime);
            serializer.endTag(null, "createdtime");
            
            serializer.startTag(null, "resourceno");
            serializer.text(resourceNo);
            serializer.endTag(null, "resourceno");
            
            serializer.startTag(null, "songedsentencecount");
            serializer.text(songedCount);
            serializer.endTag(null, "songedsentencecount");
            
            serializer.startTag(null, "userhashid");
            serializer.text(userHashId);
            serializer.endTag(null, "userhashid");
            
            serializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (Exception e) {
        	// Unlike the other request builders in this package, this one ends with a catch of
        	// Exception. Any other exception is therefore logged too, and no exception leaves
        	// writeBody.
        	MusicLog.printLog("iHouPkClient", e);
        }
	}

}
