/*
 * Builds the XML body for posting a comment: the constructor captures seven strings, and writeBody
 * emits them inside a param element as appid, objectidentity, content, userhashid, nickname,
 * replayid and objectname, in that fixed order. The constructor's parameter order matches that
 * sequence, and since every parameter is a String, swapped arguments still compile and put values
 * under the wrong tags.
 */
package com.iflytek.comment.httpmanager;

import android.util.Log;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;

public class CommentPostRequest extends BaseRequestXml {


    private String appId = "";
    private String objectIdentity = "";
    private String content = "";
    private String userHashId = "";
    private String nickName = "";
    private String replayId = "";
    private String objectName = "";

    /**
     * All values are fixed here and there are no setters, so each post needs a new request object.
     */
    public CommentPostRequest(String appId, String objectIdentity, String content, String userHashId,String nickName,String replayId,String objectName)
    {
        this.appId = appId;
        this.objectIdentity = objectIdentity;
        this.content = content;
        this.userHashId = userHashId;
        this.nickName = nickName;
        this.replayId = replayId;
        this.objectName = objectName;
    }

    @Override
    protected void writeBody() {
        // Any serializer exception is logged and swallowed, leaving the body cut off after the
        // last tag written; writeBody itself reports nothing to its caller.
        try {
            serializer.startTag(null, "param");

            serializer.startTag(null, "appid");
            serializer.text(this.appId);
            serializer.endTag(null, "appid");

            serializer.startTag(null, "objectidentity");
            serializer.text(this.objectIdentity);
            serializer.endTag(null, "objectidentity");

            serializer.startTag(null, "content");
            serializer.text(this.content);
            serializer.endTag(null, "content");

            serializer.startTag(null, "userhashid");
            serializer.text(this.userHashId);
            serializer.endTag(null, "userhashid");

            serializer.startTag(null, "nickname");
            serializer.text(this.nickName);
            serializer.endTag(null, "nickname");

            serializer.startTag(null, "replayid");
            serializer.text(this.replayId);
            serializer.endTag(null, "replayid");

            serializer.startTag(null, "objectname");
            // The object name is logged at verbose level just before it is written, so the value
            // sent can be checked in the log.
            Log.v("commentlog", "objectname = " + this.objectName);
            serializer.text(this.objectName);
            serializer.endTag(null, "objectname");
            serializer.endTag(null, "param");
        }
        catch (java.lang.IllegalArgumentException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
        catch (java.lang.IllegalStateException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
        catch (java.io.IOException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
    }



}
