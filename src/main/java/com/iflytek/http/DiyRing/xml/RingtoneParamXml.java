/*
 * Writes the body of a ring-setting request as a param element holding the phone number and then
 * the ring type given to the constructor.
 */
package com.iflytek.http.DiyRing.xml;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * 设置彩铃请求
 */
public class RingtoneParamXml extends BaseRequestXml {

	private String phoneNumber = null;
	
	private String ringType = null;
	
	public RingtoneParamXml(String phoneNumberStr, String ringTypeStr) {
		phoneNumber = phoneNumberStr;
		ringType = ringTypeStr;
	}
	
	/**
	 * 写入负载
	 */
	@Override
	protected void writeBody() {
		try {
			// Errors from the serializer are only logged, and the caller still gets whatever XML
			// was written before the failure.
			serializer.startTag(null, "param");
			
			// 手机号
			serializer.startTag(null, "phonenumber");
			serializer.text(phoneNumber);
			serializer.endTag(null, "phonenumber");
			
			// 彩铃类型
			serializer.startTag(null, "ringtype");
			serializer.text(ringType);
			serializer.endTag(null, "ringtype");
			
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
