/*
 * Saves an OAuth authorization with a one-hour expiry and checks that it loads, then backdates the
 * stored record past that hour and checks that loading fails and reading then gives null. All
 * three calls go through the same context, so each step sees what the step before it stored.
 */
package com.iflytek.share.tencent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stored Tencent Weibo authorization: valid within its expiry; once expired and not
 * refreshable (no service) it is dropped, so sharing asks to authorize again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TencentWeiboTest {

	@Test
	public void expiredAuthorizationIsDropped() {
		Context context = RuntimeEnvironment.getApplication();
		TencentWeibo weibo = new TencentWeibo();
		OAuthV2 oauth = new OAuthV2("http://127.0.0.1/cb");
		// The expiry is given in seconds as text, and 3600 is one hour.
		oauth.setExpiresIn("3600");
		oauth.setRefreshToken("refresh");
		assertTrue(weibo.saveTencentWeiboUserInfo(context, oauth));
		assertTrue(weibo.loadStorage(context));

		TencentWeiboUserInfo info = weibo.readTencentWeiboUserInfo(context);
		// 3601 * 1000 ms puts the creation time one second past the 3600-second lifetime, so the
		// record has just expired.
		info.setCreateTime(System.currentTimeMillis() - 3601 * 1000L);
		weibo.saveTencentWeiboUserInfo(context, info);
		assertFalse(weibo.loadStorage(context));
		assertNull(weibo.readTencentWeiboUserInfo(context));
	}
}
