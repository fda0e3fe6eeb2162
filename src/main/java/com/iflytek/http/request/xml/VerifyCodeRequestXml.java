/*
 * Builds a verification-code request: user hash id, code, product number and a content string go
 * into the param section under the parent's base header.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class VerifyCodeRequestXml extends BaseRequestXml
{
	/**
	 * All four values are stored as given and written without emptyIfNull.
	 */
	private String userHashId;
	private String verifyCode ;
	private String productNo;
	private String  content;
	
	public VerifyCodeRequestXml(String userHashId, String verifyCode,
			String productNo,String content)
	{
		this.userHashId = userHashId;
		this.verifyCode = verifyCode;
		this.productNo = productNo;
		this.content = content;
	}

	/**
	 * Overrides writeBody entirely, so the parent's writeParams is not used. Elements are written
	 * in constructor order, and an exception stops the rest of param but is only logged.
	 */
	@Override
	protected void writeBody() 
	{
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			serializer.startTag(null, "verifycode");
			serializer.text(verifyCode);
			serializer.endTag(null, "verifycode");
			
			serializer.startTag(null, "productno");
			serializer.text(productNo);
			serializer.endTag(null, "productno");
			
			serializer.startTag(null, "content");
			serializer.text(content);
			serializer.endTag(null, "content");
			
			serializer.endTag(null, "param");
		} 
		catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
		catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
