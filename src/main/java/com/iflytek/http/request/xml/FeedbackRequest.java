/*
 * Builds a feedback request body. writeBody emits a param element in which each optional contact
 * child appears only when its value is present, followed by the content element, which is always
 * written. The fields are public, so the values that get serialized are whatever is set when
 * writeBody runs, not only what the constructor received.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class FeedbackRequest extends BaseRequestXml
{

    public FeedbackRequest(String hashId, String content, String phoneName, String qqNumber, String email)
    {
        this.userHashId = hashId;
        this.content = content;
        this.phoneName = phoneName;
        this.qqNumber = qqNumber;
        this.email = email;
    }

    @Override
    protected void writeBody()
    {
        // Serializer exceptions are logged here and not rethrown.
        try
        {
            serializer.startTag(null, "param");
            // The hash id is dropped when it is null or whitespace only, a stricter test than the
            // null-or-empty checks used for the contact fields below. For example, "  " omits
            // userhashid but would still be written as a phonename.
            if (!StringUtil.isNullOrWhiteSpace(userHashId))
            {
                serializer.startTag(null, "userhashid");
                serializer.text(userHashId);
                serializer.endTag(null, "userhashid");
            }
            if (!StringUtil.isNullOrEmpty(phoneName))
            {
                serializer.startTag(null, "phonename");
                serializer.text(phoneName);
                serializer.endTag(null, "phonename");
            }
            if (!StringUtil.isNullOrEmpty(email))
            {
                serializer.startTag(null, "email");
                serializer.text(email);
                serializer.endTag(null, "email");
            }
            if (!StringUtil.isNullOrEmpty(qqNumber))
            {
                serializer.startTag(null, "qqnumber");
                serializer.text(qqNumber);
                serializer.endTag(null, "qqnumber");
            }
            // Content has no presence check and is always the last child, after userhashid,
            // phonename, email and qqnumber.
            serializer.startTag(null, "content");
            serializer.text(content);
            serializer.endTag(null, "content");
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

    public String content;
    public String email;
    public String phoneName;
    public String qqNumber;
    public String userHashId;
}
