/*
 * Player callbacks for the adapter's audition playback. Only finishPlay acts: it posts
 * ResetPlayButtonTask to the UI thread so the last play button's background is reset when playback
 * ends. The adapter's context must be an Activity.
 */
package cn.weldabex.ui.profile.adapter;

import android.app.Activity;

import cn.weldabex.ui.kickhall.manager.PlayStateListener;

class PlayerStateListener implements PlayStateListener {

	PlayerStateListener(ProfileWorkAdapter adapter) {
		this.profileAdapter = adapter;
	}

	public void beforeRequest() {
	}

	public void finishPlay() {
		Activity activity = (Activity) this.profileAdapter.context;
		Runnable task = new ResetPlayButtonTask(this);
		activity.runOnUiThread(task);
	}

	public void onError(String message) {
	}

	public void startPlay() {
	}
	final ProfileWorkAdapter profileAdapter;
}
