/*
 * Parses a yes/no style reply into a ValueResponse. The constructor feeds the buffered bytes to a
 * pull parser, and getResult runs one flat pass that stores the trimmed returncode, description
 * and issuccess text. issuccess is kept as a string in value and is not converted to a boolean.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ValueResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SuccessResponseParser
{

    public SuccessResponseParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        result = new ValueResponse();
        initParser(byteArrayOutputStream);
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
        boolean flag = true;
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
                    flag = true;
                    break;

                case XmlPullParser.END_TAG:
                    s = parser.getName();
                    // With <issuccess>true</issuccess> and a trailing newline, the newline text
                    // still sees s as issuccess, but flag is false after the end tag, so value
                    // stays "true".
                    flag = false;
                    break;

                case XmlPullParser.TEXT:
                    // Tag names are compared case-sensitively. Text of any other tag is ignored,
                    // and a repeated tag overwrites the earlier value.
                    if (s.equals("returncode") && flag)
                        result.mReturnCode = parser.getText().trim();
                    else
                    if (s.equals("description") && flag)
                        result.mDescription = parser.getText().trim();
                    else
                    if (s.equals("issuccess") && flag)
                        result.value = parser.getText().trim();
                    break;
                }
                i = parser.next();
            }
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
        }
    }

    /**
     * Parsing is deferred until this call. Errors are only logged inside parse, so the result may
     * carry just the fields read before the failure.
     */
    public ValueResponse getResult()
    {
        parse();
        return result;
    }

    protected XmlPullParser parser;
    private InputStreamReader reader;
    private ValueResponse result;
}
