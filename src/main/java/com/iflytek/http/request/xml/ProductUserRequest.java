/*
 * Writes a user hash id and a product number as userhashid and productno children of param through
 * the inherited serializer, in that fixed order.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProductUserRequest extends BaseRequestXml {

	private String userHashId;
	private String productNo;

	public ProductUserRequest(String userHashId, String productNo) {
		super();
		this.userHashId = userHashId;
		this.productNo = productNo;
	}

	@Override
	protected void writeBody() {
		// Any serializer exception is logged under iHouPkClient and the method returns normally,
		// possibly after writing only part of the body.
		try {
			serializer.startTag(null, "param");
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			serializer.startTag(null, "productno");
			serializer.text(productNo);
			serializer.endTag(null, "productno");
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
