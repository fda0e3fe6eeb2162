/*
 * Closes the given dialog first and then hands control to the activity's back-key handling.
 */
package cn.weldabex.ui.kickhall.activity;

import android.app.Dialog;
import android.view.View;

class ChallengeBackClickListener implements View.OnClickListener {
	final ChallengeActivity activity;
	final Dialog dialog;

	ChallengeBackClickListener(ChallengeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.handlerBackKey();
	}
}
