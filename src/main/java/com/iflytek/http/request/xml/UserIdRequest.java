/*
 * Writes a request whose body is only the user's hash id inside param. After the base class
 * finishes writing, it appends a CRLF to the output stream. Serializer and stream errors are
 * logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class UserIdRequest extends BaseRequestXml {

	private String userHashId;
	
	public UserIdRequest(String userId) {
		this.userHashId = userId;
	}

	// line break written after the serialized request
	private String beginDocument() {
		StringBuffer begin = new StringBuffer();
		begin.append("\r\n");
		return begin.toString();
	}
	
	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");
			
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
	
	@Override
	protected void onRequestWritten() {
		// Calling super first places the CRLF after all the base class output.
		super.onRequestWritten();
		try {
			// The UTF-8 encoding always exists on a Java platform, so only real write failures are
			// expected to reach the handlers.
			output.write(beginDocument().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
