/*
 * Writes userhashid, verifycode and productno, in that order, inside a param element, taking each
 * value straight from the constructor without emptyIfNull.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProductVerifyRequest extends BaseRequestXml {
	private String userHashId;
	private String verifyCode;
	private String productNo;

	/**
	 * The three arguments are all Strings, so swapping verifyCode and productNo at a call site
	 * still compiles and sends the values under the wrong tags.
	 */
	public ProductVerifyRequest(String userHashId, String verifyCode,
			String productNo) {
		this.userHashId = userHashId;
		this.verifyCode = verifyCode;
		this.productNo = productNo;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			// 用户hashId
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			// 验证码
			serializer.startTag(null, "verifycode");
			serializer.text(verifyCode);
			serializer.endTag(null, "verifycode");

			// 产品Id
			serializer.startTag(null, "productno");
			serializer.text(productNo);
			serializer.endTag(null, "productno");

			serializer.endTag(null, "param");

		} catch (IllegalArgumentException e) {
			// Each exception type is logged under the iHouPkClient tag and not rethrown.
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
