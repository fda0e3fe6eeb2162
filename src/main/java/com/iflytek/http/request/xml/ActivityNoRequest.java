/*
 * Builds the request body for a call that sends a single activity number. writeBody uses the
 * serializer inherited from BaseRequestXml to write the value as an activityno element inside a
 * param element.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ActivityNoRequest extends BaseRequestXml {

	private String activityNo;
	
	public ActivityNoRequest(String activityNo) {
		this.activityNo = activityNo;
	}
	
	@Override
	protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "activityno");
            serializer.text(activityNo);
            serializer.endTag(null, "activityno");
                        
            serializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            // Serializer errors are logged here and not rethrown, so writeBody returns normally
            // even when the body was not fully written.
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
	}
}
