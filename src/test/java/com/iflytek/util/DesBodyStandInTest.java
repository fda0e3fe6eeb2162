package com.iflytek.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The request body rule, end to end with the stand-in: the XML is DES-encrypted with the key
 * plus the HHmmss that goes out as t, then gzipped; the reply's ReturnCode tells what the server
 * made of it (0000, 4005 unknown user, 4006 wrong password, 8005|time clock off, 0001 unreadable).
 */
@RunWith(RobolectricTestRunner.class)
public class DesBodyStandInTest {

	private static String post(String path, String xml, boolean rightTime) throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		DesManager des = DesManager.DesManagerApp();
		String t = des.desEncrypt(xml.getBytes("UTF-8"));
		ByteArrayOutputStream body = GZipManager.GZipManagerApp().compressData(des.getEncryptByteArrayOutputStream());
		// +2, not +1: DES drops each key byte's lowest bit, so a digit one higher can give the same key.
		String sentT = rightTime ? t : String.format("%06d", (Integer.parseInt(t) + 2) % 240000);
		HttpURLConnection c = (HttpURLConnection) new URL(server.url("http.port") + path + "?t=" + sentT).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("accept", "text/json");
		c.setRequestProperty("Content-type", "application/x-zip-compressed");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("Returns").getString("ReturnCode");
		}
	}

	private static String login(String name, String password) {
		return "<request><base><timestamp>" + System.currentTimeMillis() + "</timestamp></base><param><loadmodel><name>" + name
				+ "</name><password>" + password + "</password></loadmodel></param></request>";
	}

	@Test
	public void encryptedGzippedBodiesAreReadAndAnswered() throws Exception {
		assertEquals("0000", post("/v10/User/UserInfo/login", login("alice", "alice123"), true));
		assertEquals("4006", post("/v10/User/UserInfo/login", login("alice", "nope"), true));
		assertEquals("4005", post("/v10/User/UserInfo/login", login("nobody", "x"), true));
		assertEquals("0001", post("/v10/User/UserInfo/login", login("alice", "alice123"), false));
		assertEquals("0000", post("/v10/common/config/get", "<request><base><timestamp>" + System.currentTimeMillis() + "</timestamp></base></request>", true));
		String off = post("/v10/common/config/get", "<request><base><timestamp>1</timestamp></base></request>", true);
		assertEquals("8005", off.substring(0, off.indexOf('|')));
	}
}
