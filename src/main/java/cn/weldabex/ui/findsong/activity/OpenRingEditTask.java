/*
 * Runs after a page of works loads. When a ring upload is flagged, it opens the ring editor for
 * the work whose coverId equals the activity's statusText. isRingUpload is cleared before the
 * search, so a failed match is not retried. uploadingIndex and statusText are reset only after a
 * match starts the editor.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;

import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.ihou.live.IntentKeys;

class OpenRingEditTask implements Runnable {

	final CoverListCallback callback;

	OpenRingEditTask(CoverListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.activity.isRingUpload) {
			callback.activity.isRingUpload = false;
			if (callback.activity.uploadingIndex != -1) {
				ChallengeEntity myWork = null;
				for (ChallengeEntity work : callback.activity.myWorks) {
					if (callback.activity.statusText != null && work != null) {
						if (callback.activity.statusText.equals(work.coverId)) {
							myWork = work;
							break;
						}
					}
				}

				if (myWork != null) {
					Intent intent = new Intent(callback.activity, RingdroidEditActivity.class);
					intent.putExtra(IntentKeys.COVER_ID, myWork.coverId);
					intent.putExtra(IntentKeys.SONG_NAME, myWork.songName);
					intent.putExtra("file_uri", myWork.url);
					intent.putExtra("do_not_order_diy_ring", false);
					callback.activity.startActivity(intent);
					callback.activity.uploadingIndex = -1;
					callback.activity.statusText = "";
				}
			}
		}
	}
}
