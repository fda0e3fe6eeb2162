/*
 * Writes the parameters of a comment-page request as XML elements into the inherited serializer,
 * in the fixed order appid, objectidentity, pagecount, pagesize, replaycount. The setters only
 * change fields, so they must run before writeParams for their values to appear; unset values go
 * out as their defaults 0, 20 and 0.
 */
package com.iflytek.comment.httpmanager;

import com.iflytek.http.request.xml.BaseRequestXml;

import java.io.IOException;

/**
 * Builds the XML body for one page of the comments on a work, each comment with up to
 * replaycount of its replies.
 */
public class IHouPkRequest extends BaseRequestXml {

    private String appId = "";
    private String objectIdentity = "";
    private int pageCount = 0;
    private int pageSize = 20;
    private int replayCount = 0;

    public IHouPkRequest(String appId, String objectIdentity)
    {
        this.appId = appId;
        this.objectIdentity = objectIdentity;
    }

    @Override
    protected void writeParams() throws IOException {
        writeTag("appid", appId);
        writeTag("objectidentity", objectIdentity);
        writeTag("pagecount", String.valueOf(pageCount));
        writeTag("pagesize", String.valueOf(pageSize));
        writeTag("replaycount", String.valueOf(replayCount));
    }

    /**
     * Emits one element with no namespace: pagesize 20 becomes a pagesize element holding the text
     * 20.
     */
    private void writeTag(String name, String value) throws IOException {
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }

    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    public void setReplayCount(int replayCount){
        this.replayCount = replayCount;
    }
}
