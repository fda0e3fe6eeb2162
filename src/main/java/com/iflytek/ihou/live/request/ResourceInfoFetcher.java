/*
 * Fetches a JSON error-info list for one user id. It builds a query URL from a cached base address
 * plus a random time value, reads the body through UrlFetcher and parses it into an ErrorInfoList.
 * It returns null when nothing usable comes back.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.ihou.live.entity.ErrorInfoList;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class ResourceInfoFetcher {
    private static String baseUrl = null;

    /**
     * Builds "0." followed by 15 digits, each taken as intValue % 10. A final digit of 0 is turned
     * into 1, so a draw of 0.48…0 is returned as 0.48…1.
     */
    private static String randomFraction() {
        String res = "0.";
        Random random  = new Random();
        final int length = 15;
        for (int i=0;i<length;++i) {
            int intValue = Math.abs(random.nextInt());
            int stringValue = intValue%10;
            if (stringValue==0 && i==length-1) {
                stringValue = 1;
            }
            res = res + stringValue;
        }
        return res;
    }

    private static String buildInfoUrl(String id) {
        String time = randomFraction();
        // The base is read from RunConfig once and cached in a static field shared by all calls.
        // Id "u1" then gives base + "?time=0.…&userHashID=u1".
        if (baseUrl == null){
            RunConfig config = RunConfig.getInstance(null);
            baseUrl = config.getUsePropUrl();
            baseUrl = baseUrl +"?time=%s&userHashID=%s";
        }
        String format = baseUrl;
        String res = String.format(format, time, id);
        return res;
    }

    /**
     * Returns null when the fetched body is blank or parseJson fails. It also returns null when
     * UrlFetcher yields no stream, because res is still null then.
     */
    public static ErrorInfoList fetchResourceInfo(String id) {
        ErrorInfoList res = null;
        String urlString = buildInfoUrl(id);
        ByteArrayOutputStream stream = UrlFetcher.fetchUrlStream(urlString);
        if (stream != null) {
            String streamString = stream.toString();
            try {
                stream.close();
            }
            catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
            }

            if (streamString == null || streamString.trim().length()<1)
                return null;

            res = new ErrorInfoList();
            boolean b = res.parseJson(streamString);
            if (!b)
                return null;
        }
        return res;
    }
}
