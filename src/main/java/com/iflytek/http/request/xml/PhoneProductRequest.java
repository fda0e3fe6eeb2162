package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

/**
 * Request naming a phone number, a type and a product number.
 */
public class PhoneProductRequest extends BaseRequestXml{
	
	private String phoneNo;
	private String type;
	private String productNo;
	
	public PhoneProductRequest(String phoneNo, String type, String productNo){
		super();
		this.phoneNo = phoneNo;
		this.type = type;
		this.productNo = productNo;
	}
	
	@Override
	protected void writeBody() {
        try {
            mSerializer.startTag(null, "param");
            
            mSerializer.startTag(null, "phoneno");
            mSerializer.text(phoneNo);
            mSerializer.endTag(null, "phoneno");
            
            mSerializer.startTag(null, "type");
            mSerializer.text(type);
            mSerializer.endTag(null, "type");
            
            mSerializer.startTag(null, "productno");
            mSerializer.text(productNo);
            mSerializer.endTag(null, "productno");
            
            mSerializer.endTag(null, "param");
            
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
	}


}
