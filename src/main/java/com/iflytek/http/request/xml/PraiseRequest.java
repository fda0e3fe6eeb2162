/*
 * Writes a praise request body into the inherited serializer: a param element with the cover id,
 * the user hash id and the praise value, in that order. Serializer errors are logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PraiseRequest extends BaseRequestXml {

	String coverId;
	String userHashId;
	String praise;

	/**
	 * The userId argument is stored as userHashId and is written under the userhashid tag.
	 */
	public PraiseRequest(String coverId, String userId, String praise) {
		this.coverId = coverId;
		this.userHashId = userId;
		this.praise = praise;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			serializer.startTag(null, "coverid");
			serializer.text(coverId);
			serializer.endTag(null, "coverid");

			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			// The praise string goes out unchanged under the tag "apraise", not "praise".
			serializer.startTag(null, "apraise");
			serializer.text(praise);
			serializer.endTag(null, "apraise");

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
