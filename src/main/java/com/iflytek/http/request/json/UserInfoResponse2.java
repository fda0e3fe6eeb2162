/*
 * Fills two holders from one reply: vipStatus gets the IsVip flag, a single ordered product and a
 * domain map, and userInfo gets the profile through parseUserInfo. Each step except the final
 * DomainDics read has its own catch, so one bad section does not stop the others. A missing
 * DomainDics array at the top level, however, makes the whole call return false even though both
 * holders are already filled.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.entity.ThreePartInfo;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.ExtendedResult;
import com.iflytek.http.request.xml.MultiListResponse;

import java.util.HashMap;

/**
 * 获取用户相关资料
 */
public class UserInfoResponse2 extends BaseResponse {

    /**
     * detail is created in the constructor because parseUserInfo writes into it without checking.
     */
    public MultiListResponse userInfo;
    /**
     * Carries the return fields, the IsVip flag, the ordered product and the Original-to-Replace
     * map.
     */
    public ExtendedResult vipStatus;

    public UserInfoResponse2(String jsonStr) {
        this.userInfo = new MultiListResponse();
        this.vipStatus = new ExtendedResult();
        this.userInfo.detail = new UserProfile();
        this.parseUserInfoResponse(jsonStr);
    }

    public boolean parseUserInfoResponse(String jsonStr) {
        JSONObject jsonBase = null;
        boolean ret = false;
        try {
            jsonBase = JSONObject.parseObject(jsonStr);
            if (super.parseReturns(jsonBase)) {
                vipStatus.mDescription = description;
                vipStatus.mReturnCode = returnCode;
                JSONObject jsonResult = jsonBase.getJSONObject("Result");
                // An absent or unreadable IsVip becomes false.
                try {
                    vipStatus.flag = jsonResult.getBoolean("IsVip");
                } catch (Exception e) {
                    vipStatus.flag = false;
                }
                // parseUserInfo catches its own errors. This catch covers a null Result, which
                // throws before the call.
                try {
                    parseUserInfo(jsonResult.getJSONObject("UserInformation"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When UserOrderedProduct is missing, entity is created, the first read throws,
                // and entity is reset to null. Callers must therefore null-check it.
                try {
                    JSONObject entryResult = jsonResult.getJSONObject("UserOrderedProduct");
                    vipStatus.entity = new OrderedProduct();
                    vipStatus.entity.id = entryResult.getString("ID");
                    vipStatus.entity.userHashId = entryResult.getString("UserHashID");
                    vipStatus.entity.phoneNo = entryResult.getString("PhoneNo");
                    vipStatus.entity.operators = entryResult.getString("Operators");
                    vipStatus.entity.imsi = entryResult.getString("Imsi");
                    vipStatus.entity.status = entryResult.getString("Status");
                    vipStatus.entity.portalType = entryResult.getString("PortalType");
                    vipStatus.entity.openDate = entryResult.getString("OpenDate");
                    vipStatus.entity.createdTime = entryResult.getString("CreatedTime");
                    vipStatus.entity.updatedTime = entryResult.getString("UpdatedTime");
                } catch (Exception e) {
                    vipStatus.entity = null;
                }
                // This array is not guarded, so a missing DomainDics throws into the outer catch.
                // Only Replace values are kept here, and a repeated Original keeps its last value.
                JSONArray domainArray = jsonResult.getJSONArray("DomainDics");
                int dLen = domainArray.size();
                if (dLen > 0) {
                    HashMap<String, String> list = new HashMap<String, String>();
                    JSONObject domain = null;
                    for (int i = 0; i < dLen; ++i) {
                        domain = domainArray.getJSONObject(i);
                        list.put(domain.getString("Original"), domain.getString("Replace"));
                    }
                    vipStatus.itemMap = list;
                }
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Copies the profile keys into userInfo.detail. Several keys land in fields with different
     * names, for example UserName into background, Password into hometown and SingedCount into
     * constellation. Callers must read those fields by this mapping. It returns false on any
     * failure, and fields set before that point keep their values.
     */
    public boolean parseUserInfo(JSONObject obj) {
        boolean ret = false;
        try {
            userInfo.detail.userHashId = obj.getString("UserHashID");
            userInfo.detail.userId = obj.getString("UserID");
            userInfo.detail.background = obj.getString("UserName");
            userInfo.detail.hometown = obj.getString("Password");
            userInfo.detail.nickName = obj.getString("NickName");
            userInfo.detail.address = obj.getString("Address");
            userInfo.detail.fansNum = obj.getString("FansNum");
            userInfo.detail.constellation = obj.getString("SingedCount");
            userInfo.detail.avatar = obj.getString("Avatar");
            userInfo.detail.followerNum = obj.getString("FollowerNum");
            userInfo.detail.introduction = obj.getString("Introduction");
            userInfo.detail.sex = obj.getString("Sex");
            userInfo.detail.birthday = obj.getString("Birthday");
            userInfo.detail.popularity = obj.getString("Popularity");
            userInfo.detail.dailyRank = obj.getString("DailyRank");
            userInfo.detail.weekRank = obj.getString("WeekRank");
            userInfo.detail.monthRank = obj.getString("MonthRank");
            userInfo.detail.strength = obj.getString("Strength");
            // Treats a missing or null IsVip as false instead of failing.
            userInfo.detail.vip = Boolean.TRUE.equals(obj.getBoolean("IsVip"));
            userInfo.detail.phoneNumber = obj.getString("PhoneNumber");
            userInfo.detail.totalCount = obj.getString("TotalCount");
            userInfo.label = obj.getString("InviterNickName");
            // Each SendProps entry maps No, Count and Name to key, value and label, and is
            // appended to extras. Repeated calls keep appending.
            JSONArray propArray = obj.getJSONArray("SendProps");
            if (propArray != null) {
                int pLen = propArray.size();
                for (int i = 0; i < pLen; ++i) {
                    ThreePartInfo info = new ThreePartInfo();
                    JSONObject item = propArray.getJSONObject(i);
                    info.key = item.getString("No");
                    info.value = item.getString("Count");
                    info.label = item.getString("Name");
                    this.userInfo.extras.add(info);
                }
            }
            // Products are appended to userInfo.items. A null array is skipped, which is not the
            // case in ConfigResponse's guarded loop.
            JSONArray entryArray = obj.getJSONArray("UserOrderedProducts");
            if (entryArray != null) {
                int entryLen = entryArray.size();
                for (int i = 0; i < entryLen; ++i) {
                    OrderedProduct entry = new OrderedProduct();
                    JSONObject entryResult = entryArray.getJSONObject(i);
                    entry.id = entryResult.getString("ID");
                    entry.userHashId = entryResult.getString("UserHashID");
                    entry.phoneNo = entryResult.getString("PhoneNo");
                    entry.operators = entryResult.getString("Operators");
                    entry.imsi = entryResult.getString("Imsi");
                    entry.status = entryResult.getString("Status");
                    entry.portalType = entryResult.getString("PortalType");
                    entry.openDate = entryResult.getString("OpenDate");
                    entry.createdTime = entryResult.getString("CreatedTime");
                    entry.updatedTime = entryResult.getString("UpdatedTime");
                    userInfo.items.add(entry);
                }
            }
            // Builds Original-to-Replace and Original-to-WapReplace maps. They are assigned on
            // each pass, but these are the same map objects, so the end result matches assigning
            // them once after the loop. An empty array leaves both maps as they were.
            JSONArray domainArray = obj.getJSONArray("DomainDics");
            if (domainArray != null) {
                JSONObject domain = null;
                int dLen = domainArray.size();
                if (dLen > 0) {
                    HashMap<String, String> indexList = new HashMap<String, String>();
                    HashMap<String, String> lookupList = new HashMap<String, String>();
                    for (int i = 0; i < dLen; ++i) {
                        domain = domainArray.getJSONObject(i);
                        String key = domain.getString("Original");
                        String value = domain.getString("Replace");
                        String item = domain.getString("WapReplace");
                        indexList.put(key, value);
                        lookupList.put(key, item);
                        this.userInfo.indexMap = indexList;
                        this.userInfo.lookupMap = lookupList;
                    }
                }
            }
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
