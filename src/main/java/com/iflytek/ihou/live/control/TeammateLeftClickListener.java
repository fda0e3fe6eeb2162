/*
 * Only cancels the activity's shared dialog when clicked; nothing else on the activity changes.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class TeammateLeftClickListener implements View.OnClickListener {
	final PkLiveActivity activity;

	TeammateLeftClickListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onClick(View v) {
		activity.commonDialog.cancel();
	}
}
