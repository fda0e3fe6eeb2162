/*
 * Writes phoneno, content and userhashid, in that order, inside a param element, from the strings
 * the constructor stores.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class SmsSendRequest extends BaseRequestXml {

	private String userHashId;
	private String phoneNo;
	private String content;

	public SmsSendRequest(String userHashId, String phoneNo, String content) {
		this.userHashId = userHashId;
		this.phoneNo = phoneNo;
		this.content = content;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");

			// 手机号
			serializer.startTag(null, "phoneno");
			serializer.text(phoneNo);
			serializer.endTag(null, "phoneno");

			// 请求内容
			serializer.startTag(null, "content");
			serializer.text(content);
			serializer.endTag(null, "content");

			// 用户Id
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			// Each exception type is logged under the iHouPkClient tag and not rethrown.
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
