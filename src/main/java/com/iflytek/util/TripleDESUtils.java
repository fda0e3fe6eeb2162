/*
 * Encrypts strings to bytes and back with DESede, deriving a 24-byte key from the key string. Any
 * failure is logged and null is returned.
 */
package com.iflytek.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES（DESede/ECB/PKCS5Padding），密钥取key字节的前24位，不足补0
 */
public class TripleDESUtils {

    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    private static SecretKeySpec keySpec(String key) {
        byte[] keyBytes = new byte[24];
        // getBytes uses the platform default charset, while the text itself is always UTF-8. For
        // example, a 16-byte key fills key bytes 0 to 15.
        byte[] src = key.getBytes();
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 24));
        return new SecretKeySpec(keyBytes, "DESede");
    }

    public static byte[] encrypt(String key, String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // PKCS5 padding rounds the output up to a multiple of 8 bytes: 5 bytes of text give 8,
            // and 8 bytes give 16.
            return cipher.doFinal(plainText.getBytes("UTF-8"));
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
            return null;
        }
    }

    public static String decrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
            return null;
        }
    }
}
