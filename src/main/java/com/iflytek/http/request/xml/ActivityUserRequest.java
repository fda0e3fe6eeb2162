/*
 * Builds the XML body of a request that carries a user hash id and, optionally, an activity
 * number, inside one param element written through the inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ActivityUserRequest extends BaseRequestXml
{
	private String activityNo; // 活动编号
	private String userHashId; // 登录用户id
	/**
	 * Leaves activityNo null, so writeBody omits the activityno element.
	 */
	public ActivityUserRequest(String hashId)
	{
		this.userHashId = hashId;
	}
	
	public ActivityUserRequest(String hashId,String code)
	{
		this.userHashId = hashId;
		this.activityNo = code;
	}
	
	@Override
	protected void writeBody()
	{
		// Serializer failures are logged and swallowed, so writeBody returns without rethrowing
		// even when writing stopped partway.
		try
		{
			serializer.startTag(null, "param");
			//设置活动编号
			if(activityNo != null)
			{
				serializer.startTag(null, "activityno");
				serializer.text(activityNo);
				serializer.endTag(null, "activityno");
			}
			//设置用户id
			serializer.startTag(null, "userhashid");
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
