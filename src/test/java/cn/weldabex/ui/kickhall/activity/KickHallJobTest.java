package cn.weldabex.ui.kickhall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Kick-hall job: the kick-hall screen loads the stand-in's list of running contests (one there),
 * its title button leads to picking a song to kick with, and a contest's page to its singers; after
 * a grab, the version screen keeps the grab's hoster id.
 */
@RunWith(RobolectricTestRunner.class)
public class KickHallJobTest {

	@Test
	public void kickHallLoadsItsListAndLeadsToASong() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));

		KickFaceActivity face = Robolectric.buildActivity(KickFaceActivity.class).setup().get();
		for (int i = 0; i < 200 && !face.isLoadKick; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(face.isLoadKick);
		assertTrue(face.isKickLoadFinish);
		assertEquals(1, face.mKickAdapter.getCount());

		face.findViewById(R.id.right_button).performClick();
		assertEquals(FindSongMainActivity.class.getName(),
				shadowOf(face).getNextStartedActivity().getComponent().getClassName());

		// The contest's row opens its page, whose host avatar leads to the host's profile.
		face.mKickAdapter.getView(0, null, null).findViewById(R.id.click_container).performClick();
		Intent page = shadowOf(face).getNextStartedActivity();
		KickPageActivity kick = Robolectric.buildActivity(KickPageActivity.class, page).setup().get();
		View host = kick.findViewById(R.id.host_avatar);
		for (int i = 0; i < 200 && !host.hasOnClickListeners(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		host.performClick();
		assertEquals(UserProfileActivity.class.getName(),
				shadowOf(kick).getNextStartedActivity().getComponent().getClassName());

		// After a grab the version screen keeps the grab's hoster id, which its buttons post.
		KickhallConfig.getInstance().clearInstance();
		KickhallConfig config = KickhallConfig.getInstance();
		config.setKickType(KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL);
		config.setKickHosterId("h1");
		config.setCoverId("c1");
		final ConfirmVersionAcitivy versions = Robolectric.buildActivity(ConfirmVersionAcitivy.class).setup().get();
		for (int i = 0; i < 200 && versions.mHostInfo == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(versions.mHostInfo != null);
		assertEquals("h1", config.getKickHosterId());
	}
}
