/*
 * Builds a request body that holds a single mark value, written as param/mark through the
 * inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class MarkRequest extends BaseRequestXml{
	private String mark;
	
	public MarkRequest(String mark){
		super();
		// The mark is stored unchanged and is read only when writeBody runs.
		this.mark = mark;
	}
	
	@Override
	protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "mark");
            serializer.text(mark);
            serializer.endTag(null, "mark");
            
            serializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
        	// Each of the three serializer errors is only logged, so writeBody never reports a
        	// failure to its caller.
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
        	MusicLog.printLog("iHouPkClient", e);
        }
	}
}
