/*
 * Builds a param body that carries a phone number, a type and a product number, written in that
 * order by writeBody through the inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PhoneProductRequest extends BaseRequestXml{
	
	private String phoneNo;
	private String type;
	private String productNo;
	
	public PhoneProductRequest(String phoneNo, String type, String productNo){
		super();
		// The three values are only stored here, and their element order in the body is decided by
		// writeBody.
		this.phoneNo = phoneNo;
		this.type = type;
		this.productNo = productNo;
	}
	
	@Override
	protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            
            serializer.startTag(null, "phoneno");
            serializer.text(phoneNo);
            serializer.endTag(null, "phoneno");
            
            serializer.startTag(null, "type");
            serializer.text(type);
            serializer.endTag(null, "type");
            
            serializer.startTag(null, "productno");
            serializer.text(productNo);
            serializer.endTag(null, "productno");
            
            serializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            // Serializer errors are logged and not rethrown, so writeBody returns normally either
            // way.
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
	}


}
