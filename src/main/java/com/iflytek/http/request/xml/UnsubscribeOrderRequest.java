/*
 * Builds the XML request that unsubscribes one product order, writing the product number into the
 * param block.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class UnsubscribeOrderRequest extends BaseRequestXml
{
	private String productNo;
	
	public UnsubscribeOrderRequest(String productNo)
	{
		this.productNo = productNo;
	}

	/**
	 * Writes param then productno; serializer errors are only logged, so the request goes out with
	 * whatever part of the body was written.
	 */
	@Override
	protected void writeBody()
	{
		try
		{
			serializer.startTag(null, "param");
			serializer.startTag(null, "productno");
			serializer.text(productNo);
			serializer.endTag(null, "productno");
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
