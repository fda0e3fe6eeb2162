/*
 * Writes a social-login request body into the inherited serializer as param, then sociallogin,
 * then five child elements. Each value passes through nullToEmpty, so every element is always
 * present, even when its value is missing. Serializer errors are logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class SocialLoginRequest extends BaseRequestXml {

	private String name;
	private String nickname;
	private String type;
	private String accessToken;
	private String avatar;

	public SocialLoginRequest(String name, String nickname, String type, String accessToken, String avatar) {
		this.name = name;
		this.nickname = nickname;
		this.type = type;
		this.accessToken = accessToken;
		this.avatar = avatar;
	}

	/**
	 * Maps null to "" and returns any other string unchanged; for example, a null avatar becomes
	 * the element "<avatar></avatar>" instead of being skipped.
	 */
	private String nullToEmpty(String string) {
		return string == null? "" : string;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			// The child order written below is name, type, nickname, accesstoken, avatar, which
			// differs from the constructor's argument order; the receiver sees this order.
			serializer.startTag(null, "sociallogin");

            serializer.startTag(null,"name");
            serializer.text(nullToEmpty(name));
            serializer.endTag(null,"name");

            serializer.startTag(null,"type");
            serializer.text(nullToEmpty(type));
            serializer.endTag(null,"type");

            serializer.startTag(null,"nickname");
            serializer.text(nullToEmpty(nickname));
            serializer.endTag(null,"nickname");

            serializer.startTag(null,"accesstoken");
            serializer.text(nullToEmpty(accessToken));
            serializer.endTag(null,"accesstoken");

			serializer.startTag(null,"avatar");
            serializer.text(nullToEmpty(avatar));
            serializer.endTag(null,"avatar");

			serializer.endTag(null, "sociallogin");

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
