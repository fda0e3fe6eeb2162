/*
 * Serializes an activity time-range submission as a param element whose children are activityno,
 * coverid, phoneno, startsecond and endsecond. writeBody writes each one as text, in that fixed
 * order, into the serializer inherited from BaseRequestXml. The constructor only stores the five
 * strings and does not validate or convert them, so the second values must already be formatted as
 * text.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ActivityTimeRequest extends BaseRequestXml
{

    public ActivityTimeRequest(String activeNo, String coverId, String phoneNo, String startSecond, String endSecond)
    {
        this.coverId = coverId;
        this.activityNo = activeNo;
        this.phoneNo = phoneNo;
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    @Override
    protected void writeBody()
    {
        // Any exception from the serializer stops writing at the current element. The exception is
        // logged and swallowed, so the caller sees no failure and the param element may be left
        // open.
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "activityno");
            serializer.text(activityNo);
            serializer.endTag(null, "activityno");
            serializer.startTag(null, "coverid");
            serializer.text(coverId);
            serializer.endTag(null, "coverid");
            serializer.startTag(null, "phoneno");
            serializer.text(phoneNo);
            serializer.endTag(null, "phoneno");
            serializer.startTag(null, "startsecond");
            serializer.text(startSecond);
            serializer.endTag(null, "startsecond");
            serializer.startTag(null, "endsecond");
            serializer.text(endSecond);
            serializer.endTag(null, "endsecond");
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

    private String activityNo;
    private String coverId;
    private String endSecond;
    private String phoneNo;
    private String startSecond;
}
