/*
 * Builds a request whose param section carries one value, downfrom, under the parent's base
 * header.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class DownFromRequestXml extends BaseRequestXml {

	private String downFrom;
	
	public DownFromRequestXml(String downfrom)
	{
		this.downFrom = downfrom;
	}
	
	
	/**
	 * Writes the whole param element itself, so the parent's writeParams is bypassed; the value is
	 * written as given, with no null substitution.
	 */
	@Override
	protected void writeBody()
	{
		try {
			serializer.startTag(null, "param");
			
			serializer.startTag(null, "downfrom");
			serializer.text(downFrom);
			serializer.endTag(null, "downfrom");
			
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
