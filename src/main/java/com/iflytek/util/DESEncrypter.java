/*
 * Encrypts and decrypts whole byte arrays in one call with the DES transformation named in
 * Algorithm and a key supplied by the caller. Each method wraps the raw key bytes in a key spec,
 * fetches a fresh Cipher, initialises it for its direction and runs doFinal. Decryption returns
 * null on any exception. Encryption returns null when doFinal fails, logging each error it
 * catches.
 */
package com.iflytek.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypter {
	private static final String TAG = "iHouPkClient";

	// 定义 加密算法,可用 DES,DESede,Blowfish
	static final String Algorithm = "DES/ECB/PKCS7Padding";
	
	/**
	 * Shared by both methods and reassigned on every call, so every use runs inside a lock on the
	 * class.
	 */
	static Cipher cipher = null;

	// 密钥（占位）
	private static byte[][] Des3KEY = new byte[10][24];
	
	
	/**
	 * 解密
	 * @param message 消息
	 * @return        回应
	 */
	public static byte[] desDecrypt(byte[] message, byte[] desKey) {
		byte[] response = null;
		// Locking the class object stops a concurrent encrypt call from swapping the shared cipher
		// between init and doFinal.
		synchronized (DESEncrypter.class) {
			try {
				SecretKeySpec keySpec = new SecretKeySpec(desKey, Algorithm);
				// --Generate the cipher using pass in algorithm
				try {
					cipher = Cipher.getInstance(Algorithm);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				}
				// --Initialize this cipher instance
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				// A wrong key or truncated ciphertext fails here, and the outer catch leaves
				// response null.
				response = cipher.doFinal(message);
			} catch (Exception ex) {
				MusicLog.printLog(TAG, ex);
			}
		}
		return response;
	}

	/**
	 * 加密
	 * @param message 消息
	 * @return        消息
	 */
	public static byte[] desEncrypt(byte[] message, byte[] desKey) {
		synchronized (DESEncrypter.class) {
			SecretKeySpec keySpec = new SecretKeySpec(desKey,
					Algorithm);
			// --Generate the cipher using pass in algorithm
			try {
				cipher = Cipher.getInstance(Algorithm);
			} catch (NoSuchAlgorithmException e) {
				MusicLog.printLog(TAG, e);
			} catch (NoSuchPaddingException e) {
				MusicLog.printLog(TAG, e);
			}
			// --Initialize this cipher instance
			try {
				cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			} catch (InvalidKeyException e) {
				MusicLog.printLog(TAG, e);
			}
			try {
				return cipher.doFinal(message);
			} catch (IllegalBlockSizeException e) {
				MusicLog.printLog(TAG, e);
			} catch (BadPaddingException e) {
				MusicLog.printLog(TAG, e);
			} catch (Exception e) {
				MusicLog.printLog(TAG, e);
			}
			// Reached only after doFinal threw; the error was already logged above.
			return null;
		}
	}
}
