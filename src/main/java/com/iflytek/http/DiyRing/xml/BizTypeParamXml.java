/*
 * Writes the body of an add-on business request as a param element holding the phone number and
 * the fixed business type 2, inside the XML that BaseRequestXml builds.
 */
package com.iflytek.http.DiyRing.xml;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * 附加业务请求
 */
public class BizTypeParamXml extends BaseRequestXml{
	
	private String phoneNumber = null;
	
	// 彩铃附加业务类型（固定传2）
	private static final String biztype = "2";
	
	public BizTypeParamXml(String phoneNumberStr) {
		phoneNumber = phoneNumberStr;
	}

	/**
	 * 写入负载
	 */
	@Override
	protected void writeBody() {
		try {
			// Serializer errors are logged and swallowed, so a failure leaves the XML cut short
			// instead of reaching the caller.
			serializer.startTag(null, "param");
			
			// 手机号
			serializer.startTag(null, "phonenumber");
			serializer.text(phoneNumber);
			serializer.endTag(null, "phonenumber");
			
			// 彩铃附加业务类型
			serializer.startTag(null, "biztype");
			serializer.text(biztype);
			serializer.endTag(null, "biztype");
			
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
