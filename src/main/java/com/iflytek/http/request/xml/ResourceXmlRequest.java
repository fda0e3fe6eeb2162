/*
 * Builds a request body asking for one resource. writeBody writes it as param/resourceno and
 * param/needxml through the inherited serializer.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ResourceXmlRequest extends BaseRequestXml
{

    public ResourceXmlRequest(String resourceNo, boolean needXml)
    {
        this.resourceNo = resourceNo;
        this.needXml = needXml;
    }

    @Override
    protected void writeBody()
    {
        // Serializer exceptions are logged and swallowed here, so the body may be left incomplete.
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "resourceno");
            serializer.text(resourceNo);
            serializer.endTag(null, "resourceno");
            serializer.startTag(null, "needxml");
            // The boolean is sent as text through String.valueOf, so the element holds exactly
            // true or false in lower case.
            serializer.text(String.valueOf(needXml));
            serializer.endTag(null, "needxml");
            serializer.endTag(null, "param");
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            MusicLog.printLog("iHouPkClient", illegalargumentexception);
        }
        catch (IllegalStateException illegalstateexception)
        {
            MusicLog.printLog("iHouPkClient", illegalstateexception);
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
        }
    }

    private boolean needXml;
    private String resourceNo;
}
