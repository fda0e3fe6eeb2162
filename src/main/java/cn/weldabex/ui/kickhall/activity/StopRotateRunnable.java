/*
 * Undoes StartRotateRunnable for the same listen type. Types 1 and 3 stop the turntables. Type 2
 * removes pending message 1 from the album handler when one exists. Any other type does nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihou.app.ChallengeApplication;

class StopRotateRunnable implements Runnable {

    final SeekPlayerActivity activity;

     StopRotateRunnable(SeekPlayerActivity seekplayeractivity) {
		this.activity = seekplayeractivity;
	}

	public void run() {
        switch (ChallengeApplication.mContext.appreciation_listentype)
        {
        default:
            return;

        case 1:
        case 3:
            activity.stopTurntablesRotateAnim();
            return;

        case 2:
            break;
        }
        if (activity.mAlbumHandler != null)
            activity.mAlbumHandler.removeMessages(1);
    }
}
