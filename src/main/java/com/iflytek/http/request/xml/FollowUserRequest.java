/*
 * Writes the body of a follow-user request into the inherited serializer: a param element holding
 * the followed user's hash id and then the caller's own hash id. Serializer errors are logged, not
 * thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class FollowUserRequest extends BaseRequestXml {

	String followUserHashId;
	String userHashId;

	/**
	 * Argument order matters: userId becomes followuserhashid (the user to follow), and myId
	 * becomes userhashid.
	 */
	public FollowUserRequest(String userId, String myId) {
		this.followUserHashId = userId;
		this.userHashId = myId;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			serializer.startTag(null, "followuserhashid");
			serializer.text(followUserHashId);
			serializer.endTag(null, "followuserhashid");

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
		}
	}

}
