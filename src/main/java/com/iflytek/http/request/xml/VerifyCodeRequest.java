/*
 * Builds a verification request body with phone number, user hash id, verification code and
 * product number under param, in that order. Serializer errors are logged and not rethrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class VerifyCodeRequest extends BaseRequestXml {
	private String phoneNo;
	private String userHashId;
	private String verifyCode;
	private String productNo;

	public VerifyCodeRequest(String phoneNo, String userHashId,
			String verifyCode, String productNo) {
		super();
		this.phoneNo = phoneNo;
		this.userHashId = userHashId;
		this.verifyCode = verifyCode;
		this.productNo = productNo;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "phoneno");
			serializer.text(phoneNo);
			serializer.endTag(null, "phoneno");
			serializer.startTag(null, "userhashid");
			// When StringUtil.isNullOrEmpty returns true, the field itself is overwritten with
			// "0", so this request sends userhashid 0 and later writes of the same object do too.
			if (StringUtil.isNullOrEmpty(userHashId)) {
				userHashId = "0";
			}
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			serializer.startTag(null, "verifycode");
			serializer.text(verifyCode);
			serializer.endTag(null, "verifycode");

			serializer.startTag(null, "productno");
			serializer.text(productNo);
			serializer.endTag(null, "productno");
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
