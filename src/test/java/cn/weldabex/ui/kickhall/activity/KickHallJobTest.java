package cn.weldabex.ui.kickhall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.base.GotItDialog;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.main.MainActivityGroup;
import cn.weldabex.ui.profile.activity.UserProfileActivity;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.alibaba.fastjson.JSON;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.AccountJobTest;
import com.iflytek.ihoupkclient.R;
import com.iflytek.pushmessage.BackGroundService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import standin.StandIn;

/**
 * Kick-hall job: the kick-hall screen loads the stand-in's lists of running contests (one there),
 * its title button leads to picking a song to kick with, and a contest's page to its singers and
 * their works, where a vote counts. A passed take that grabs a hall goes on past the phone check
 * with the code texted to the device (a wrong code is refused), to the version screen, which keeps
 * the grab's hoster id and plays the hall's work; opened from a kick notice, it plays both versions.
 * A kick of a song's hoster from its page opens a contest whose result, at its end, comes as a push
 * whose tap hands the main group what the result page reads.
 */
@RunWith(RobolectricTestRunner.class)
public class KickHallJobTest {

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A screen whose service starts as on Android: created after the start call has returned. */
	public static class LaterServiceActivity extends KickFaceActivity {
		@Override
		public ComponentName startService(Intent service) {
			return null;
		}
	}

	@Test
	public void aFirstSingRequestGoesOnOnceTheDownloadServiceIsCreated() throws Exception {
		AccountJobTest.server();
		ChallengeApplication.mDownloadItemService = null; // a fresh process
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		LaterServiceActivity screen = Robolectric.buildActivity(LaterServiceActivity.class).setup().get();
		PlayerManager.getInstance().requestSing("1003", "1", screen);
		waitFor(() -> screen.mWaitingProgressBar != null && screen.mWaitingProgressBar.isShowing());
		assertTrue(screen.mWaitingProgressBar != null && screen.mWaitingProgressBar.isShowing()); // the download's dialog
		PlayerManager.getInstance().cancelSingRequest();
		ChallengeApplication.mDownloadItemService = null; // (a later test's process is fresh too)
	}

