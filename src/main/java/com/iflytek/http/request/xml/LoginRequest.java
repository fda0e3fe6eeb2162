/*
 * Writes the login request body into the inherited serializer as param, then loadmodel, then the
 * name and password elements. The values are written exactly as passed to the constructor, and
 * serializer errors are logged rather than thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class LoginRequest extends BaseRequestXml {

	private String name;
	private String password;
	
	public LoginRequest(String name, String password) {
		this.name = name;
		this.password = password;
	}
	
	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			// The loadmodel wrapper sits inside param, so the credentials are two levels deep
			// rather than direct children of param.
			serializer.startTag(null, "loadmodel");
			
            serializer.startTag(null,"name");
            serializer.text(name);
            serializer.endTag(null,"name");

            serializer.startTag(null,"password");
            serializer.text(password);
            serializer.endTag(null,"password");

			serializer.endTag(null, "loadmodel");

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
