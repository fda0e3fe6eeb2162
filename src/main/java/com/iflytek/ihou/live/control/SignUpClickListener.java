/*
 * Closes the activity's shared dialog and opens the sign-up home page, expecting a result back
 * under request code 38185.
 */
package com.iflytek.ihou.live.control;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.WoPKHomePageActivity;

class SignUpClickListener implements View.OnClickListener {
	final PkLiveActivity activity;

	SignUpClickListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onClick(View v) {
		activity.commonDialog.cancel();
		Intent intent = new Intent(activity, WoPKHomePageActivity.class);
		// The extras ask the home page for activity "301" and set the callback flag to true.
		intent.putExtra(IntentKeys.activityNo, "301");
		intent.putExtra(IntentKeys.needCallback, true);
		activity.startActivityForResult(intent, 38185);
	}
}
