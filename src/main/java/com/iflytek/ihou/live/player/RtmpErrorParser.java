/*
 * Turns an error XML string into an ErrorWrapper by pulling the text of its type, value, info and
 * time elements. A single static pull parser is built lazily and then reused by every call. parse
 * returns null only when setupParser fails, that is for a null or empty string or a parser that
 * cannot be created. A parse exception is logged and the partly filled wrapper is still returned.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RtmpErrorParser {

    /**
     * Shared by all calls; each parse replaces its input.
     */
    private static XmlPullParser parser;

    public static class ErrorWrapper {
        public ErrType type;
        public double time;
        public int value;
        public String info;
    }

    /**
     * The numeric type in the XML is an index into this order, so adding or reordering constants
     * changes how codes decode.
     */
    public static enum ErrType {
        ERR_TCP_CONNECT,
        ERR_RTMP_CONNECT,
        ERR_PUBLISH,
        ERR_PLAY,
        ERR_READ_TIMEOUT,
        ERR_READ_FAIL,
        ERR_WRITE_TIMEOUT,
        ERR_WRITE_FAIL,
        ERR_ISE_PUBLISH,
        ERR_CLOSE;
    }

    public static ErrorWrapper parse(final String str) {
        ErrorWrapper errwrap = null;

        if (setupParser(str)) {
            errwrap = new ErrorWrapper();
            try {
                int eventType = parser.getEventType();
                String curTag = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Remembers the open element so the following TEXT event knows which
                            // field it fills.
                            curTag = parser.getName();
                            break;
                        case XmlPullParser.TEXT:
                            String text = parser.getText().trim();
                            if ("type".equals(curTag)) {
                                // For example, <type>2</type> maps to ERR_PUBLISH. An out-of-range
                                // or non-numeric value throws and ends parsing through the catch
                                // below.
                                errwrap.type = ErrType.values()[Integer.parseInt(text)];
                            } else if ("value".equals(curTag)) {
                                errwrap.value = Integer.parseInt(text);
                            } else if ("info".equals(curTag)) {
                                errwrap.info = text;
                            } else if ("time".equals(curTag)) {
                                errwrap.time = Double.parseDouble(text);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            // Clearing the tag stops whitespace after a closing tag from being
                            // read as that element's text.
                            curTag = "";
                            break;
                    }

                    eventType = parser.next();
                }
            } catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }

        return errwrap;
    }


    private static boolean setupParser(final String str) {
        boolean ret = false;

        try {
            if (parser == null) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
            }

            // The parser is created even for an empty input, but only non-empty input yields true.
            if (!StringUtil.isNullOrEmpty(str)) {
                parser.setInput(new StringReader(str));
                ret = true;
            }
        } catch (XmlPullParserException e) {
            MusicLog.printLog("iHouPkClient", e);
        }

        return ret;
    }
}
