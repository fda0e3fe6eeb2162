/*
 * Click listener that records the KickFace analytics event through MobclickAgent, starts
 * KickFaceActivity and finishes the current SettingHelpActivity.
 */
package cn.weldabex.ui.main;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.activity.KickFaceActivity;

import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ihoupkclient.R;

class KickFaceClickListener implements View.OnClickListener {
	final SettingHelpActivity activity;

	KickFaceClickListener(SettingHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, StringEventUnit.EventID_KickFace);
		Intent intent = new Intent(activity, KickFaceActivity.class);
		activity.startActivity(intent);
		activity.finish();
		// The animation pair goes on the parent activity when there is one, otherwise on this
		// activity; it is set right after startActivity and finish, as overridePendingTransition
		// requires.
		if (activity.getParent() != null)
			activity.getParent().overridePendingTransition(
					R.anim.feedback_in_animation,
					R.anim.feedback_enter_animation);
		else
			activity.overridePendingTransition(R.anim.feedback_in_animation,
					R.anim.feedback_enter_animation);
		return;
	}
};
