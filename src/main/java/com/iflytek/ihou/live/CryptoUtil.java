package com.iflytek.ihou.live;

import java.io.UnsupportedEncodingException;

import com.iflytek.ihou.app.App;
import com.iflytek.util.Base64;
import com.iflytek.util.DESEncrypter;
import com.iflytek.util.Util;

/**
 * Tokens that the sockets and stream servers check: the values joined by "|", DES-encrypted with
 * the app's key plus the time prefix, Base64, with the time prefix appended after a "|" so the
 * server can rebuild the key (the same key rule as the HTTP request bodies).
 */
public class CryptoUtil {

	/** The socket auth string for a user and the server's time. */
	public static String encryptPair(String userHashId, String time) {
		return encrypt(userHashId + "|" + time);
	}

	/** The live-room login token for a user's token and nickname, stamped with the time. */
	public static String encryptWithTime(String token, String nickname) {
		// The millisecond stamp makes each token different even for the same user.
		return encrypt(token + "|" + nickname + "|" + System.currentTimeMillis());
	}

	/** A publish token for a user, stamped with the time. */
	public static String encryptWithNow(String userId) {
		return encrypt(userId + "|" + System.currentTimeMillis());
	}

	private static String encrypt(String text) {
		// Read once, so the key and the appended suffix use the same prefix.
		String timePrefix = Util.getTimePreFix();
		try {
			byte[] data = DESEncrypter.desEncrypt(text.getBytes("UTF-8"), (App.getDesKey() + timePrefix).getBytes("UTF-8"));
			// Result form: Base64 ciphertext, then "|", then the time prefix.
			return Base64.encode(data) + "|" + timePrefix;
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this empty token is not expected in practice.
			return "";
		}
	}
}
