/*
 * Parses a paged comment reply into a CommentPageResult: each root "Result" element becomes a
 * CommentEntity, its "Replay" array becomes that entity's replies, and the root "TotalCount"
 * becomes result.totalCount. The constructor parses at once and getResult returns the filled
 * object, while parseJson returns the base class's parseReturns verdict. Top-level items keep
 * their plain content, and only replies get the nickname prefix.
 */
package com.iflytek.comment.httpmanager;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.json.BaseResponse;
import com.iflytek.util.DateUtil;

import java.io.ByteArrayOutputStream;

public class CommentPageResponse extends BaseResponse {

    /**
     * Created before parsing, so its comments list is non-null for callers even when "Result" is
     * absent.
     */
    private CommentPageResult result = null;
    public CommentPageResponse(ByteArrayOutputStream baos)
    {
        result = new CommentPageResult();
        // parseJson's boolean is dropped, and toString() decodes the bytes with the platform
        // default charset.
        parseJson(baos.toString());
    }

    public CommentPageResult getResult() {
        return result;
    }

    public boolean parseJson(String jsonResponse) {
        Log.v("commentlog", jsonResponse);
        JSONObject obj = JSONObject.parseObject(jsonResponse);

        JSONArray array = obj.getJSONArray("Result");
        if(array != null)
        {
            for (Object anArray : array) {
                CommentEntity item = new CommentEntity();
                // A non-object element in "Result" fails this cast and ends the parse with an
                // exception.
                JSONObject objItem = (JSONObject) anArray;
                if(objItem.containsKey("Content") == true)
                {
                    item.content = objItem.getString("Content");
                }
                if(objItem.containsKey("Status") == true)
                {
                    // Numeric keys go through getIntValue or getLongValue and String.valueOf, so
                    // JSON null under a present key yields "0"; a Status of 2 becomes "2".
                    item.status = String.valueOf(objItem.getIntValue("Status"));
                }
                if(objItem.containsKey("UserIp") == true)
                {
                    item.userIp = objItem.getString("UserIp");
                }
                if(objItem.containsKey("Floors") == true)
                {
                    item.floors = objItem.getString("Floors");
                }
                if(objItem.containsKey("ID") == true)
                {
                    item.id = String.valueOf(objItem.getLongValue("ID"));
                    // Each parsed id goes to the verbose log under the same tag as the raw reply.
                    Log.v("commentlog", "解析的id = " + item.id);
                }
                if(objItem.containsKey("AppId") == true)
                {
                    item.appId = String.valueOf(objItem.getIntValue("AppId"));
                }
                if(objItem.containsKey("ObjectIdentity") == true)
                {
                    item.objectIdentity = objItem.getString("ObjectIdentity");
                }
                if(objItem.containsKey("ReplayId") == true)
                {
                    item.replayId = String.valueOf(objItem.getLongValue("ReplayId"));
                }
                if(objItem.containsKey("ParentId") == true)
                {
                    item.parentId = String.valueOf(objItem.getLongValue("ParentId"));
                }
                if(objItem.containsKey("UserHashId") == true)
                {
                    item.userHashId = String.valueOf(objItem.getLongValue("UserHashId"));
                }
                if(objItem.containsKey("NickName") == true)
                {
                    item.nickName = objItem.getString("NickName");
                }
                if(objItem.containsKey("ReplayUserHashId") == true)
                {
                    item.replayUserHashId = String.valueOf(objItem.getLongValue("ReplayUserHashId"));
                }
                if(objItem.containsKey("ReplayNickName") == true)
                {
                    // Only stored: unlike CommentListResponse and the replies below, the top-level
                    // content here is not rewritten with the nickname prefix.
                    item.replayNickName = objItem.getString("ReplayNickName");
                }
                if(objItem.containsKey("Avatar") == true)
                {
                    item.avatar = objItem.getString("Avatar");
                }
                if(objItem.containsKey("CreateTime") == true)
                {
                    item.createTime  = DateUtil.formatJsonTime3(objItem.getString("CreateTime"));
                }
                if(objItem.containsKey("UpdateTime") == true)
                {
                    item.updateTime = DateUtil.formatJsonTime3(objItem.getString("UpdateTime"));
                }
                if(objItem.containsKey("TotalCount") == true)
                {
                    // The item's own "TotalCount" becomes its replyCount and is independent of the
                    // root count read further down.
                    item.replyCount = String.valueOf(objItem.getIntValue("TotalCount"));
                }
                if(objItem.containsKey("Replay") == true)
                {
                    // A "Replay" key holding JSON null gives a null array, and the item keeps no
                    // replies.
                    JSONArray array2 = objItem.getJSONArray("Replay");
                    if(array2 != null)
                    {
                        for (Object anArray2 : array2) {
                            JSONObject objItem2 = (JSONObject) anArray2;

                            CommentEntity item2 = new CommentEntity();

                            if (objItem2.containsKey("Content") == true) {
                                item2.content = objItem2.getString("Content");
                            }
                            if (objItem2.containsKey("Status") == true) {
                                item2.status = String.valueOf(objItem2.getIntValue("Status"));
                            }
                            if (objItem2.containsKey("UserIp") == true) {
                                item2.userIp = objItem2.getString("UserIp");
                            }
                            if (objItem2.containsKey("Floors") == true) {
                                item2.floors = objItem2.getString("Floors");
                            }
                            if (objItem2.containsKey("ID") == true) {
                                item2.id = String.valueOf(objItem2.getLongValue("ID"));
                            }
                            if (objItem2.containsKey("AppId") == true) {
                                item2.appId = String.valueOf(objItem2.getIntValue("AppId"));
                            }
                            if (objItem2.containsKey("ObjectIdentity") == true) {
                                item2.objectIdentity = objItem2.getString("ObjectIdentity");
                            }
                            if (objItem2.containsKey("ReplayId") == true) {
                                item2.replayId = String.valueOf(objItem2.getLongValue("ReplayId"));
                            }
                            if (objItem2.containsKey("ParentId") == true) {
                                item2.parentId = String.valueOf(objItem2.getLongValue("ParentId"));
                            }
                            if (objItem2.containsKey("UserHashId") == true) {
                                item2.userHashId = String.valueOf(objItem2.getLongValue("UserHashId"));
                            }
                            if (objItem2.containsKey("NickName") == true) {
                                item2.nickName = objItem2.getString("NickName");
                            }
                            if (objItem2.containsKey("ReplayUserHashId") == true) {
                                // Read with getString rather than getLongValue, so JSON null stays
                                // null here, while the same field on a top-level item becomes "0".
                                item2.replayUserHashId = objItem2.getString("ReplayUserHashId");
                            }
                            if (objItem2.containsKey("ReplayNickName") == true) {
                                item2.replayNickName = objItem2.getString("ReplayNickName");
                                // Replies carrying "ReplayNickName" always get the fixed prefix,
                                // the nickname, " : " and the raw "Content"; an absent "Content"
                                // appears as the text "null".
                                item2.content = "回复 @" + item2.replayNickName + " : " + objItem2.getString("Content");
                            }
                            if (objItem2.containsKey("Avatar") == true) {
                                item2.avatar = objItem2.getString("Avatar");
                            }
                            if (objItem2.containsKey("CreateTime") == true) {
                                item2.createTime = DateUtil.formatJsonTime3(objItem2.getString("CreateTime"));
                            }
                            if (objItem2.containsKey("UpdateTime") == true) {
                                item2.updateTime = DateUtil.formatJsonTime3(objItem2.getString("UpdateTime"));
                            }
                            if (objItem2.containsKey("TotalCount") == true) {
                                item2.replyCount = String.valueOf(objItem2.getIntValue("TotalCount"));
                            }
                            item.replies.add(item2);
                        }
                    }
                }
                // Read inside the item loop, so the root count is fetched again for each item with
                // the same value; when "Result" is empty or missing, totalCount stays 0 even if
                // the root carries "TotalCount".
                if(obj.containsKey("TotalCount") == true)
                {
                    result.totalCount = obj.getIntValue("TotalCount");
                }
                // Items are appended in server order, each after its replies are attached.
                result.comments.add(item);
            }
        }



        // Runs whether or not any items were parsed; a failing verdict does not clear the already
        // filled result.
        return super.parseReturns(obj);

    }


}
