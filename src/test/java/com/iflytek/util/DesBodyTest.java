package com.iflytek.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.iflytek.ihou.app.App;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request body rule: the XML is DES-encrypted with the key plus the HHmmss that goes out as t,
 * then gzipped; so the body opens with that t, and not with another.
 */
@RunWith(RobolectricTestRunner.class)
public class DesBodyTest {

	@Test
	public void bodiesOpenWithTheKeyAndTheTimeSentAsT() throws Exception {
		App.setDesKey("Sk");
		byte[] xml = "<request><param><name>alice</name></param></request>".getBytes("UTF-8");
		DesManager des = DesManager.DesManagerApp();
		// The returned t is the HHmmss that was added to the key; the cipher is read from the
		// encrypt stream.
		String t = des.desEncrypt(xml);
		byte[] body = GZipManager.GZipManagerApp().unCompressData(
				GZipManager.GZipManagerApp().compressData(des.getEncryptByteArrayOutputStream())).toByteArray();
		assertArrayEquals(xml, DesManager.desDescrypt(body, t));
		// +2, not +1: DES drops each key byte's lowest bit, so a digit one higher can give the same key.
		assertFalse(Arrays.equals(xml, DesManager.desDescrypt(body, String.format("%06d", (Integer.parseInt(t) + 2) % 240000))));
	}
}
