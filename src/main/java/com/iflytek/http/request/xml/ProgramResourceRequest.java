/*
 * Builds a request body that names a program and a resource type. writeBody emits param/programno
 * and then param/resourcetype as text through the serializer inherited from BaseRequestXml.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProgramResourceRequest extends BaseRequestXml
{

    /**
     * Both strings are stored exactly as given.
     */
    public ProgramResourceRequest(String programNo, String resourceType)
    {
        this.programNo = programNo;
        this.resourceType = resourceType;
    }

    @Override
    protected void writeBody()
    {
        // If the serializer throws, writing stops mid-element and the exception is only logged.
        // The caller gets no indication and may send an incomplete body.
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "programno");
            serializer.text(programNo);
            serializer.endTag(null, "programno");
            serializer.startTag(null, "resourcetype");
            serializer.text(resourceType);
            serializer.endTag(null, "resourcetype");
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

    private String programNo;
    private String resourceType;
}
