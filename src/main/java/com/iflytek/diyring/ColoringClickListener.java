/*
 * On click, logs an analytics event carrying the logged-in user's hash id, converts the start and
 * end marker pixel positions to seconds through the waveform view, and opens
 * SettingColoringActivity with those times and with the cover id and activity number copied from
 * the current intent.
 */
package com.iflytek.diyring;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.SettingColoringActivity;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ColoringClickListener implements View.OnClickListener {
	RingdroidEditActivity activity = null;

	ColoringClickListener(RingdroidEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View sender) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", App.getLoginUserHashId());
		MobclickAgent.onEvent(activity,
				StringEventUnit.EventID_RingdroidActivityClickRing, map);
		double startTime = activity.waveformView.pixelsToSeconds(activity.startPos);
		double endTime = activity.waveformView.pixelsToSeconds(activity.endPos);
		Intent intent = new Intent(activity, SettingColoringActivity.class);
		// Copied unchanged from the intent that started the edit activity; it is null if that
		// intent had no such extra.
		intent.putExtra(IntentKeys.coverId, activity.getIntent().getStringExtra(
				IntentKeys.coverId));
		intent.putExtra(IntentKeys.activityNo, activity.getIntent().getStringExtra(
				IntentKeys.activityNo));
		intent.putExtra(IntentKeys.startTime, startTime);
		intent.putExtra(IntentKeys.endTime, endTime);
		activity.startActivity(intent);
	}
}
