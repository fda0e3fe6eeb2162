/*
 * Writes a user-detail request body: a param element with the caller's userhashid, which is always
 * written, followed by viewuserhashid, which is written only when a viewed user is given.
 * Serializer errors are logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class UserDetailRequest extends BaseRequestXml {

	String userHashId;
	String viewUserHashId;		//被查看用户id

	/**
	 * The first argument is the requesting user and the second the user being viewed; swapping
	 * them changes which id is optional.
	 */
	public UserDetailRequest(String userId, String viewUserId) {
		this.userHashId = userId;
		this.viewUserHashId = viewUserId;
	}

	@Override
	protected void writeBody() {
		try {

			serializer.startTag(null, "param");

			serializer.startTag(null, "userhashid");
			// Unlike the viewed id, this value is written without any null or empty check.
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			// 被查看用户id 为空时不写入
			if (!StringUtil.isNullOrEmpty(viewUserHashId)) {
				serializer.startTag(null, "viewuserhashid");
				serializer.text(viewUserHashId);
				serializer.endTag(null, "viewuserhashid");
			}
			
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
