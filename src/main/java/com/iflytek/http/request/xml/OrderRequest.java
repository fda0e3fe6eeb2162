/*
 * Sends one order number wrapped as param/orderno; serializer exceptions are logged and swallowed,
 * and writeBody then returns without rethrowing.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class OrderRequest extends BaseRequestXml
{
	private String orderNo;
	public OrderRequest(String orderNo)
	{
		this.orderNo = orderNo;
	}
	
	@Override
	protected void writeBody()
	{
		try
		{
			serializer.startTag(null, "param");
			serializer.startTag(null, "orderno");
			// The order number is handed straight to the serializer, which applies XML text
			// escaping.
			serializer.text(orderNo);
			serializer.endTag(null, "orderno");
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
