/*
 * Writes a param element holding the user hash id and a today flag; serializer exceptions are
 * logged and swallowed.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class DailyUserRequest extends BaseRequestXml {
	
	private String userHashId;

	public DailyUserRequest(String userHashId){
		this.userHashId =userHashId;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			// The today element is always sent as the literal "0"; no constructor argument changes
			// it.
			serializer.startTag(null, "today");
			serializer.text("0");
			serializer.endTag(null, "today");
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
