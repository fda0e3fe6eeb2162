/*
 * Parses a start-challenge reply into a StartChallengeResponse. The constructor logs the raw XML
 * and loads it into a pull parser, and getResult runs one pass that copies the trimmed text of
 * known tags onto the result. The document is read flat, with no grouping element, so a tag that
 * appears more than once leaves its last value. The reader is closed in a finally block once the
 * pass ends.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StartChallengeResponseParser
{

    public StartChallengeResponseParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        result = new StartChallengeResponse();
        initParser(byteArrayOutputStream);
        // This logging runs after initParser, so the raw reply appears in the log even if parser
        // setup failed.
        MusicLog.printLog("StartChallengeResponseXml", byteArrayOutputStream.toString());
    }

    private void initParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        try
        {
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            xmlpullparserfactory.setNamespaceAware(true);
            parser = xmlpullparserfactory.newPullParser();
            // No charset is passed, so the bytes are decoded with the platform default charset.
            reader = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            parser.setInput(reader);
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
    }

    private void parse()
    {
        String s = null;
        // true while text belongs to the most recently opened tag
        boolean flag1 = true;
        try
        {
            int i = parser.getEventType();
            while (i != XmlPullParser.END_DOCUMENT)
            {
                switch (i)
                {
                default:
                    break;

                case XmlPullParser.START_TAG:
                    s = parser.getName();
                    // Every start tag re-arms the flag and every end tag clears it, so only text
                    // directly after an opening tag is stored.
                    flag1 = true;
                    break;

                case XmlPullParser.END_TAG:
                    s = parser.getName();
                    // With <sessionid>abc</sessionid> followed by a newline, the newline text
                    // still sees s as sessionid, but flag1 is false, so sessionId keeps "abc".
                    flag1 = false;
                    break;

                case XmlPullParser.TEXT:
                    // The XML names updatedtime and createdtime map to updateTime and createTime.
                    // The five resource, path, time and session values are each logged right after
                    // they are stored.
                    if (s.equals("returncode") && flag1)
                        result.mReturnCode = parser.getText().trim();
                    else
                    if (s.equals("description") && flag1)
                        result.mDescription = parser.getText().trim();
                    else
                    if (s.equals("resourceno") && flag1)
                    {
                        result.resourceNo = parser.getText().trim();
                        MusicLog.printLog("jdoe", (new StringBuilder("mStartChallengeResponseEntity.mResourceNo>>>")).append(result.resourceNo).toString());
                    } else
                    if (s.equals("resourcepath") && flag1)
                    {
                        result.resourcePath = parser.getText().trim();
                        MusicLog.printLog("jdoe", (new StringBuilder("mStartChallengeResponseEntity.mResourcePath>>>")).append(result.resourcePath).toString());
                    } else
                    if (s.equals("updatedtime") && flag1)
                    {
                        result.updateTime = parser.getText().trim();
                        MusicLog.printLog("jdoe", (new StringBuilder("mStartChallengeResponseEntity.mUpdateTime>>>")).append(result.updateTime).toString());
                    } else
                    if (s.equals("sessionid") && flag1)
                    {
                        result.sessionId = parser.getText().trim();
                        MusicLog.printLog("jdoe", (new StringBuilder("mStartChallengeResponseEntity.mSessionId>>>")).append(result.sessionId).toString());
                    } else
                    if (s.equals("createdtime") && flag1)
                    {
                        result.createTime = parser.getText().trim();
                        MusicLog.printLog("jdoe", (new StringBuilder("mStartChallengeResponseEntity.mCreateTime>>>")).append(result.createTime).toString());
                    }
                    break;
                }
                i = parser.next();
            }
            return;
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
            return;
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
            return;
        }
        finally
        {
            // Closing here runs after normal completion and after the logged parse or I/O errors
            // alike; the field is then set to null.
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (IOException ioexception1)
                {
                    MusicLog.printLog("iHouPkClient", ioexception1);
                }
            reader = null;
        }
    }

    /**
     * Parsing is deferred until this call. After a complete pass the parser sits at the document
     * end, so a later call returns the same object without reading again.
     */
    public StartChallengeResponse getResult()
    {
        parse();
        return result;
    }

    protected XmlPullParser parser;
    private InputStreamReader reader;
    private StartChallengeResponse result;
}
