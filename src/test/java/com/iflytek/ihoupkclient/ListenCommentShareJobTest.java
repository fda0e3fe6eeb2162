package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.ui.kickhall.activity.SeekPlayerActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;
import com.iflytek.player.PlayerService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import unnamed.IntentExtras;

/**
 * Listen, comment, share: a work plays and its like counts; a work's comment list shows what the
 * stand-in holds for it; sharing needs a chosen account, and binding Sina Weibo fails since the
 * sign-in service is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenCommentShareJobTest {

	/** A work (a kick hall's cover) opens on its listen page and plays; its comments; its share fails. */
	@Test
	public void workPlaysThenCommentsAndShare() throws Exception {
		AccountJobTest.server();
		new Host().device(); // a card with room, a speaker that plays in real time and reports its position
		new java.io.File(StoragePaths.tempDataFile).getParentFile().mkdirs();
		UserProfile alice = new UserProfile();
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
				RuntimeEnvironment.getApplication(), PlayerService.class), Robolectric.buildService(PlayerService.class).create().get().onBind(null));
		final AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		final Activity home = Robolectric.buildActivity(AboutActivity.class).setup().get();
		PlayerManager.getInstance().appreciateNetCover("c2", "Alice", "1001", home, 1);
		AccountJobTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent listen = shadowOf(home).getNextStartedActivity();
		assertEquals(SeekPlayerActivity.class.getName(), listen.getComponent().getClassName());
		assertEquals("Tone A", ChallengeApplication.mContext.getSingleSongInfo().songName);
		final SeekPlayerActivity page = Robolectric.buildActivity(SeekPlayerActivity.class, listen).setup().get();
		// the cover's audio reaches the speaker and the page stays
		AccountJobTest.waitFor(() -> played.get() > 0);
		assertEquals(true, played.get() > 0);
		assertEquals(false, page.isFinishing());
		// it plays to its end (its seek bar is let go), its progress reported as the speaker plays it,
		// and the page stays
		final View seek = page.findViewById(R.id.seekbar);
		AccountJobTest.waitFor(() -> seek.isEnabled());
		AccountJobTest.waitFor(() -> !seek.isEnabled() || page.isFinishing());
		assertEquals(false, seek.isEnabled());
		assertEquals(false, page.isFinishing());
		assertEquals("00:03", ((TextView) page.findViewById(R.id.totaltime)).getText().toString()); // the ~2.6 s work's whole time

		page.findViewById(R.id.btn_comment).performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals("c2", comments.getStringExtra(IhouCommentActivity.OBJECT_STRING));
		page.findViewById(R.id.btn_share).performClick();
		AccountJobTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Share failed: no share platform is available", ShadowToast.getTextOfLatestToast());

		// Alice likes Bob's work: the like counts, and the work, opened again, takes no second one.
		PlayerManager.getInstance().appreciateNetCover("c1", "Bob", "1001", home, 1);
		AccountJobTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent bobs = shadowOf(home).getNextStartedActivity();
		final Button like = (Button) Robolectric.buildActivity(SeekPlayerActivity.class, bobs).setup().get().findViewById(R.id.btn_praise);
		like.performClick();
		AccountJobTest.waitFor(() -> "赞(1)".equals(like.getText().toString()));
		assertEquals("赞(1)", like.getText().toString());
		final Button again = (Button) Robolectric.buildActivity(SeekPlayerActivity.class, bobs).setup().get().findViewById(R.id.btn_praise);
		AccountJobTest.waitFor(() -> !again.isEnabled());
		assertFalse(again.isEnabled());
	}

	/** A work kept on the card plays through the player service to its end. */
	@Test
	public void workOnTheCardPlaysToItsEnd() throws Exception {
		new Host().device();
		final AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		final PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		service.play("stubs/server/data/files/s1001.mp3");
		AccountJobTest.waitFor(() -> service.getStatus() == ASBPPlayerStatus.Done || service.getStatus() == ASBPPlayerStatus.Error);
		assertEquals(ASBPPlayerStatus.Done, service.getStatus());
		assertTrue(played.get() > 0);
	}

	/** More replies asked for on the second comment, after the first with a full page: its own first page. */
	@Test
	public void moreRepliesOfAnotherCommentAskItsOwnPage() throws Exception {
		AccountJobTest.server();
		ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
		for (int replies : new int[] {20, 1}) {
			CommentEntity comment = new CommentEntity();
			comment.id = "1";
			comment.content = "Nice tone!";
			comment.replyCount = "25";
			for (int i = 0; i < replies; i++) {
				CommentEntity reply = new CommentEntity();
				reply.content = "Thanks";
				comment.replies.add(reply);
			}
			list.add(comment);
		}
		final IhouCommentDetailActivity detail = Robolectric.buildActivity(IhouCommentDetailActivity.class, new Intent()
				.putExtra("comment", list).putExtra("appid", "1").putExtra("object", "1001")).setup().get();
		TextView more = (TextView) detail.mCommentAdapter.getView(1, null, null).findViewById(R.id.comment_reply_more_text);
		assertEquals("更多24条回复", more.getText().toString());
		((View) more.getParent()).performClick();
		AccountJobTest.waitFor(() -> shadowOf(detail).getDialogById(0) == null); // the page came
		assertEquals(1, detail.mPageCount);
	}

	@Test
	public void commentsOfTheWorkAndShareWithoutAccount() throws Exception {
		AccountJobTest.server();
		Intent intent = new Intent().putExtra(IhouCommentActivity.APPID_STRING, "1")
				.putExtra(IhouCommentActivity.OBJECT_STRING, "1001");
		final IhouCommentActivity comments = Robolectric.buildActivity(IhouCommentActivity.class, intent).setup().get();
		AccountJobTest.waitFor(() -> comments.mCommentInfoList.size() > 0);
		assertEquals("Nice tone!", ((CommentEntity) comments.mCommentInfoList.get(0)).content);
		// Alice replies to it: the reply shows under it, there and on the work's comments opened again
		UserProfile alice = new UserProfile();
		alice.userHashId = "1001";
		alice.nickName = "Alice";
		App.setUserInfo(alice);
		final IhouCommentDetailActivity reply = Robolectric.buildActivity(IhouCommentDetailActivity.class, new Intent()
				.putExtra("comment", new ArrayList<Object>(comments.mCommentInfoList)).putExtra("comment_click", true)
				.putExtra("appid", "1").putExtra("object", "1001").putExtra("objectname", "Tone A")).setup().get();
		((EditText) reply.findViewById(R.id.comment_content_et)).setText("Thanks for the duet");
		reply.findViewById(R.id.commit_comment_btn).performClick();
		AccountJobTest.waitFor(() -> reply.mCurCommentInfo.replies.size() > 0);
		assertEquals("没有更多回复", ((TextView) reply.mCommentAdapter.getView(0, null, null).findViewById(R.id.comment_reply_more_text)).getText().toString());
		for (String more : new String[] {"Again", "Once more"}) {
			final int before = reply.mCurCommentInfo.replies.size();
			((EditText) reply.findViewById(R.id.comment_content_et)).setText(more);
			reply.findViewById(R.id.commit_comment_btn).performClick();
			AccountJobTest.waitFor(() -> reply.mCurCommentInfo.replies.size() > before);
		}
		final IhouCommentActivity again = Robolectric.buildActivity(IhouCommentActivity.class, intent).setup().get();
		AccountJobTest.waitFor(() -> again.mCommentInfoList.size() > 0);
		assertEquals(1, again.mCommentInfoList.size());
		final CommentEntity first = (CommentEntity) again.mCommentInfoList.get(0);
		assertEquals("回复 @Bob : Thanks for the duet", first.replies.get(0).content);
		// the list shows two of the three replies; 更多1条回复 lists the third
		TextView more = (TextView) again.mCommentAdapter.getView(0, null, null).findViewById(R.id.comment_reply_more_text);
		assertEquals("更多1条回复", more.getText().toString());
		((View) more.getParent()).performClick();
		AccountJobTest.waitFor(() -> first.replies.size() == 3);
		assertEquals("回复 @Bob : Once more", first.replies.get(2).content);

		Intent work = new Intent().putExtra(IntentExtras.EXTRA_PREFIX_TEXT, "").putExtra(IntentExtras.EXTRA_OTHER_FORMAT, "%s")
				.putExtra(IntentExtras.EXTRA_TITLE, "Song").putExtra(IntentExtras.EXTRA_URL, " http://127.0.0.1/w/1");
		final ShareWorkActivity share = Robolectric.buildActivity(ShareWorkActivity.class, work).setup().get();
		((EditText) share.findViewById(R.id.share_content)).setText("my song");
		share.findViewById(R.id.share_btn).performClick();
		assertEquals(share.getString(R.string.share_account_empty), ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_sina_btn).performClick();
		AccountJobTest.waitFor(() -> share.getString(R.string.share_sina_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(share.getString(R.string.share_sina_auth_failed), ShadowToast.getTextOfLatestToast());
	}
}
