/*
 * Keeps the activity's playback label in step with the player: it shows the stop text once playing
 * starts and the replay text once playback finishes.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.kickhall.manager.PlayStateListener;

/**
 * 改变按钮文字
 */
class PlaybackTextListener implements PlayStateListener {

    final ChallengeActivity activity;

    PlaybackTextListener(ChallengeActivity challengeactivity) {
        activity = challengeactivity;
    }

    @Override
    public void beforeRequest() {
    }

    @Override
    public void finishPlay() {
        activity.mPlayBackText.setText(R.string.replay);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void startPlay() {
        activity.mPlayBackText.setText(R.string.stopplay);
    }

}
