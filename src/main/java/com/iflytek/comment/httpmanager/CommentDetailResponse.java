/*
 * Turns the JSON text of a single-comment reply into a CommentDetailResult that holds one
 * CommentEntity and its nested replies. The constructor stores the reply-prefix flag and then
 * parses at once, so getResult returns the filled object as soon as construction ends. parseJson
 * copies each known key present in the root "Result" object onto the entity, walks the "Replay"
 * array into the entity's replies, and finally passes the root object to the base class's
 * parseReturns. Absent keys leave the matching entity field untouched.
 */
package com.iflytek.comment.httpmanager;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.json.BaseResponse;
import com.iflytek.util.DateUtil;

import java.io.ByteArrayOutputStream;

public class CommentDetailResponse extends BaseResponse {

    /**
     * Created in the constructor before parsing; its comment field stays null when the reply has
     * no "Result" object.
     */
    private CommentDetailResult result = null;
    /**
     * Read during parseJson, so it must be assigned before parseJson runs; it affects only the
     * top-level comment, never the nested replies.
     */
    private boolean withReplyPrefix = false;
    /**
     * The field assignments come before the parseJson call because parsing reads withReplyPrefix;
     * with the order swapped the flag would still hold its false default while parsing. The
     * boolean returned by parseJson is dropped, and toString() decodes the bytes with the platform
     * default charset.
     */
    public CommentDetailResponse(boolean withReplyPrefix,ByteArrayOutputStream baos)
    {
        result = new CommentDetailResult();
        this.withReplyPrefix = withReplyPrefix;
        parseJson(baos.toString());
    }

    public CommentDetailResult getResult() {
        return result;
    }

