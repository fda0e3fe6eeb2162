/*
 * Downloads a page of entries for an article id and turns it into a list of UrlListItem objects.
 * fetchUrlList builds the page URL with buildUrl, reads it through UrlFetcher and hands a
 * non-blank body to parseResult, which walks the XML with a pull parser. The base address is
 * cached in a static field shared by every instance. The parser field belongs to each instance and
 * is replaced on each parse.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UrlListFetcher {
    private XmlPullParser parser;

    private static String serverBaseUrl;

    /**
     * Each url element, matched without regard to case, becomes one item holding its src, name and
     * des attributes; other tags are skipped. With namespace awareness on, the empty namespace
     * selects attributes without a prefix. A parse or IO error is logged, and the items read so
     * far are returned.
     */
    private List parseResult(String data) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            StringReader stringReader = new StringReader(data);
            parser.setInput(stringReader);
        } catch (XmlPullParserException e) {
            MusicLog.printLog("iHouPkClient", e);
        }

        List res = new ArrayList();
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("url".equalsIgnoreCase(tagName)) {
                            UrlListItem item = new UrlListItem(this);
                            final String emptyString = "";
                            item.sourceUrl = parser.getAttributeValue(emptyString, "src");
                            item.urlName = parser.getAttributeValue(emptyString, "name");
                            item.description = parser.getAttributeValue(emptyString, "des");
                            res.add(item);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        return res;
    }

    private String buildUrl(String articleId, int pageIndex, int pageSize) {
        if (serverBaseUrl == null){
            RunConfig  config = RunConfig.getInstance(null);
            serverBaseUrl = config.getUserPhoto();
        }
        // When replacement is needed, the replaced address is stored back in the static field, so
        // later calls start from it.
        if(Util.isNeedRepalceUrl())
        {
            serverBaseUrl = Util.replaceUrl(serverBaseUrl, App.getDomainDics());
        }
        // Example: base B, articleId "a1", page 2 and size 20 give "B/a1/2/20/0/10/1"; the last
        // three segments are fixed.
        String res = String.format("%s/%s/%d/%d/0/10/1", serverBaseUrl, articleId, pageIndex, pageSize);
        return res;
    }

    /**
     * Returns null when the fetch yields no stream or a blank body; otherwise it returns the
     * parsed list, which may be empty.
     */
    public List fetchUrlList(String articleId, int pageIndex, int pageSize) {
        String urlString = buildUrl(articleId, pageIndex, pageSize);
        ByteArrayOutputStream stream = UrlFetcher.fetchUrlStream(urlString);
        if (stream != null) {
            String streamString = stream.toString();
            try {
                stream.close();
            } catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
            }
            if (streamString == null || streamString.trim().length() < 1) {
                return null;
            }
            List res = parseResult(streamString);
            return res;
        } else {
            return null;
        }
    }

}
