/*
 * Builds the request body for binding an email, putting user hash id, email and phone number in
 * the param section under the parent's base header.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class BindEmailRequestXml extends BaseRequestXml 
{
	private String email;
	private String userHashId;
	private String phoneNo;
	
	public BindEmailRequestXml(String userHashId, String email, String phoneNo)
	{
		this.email = email;
		this.phoneNo = phoneNo;
		this.userHashId = userHashId;
	}

	/**
	 * Writes its own param element instead of using writeParams. The order is userhashid, email,
	 * phoneno, and the values are written as given without emptyIfNull.
	 */
	@Override
	protected void writeBody()
	{
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			serializer.startTag(null, "email");
			serializer.text(email);
			serializer.endTag(null, "email");
			
			serializer.startTag(null, "phoneno");
			serializer.text(phoneNo);
			serializer.endTag(null, "phoneno");
			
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
