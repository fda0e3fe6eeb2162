/*
 * Builds the request body for an activity call: the parent writes the shared base header, and this
 * class fills the param section with activity number, user hash id and phone number.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ActivityRequestXml extends BaseRequestXml 
{

	private String activityNo;
	private String userHashId;
	private String phoneNo;
	
	public ActivityRequestXml(String userHashId,String activityNo,String phoneNo)
	{	
		this.userHashId = userHashId;
		this.activityNo = activityNo;
		this.phoneNo = phoneNo;
	}
	
	/**
	 * Replaces the parent's param wrapping outright, so writeParams is not used here. Elements go
	 * out as activityno, userhashid, phoneno, which is not the constructor's argument order, and
	 * each value is written as given with no null substitution.
	 */
	@Override
	protected void writeBody()
	{
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "activityno");
			serializer.text(activityNo);
			serializer.endTag(null, "activityno");
			
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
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
