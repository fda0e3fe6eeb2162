package com.iflytek.ihou.live.request;

import com.iflytek.http.UrlHelper;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

public class UrlFetcher {

    /**
     * Reads the whole body into memory and returns null on any failure. HttpURLConnection throws
     * from getInputStream on HTTP error statuses, so those also give null. Only the connect
     * timeout, 15 seconds, is set.
     */
    public static ByteArrayOutputStream fetchUrlStream(String strURL) {
        try {
            if (Util.isNeedRepalceUrl()) {
                strURL = Util.replaceUrl(strURL, App.getDomainDics());
            }
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15 * 1000);
            InputStream inStream = conn.getInputStream();

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buff = new byte[512];
            int iReadNum = 0;
            while ((iReadNum = inStream.read(buff)) != -1 )  {
                outStream.write(buff, 0, iReadNum);
            }

            inStream.close();
            conn.disconnect();

            return outStream;
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        return null;
    }

    public static Map fetchHeaders(String strURL) {
        try {
            // Spaces encoded as '+' become %20. The domain-replacement branch starts again from
            // the unescaped URL, so '+' stays there.
            String escapedUrl = strURL.replaceAll("\\+", "%20");
            if (Util.isNeedRepalceUrl()) {
                // 替换域名时使用原始地址
                escapedUrl = Util.replaceUrl(strURL, App.getDomainDics());
            }
            strURL = UrlHelper.formatUrl(escapedUrl);

            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("HEAD");
            // Header names are matched regardless of case, as a device's HttpURLConnection does.
            Map headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry e : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which the
                // case-insensitive comparator would reject.
                if (e.getKey() != null) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
            conn.disconnect();

            // Each value is the header's list of strings. Callers get null instead of a map on any
            // failure.
            return headers;
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        return null;
    }
}
