/*
 * Holds a phone number and captcha text and writes them as phonenumber and captchas children of
 * one param element through the serializer inherited from BaseRequestXml.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class CaptchaPhoneRequest extends BaseRequestXml {

	private String phoneNumber;
	private String captchas;

	public CaptchaPhoneRequest(String phoneNumber, String captchas) {
		super();
		this.phoneNumber = phoneNumber;
		this.captchas = captchas;
	}

	@Override
	protected void writeBody() {
		// Each of the three serializer exceptions is logged and swallowed, so the method returns
		// normally with only the tags written before the failure.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "phonenumber");
			serializer.text(phoneNumber);
			serializer.endTag(null, "phonenumber");
			serializer.startTag(null, "captchas");
			serializer.text(captchas);
			serializer.endTag(null, "captchas");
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
