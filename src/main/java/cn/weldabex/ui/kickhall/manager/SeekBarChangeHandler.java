/*
 * Listens to a seek bar on behalf of a SeekService. Touching the bar clears the service's playing
 * flag. Releasing it restarts playback, broadcasts the chosen progress and, for non-local audio,
 * shows the activity's waiting indicator on the UI thread.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Intent;
import android.widget.SeekBar;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.ihou.app.ChallengeApplication;

/**
 * 
 * 
 * @description :拖动进度条监听
 */
class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener
{
	final SeekService service;
	SeekBarChangeHandler(SeekService seekService)
	{
		service = seekService;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		service.isPlaying = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Every nested check must pass, and the cast below needs mContext to be a BaseActivity;
		// otherwise isPlaying stays false from onStartTrackingTouch.
		if (ChallengeApplication.mContext != null)
		{
			if (service.mContext != null)
			{
				if (((BaseActivity) service.mContext).mWaitingProgressBar != null)
				{
					// Neither player is alive, for example after onPlayComplete dropped the PCM
					// player, so the service is reset before playing again.
					if (service.mNetPlayer == null && service.mPcmPlayer == null)
					{
						service.resetPlay();
					}
					service.isPlaying = true;
					service.callback.startPlay();
					Intent updateIntent = new Intent("cn.weldabex.boradcast.mediaplayer.update");
					updateIntent.putExtra("seekBarPosition", seekBar.getProgress());
					ChallengeApplication.mContext.sendBroadcast(updateIntent);
					if (!service.mIsLocal)
					{
						service.mContext.runOnUiThread(new WaitingProgressRunnable(this));
					}
				}
			}
		}
	}
	
}
