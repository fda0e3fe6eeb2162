package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.iflytek.ihou.app.App;
import com.iflytek.pushmessage.BackGroundService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Account job: name login against the stand-in; a wrong password is reported, the right one saves
 * the user and starts push polling for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public static StandIn server() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		return server;
	}

	@Test
	public void nameLoginSavesUserAndStartsPush() throws Exception {
		server();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both forms start hidden over the list of login ways.
		login.findViewById(R.id.login_layout).setVisibility(View.GONE);
		login.findViewById(R.id.register_layout).setVisibility(View.GONE);
		login.onItemClick(null, null, 1, 1);
		login.mUserNameEt.setText("alice");
		((EditText) login.findViewById(R.id.et_user_password)).setText("wrong");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> login.getString(R.string.passworderror).equals(login.mLoginTipTv.getText().toString()));
		assertEquals(login.getString(R.string.passworderror), login.mLoginTipTv.getText().toString());

		((EditText) login.findViewById(R.id.et_user_password)).setText("alice123");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedService() != null);
		Intent push = shadowOf(login).getNextStartedService();
		assertEquals(BackGroundService.class.getName(), push.getComponent().getClassName());
		assertEquals("1001", push.getStringExtra("USERHASHID"));
		assertEquals("Alice", App.getUserInfo().nickName);
	}
}