    /**
     * Returns whatever the base class's parseReturns reports for the root object; result is filled
     * as a side effect before that check, whatever its outcome.
     */
    public boolean parseJson(String jsonResponse) {

        Log.v("commentlog", jsonResponse);
        JSONObject obj = JSONObject.parseObject(jsonResponse);

        JSONObject objItemObject = obj.getJSONObject("Result");
        if(objItemObject != null)
        {
            // The entity is attached to result before its fields are set, so result.comment and
            // item are the same object throughout, and the replies loop below adds to this same
            // entity.
            result.comment = new CommentEntity();
            CommentEntity item = result.comment;
            if(objItemObject.containsKey("Content") == true)
            {
                item.content = objItemObject.getString("Content");
            }
            if(objItemObject.containsKey("Status") == true)
            {
                // Numeric keys go through getIntValue or getLongValue and String.valueOf, so a
                // present key whose value is JSON null becomes "0" rather than null; an ID of 1024
                // ends up as the string "1024".
                item.status = String.valueOf(objItemObject.getIntValue("Status"));
            }
            if(objItemObject.containsKey("UserIp") == true)
            {
                item.userIp = objItemObject.getString("UserIp");
            }
            if(objItemObject.containsKey("Floors") == true)
            {
                item.floors = objItemObject.getString("Floors");
            }
            if(objItemObject.containsKey("ID") == true)
            {
                // Read as long, so IDs above 2147483647 keep their exact value.
                item.id = String.valueOf(objItemObject.getLongValue("ID"));
            }
            if(objItemObject.containsKey("AppId") == true)
            {
                item.appId = String.valueOf(objItemObject.getIntValue("AppId"));
            }
            if(objItemObject.containsKey("ObjectIdentity") == true)
            {
                item.objectIdentity = objItemObject.getString("ObjectIdentity");
            }
            if(objItemObject.containsKey("ReplayId") == true)
            {
                item.replayId = String.valueOf(objItemObject.getLongValue("ReplayId"));
            }
            if(objItemObject.containsKey("ParentId") == true)
            {
                item.parentId = String.valueOf(objItemObject.getLongValue("ParentId"));
            }
            if(objItemObject.containsKey("UserHashId") == true)
            {
                item.userHashId = String.valueOf(objItemObject.getLongValue("UserHashId"));
            }
            if(objItemObject.containsKey("NickName") == true)
            {
                item.nickName = objItemObject.getString("NickName");
            }
            if(objItemObject.containsKey("ReplayUserHashId") == true)
            {
                // Read as a long, as in the reply loop and in the other responses.
                item.replayUserHashId = String.valueOf(objItemObject.getLongValue("ReplayUserHashId"));
            }
            if(objItemObject.containsKey("ReplayNickName") == true)
            {
                // Runs after the Content block and overwrites content either way, so this key
                // decides the final text. With the flag set, nickname "Ann" and content "hi" give
                // the fixed prefix, then "Ann", " : " and "hi"; with it clear, content is simply
                // read again. If "Content" is absent, getString yields null and the prefixed form
                // carries the text "null".
                item.replayNickName = objItemObject.getString("ReplayNickName");
                // optionally prefix the content with the nickname being replied to
                if(withReplyPrefix == true)
                {
                    result.comment.content = "回复 @" + result.comment.replayNickName + " : " + objItemObject.getString("Content");
                }
                else
                {
                    result.comment.content = objItemObject.getString("Content");
                }
            }
            if(objItemObject.containsKey("Avatar") == true)
            {
                item.avatar = objItemObject.getString("Avatar");
            }
            if(objItemObject.containsKey("CreateTime") == true)
            {
                // Times are handed to DateUtil.formatJsonTime3 as raw strings; the stored form is
                // whatever that helper returns.
                item.createTime  = DateUtil.formatJsonTime3(objItemObject.getString("CreateTime"));
            }
            if(objItemObject.containsKey("UpdateTime") == true)
            {
                item.updateTime = DateUtil.formatJsonTime3(objItemObject.getString("UpdateTime"));
            }
            if(objItemObject.containsKey("TotalCount") == true)
            {
                // The item's "TotalCount" becomes its reply count, independent of how many
                // "Replay" entries are parsed.
                item.replyCount = String.valueOf(objItemObject.getIntValue("TotalCount"));
            }

            if(objItemObject.containsKey("Replay") == true)
            {
                JSONArray array = objItemObject.getJSONArray("Replay");
                if(array != null)
                {
                    for (Object anArray : array) {
                        // Each element is cast straight to JSONObject, so a non-object element
                        // stops parsing with a ClassCastException.
                        JSONObject objItem = (JSONObject) anArray;

                        CommentEntity item2 = new CommentEntity();

                        if (objItem.containsKey("Content") == true) {
                            item2.content = objItem.getString("Content");
                        }
                        if (objItem.containsKey("Status") == true) {
                            item2.status = String.valueOf(objItem.getIntValue("Status"));
                        }
                        if (objItem.containsKey("UserIp") == true) {
                            item2.userIp = objItem.getString("UserIp");
                        }
                        if (objItem.containsKey("Floors") == true) {
                            item2.floors = objItem.getString("Floors");
                        }
                        if (objItem.containsKey("ID") == true) {
                            item2.id = String.valueOf(objItem.getLongValue("ID"));
                        }
                        if (objItem.containsKey("AppId") == true) {
                            item2.appId = String.valueOf(objItem.getIntValue("AppId"));
                        }
                        if (objItem.containsKey("ObjectIdentity") == true) {
                            item2.objectIdentity = objItem.getString("ObjectIdentity");
                        }
                        if (objItem.containsKey("ReplayId") == true) {
                            item2.replayId = String.valueOf(objItem.getLongValue("ReplayId"));
                        }
                        if (objItem.containsKey("ParentId") == true) {
                            item2.parentId = String.valueOf(objItem.getLongValue("ParentId"));
                        }
                        if (objItem.containsKey("UserHashId") == true) {
                            item2.userHashId = String.valueOf(objItem.getLongValue("UserHashId"));
                        }
                        if (objItem.containsKey("NickName") == true) {
                            item2.nickName = objItem.getString("NickName");
                        }
                        if (objItem.containsKey("ReplayUserHashId") == true) {
                            item2.replayUserHashId = String.valueOf(objItem.getLongValue("ReplayUserHashId"));
                        }
                        if (objItem.containsKey("ReplayNickName") == true) {
                            item2.replayNickName = objItem.getString("ReplayNickName");
                            // Unlike the top-level comment, a reply gets the nickname prefix
                            // whenever "ReplayNickName" is present, regardless of withReplyPrefix.
                            item2.content = "回复 @" + item2.replayNickName + " : " + objItem.getString("Content");
                        }
                        if (objItem.containsKey("Avatar") == true) {
                            item2.avatar = objItem.getString("Avatar");
                        }
                        if (objItem.containsKey("CreateTime") == true) {
                            item2.createTime = DateUtil.formatJsonTime3(objItem.getString("CreateTime"));
                        }
                        if (objItem.containsKey("UpdateTime") == true) {
                            item2.updateTime = DateUtil.formatJsonTime3(objItem.getString("UpdateTime"));
                        }
                        if (objItem.containsKey("TotalCount") == true) {
                            item2.replyCount = String.valueOf(objItem.getIntValue("TotalCount"));
                        }
                        result.comment.replies.add(item2);
                    }
                }
            }
        }

        // Reached even when "Result" is missing, so the root is still checked while result.comment
        // stays null.
        return super.parseReturns(obj);
    }

}
