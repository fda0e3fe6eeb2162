package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.comment.httpmanager.CommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.IntentExtras;

/**
 * Listen, comment, share: a work's comment list shows what the stand-in holds for it; sharing
 * needs a chosen account, and binding Sina Weibo fails since the sign-in service is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenCommentShareJobTest {

	@Test
	public void commentsOfTheWorkAndShareWithoutAccount() throws Exception {
		AccountJobTest.server();
		Intent intent = new Intent().putExtra(IhouCommentActivity.APPID_STRING, "1")
				.putExtra(IhouCommentActivity.OBJECT_STRING, "1001");
		final IhouCommentActivity comments = Robolectric.buildActivity(IhouCommentActivity.class, intent).setup().get();
		AccountJobTest.waitFor(() -> comments.mCommentInfoList.size() > 0);
		assertEquals("Nice tone!", ((CommentEntity) comments.mCommentInfoList.get(0)).content);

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