	@Test
	public void kickHallLoadsItsListLeadsToASongAndGrabsPastThePhoneCheck() throws Exception {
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
		face.requestHotKickList(); // the hot tab ranks the same hall
		waitFor(() -> face.isLoadHotSong);
		assertEquals(1, face.mHotKickAdapter.getCount());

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

		// Alice votes for the host on his work's page: it counts there, and on the contest's page
		// opened again.
		UserProfile alice = new UserProfile();
		alice.userId = "1001";
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		new File(StoragePaths.tempDataFile).getParentFile().mkdirs();
		kick.findViewById(R.id.kickpage_enjoy_r).performClick();
		waitFor(() -> shadowOf(kick).peekNextStartedActivity() != null);
		final SeekPlayerActivity work = Robolectric.buildActivity(SeekPlayerActivity.class, shadowOf(kick).getNextStartedActivity()).setup().get();
		work.findViewById(R.id.btn_toupiao).performClick();
		waitFor(() -> "1 票".equals(work.mPiaoshu_tv.getText().toString()));
		assertEquals("1 票", work.mPiaoshu_tv.getText().toString());
		// The work's album list that comes again while its slideshow runs starts no second one.
		ByteArrayOutputStream photos = new ByteArrayOutputStream();
		photos.write("<return><returncode>0000</returncode><total>2</total><image><urlsmall>a</urlsmall></image><image><urlsmall>b</urlsmall></image></return>".getBytes("UTF-8"));
		AlbumListCallback album = new AlbumListCallback(work);
		album.completeRequest(null, photos);
		work.mAlbumHandler.removeMessages(1); // its slide is loading
		album.completeRequest(null, photos);
		assertFalse(work.mAlbumHandler.hasMessages(1));
		final TextView votes = (TextView) Robolectric.buildActivity(KickPageActivity.class, page).setup().get().findViewById(R.id.tvVotesR);
		waitFor(() -> "1票".equals(votes.getText().toString()));
		assertEquals("1票", votes.getText().toString());

		// Her take passed: she grabs the hall of Tone C, which has no hoster.
		KickhallConfig.getInstance().setKickType(KickType.KICKHALL_GRAP_HOSTER_ING);
		KickhallConfig.getInstance().setResourceNo("1002");
		KickhallConfig.getInstance().setCoverId("c1"); // the take's cover
		new Host().device(); // with a radio: the code's text message fills itself in
		final QualifiedToKickHall check = Robolectric.buildActivity(QualifiedToKickHall.class).setup().get();
		check.mPhoneNumberEdite.setText("13900139000");
		check.mVerifiedCodeEdite.setText("123456"); // no code was sent to the number
		waitFor(() -> "\u9a8c\u8bc1\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("\u9a8c\u8bc1\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		check.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals(ConfirmVersionAcitivy.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		final String hoster = KickhallConfig.getInstance().getKickHosterId();
		final ConfirmVersionAcitivy versions = Robolectric.buildActivity(ConfirmVersionAcitivy.class).setup().get();
		waitFor(() -> versions.mHostInfo != null);
		assertTrue(versions.mHostInfo != null && hoster != null);
		assertEquals(hoster, KickhallConfig.getInstance().getKickHosterId());
		versions.mBtnHistory.performClick(); // the hall's work, by the address the hoster detail sends
		waitFor(() -> versions.mHistoryBar.getProgress() > 0);
		assertTrue(versions.mHistoryBar.getProgress() > 0);

		// Bob's kick notice (901) of the contest opens the version screen: both tabs play his work.
		KickhallConfig.getInstance().clearInstance();
		KickhallConfig.getInstance().setKickType(KickType.NOTICE_HOSTER_KICKED);
		KickhallConfig.getInstance().setKickhallId("k1");
		KickhallConfig.getInstance().setResourceNo("1001");
		final ConfirmVersionAcitivy notice = Robolectric.buildActivity(ConfirmVersionAcitivy.class).setup().get();
		waitFor(() -> notice.mKickInfo != null);
		notice.mBtnHistory.performClick();
		waitFor(() -> notice.mHistoryBar.getProgress() > 0);
		assertTrue(notice.mHistoryBar.getProgress() > 0);
		new File(StoragePaths.tempDataFile).delete(); // (the work replayed above)
		notice.mBtnCurrent.performClick();
		waitFor(() -> notice.mCurrentBar.getProgress() > 0);
		assertTrue(notice.mCurrentBar.getProgress() > 0);

		// She kicks Bob, Tone A's crowned hoster, from the song's page (her phone now checked, the
		// kick is posted at once). Nobody votes: at the contest's end he keeps the hall, and the
		// result reaches her as a push that opens the kick's result page.
		final SongPageActivity song = Robolectric.buildActivity(SongPageActivity.class, new Intent().putExtra("resource_no", "1001")
				.putExtra("resource_name", "Tone A").putExtra("from_where", "1")).setup().get();
		final ListView best = (ListView) song.findViewById(R.id.common_list);
		waitFor(() -> best.getCount() > best.getHeaderViewsCount() + best.getFooterViewsCount());
		while (shadowOf(song).getNextStartedActivity() != null) { // (screens that the grab opened)
		}
		best.getAdapter().getView(best.getHeaderViewsCount(), null, best).findViewById(R.id.criticizeButton).performClick();
		waitFor(() -> shadowOf(song).peekNextStartedActivity() != null);
		assertEquals(GotItDialog.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildService(BackGroundService.class, new Intent().putExtra("USERHASHID", "1001")).create().startCommand(0, 1);
		Thread.sleep(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/store.json")), "UTF-8"))
				.getIntValue("KickSeconds") * 1000L + 1000); // the contest's length
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the service's next poll
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() > 0);
		Notification push = shadowOf(nm).getAllNotifications().get(shadowOf(nm).size() - 1);
		assertEquals("\u4f60\u5411Bob\u53d1\u8d77\u7684\u5173\u4e8eTone A\u7684\u8e22\u9986\u6311\u6218\uff0c\u4f60\u8e22\u9986\u5931\u8d25",
				String.valueOf(push.extras.get(Notification.EXTRA_TEXT))); // ... you lost the kick
		push.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The click receiver opens the main group with what its result page reads (the group routes
		// by type, as MainShellTest checks): 904, lost (1), the contest and its song.
		Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), tapped.getComponent().getClassName());
		assertEquals("904|1|1001", tapped.getStringExtra("TYPEID") + "|" + tapped.getStringExtra("RESULT") + "|" + tapped.getStringExtra("RESNO"));
		assertTrue(tapped.getStringExtra("KID").startsWith("k"));
	}
}
