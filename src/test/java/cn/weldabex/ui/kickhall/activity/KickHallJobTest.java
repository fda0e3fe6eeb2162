package cn.weldabex.ui.kickhall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

import com.iflytek.ihou.app.App;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Kick-hall job: the kick-hall screen loads the stand-in's list of running contests (none there),
 * and its title button leads to picking a song to kick with.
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
		assertEquals(0, face.mKickAdapter.getCount());

		face.onRButtonClick();
		assertEquals(FindSongMainActivity.class.getName(),
				shadowOf(face).getNextStartedActivity().getComponent().getClassName());
	}
}
