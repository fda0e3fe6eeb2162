/*
 * Walks the login screens against the StandIn server: a name login with a wrong and then the right
 * password, a phone login whose code is filled in from a text message, and a profile edit. Each
 * step builds an activity with Robolectric, clicks its views and polls with waitFor until the
 * asynchronous reply has changed the screen or the saved user. The user saved by one step is what
 * the next step reads.
 */
package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.pushmessage.BackGroundService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import standin.StandIn;

/**
 * Account job: name login against the stand-in; a wrong password is reported, the right one saves
 * the user and starts push polling for that user. A phone sign-in takes the code texted to the
 * device and ends the login as a success; a profile edit is saved and shows on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/**
	 * Polls up to 250 times, sleeping 20 ms and advancing the main looper 20 ms each round, about
	 * five seconds in all. It returns without failing, so callers assert afterwards.
	 */
	public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Points the app at the running server. Its DES key and HTTP port must be set before any
	 * request is sent.
	 */
	public static StandIn server() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		return server;
	}

	@Test
	public void loginsSaveUserAndProfileEditShows() throws Exception {
		server();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both forms start hidden over the list of login ways.
		login.findViewById(R.id.login_layout).setVisibility(View.GONE);
		login.findViewById(R.id.register_layout).setVisibility(View.GONE);
		// Position 1 of the login-ways list opens the name form used below.
		login.onItemClick(null, null, 1, 1);
		login.mUserNameEt.setText("alice");
		((EditText) login.findViewById(R.id.et_user_password)).setText("wrong");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> login.getString(R.string.passworderror).equals(login.mLoginTipTv.getText().toString()));
		assertEquals(login.getString(R.string.passworderror), login.mLoginTipTv.getText().toString());

		((EditText) login.findViewById(R.id.et_user_password)).setText("alice123");
		login.findViewById(R.id.tv_login).performClick();
		// A successful login starts the push service, and its intent carries the saved user's hash
		// id.
		waitFor(() -> shadowOf(login).peekNextStartedService() != null);
		Intent push = shadowOf(login).getNextStartedService();
		assertEquals(BackGroundService.class.getName(), push.getComponent().getClassName());
		assertEquals("1001", push.getStringExtra("USERHASHID"));
		assertEquals("Alice", App.getUserInfo().nickName);

		new Host().device(); // with a radio: the code's text message fills itself in
		final LoginActivity ways = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ways.findViewById(R.id.login_layout).setVisibility(View.GONE);
		ways.findViewById(R.id.register_layout).setVisibility(View.GONE);
		// Position 0 starts the phone login activity instead. That intent is reused to build the
		// activity and later to return its result.
		ways.onItemClick(null, null, 0, 0);
		Intent toPhone = shadowOf(ways).getNextStartedActivity();
		final MobileLoginActivity phone = Robolectric.buildActivity(MobileLoginActivity.class, toPhone).setup().get();
		((EditText) phone.findViewById(R.id.phoneNumber)).setText("13800138000");
		phone.findViewById(R.id.getCode).performClick();
		// The six-character code appears once the text message from the radio set up by
		// Host.device has been read.
		waitFor(() -> phone.mPassWordEditText.length() == 6);
		phone.findViewById(R.id.BtnMobilLogin).performClick();
		waitFor(phone::isFinishing);
		assertEquals("13800138000", App.getUserInfo().phoneNumber);
		// The phone activity's result is handed to the login-ways activity here by hand, because
		// the two were built separately.
		shadowOf(ways).receiveResult(toPhone, shadowOf(phone).getResultCode(), null);
		assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(ways).getResultCode()); // the main shell opens the profile

		final MyInfoEditorActivity editor = Robolectric.buildActivity(MyInfoEditorActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.user_nickName_editText)).setText("Dora");
		((EditText) editor.findViewById(R.id.user_signature_edit_text)).setText("Singing every day");
		editor.findViewById(R.id.save_userInfo_button).performClick();
		waitFor(editor::isFinishing);
		// A new profile activity is built after the editor finishes, so the nickname it shows must
		// come from the saved user and not from the editor.
		final TextView nick = (TextView) Robolectric.buildActivity(UserProfileActivity.class).setup().get()
				.findViewById(R.id.profile_nick_text_view);
		waitFor(() -> "Dora".equals(nick.getText().toString()));
		assertEquals("Dora", nick.getText().toString());
	}
}
