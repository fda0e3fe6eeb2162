/*
 * Restarts the challenge: shows the progress dialog, marks it complete, clears the re-challenge
 * flag, then starts the async task.
 */
package cn.weldabex.ui.kickhall.activity;

class ChallengeRestartRunnable implements Runnable {
	
	final ChallengeActivity activity;

	ChallengeRestartRunnable(ChallengeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showProgressDialog();
		activity.mIsComplete = true;
		activity.mIsReChallenge = false;
		activity.mAsynTask.startTask();
	}

}
