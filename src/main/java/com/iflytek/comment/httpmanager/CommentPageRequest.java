/*
 * Builds the XML body of a paged comment query: writeBody emits a param element with appid,
 * objectidentity, commentid, pagecount and pagesize children in that fixed order, reading whatever
 * the setters last stored. The setters therefore take effect only if called before the base class
 * writes the body.
 */
package com.iflytek.comment.httpmanager;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;

public class CommentPageRequest extends BaseRequestXml {

    private String appId = "";
    private String objectIdentity = "";
    private int pageCount = 0;
    /**
     * With no setter called, the query asks for page 0 with 20 items and an empty comment id.
     */
    private int pageSize = 20;
    private String commentId = "";

    public CommentPageRequest(String appId, String objectIdentity)
    {
        this.appId = appId;
        this.objectIdentity = objectIdentity;
    }

    @Override
    protected void writeBody() {
        // Any serializer exception is logged and swallowed, so the body stops after the last tag
        // written; a failure while writing pagecount, for instance, leaves out pagesize and the
        // closing param tag.
        try {
            serializer.startTag(null, "param");

            serializer.startTag(null, "appid");
            serializer.text(this.appId);
            serializer.endTag(null, "appid");

            serializer.startTag(null, "objectidentity");
            serializer.text(this.objectIdentity);
            serializer.endTag(null, "objectidentity");

            serializer.startTag(null, "commentid");
            serializer.text(this.commentId);
            serializer.endTag(null, "commentid");

            serializer.startTag(null, "pagecount");
            serializer.text(String.valueOf(this.pageCount));
            serializer.endTag(null, "pagecount");

            serializer.startTag(null, "pagesize");
            serializer.text(String.valueOf(this.pageSize));
            serializer.endTag(null, "pagesize");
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


    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
    }
    public void setCommentId(String commentId){
        this.commentId = commentId;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
}
