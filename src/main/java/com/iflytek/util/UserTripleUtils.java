/*
 * Wraps TripleDESUtils so that ciphertext travels as Base64 text. encrypt Base64-encodes the
 * cipher bytes and decrypt reverses this, while main runs one round trip and prints both results.
 */
package com.iflytek.util;

public class UserTripleUtils {

	public static String decrypt(String key, String encryptString) {
		return TripleDESUtils.decrypt(key, Base64.decode(encryptString.getBytes()));
	}

	public static String encrypt(String key, String plainText) {
		return Base64.encode(TripleDESUtils.encrypt(key, plainText));
	}

	public static void main(String[] args) {
		String sid = "sid=201210075808;backurl=";
		String key = "YOUR_TRIPLE_DES_KEY";

		String encrypString1 = encrypt(key, sid);
		System.out.println(encrypString1);
		String plainString1 = decrypt(key, encrypString1);
		System.out.println(plainString1);

	}

}
