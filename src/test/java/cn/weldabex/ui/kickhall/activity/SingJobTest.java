package cn.weldabex.ui.kickhall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.http.request.RuntimeConfigCallback;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.ServiceConfig;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.R;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.util.Util;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import standin.StandIn;

/**
 * Sing job: a song of the stand-in is downloaded and sung (the microphone gets a 440 Hz voice, the
 * song's notes being mostly A4), the take is scored from its pitch and queued for upload, and the
 * tuning screen mixes it with the song; saved, the take is kept in My works, whose upload button
 * sends it to the server; the uploaded work opens in the ring-back tone editor and can be deleted.
 * The device parts a phone has come from the host (Host.device()).
 */
@RunWith(RobolectricTestRunner.class)
public class SingJobTest {

	private static void waitFor(Callable<Boolean> done, int seconds) throws Exception {
		for (int i = 0; i < seconds * 50 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void aSongSungInTuneScoresHighIsQueuedAndMixed() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		UserProfile alice = new UserProfile(); // signed in
		alice.userId = "alice";
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		new Host().device(); // signed, with a card, a real-time speaker and a microphone that sings A4
		AppDirectories.getInstance().createDirs(); // as the splash screen does

		final Activity caller = Robolectric.buildActivity(KickFaceActivity.class).setup().get();
		RuntimeConfigManager.getInstance().setContext(caller);
		RuntimeConfigManager.getInstance().requestConfigWithListener(new RuntimeConfigCallback() {
			public void onRequestStarted() {
			}

			public void onRequestCancelled() {
			}

			public void onRequestError() {
			}

			public void onConfigReceived(ServiceConfig config) {
			}
		});
		waitFor(() -> RuntimeConfigManager.getInstance().hasConfig(), 10);

		PlayerManager.getInstance().requestSing("1001", "1", caller);
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null, 10);
		assertEquals(ChallengeActivity.class.getName(), started[0].getComponent().getClassName());

		final ChallengeActivity sing = Robolectric.buildActivity(ChallengeActivity.class, started[0]).setup().get();
		waitFor(() -> !sing.mWaitingProgressBar.isShowing(), 10);
		sing.findViewById(R.id.tv_startChallenge).performClick();
		assertFalse(sing.mGrabBtn.isShown()); // the grab is offered only by a passing score
		View screen = sing.getWindow().getDecorView(); // drawn as a device draws it
		screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888)));
		assertTrue(sing.findViewById(R.id.view_lyrics).getHeight() > 0); // the lyric lines have room to show
		Rect shown = new Rect(); // and show whole on the screen, below the pitch bar, as the screen opens at its top
		assertTrue(sing.findViewById(R.id.view_lyrics).getGlobalVisibleRect(shown) && shown.height() == sing.findViewById(R.id.view_lyrics).getHeight());
		waitFor(() -> sing.mTotalScoreText.getText().toString().matches("\\d+"), 30);
		assertTrue(Integer.parseInt(sing.mTotalScoreText.getText().toString()) >= 80);
		final View share = sing.findViewById(R.id.shareImg); // the score's actions, 重新演唱 .. 分享, come whole on the screen below it
		waitFor(() -> sing.mChallengeFinishBottomLayout.isShown() && share.getGlobalVisibleRect(shown) && shown.height() == share.getHeight(), 5);
		assertTrue(sing.mChallengeFinishBottomLayout.isShown() && share.getGlobalVisibleRect(shown) && shown.height() == share.getHeight());
		assertEquals(1, UploadItemMgr.UploadItemMgrApp(sing).getUploadItemList().size());
		assertEquals("Tone A", ((UploadItem) UploadItemMgr.UploadItemMgrApp(sing).getUploadItemList().get(0)).mDisplayName); // the take bears the song's name

		sing.findViewById(R.id.tv_filter).performClick(); // the tuning screen mixes voice and song
		final Intent toTuning = shadowOf(sing).getNextStartedActivity();
		final TuningAideActivity tuning = Robolectric.buildActivity(TuningAideActivity.class, toTuning).setup().get();
		assertEquals(tuning.mVolAmplifier.mPlayVol, tuning.mAccompanimentSeekBar.getProgress()); // the bar shows the volume
		tuning.findViewById(R.id.move_right_voice).performClick(); // one step from the centre: 50 ms later
		assertEquals("Voice moved \u540e by 50 ms", tuning.mMoveVoiceDesc.getText().toString());
		tuning.findViewById(R.id.ktv_mix_imageview).performClick(); // a preset mixes with its effect
		waitFor(() -> tuning.mIsMix, 20);
		for (File open : new File("/proc/self/fd").listFiles()) { // the mix has closed the song it read
			assertFalse(open.getCanonicalPath().endsWith("play.data"));
		}
		tuning.findViewById(R.id.tuningaide_titlebar_save).performClick();
		assertTrue(tuning.isFinishing());
		assertTrue(new File(tuning.mUploadItem.mFileSaveAbsolutePath).length() > 44);

		shadowOf(sing).receiveResult(toTuning, 1, null); // saved: the take is kept in My works
		waitFor(() -> (started[0] = shadowOf(sing).getNextStartedActivity()) != null, 20);
		final FindSongMainActivity works = Robolectric.buildActivity(FindSongMainActivity.class, started[0]).setup().get();
		ViewGroup pages = (ViewGroup) works.findViewById(R.id.find_song_view_pager);
		ListView found = null;
		for (int i = 0; i < pages.getChildCount(); i++) { // the works page's list
			View page = pages.getChildAt(i).findViewById(R.id.list_work_uploading);
			found = page != null && ((ListView) page).getAdapter() != null ? (ListView) page : found;
		}
		final ListView list = found;
		waitFor(() -> list.getCount() > list.getFooterViewsCount(), 10);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Tone A", ((TextView) row.findViewById(R.id.search_result_item_title)).getText().toString());
		final int before = server.list("works").size();
		row.findViewById(R.id.btn_upload_train_ware).performClick(); // its MP3 goes up to the server
		waitFor(() -> server.list("works").size() > before, 20);
		assertEquals("1001", server.list("works").getJSONObject(before).getString("UserHashID"));
		// published, the local row gives way to the server's, which bears the song's name and plays from its URL
		waitFor(() -> list.getCount() > list.getFooterViewsCount() && !((ChallengeEntity) list.getItemAtPosition(0)).isLocal, 20);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("Tone A", ((TextView) row.findViewById(R.id.search_result_item_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.search_ritem_status)).getText().toString().matches(".*\\d{4}\\.\\d\\d\\.\\d\\d.*"));
		assertTrue(((ChallengeEntity) list.getItemAtPosition(0)).url.startsWith("http"));
		assertEquals(((ChallengeEntity) list.getItemAtPosition(0)).coverId, KickhallConfig.getInstance().getCoverId()); // a grab from the song's page sends it

		// as a ring-back tone: the editor gets the work's cover id and reads its MP3 from the URL
		row.findViewById(R.id.btn_ringtone_train_ware).performClick();
		Intent ring = shadowOf(works).getNextStartedActivity();
		assertEquals(((ChallengeEntity) list.getItemAtPosition(0)).coverId, ring.getStringExtra(IntentKeys.coverId));
		final TextView selection = (TextView) Robolectric.buildActivity(RingdroidEditActivity.class, ring).setup().get().findViewById(R.id.info);
		waitFor(() -> selection.getText().length() > 0, 20);
		assertTrue(selection.getText().toString().matches("0\\.0 - [1-9][0-9.]*"));
		// deleted, the server's row leaves the list
		final int rows = list.getCount();
		row.findViewById(R.id.btn_replace_train_ware).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> list.getCount() < rows, 10);
		assertEquals(rows - 1, list.getCount());
	}

	/** A take deleted after the result screen emptied the list it was given, as it does when it closes. */
	@Test
	public void aDeletedTakeLeavesTheSavedList() {
		UploadItemMgr takes = UploadItemMgr.UploadItemMgrApp(RuntimeEnvironment.getApplication());
		UploadItem first = new UploadItem("Tone A", "first.wav");
		UploadItem second = new UploadItem("Tone B", "second.wav");
		takes.addUploadItem(first);
		int kept = takes.addUploadItem(second).size();
		takes.getUploadItemList().clear();
		takes.removeUploadItem(first, false);
		assertEquals(kept - 1, takes.getUploadItemList().size());
		assertEquals("second.wav", ((UploadItem) takes.getUploadItemList().get(0)).mFileSaveAbsolutePath);
		takes.removeUploadItem(second, false);
	}

	/** A take's upload progress on a phone set to a language that writes 33,3. */
	@Test
	public void uploadProgressReadsInACommaDecimalLocale() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			UploadItem take = new UploadItem("Tone A", "take.wav");
			take.mFileTotalSize = 3;
			take.mAlreadyUploadSize = 1;
			assertEquals(33.3, take.getProgress(), 0.01);
			assertEquals(33.3, Util.formatProgress(1, 3), 0.01); // the progress dialog's figure
		} finally {
			Locale.setDefault(saved);
		}
	}
}
