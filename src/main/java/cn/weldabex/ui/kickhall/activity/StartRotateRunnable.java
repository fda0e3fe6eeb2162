/*
 * Starts the playing animation that matches the application's appreciation_listentype. Types 1 and
 * 3 spin the turntables. Type 2 sends message 1 to the album handler when one exists. Any other
 * type does nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihou.app.ChallengeApplication;

class StartRotateRunnable implements Runnable {

    final SeekPlayerActivity activity;

     StartRotateRunnable(SeekPlayerActivity seekplayeractivity) {
		this.activity = seekplayeractivity;
	}

	public void run() {
        switch (ChallengeApplication.mContext.appreciation_listentype)
        {
        default:
            return;

        case 1:
        case 3:
            activity.startTurntablesRotateAnim();
            return;

        case 2:
            break;
        }
        if (activity.mAlbumHandler != null)
            activity.mAlbumHandler.obtainMessage(1).sendToTarget();
    }
}
