/*
 * Switches the activity's bottom area from the in-challenge layout to the finish layout, showing
 * the share text and hiding the recording switch image.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

class ChallengeShowFinishRunnable implements Runnable{
	final ChallengeActivity activity;
	
	ChallengeShowFinishRunnable(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mChallengeBottomLayout.setVisibility(View.GONE);
		activity.mChallengeFinishBottomLayout.setVisibility(View.VISIBLE);
		activity.mOtherShareText.setVisibility(View.VISIBLE);
		activity.mRecordeSwitchImg.setVisibility(View.GONE);
	}

}
