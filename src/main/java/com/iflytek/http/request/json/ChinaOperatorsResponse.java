/*
 * Parses carrier billing settings into one OperatorInfo: a reward text from Result's Extends,
 * then, for each of three carrier objects, an enable flag and, when that carrier's own Extends
 * holds a Price, the price and bill fields. Each carrier's billing block has its own try blocks,
 * so a failure there is printed and the next carrier is still parsed. A missing carrier object, or
 * an Extends that fails to parse, ends the whole parse with false.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.OperatorInfo;

public class ChinaOperatorsResponse extends BaseResponse {
	
	public OperatorInfo operatorInfo;
	public ChinaOperatorsResponse(String jsonString){
		operatorInfo = new OperatorInfo();
	    this.parseOperatorInfo(jsonString);    
	}
	
	public boolean parseOperatorInfo(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.operatorInfo.mDescription = this.description;
			this.operatorInfo.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");	
			
			// Extends is a JSON string inside Result and is parsed separately. Reward is the only
			// key read from it.
			JSONObject extendObj = JSONObject.parseObject(resultObj.getString("Extends"));	
			operatorInfo.reward = extendObj.getString("Reward");
			
			JSONObject mobileObj = resultObj.getJSONObject("ChinaMobile");
			JSONObject telecomObj = resultObj.getJSONObject("ChinaTelecom");
			JSONObject unicomObj = resultObj.getJSONObject("ChinaUnicom");
			
			// getBooleanValue yields false when Enable is absent, but a missing carrier object
			// throws here.
			this.operatorInfo.mobileEnabled = mobileObj.getBooleanValue("Enable");
			this.operatorInfo.telecomEnabled = telecomObj.getBooleanValue("Enable");
			this.operatorInfo.unicomEnabled = unicomObj.getBooleanValue("Enable");
			
			
			String telecomExtend = telecomObj.getString("Extends");
			String mobileExtend = mobileObj.getString("Extends");
			String unicomExtend = unicomObj.getString("Extends");
			
			
			JSONObject telecomExtendObj = JSONObject.parseObject(telecomExtend);
			JSONObject mobileExtendObj = JSONObject.parseObject(mobileExtend);
			JSONObject unicomExtendObj = JSONObject.parseObject(unicomExtend);
			

			
			try {
				// The Price key gates the whole block, so an Extends without Price leaves every
				// telecom price and bill field unset.
				if(telecomExtendObj.containsKey("Price")){		
					try {
						operatorInfo.telecomPrice = telecomExtendObj.getString("Price");
						// A non-numeric BillType throws after Price is stored. BillCode, BillName
						// and ChannelNo then stay unset for this carrier, while the next carrier
						// is still read.
						operatorInfo.telecomBillType = telecomExtendObj.getIntValue("BillType");
						operatorInfo.telecomBillCode = telecomExtendObj.getString("BillCode");
						operatorInfo.telecomBillName = telecomExtendObj.getString("BillName");
						operatorInfo.telecomChannelNo = telecomExtendObj.getString("ChannelNo");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				if(mobileExtendObj.containsKey("Price")){		
					try {
						operatorInfo.mobilePrice = mobileExtendObj.getString("Price");
						operatorInfo.mobileBillType = mobileExtendObj.getIntValue("BillType");
						operatorInfo.mobileBillCode = mobileExtendObj.getString("BillCode");
						operatorInfo.mobileBillName = mobileExtendObj.getString("BillName");
						operatorInfo.mobileChannelNo = mobileExtendObj.getString("ChannelNo");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if(unicomExtendObj.containsKey("Price")){		
					try {
						operatorInfo.unicomPrice = unicomExtendObj.getString("Price");
						operatorInfo.unicomBillType = unicomExtendObj.getIntValue("BillType");
						operatorInfo.unicomBillCode = unicomExtendObj.getString("BillCode");
						operatorInfo.unicomBillName = unicomExtendObj.getString("BillName");
						operatorInfo.unicomChannelNo = unicomExtendObj.getString("ChannelNo");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			// Reached once the carrier objects were read, even if a billing block failed and was
			// only printed.
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
