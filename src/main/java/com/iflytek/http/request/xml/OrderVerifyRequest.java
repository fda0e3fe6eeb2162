/*
 * Sends an order number and verify code as orderno and then verifycode inside param; serializer
 * exceptions are logged under the iHouPkClient tag and not rethrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * 订单验证
 *
 */
public class OrderVerifyRequest extends BaseRequestXml {

	private String orderNo;
	private String verifyCode;
	public OrderVerifyRequest(String orderNo,String verifyCode){
		this.orderNo = orderNo;
		this.verifyCode = verifyCode;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");

			// 订单号
			serializer.startTag(null, "orderno");
			// Both values are written as stored, without emptyIfNull.
			serializer.text(orderNo);
			serializer.endTag(null, "orderno");

			// 验证码
			serializer.startTag(null, "verifycode");
			serializer.text(verifyCode);
			serializer.endTag(null, "verifycode");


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
