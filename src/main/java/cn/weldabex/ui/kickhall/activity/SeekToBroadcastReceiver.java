/*
 * Resets the play icon: on each broadcast, if the activity's mBtnWorking exists and is visible,
 * its background goes back to the play drawable. The activity is fixed at construction.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 重置播放图标
 */

class SeekToBroadcastReceiver extends BroadcastReceiver
{
	final ConfirmVersionAcitivy	activity;

	SeekToBroadcastReceiver(ConfirmVersionAcitivy activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (activity.mBtnWorking != null && activity.mBtnWorking.getVisibility() == View.VISIBLE)
		{
			activity.mBtnWorking.setBackgroundResource(R.drawable.play);
		}

	}
}
