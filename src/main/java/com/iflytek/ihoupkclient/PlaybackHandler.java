/*
 * Updates WopaiAppreciateActivity from playback messages through SeekManager's shared instance:
 * code 0 starts the replay, 512 stops it, 513 and 514 update the button, and other codes are
 * ignored.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.ui.kickhall.manager.SeekManager;

class PlaybackHandler extends Handler {
    final WopaiAppreciateActivity activity;

    PlaybackHandler(WopaiAppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Bind the time views and start the replay
                SeekManager.getInstance().setTimeViews(activity.mCurrentTimeTv, activity.mTotalTimeTv);
                // mInfo.fileUrl is read when the message arrives, so mInfo must be set before code
                // 0 is sent.
                String url = activity.mInfo.fileUrl;
                SeekManager.getInstance().playReplay("", url, activity.mSeekBar, activity);
                break;
            case 512: {
                // Stop path: shows btn_play and forces a redraw, closes the progress dialog, then
                // stops SeekManager.
                activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.btn_play);
                activity.mPauseOrPlayBtn.invalidate();
                activity.closeProgressDialog();
                SeekManager.getInstance().stop();
                break;
            }
            case 513:
                activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.btn_pause);
                break;
            case 514:
                activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.btn_play);
                // Completion state: the current-time label copies the total and the bar jumps to
                // its max, so the screen reads as fully played.
                activity.mCurrentTimeTv.setText(activity.mTotalTimeTv.getText());
                activity.mSeekBar.setProgress(activity.mSeekBar.getMax());
                break;
            default:
                break;
        }
    }
}
