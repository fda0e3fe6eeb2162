/*
 * Builds a param body containing a user hash id followed by a mission id, each in its own element,
 * written through the inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class MissionRequest extends BaseRequestXml {

	private String missionId;
	private String userHashId;
	
	/**
	 * The user hash id comes first, the reverse of the field order. Swapping the arguments at a
	 * call site would send each value under the other element's tag.
	 */
	public MissionRequest(String userHashId, String missionId) {
		this.userHashId = userHashId;
		this.missionId = missionId;
	}
	
	@Override
	protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "userhashid");
            serializer.text(userHashId);
            serializer.endTag(null, "userhashid");
            
            serializer.startTag(null, "missionid");
            serializer.text(missionId);
            serializer.endTag(null, "missionid");
            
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
