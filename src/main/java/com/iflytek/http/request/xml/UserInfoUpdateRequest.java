/*
 * Writes a profile-update request body from a CoverInfo: a userinfo element inside param holding
 * the hash id, nickname, sex, introduction and phone number. Values are read from the CoverInfo
 * when writeBody runs, and serializer errors are logged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.CoverInfo;
import com.iflytek.util.MusicLog;

import java.io.IOException;

public class UserInfoUpdateRequest extends BaseRequestXml {

	/**
	 * Only the reference is kept, so changes made to the CoverInfo after construction but before
	 * writeBody are included in the request.
	 */
	private CoverInfo user;

	public UserInfoUpdateRequest(CoverInfo info) {
		user = info;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			serializer.startTag(null, "userinfo");

			serializer.startTag(null, "userhashid");
			// Each field is passed straight to the serializer with no null or empty substitution,
			// unlike the other requests in this package that use nullToEmpty or emptyIfNull.
			serializer.text(user.userHashId);
			serializer.endTag(null, "userhashid");

			serializer.startTag(null, "nickname");
			serializer.text(user.nickName);
			serializer.endTag(null, "nickname");

			serializer.startTag(null, "sex");
			serializer.text(user.sex);
			serializer.endTag(null, "sex");

			serializer.startTag(null, "introduction");
			serializer.text(user.introduction);
			serializer.endTag(null, "introduction");

			serializer.startTag(null, "phonenumber");
			serializer.text(user.phoneNumber);
			serializer.endTag(null, "phonenumber");


			serializer.endTag(null, "userinfo");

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
