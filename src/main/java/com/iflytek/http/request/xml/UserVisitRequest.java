/*
 * Writes a visit request body: a param element with the visited user's hash id and the viewer's
 * hash id. When no viewer is known, "0" is sent in its place. Serializer errors are logged, not
 * thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class UserVisitRequest extends BaseRequestXml {

	private String userHashId;
	private String viewerHashId;
	
	/**
	 * identityHashId becomes the viewer and userId the user being visited.
	 */
	public UserVisitRequest(String userId, String identityHashId) {
		this.userHashId = userId;
		this.viewerHashId = identityHashId;
	}
	
	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			serializer.startTag(null, "viewerhashid");
			// When StringUtil.isNullOrEmpty accepts the viewer id, "0" is written instead, so the
			// viewerhashid element is never left out.
			serializer.text(StringUtil.isNullOrEmpty(viewerHashId) ? "0" : viewerHashId);
			serializer.endTag(null, "viewerhashid");
			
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
