/*
 * Turns a feedback submission response into a ReturnStatus that holds only the return code and
 * description. The constructor prepares a namespace-aware pull parser over a copy of the buffered
 * bytes and logs the raw body; getResponse runs the event walk and returns the status object. Text
 * is taken only right after a returncode or description start tag, and it is trimmed; every other
 * element is passed over.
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

public class SuggestFeedBackResponseXml{
    /**
     * xml解析类
     **/
    protected XmlPullParser parser;
    /**
     * Fields stay at a new ReturnStatus's values for any tag the response lacks.
     */
    private ReturnStatus result;
    private InputStreamReader isr;

    public SuggestFeedBackResponseXml(ByteArrayOutputStream bos) {
        result = new ReturnStatus();
        initParser(bos);
        MusicLog.printLog("SuggestFeedBackResponse", bos.toString());
    }

    private void initParser(ByteArrayOutputStream bos) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            // With no charset given, InputStreamReader decodes the bytes using the platform
            // default charset.
            isr = new InputStreamReader(new ByteArrayInputStream(bos.toByteArray()));
            parser.setInput(isr);
        } catch (XmlPullParserException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

    private void parseXml() {
        try {
            int eventType = parser.getEventType();
            // 当前元素名称
            String currentXmlName = null;
            // 当前是否位于开始标签之后
            boolean isResultStart = true;
            // isResultStart becomes true on every start tag and false on every end tag, so
            // whitespace between a closing tag and the next opening tag is never stored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentXmlName = parser.getName();
                        isResultStart = true;
                        break;
                    case XmlPullParser.END_TAG:
                        currentXmlName = parser.getName();
                        isResultStart = false;
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.TEXT:
                        // For a returncode element with text ' 0000 ', the stored code is "0000";
                        // if a description element appears twice, the later text is kept.
                        if (currentXmlName.equals("returncode") && isResultStart) {
                            result.mReturnCode = parser.getText().trim();
                        }else if(currentXmlName.equals("description") && isResultStart) {
                            result.mDescription = parser.getText().trim();
                        }
                        break;
                }
                eventType = parser.next();

            }

        } catch (XmlPullParserException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

    /**
     * Any exception that escapes parseXml, including runtime exceptions, which parseXml does not
     * catch, is absorbed here. The method therefore returns the status object with whatever fields
     * were set before the failure.
     */
    public ReturnStatus  getResponse() {
        try {
            parseXml();
        } catch (Exception e) {

        }
        return result;
    }
}
