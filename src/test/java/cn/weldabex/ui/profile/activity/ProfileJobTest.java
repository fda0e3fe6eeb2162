package cn.weldabex.ui.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.ihou.app.App;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Profiles job: another user's profile asks the stand-in for that user and shows the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

	@Test
	public void profileShowsTheUserTheServerReturns() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));

		Intent intent = new Intent().putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", "1002");
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
		for (int i = 0; i < 200 && !"Bob".equals(profile.nameTextView.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals("Bob", profile.nameTextView.getText().toString());
	}
}
