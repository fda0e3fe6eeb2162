/*
 * Drives one ChallengePrefs instance through its stored values in a single test, so each check
 * reads back what the step before it wrote: the first-install flag, the login state, the saved
 * user and the saved URL map.
 */
package com.iflytek.challenge.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.http.request.entity.UserProfile;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChallengePrefsTest {

	@Test
	public void guideLoginAndUserArePersisted() {
		// The instance is taken from Robolectric's application context, and at this point the
		// first-install check is expected to be true.
		ChallengePrefs prefs = ChallengePrefs.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(prefs.isFirstInstallForVersion());
		prefs.setFirstInstallDoneForVersion();
		assertFalse(prefs.isFirstInstallForVersion());

		// setLoginState(1) is read back as logged in, and setLoggedIn(false) then reads back as
		// logged out.
		prefs.setLoginState(1);
		assertTrue(prefs.isLoggedIn());
		prefs.setLoggedIn(false);
		assertFalse(prefs.isLoggedIn());

		UserProfile user = new UserProfile();
		user.userHashId = "h1";
		user.nickName = "n";
		prefs.saveUserInfo(user);
		assertEquals("n", prefs.getUserInfo().nickName);
		assertEquals("h1", prefs.getUserHashId());
		prefs.clearUserInfo();
		// logged out: a guest's profile, not null, and setVip leaves it alone
		prefs.setVip();
		assertEquals("", prefs.getUserInfo().userHashId);
		assertFalse(prefs.getUserInfo().vip);

		HashMap<String, String> urls = new HashMap<String, String>();
		urls.put("a.example", "b.example");
		prefs.saveUrls(urls);
		assertEquals("b.example", prefs.loadUrls().get("a.example"));
		prefs.clearUrls();
		assertTrue(prefs.loadUrls().isEmpty());
	}
}
