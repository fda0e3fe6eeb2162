/*
 * On click, closes the common dialog and opens LoginActivity for a result, passing the room info
 * and the requestCode given at construction as extras; the login result comes back to the activity
 * under request code 38183, not under that requestCode.
 */
package com.iflytek.ihou.live.control;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final PkLiveActivity activity;
	final int requestCode;

	LoginClickListener(PkLiveActivity pkLiveActivity, int requestCode1) {
		activity = pkLiveActivity;
		requestCode = requestCode1;
	}

	@Override
	public void onClick(View v) {
		activity.commonDialog.cancel();

		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(IntentKeys.roomInfo, activity.roomInfo);
		intent.putExtra(IntentKeys.activityType, requestCode);
		activity.startActivityForResult(intent, 38183);
	}
}
