/*
 * Acts on a host Activity: finishing it with a result, opening UnicomHomePageActivity for an
 * activity number, or posting a SingRequestTask to the UI thread.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.iflytek.ihou.live.IntentKeys;

public class WebOnClick {
	Activity mContext = null;

	public WebOnClick(Activity activity) {
		this.mContext = activity;
	}

	public void join(String activityId, String token) {
		Log.v("jdoe", "调用我要参加");
		// Returns result code 4097 to the caller, then closes.
		mContext.setResult(4097);
		mContext.finish();
	}

	public void joinRoom(String activityId) {
		Intent intent = new Intent(mContext, UnicomHomePageActivity.class);
		intent.putExtra(IntentKeys.activityNo, activityId);
		mContext.startActivity(intent);
	}

	public boolean showButton() {
		Log.v("jdoe", "");
		// Always returns true.
		return true;
	}

	public void sing(String musicNo, String artistName, String sceneId) {
		mContext.runOnUiThread(new SingRequestTask(this, musicNo, artistName,
				sceneId));
	}
}
