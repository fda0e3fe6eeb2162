/*
 * Logs in three times through RequestFactory against the running StandIn server and reads the
 * return code from each JSON reply: success, a wrong password (4006) and an unknown name (4005).
 */
package com.iflytek.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.UserInfoResponse;
import com.iflytek.http.request.xml.LoginRequest;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The login job as the screens send it: RequestFactory signs, DES-encrypts and gzips the XML,
 * PostRequest posts it to the stand-in, and the JSON reply's code reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryStandInTest {

	private static String login(String name, String password) throws Exception {
		// A one-slot array lets the anonymous listener hand the code back. It stays null until a
		// callback fires, and errors are stored as text so a failed assertion shows them.
		final String[] code = new String[1];
		RequestFactory.startRequest(new LoginRequest(name, password), ApiUrls.getLoginUrl(), true, true,
				new HttpRequestListener() {
					public void startHttpRequest(BaseHttpRequest req, String url) {
					}

					public void completeRequest(BaseHttpRequest req, ByteArrayOutputStream reply) {
						code[0] = new UserInfoResponse(reply.toString()).userInfo.mReturnCode;
					}

					public void cancelHttpRequest(BaseHttpRequest req) {
					}

					public void requestError(BaseHttpRequest req, String msg) {
						code[0] = "error " + msg;
					}
				});
		// Polls up to 200 times, sleeping 20 ms and advancing the main looper 20 ms each round, so
		// replies posted to the main thread are delivered. After about four seconds it gives up
		// and returns null.
		for (int i = 0; i < 200 && code[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return code[0];
	}

	@Test
	public void loginReachesTheStandInAndItsCodeIsRead() throws Exception {
		StandIn server = StandIn.running();
		// The DES key and the address come from the server's settings and must be set before the
		// first request is built and posted.
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		assertEquals("0000", login("alice", "alice123"));
		assertEquals("4006", login("alice", "nope"));
		assertEquals("4005", login("nobody", "x"));
	}
}
