/*
 * Builds the XML request for one resource's lyrics, writing the resource number into the param
 * block of the body that BaseRequestXml frames.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class LyricsInfoRequest extends BaseRequestXml {

    private String resourceNo;

    public LyricsInfoRequest(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    /**
     * Writes param then resourceno; a serializer error is logged and not rethrown, so the request
     * continues with whatever part of the body was already written.
     */
    @Override
    protected void writeBody() {
        try {
            serializer.startTag(null, "param");
            serializer.startTag(null, "resourceno");
            serializer.text(resourceNo);
            serializer.endTag(null, "resourceno");
            serializer.endTag(null, "param");
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

}
