/*
 * Builds DES keys and hands the work to DESEncrypter. Most keys join App.getDesKey() or
 * App.getKeyTime() with a suffix: a caller string, a time prefix from Util.getTimePreFix, or four
 * characters cut from a caller key. The byte-key overload passes its key through unchanged.
 * desEncrypt(byte[]) and desTimeEncrypt return the time prefix and leave the ciphertext in a
 * shared stream field. The caller must read getEncryptByteArrayOutputStream before another
 * encrypting call on the same instance replaces it.
 */
package com.iflytek.util;

import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DesManager {
	private static final String TAG = "iHouPkClient";
	private static final String SUBKEY = "IFLY";
	private static final String KEY = "IFLYTEK!";
	private static DesManager mDesManager;
	/**
	 * Each write creates a new stream, so this holds only the ciphertext from the latest
	 * encrypting call that set it.
	 */
	private ByteArrayOutputStream mEncryptByteArrayOutputStream;

	private DesManager() {
	}

	/**
	 * Creation happens under a class lock, so at most one instance is built.
	 */
	public static DesManager DesManagerApp() {
		synchronized (DesManager.class) {
			if (mDesManager == null) {
				mDesManager = new DesManager();
			}
		}
		return mDesManager;
	}

	public static final byte[] desDescrypt(byte[] source, String desKey) {
		return DESEncrypter.desDecrypt(source,
				(App.getDesKey() + desKey).getBytes());
	}

	/**
	 * 用key的倒数第5到倒数第2位字符加SUBKEY作为密钥（key长度不足5时用KEY），
	 * 对Base64编码的数据进行解密。
	 * 
	 * @return 解密后的字符串，失败返回null
	 */
	public static String desPKliveDescrypt(String key, String avatar) {
		String deskey = KEY;
		int klen = key.length();
		if (klen >= 5) {
			// Example: a key of length 8 gives substring(3, 7). Those four characters plus the
			// four-character SUBKEY make an 8-byte DES key.
			String deskey1 = key.substring(klen - 5, klen - 1);
			deskey = deskey1 + SUBKEY;
		}
		byte[] data = DESEncrypter.desDecrypt(Base64.decode(avatar),
				deskey.getBytes());
		if (data == null) {
			return null;
		} else {
			// The decrypted bytes are turned into text with the platform default charset.
			String result = new String(data);
			return result;
		}
	}

	public byte[] desDescrypt(byte[] source, byte[] desKey) {
		return DESEncrypter.desDecrypt(source, desKey);
	}

	public String desEncrypt(byte[] source) {
		// The same prefix is both the key suffix and the return value, so the caller knows which
		// key was used.
		String mTimePreFix = Util.getTimePreFix();
		byte[] encrypt;
		try {
			encrypt = DESEncrypter.desEncrypt(source,
					(App.getDesKey() + mTimePreFix)
							.getBytes("UTF-8"));
			// The field is replaced only when encryption returned bytes; on failure it keeps its
			// previous stream.
			if (encrypt != null) {
				mEncryptByteArrayOutputStream = new ByteArrayOutputStream();
				try {
					mEncryptByteArrayOutputStream.write(encrypt);
				} catch (IOException e) {
					MusicLog.printLog(TAG, e);
				}
			}
		} catch (IOException e1) {
			MusicLog.printLog(TAG, e1);
		}
		return mTimePreFix;
	}

	public byte[] desEncrypt(byte[] source, String desKey) {
		byte[] encrypt = null;
		try {
			encrypt = DESEncrypter.desEncrypt(source,
					(App.getDesKey() + desKey).getBytes("UTF-8"));
		} catch (IOException e1) {
			MusicLog.printLog(TAG, e1);
		}
		return encrypt;
	}

	/**
	 * 密钥规则同desPKliveDescrypt，加密结果以Base64编码返回，失败返回null
	 */
	public String desPkliveLysicEncrypt(String key, String data) {
		String deskey = KEY;
		int klen = key.length();
		if (klen >= 5) {
			String deskey1 = key.substring(klen - 5, klen - 1);
			deskey = deskey1 + SUBKEY;
		}

		byte[] encrypt = null;
		byte[] dataBytes;
		try {
			dataBytes = data.getBytes("UTF-8");
			encrypt = DESEncrypter.desEncrypt(dataBytes, deskey.getBytes("UTF-8"));
		} catch (IOException e) {
			MusicLog.printLog(TAG, e);
		}
		if (encrypt == null) {
			return null;
		} else {
			mEncryptByteArrayOutputStream = new ByteArrayOutputStream();
			try {
				mEncryptByteArrayOutputStream.write(encrypt);
			} catch (IOException e) {
				MusicLog.printLog(TAG, e);
			}
			// Returns the ciphertext as Base64 and also leaves the raw bytes in the shared stream.
			String result = Base64.encode(mEncryptByteArrayOutputStream
					.toByteArray());
			return result;
		}
	}

	public String desTimeEncrypt(byte[] source) {
		String mTimePreFix = Util.getTimePreFix();
		byte[] encrypt = null;
		try {
			encrypt = DESEncrypter.desEncrypt(source,
					(App.getKeyTime() + mTimePreFix.substring(
							mTimePreFix.length() - 3)).getBytes("UTF-8"));
		} catch (IOException e1) {
			MusicLog.printLog(TAG, e1);
		}
		// Unlike desEncrypt(byte[]), this replaces the stream even when encryption fails, leaving
		// it empty.
		mEncryptByteArrayOutputStream = new ByteArrayOutputStream();
		if (encrypt != null) {
			try {
				mEncryptByteArrayOutputStream.write(encrypt);
			} catch (IOException e) {
				MusicLog.printLog(TAG, e);
			}
		}
		return mTimePreFix;
	}

	public ByteArrayOutputStream getEncryptByteArrayOutputStream() {
		return mEncryptByteArrayOutputStream;
	}
}
