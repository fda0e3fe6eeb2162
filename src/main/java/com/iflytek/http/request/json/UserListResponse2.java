/*
 * Reads a page of users from Result into userList: the total count goes to total, and each entry
 * becomes a FriendEntry appended to items. Any failure makes the method return false, and items
 * keeps whatever was added before the failure.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.FriendEntry;
import com.iflytek.http.request.entity.ItemsWithCount;
import com.iflytek.ihou.app.App;

import java.util.ArrayList;

public class UserListResponse2 extends BaseResponse {

    public ItemsWithCount userList;

    public UserListResponse2(String jsonStr) {
        this.userList = new ItemsWithCount();
        // items is created here because parseUserList only appends to it.
        this.userList.items = new ArrayList<>();
        this.parseUserList(jsonStr);
    }

    public boolean parseUserList(String jsonStr) {
        JSONObject jsonBase = null;
        boolean ret = false;
        try {
            jsonBase = JSONObject.parseObject(jsonStr);
            if (super.parseReturns(jsonBase)) {
                userList.mDescription = description;
                userList.mReturnCode = returnCode;
                JSONObject jsonResult = jsonBase.getJSONObject("Result");
                JSONArray userListArray = jsonResult.getJSONArray("UserList");
                // TotalCount is parsed before the loop. A missing or non-numeric value throws, so
                // false is returned with no entries added. For example, "25" yields 25, while ""
                // throws.
                userList.total = Integer.valueOf(jsonResult.getString("TotalCount"));
                int uLen = userListArray.size();
                for (int i = 0; i < uLen; ++i) {
                    FriendEntry entry = new FriendEntry();
                    JSONObject item = userListArray.getJSONObject(i);
                    entry.userHashId = item.getString("UserHashID");
                    entry.nickName = item.getString("NickName");
                    entry.avatar = item.getString("Avatar");
                    entry.strength = item.getString("Strength");
                    entry.winRate = item.getString("WinRate");

                    // For hash IDs that App.isIhouUserHashId accepts, both counts are shown as
                    // "--" and the reply's FansCount and FollowCount are ignored.
                    if (App.isIhouUserHashId(entry.userHashId)) {
                        entry.fansCount = "--";
                        entry.followCount = "--";
                    } else {
                        entry.fansCount = item.getString("FansCount");
                        entry.followCount = item.getString("FollowCount");
                    }
                    // getBooleanValue gives false when IsFollowed is absent.
                    entry.isFollowed = item.getBooleanValue("IsFollowed");
                    userList.items.add(entry);
                }
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
