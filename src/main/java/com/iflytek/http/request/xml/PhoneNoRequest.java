/*
 * Request body carrying one phone number, which writeBody writes as param/phoneno text through the
 * inherited serializer. An exception from the serializer is logged and not rethrown, so the caller
 * cannot tell a partial body from a complete one.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class PhoneNoRequest extends BaseRequestXml
{

    /**
     * The number is stored unchanged; no format check happens here.
     */
    public PhoneNoRequest(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    @Override
    protected void writeBody()
    {
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "phoneno");
            serializer.text(phoneNo);
            serializer.endTag(null, "phoneno");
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

    private String phoneNo;
}
