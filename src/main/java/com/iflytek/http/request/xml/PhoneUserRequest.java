/*
 * Writes a phone number and a user hash id as phoneno and userhashid children of param through the
 * inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PhoneUserRequest extends BaseRequestXml {

	/**
	 * These fields are package-private, so other classes in this package can read or change them
	 * before the body is written.
	 */
	String phoneNo;
	String userHashId;

	public PhoneUserRequest(String phoneNo, String userHashId) {
		super();
		this.phoneNo = phoneNo;
		this.userHashId = userHashId;
	}

	@Override
	protected void writeBody() {
		// Serializer errors are logged and not rethrown.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "phoneno");
			serializer.text(phoneNo);
			serializer.endTag(null, "phoneno");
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
