/*
 * Parses a comment-list reply into a CommentListResult. Each element of the root "Result" array
 * becomes a CommentEntity with its "Replay" children as replies, an optional root "Parent" object
 * becomes result.parent, and the root "TotalCount" sets both result.totalCount and the parent's
 * reply count. The constructor parses immediately, so getResult returns the filled object. The
 * three root sections are read in that order, and the count block depends on the parent block
 * having run first.
 */
package com.iflytek.comment.httpmanager;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.json.BaseResponse;
import com.iflytek.util.DateUtil;

import java.io.ByteArrayOutputStream;

public class CommentListResponse extends BaseResponse {
    /**
     * Built in the constructor before parseJson, so its comments list exists even when the reply
     * has no "Result" array.
     */
    private CommentListResult result = null;
    public CommentListResponse(ByteArrayOutputStream baos)
    {
        result = new CommentListResult();
        // The boolean from parseJson is not kept, and toString() decodes the bytes with the
        // platform default charset.
        parseJson(baos.toString());
    }




    public CommentListResult getResult() {
        return result;
    }
    /**
     * Returns the base class's parseReturns verdict for the root object, after every section below
     * has been copied into result.
     */
    public boolean parseJson(String jsonResponse) {
        Log.v("commentlog", jsonResponse);
        JSONObject obj = JSONObject.parseObject(jsonResponse);

        // An absent or null "Result" leaves comments empty, while the Parent and TotalCount
        // sections still run.
        JSONArray array = obj.getJSONArray("Result");
        if(array != null)
        {
            for (Object anArray : array) {
                CommentEntity item = new CommentEntity();
                // Elements are cast directly to JSONObject; a non-object element throws and ends
                // the rest of the parse.
                JSONObject objItem = (JSONObject) anArray;
                if(objItem.containsKey("Content") == true)
                {
                    item.content = objItem.getString("Content");
                }
                if(objItem.containsKey("Status") == true)
                {
                    // Numeric fields use getIntValue or getLongValue, so a present key holding
                    // JSON null becomes "0"; an ID of 987654321012 stays exact because it is read
                    // as long.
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
                    item.replayNickName = objItem.getString("ReplayNickName");
                    // Overwrites the plain content set above: a top-level item carrying
                    // "ReplayNickName" always gets the fixed prefix, the nickname, " : " and its
                    // "Content", with no flag to turn this off. A missing "Content" shows up as
                    // the text "null" after the prefix.
                    item.content = "回复 @" + item.replayNickName + " : " + objItem.getString("Content");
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
                    // The per-item "TotalCount" is stored as that item's replyCount, independent
                    // of how many "Replay" entries are actually parsed.
                    item.replyCount = String.valueOf(objItem.getIntValue("TotalCount"));
                }
                if(objItem.containsKey("Replay") == true)
                {
                    JSONArray array2 = objItem.getJSONArray("Replay");
                    if(array2 != null)
                    {
                        // Reply entries follow the same field rules and the same prefix rule as
                        // top-level items; any "Replay" key inside a reply is not descended into.
                        for (Object array21 : array2) {
                            JSONObject objItem2 = (JSONObject) array21;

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
                                item2.replayUserHashId = String.valueOf(objItem2.getLongValue("ReplayUserHashId"));
                            }
                            if (objItem2.containsKey("ReplayNickName") == true) {
                                item2.replayNickName = objItem2.getString("ReplayNickName");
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
                            // Replies are attached to the current item before that item is added
                            // to result.comments, and both lists keep the server's order.
                            item.replies.add(item2);
                        }
                    }
                }
                result.comments.add(item);
            }
        }
        // A "Parent" key with a null value is skipped; one that is not an object makes objItem2
        // null and the next access throws.
        if(obj.containsKey("Parent") == true && obj.get("Parent") != null)
        {
            result.parent = new CommentEntity();
            JSONObject objItem2 = obj.getJSONObject("Parent");

            // Parent fields are all read with getString, unlike the list items: a numeric ID 42
            // becomes "42", but a present key holding JSON null stays null instead of "0".
            if (objItem2.containsKey("Content") == true) {
                result.parent.content = objItem2.getString("Content");
            }
            if (objItem2.containsKey("Status") == true) {
                result.parent.status = objItem2.getString("Status");
            }
            if (objItem2.containsKey("UserIp") == true) {
                result.parent.userIp = objItem2.getString("UserIp");
            }
            if (objItem2.containsKey("Floors") == true) {
                result.parent.floors = objItem2.getString("Floors");
            }
            if (objItem2.containsKey("ID") == true) {
                result.parent.id = objItem2.getString("ID");
            }
            if (objItem2.containsKey("AppId") == true) {
                result.parent.appId = objItem2.getString("AppId");
            }
            if (objItem2.containsKey("ObjectIdentity") == true) {
                result.parent.objectIdentity = objItem2.getString("ObjectIdentity");
            }
            if (objItem2.containsKey("ReplayId") == true) {
                result.parent.replayId = objItem2.getString("ReplayId");
            }
            if (objItem2.containsKey("ParentId") == true) {
                result.parent.parentId = objItem2.getString("ParentId");
            }
            if (objItem2.containsKey("UserHashId") == true) {
                result.parent.userHashId = objItem2.getString("UserHashId");
            }
            if (objItem2.containsKey("NickName") == true) {
                result.parent.nickName = objItem2.getString("NickName");
            }
            if (objItem2.containsKey("ReplayUserHashId") == true) {
                result.parent.replayUserHashId = objItem2.getString("ReplayUserHashId");
            }
            if (objItem2.containsKey("ReplayNickName") == true) {
                // The parent stores "ReplayNickName", but its content is never prefixed, and no
                // "Replay" array is read for it.
                result.parent.replayNickName = objItem2.getString("ReplayNickName");
            }
            if (objItem2.containsKey("Avatar") == true) {
                result.parent.avatar = objItem2.getString("Avatar");
            }
            if (objItem2.containsKey("CreateTime") == true) {
                // Only the two times are formatted; the parent's own reply count comes from the
                // root block below, not from a key here.
                result.parent.createTime = DateUtil.formatJsonTime3(objItem2.getString("CreateTime"));
            }
            if (objItem2.containsKey("UpdateTime") == true) {
                result.parent.updateTime = DateUtil.formatJsonTime3(objItem2.getString("UpdateTime"));
            }
        }
        // Parent replyCount is filled from the root count rather than from a per-parent field, so
        // this block must run after the parent is built; otherwise result.parent is still null and
        // is skipped.
        if(obj.containsKey("TotalCount") == true)
        {
            // Stored even when "Result" is empty or absent, so callers see the overall count with
            // no items parsed.
            result.totalCount = obj.getIntValue("TotalCount");
            if (result.parent != null) {
                result.parent.replyCount = String.valueOf(result.totalCount);
            }

        }
        // The base check sees the same root object already consumed above; a failing verdict does
        // not undo what was copied into result.
        return super.parseReturns(obj);
    }
}
