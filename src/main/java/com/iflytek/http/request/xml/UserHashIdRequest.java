/*
 * Builds a param element containing only userhashid, taken from the constructor. Serializer errors
 * are logged under the shared tag and not rethrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class UserHashIdRequest extends BaseRequestXml
{
	private String userHashId; // 登录用户id
	
	public UserHashIdRequest(String hashId)
	{
		this.userHashId = hashId;
	}
	
	@Override
	protected void writeBody()
	{
		try
		{
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			// No default is substituted for a null or empty id here, unlike VerifyCodeRequest,
			// which sends "0".
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e)
		{
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e)
		{
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e)
		{
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
