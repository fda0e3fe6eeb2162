/*
 * Shows the progress dialog and, only when a player exists, starts the activity's mAsynTask.
 */
package cn.weldabex.ui.kickhall.activity;

class ShowProgressTaskRunnable implements Runnable {
    final ChallengeActivity activity;

    ShowProgressTaskRunnable(ChallengeActivity challengeactivity) {
        this.activity = challengeactivity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
        if (activity.mCurrentPlayer != null)
            activity.mAsynTask.startTask();
    }
}
