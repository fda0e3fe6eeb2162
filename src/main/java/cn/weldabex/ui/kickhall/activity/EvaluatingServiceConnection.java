/*
 * Connects ChallengeActivity to the evaluating service. On connection it sets the bound flag,
 * shows the progress bar and gives the binder to the activity. On disconnection it detaches the
 * activity from the service and drops the service reference.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.weldabex.framework.log.Logger;

class EvaluatingServiceConnection implements ServiceConnection {

	final ChallengeActivity activity;

	EvaluatingServiceConnection(ChallengeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		Logger.d("ChallengeActivity", "evaluatingConnction onServiceConnected");
		
		activity.mIsBingPlayConnection = true;
		
		activity.setProgressBarVisible();
		activity.bindEvalService(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		Logger.d("ChallengeActivity", "evaluatingConnction onServiceDisconnected");
		

		// setActivity must be called before the field is nulled, since the service is reached
		// through that field.
		activity.mEvaluatingService.setActivity(null);
		activity.mEvaluatingService = null;
	}
}
