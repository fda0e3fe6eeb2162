/*
 * Parses a user's profile response into a MultiListResponse: the profile from UserInformation, an
 * inviter name, gift props into extras, ordered products into items, and a domain table into two
 * lookup maps. Every part except UserInformation is optional, and each array is skipped when
 * absent. All the work sits in one try, so any exception ends the parse with false and leaves the
 * parts already filled in place.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.entity.ThreePartInfo;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.MultiListResponse;

import java.util.HashMap;

public class UserInfoResponse extends BaseResponse {

	public MultiListResponse userInfo;
	
	public UserInfoResponse(String jsonString){
		userInfo = new MultiListResponse();
		// detail must exist before parsing, because every profile field is written into it.
		userInfo.detail = new UserProfile();
	    this.parseUserInfo(jsonString);    
	}
	
	public boolean parseUserInfo(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			userInfo.mDescription = this.description;
			userInfo.mReturnCode = this.returnCode;
			
			// A missing UserInformation makes the next line throw, so nothing after the status
			// fields is filled.
			JSONObject infoObj = responseObj.getJSONObject("UserInformation");
			userInfo.detail.userHashId = infoObj.getString("UserHashID");
			userInfo.detail.userId = infoObj.getString("UserID");
			// Several profile fields are reused: UserName goes into background, Password into
			// hometown and SingedCount into constellation.
			userInfo.detail.background = infoObj.getString("UserName");
			userInfo.detail.hometown = infoObj.getString("Password");
			userInfo.detail.nickName = infoObj.getString("NickName");
			userInfo.detail.address = infoObj.getString("Address");
			userInfo.detail.fansNum = infoObj.getString("FansNum");
			userInfo.detail.constellation = infoObj.getString("SingedCount");
			userInfo.detail.avatar = infoObj.getString("Avatar");
			userInfo.detail.followerNum = infoObj.getString("FollowerNum");
			userInfo.detail.introduction = infoObj.getString("Introduction");
			userInfo.detail.sex = infoObj.getString("Sex");
			
			userInfo.detail.birthday = infoObj.getString("Birthday");
			userInfo.detail.popularity = infoObj.getString("Popularity");
			userInfo.detail.dailyRank = infoObj.getString("DailyRank");
			userInfo.detail.weekRank = infoObj.getString("WeekRank");
			userInfo.detail.monthRank = infoObj.getString("MonthRank");
			userInfo.detail.strength = infoObj.getString("Strength");
			// getBoolean yields null when IsVip is absent; vip is then false.
			userInfo.detail.vip = Boolean.TRUE.equals(infoObj.getBoolean("IsVip"));
			userInfo.detail.phoneNumber = infoObj.getString("PhoneNumber");
			userInfo.detail.totalCount = infoObj.getString("TotalCount");
			
			// InviterNickName is read from the top level, not from UserInformation, and is stored
			// in label.
			userInfo.label = responseObj.getString("InviterNickName");
			
			//解析SendProps
			 JSONArray propsJsonArray =  responseObj.getJSONArray("SendProps");
			 // getJSONArray gives null when SendProps is absent, and this check skips the loop in
			 // that case.
			 if (null != propsJsonArray){
			 	 int propsSize = propsJsonArray.size();
				 for(int i=0; i< propsSize; i++){
					 JSONObject propsJsonObj = propsJsonArray.getJSONObject(i);	
					 // Each prop becomes a triple, with No as key, Count as value and Name as
					 // label.
					 ThreePartInfo propInfo = new ThreePartInfo();
					 propInfo.key = propsJsonObj.getString("No");
					 propInfo.value = propsJsonObj.getString("Count");
					 propInfo.label = propsJsonObj.getString("Name");
					 userInfo.extras.add(propInfo);
				 }
			 }
			
			//解析UserOrderedProducts
			 JSONArray orderJsonArray =  responseObj.getJSONArray("UserOrderedProducts");
			 if (null != orderJsonArray){
			 	 int orderSize = orderJsonArray.size();
				 for(int i=0; i< orderSize; i++){
					 JSONObject orderJsonObj = orderJsonArray.getJSONObject(i);	
					 // Each ordered product keeps every value as a string, including Status and
					 // the dates.
					 OrderedProduct userOrderedProduct = new OrderedProduct();
					 userOrderedProduct.id = orderJsonObj.getString("ID");
					 userOrderedProduct.userHashId = orderJsonObj.getString("UserHashID");
					 userOrderedProduct.phoneNo = orderJsonObj.getString("PhoneNo");
					 userOrderedProduct.operators = orderJsonObj.getString("Operators");
					 userOrderedProduct.imsi = orderJsonObj.getString("Imsi");
					 userOrderedProduct.status = orderJsonObj.getString("Status");
					 userOrderedProduct.portalType = orderJsonObj.getString("PortalType");
					 userOrderedProduct.openDate = orderJsonObj.getString("OpenDate");
					 userOrderedProduct.createdTime = orderJsonObj.getString("CreatedTime");
					 userOrderedProduct.updatedTime = orderJsonObj.getString("UpdatedTime");

					 userInfo.items.add(userOrderedProduct);
				 }
			 }
			 
			 JSONArray dicJsonArray =  responseObj.getJSONArray("DomainDics");
			 if (null != dicJsonArray){
			 	 int dicSize = dicJsonArray.size();
				 // The maps are assigned only for a non-empty array, so an empty or absent
				 // DomainDics leaves indexMap and lookupMap as they were.
				 if(dicSize > 0){
					 HashMap<String,String> indexMap = new HashMap<String,String>();
					 HashMap<String,String> wapMap = new HashMap<String,String>();
					 for(int i=0; i< dicSize; i++){
						 JSONObject dicJsonObj = dicJsonArray.getJSONObject(i);	
						 
						 String original = dicJsonObj.getString("Original");
						 String replace = dicJsonObj.getString("Replace");
						 String wapReplace = dicJsonObj.getString("WapReplace");
						 
						 // Both maps are keyed by Original, and a repeated Original keeps the last
						 // row's values. For [{"Original":"a","Replace":"b","WapReplace":"c"}],
						 // indexMap maps a to b and lookupMap maps a to c.
						 indexMap.put(original, replace);
						 wapMap.put(original, wapReplace);
						 
						 // These assignments run inside the loop, but each pass stores the same
						 // two map objects, so the result equals a single assignment after the
						 // loop.
						 userInfo.indexMap = indexMap;
						 userInfo.lookupMap = wapMap;
					 }
				 }
			 }
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
