/*
 * Round-trips bytes through the Base64 and DES helpers and checks that each decode gives back the
 * exact input.
 */
package com.iflytek.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodecRoundTripTest {

	@Test
	public void base64RoundTrip() {
		// Chinese and ASCII text plus a newline test multi-byte characters, and show that encoding
		// adds no line breaks of its own.
		byte[] data = "歌词 lyrics\n".getBytes();
		String text = Base64.encode(data);
		assertFalse(text.contains("\n"));
		assertArrayEquals(data, Base64.decode(text));
		assertArrayEquals(data, Base64.decode(text.getBytes()));
	}

	@Test
	public void desWithPkcs7PaddingRoundTrip() {
		byte[] key = "ab123456".getBytes();
		byte[] plain = "<request><param>x</param></request>".getBytes();
		// The plain text is 35 bytes, so the cipher is (35 / 8 + 1) * 8 = 40 bytes, five blocks.
		byte[] cipher = DESEncrypter.desEncrypt(plain, key);
		// DES works on 8-byte blocks; padding always adds 1..8 bytes
		assertEquals((plain.length / 8 + 1) * 8, cipher.length);
		// The cipher's first bytes must differ from the plain text, which shows the data was
		// encrypted and not only padded.
		assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
		assertArrayEquals(plain, DESEncrypter.desDecrypt(cipher, key));
	}
}
