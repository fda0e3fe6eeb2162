/*
 * Parses hand-built JSON replies with UserInfoResponse and ConfigResponse and feeds one reply to
 * RuntimeConfigManager, checking which fields each fills and how absent keys are treated.
 */
package com.iflytek.http.request.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * JSON replies: the Returns envelope gives the code (0000, the login refusals 4005/4006, the
 * clock code "8005|serverMillis", which sets the app's clock offset and drops the config), and
 * the config's Extends values land under the names the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonReplyRulesTest {

	/**
	 * Builds only the Returns member with the given code, and each caller wraps it in braces.
	 */
	private static String returns(String code) {
		return "\"Returns\":{\"ReturnCode\":\"" + code + "\",\"Description\":\"\",\"IsSuccess\":\"true\"}";
	}

	@Test
	public void loginCodes() {
		assertEquals("h1", new UserInfoResponse("{" + returns("0000")
				+ ",\"UserInformation\":{\"UserHashID\":\"h1\",\"IsVip\":false}}").userInfo.detail.userHashId);
		assertEquals("4005", new UserInfoResponse("{" + returns("4005") + "}").userInfo.mReturnCode);
		assertEquals("4006", new UserInfoResponse("{" + returns("4006") + "}").userInfo.mReturnCode);
	}

	@Test
	public void configAndTheClockRetry() throws Exception {
		// Extends is itself a JSON string inside the Config object, which is why its quotes are
		// escaped twice.
		ConfigResponse ok = new ConfigResponse("{" + returns("0000") + ",\"DomainDics\":[],\"Config\":{\"BaseUrl\":\"http://127.0.0.1:18080\",\"Extends\":"
				+ "\"{\\\"KickStandardScore\\\":\\\"60\\\",\\\"unicomprice\\\":\\\"\\\",\\\"ServiceContact\\\":\\\"10010\\\",\\\"PhoneList\\\":[]}\"}}");
		assertEquals("60", ok.config.passScore);
		// unicomprice is empty in the reply, yet monthPrice reads 10, so an empty value is
		// replaced and not copied.
		assertEquals("10", ok.config.monthPrice);
		assertEquals("10010", ok.config.serviceContact);

		// The server clock is put one minute ahead. The offset is then expected to be 60000 ms,
		// give or take 2000 ms for the time the call takes.
		long server = System.currentTimeMillis() + 60000;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(("{" + returns("8005|" + server) + "}").getBytes("UTF-8"));
		// as in a fresh process: earlier tests in this JVM may have left a config in the singleton
		ReflectionHelpers.setStaticField(RuntimeConfigManager.class, "instance", null);
		RuntimeConfigManager manager = RuntimeConfigManager.getInstance();
		manager.completeRequest(null, reply);
		assertNull(manager.getConfig());
		assertEquals(60000, App.mTimeDifference, 2000);
	}

	@Test
	public void missingIsVipOrDomainDicsKeepTheRest() {
		String user = "{\"UserHashID\":\"h1\",\"PhoneNumber\":\"13800138000\"}";
		assertEquals("13800138000", new UserInfoResponse("{" + returns("0000")
				+ ",\"UserInformation\":" + user + "}").userInfo.detail.phoneNumber);
		UserProfile profile = new UserProfile(JSONObject.parseObject(user));
		assertEquals("13800138000", profile.phoneNumber);
		// The profile has no IsVip and the config has no DomainDics. vip still defaults to false,
		// and parseConfig still returns true.
		assertFalse(profile.vip);
		assertTrue(new ConfigResponse("{}").parseConfig("{" + returns("0000")
				+ ",\"Config\":{\"BaseUrl\":\"http://127.0.0.1:18080\"}}"));
	}
}
