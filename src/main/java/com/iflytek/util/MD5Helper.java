/*
 * Computes MD5 digests of a string, an input stream or a file and renders them as 32-character
 * lowercase hex. Each method feeds the data to MessageDigest and converts the 16-byte result with
 * the shared HEX_DIGITS table. Exceptions are caught, and the method returns null instead of
 * throwing. The stream and file variants read in 1024-byte blocks and close their stream when
 * done.
 */
package com.iflytek.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Helper {

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',

            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 对字符串进行 md5
     * @param str
     * @return
     */
    public static final String md5Encode(String str) {

        String s = null;

        try {

            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on platforms whose default charsets differ.
            byte[] strTemp = str.getBytes();

            MessageDigest mdTemp = MessageDigest.getInstance("MD5");

            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();

            int j = md.length;

            char strTemp2[] = new char[j * 2];

            int k = 0;

            for (int i = 0; i < j; i++) {

                byte byte0 = md[i];

                // The shift runs before the mask, which gives the high nibble even for negative
                // bytes, e.g. byte 0xAB (-85) yields 'a' then 'b'.
                strTemp2[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                
                strTemp2[k++] = HEX_DIGITS[byte0 & 0xf];

            }

            s = new String(strTemp2);

        } catch (Exception localException) {
        }

        return s;
    }
    
    /**
     * 计算输入流的MD5，计算完成后会关闭该流
     * @param ios
     * @return
     */
    public static String md5InputStream(InputStream ios) {
        String md5 = null;
        // A null stream returns null at once, without creating a digest.
        if (ios == null) {
            return md5;
        }
        try {
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");

            while ((len = ios.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            md5 = toHexString(digest.digest());

        } catch (Exception e) {
            MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));
        } finally {
            if (null != ios) {
                try {
                    ios.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    public static String md5sum(String path) {

        InputStream fis = null;

        byte[] buffer = new byte[1024];

        int len;

        MessageDigest digest;

        try {

            // A missing or unreadable file throws here; the exception is logged and null is
            // returned.
            fis = new FileInputStream(path);

            digest = MessageDigest.getInstance("MD5");

            while ((len = fis.read(buffer)) > 0) {

                digest.update(buffer, 0, len);

            }

            return toHexString(digest.digest());

        } catch (Exception e) {

            MusicLog.MusicLogInstance().addLog(MusicLog.getExceptionStackTrace(e));

        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception, since the success path returns inside the try.
        return null;

    }
    
    private static String toHexString(byte[] bytes) {

        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            
            // Masking with 0xf0 before the unsigned shift extracts the high nibble of negative
            // bytes as well.
            builder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
             builder.append(HEX_DIGITS[bytes[i] & 0x0f]);

        }

        return builder.toString();
    }
}
