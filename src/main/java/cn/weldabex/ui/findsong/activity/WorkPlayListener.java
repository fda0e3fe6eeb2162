/*
 * Play-state listener tied to one button and one seek bar. On finish it resets the button right
 * away and the seek bar 100 ms later through the activity's handler. On error it resets only the
 * button.
 */
package cn.weldabex.ui.findsong.activity;

import android.widget.Button;
import android.widget.SeekBar;

class WorkPlayListener implements cn.weldabex.ui.kickhall.manager.PlayStateListener {

	final FindSongMainActivity activity;
	final Button button;
	final SeekBar seekBar;

	WorkPlayListener(FindSongMainActivity activity, Button button, SeekBar seekBar) {
		this.activity = activity;
		this.button = button;
		this.seekBar = seekBar;
	}

	@Override
	public void finishPlay() {
		activity.runOnUiThread(new ResetBackgroundOnFinishTask(this));
		activity.handler.postDelayed(new ResetProgressTask(this), 100);
	}

	@Override
	public void startPlay() {
		// do nothing
	}

	@Override
	public void onError(String error) {
		activity.runOnUiThread(new ResetBackgroundOnErrorTask(this));
	}

	@Override
	public void beforeRequest() {
		// do nothing
	}
}
