/*
 * Fetches a lyrics file synchronously by resource and user id, Base64-decodes it, DES-decrypts it
 * with a key built from a fixed string literal, and gunzips it. It stores everything after the
 * first line through Util.savePKliveLyrics and returns that first line. The URL template is built
 * once from RunConfig and kept in a static field for later calls.
 */
package com.iflytek.ihou.live.request;

import android.content.Context;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.util.Base64;
import com.iflytek.util.DesManager;
import com.iflytek.util.GZipManager;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LyricsLoader {
    private static String urlTemplate = null;   // 歌词的url模板

    public static String loadLyrics(String resource, String userId) {
        String lyrics = null;
        // A missing user id becomes "0", the same anonymous id LyricsRequest uses when no one is
        // logged in.
        if (userId == null) userId = "0";

        String url = buildLyricsUrl(resource, userId);

        // A null result means the fetch failed, and the method then returns null without saving
        // anything.
        ByteArrayOutputStream baos = UrlFetcher.fetchUrlStream(url);

        if (baos != null) {
            byte[] rawLyrics = baos.toByteArray();

            ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
            DesManager desManager  = null;
            try {
                baos.close();
                desManager = DesManager.DesManagerApp();
                rawLyrics = desManager.desDescrypt(Base64.decode(rawLyrics),
                        "DES_KEY_PLACEHOLDER".getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                // A decode or decrypt IOException returns null before anything is written to
                // storage.
                return lyrics;
            }
            if (rawLyrics != null) {
                try {
                    decrypted.write(rawLyrics);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (decrypted != null) {
                String content = GZipManager.GZipManagerApp().unCompressData(decrypted).toString();
                // 第一行作为返回值，其余部分保存为歌词
                int pos = content.indexOf("\n");
                if (pos > 0) {
                    Util.savePKliveLyrics(resource, content.substring(pos+1));
                    lyrics = content.substring(0, content.charAt(pos-1) == '\r' ? pos-1 : pos);
                }
            }
        }

        return lyrics;
    }

    private static String buildLyricsUrl(String resource, String userId) {
        // 构建歌词的url
        if (urlTemplate == null) {
            Context context = null;
            RunConfig runConfig = RunConfig.getInstance(context);
            // The template takes resource, then user id; resource "123" with user "0" gives the
            // configured base URL followed by "123-0.xml".
            urlTemplate = runConfig.getLyricsUrl() + "%s-%s.xml";
        }
        return String.format(urlTemplate, resource, userId);
    }
}
