/*
 * Holds four string values for a cover prop request and writes them as children of param through
 * the inherited serializer, in the order coverid, userhashid, propno, propcount.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class CoverPropRequest extends BaseRequestXml {

	private String coverId;
	private String userHashId;
	private String propNo;
	private String propCount;

	/**
	 * The UserHashId parameter is stored in userHashId, and the prop number and count stay strings
	 * with no validation.
	 */
	public CoverPropRequest(String coverId, String UserHashId, String propNo, String propCount) {
		super();
		this.coverId = coverId;
		this.userHashId = UserHashId;
		this.propNo = propNo;
		this.propCount = propCount;
	}

	@Override
	protected void writeBody() {
		// Failures are logged and swallowed, so callers see no error for a partly written body.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "coverid");
			serializer.text(coverId);
			serializer.endTag(null, "coverid");
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			serializer.startTag(null, "propno");
			serializer.text(propNo);
			serializer.endTag(null, "propno");
			serializer.startTag(null, "propcount");
			serializer.text(propCount);
			serializer.endTag(null, "propcount");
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
