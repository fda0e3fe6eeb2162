/*
 * Writes invite registration values as name, password, invitecode and nickname children of an
 * inviteregisterinfo element, which is itself nested in param, through the inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class InviteRegisterRequest extends BaseRequestXml {

	private String name;
	private String password;
	private String inviteCode;
	private String nickname;

	public InviteRegisterRequest(String name, String password, String inviteCode, String nickname) {
		super();
		this.name = name;
		this.password = password;
		this.inviteCode = inviteCode;
		this.nickname = nickname;
	}

	@Override
	protected void writeBody() {
		// Each value is written unchanged as element text, in the field order the constructor
		// takes them.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "inviteregisterinfo");

			serializer.startTag(null, "name");
			serializer.text(name);
			serializer.endTag(null, "name");

			serializer.startTag(null, "password");
			serializer.text(password);
			serializer.endTag(null, "password");

			serializer.startTag(null, "invitecode");
			serializer.text(inviteCode);
			serializer.endTag(null, "invitecode");

			serializer.startTag(null, "nickname");
			serializer.text(nickname);
			serializer.endTag(null, "nickname");

			// Both closing tags come last, inner first; an exception logged by the catches below
			// can leave either of them unwritten.
			serializer.endTag(null, "inviteregisterinfo");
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
