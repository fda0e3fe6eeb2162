/*
 * Receives PCM player events for a SeekService and mirrors them into the service's shared state
 * and views. On start it marks the service as playing and rewinds the seek bar. It also registers
 * the service's seek-bar receiver, attaches its change listener, closes the progress dialog and
 * fills in the elapsed and total time labels. On completion it broadcasts the end position, stops
 * and drops the player, and tells the callback. On error it shows a toast and reports through the
 * callback.
 */
package cn.weldabex.ui.kickhall.manager;

import com.iflytek.ihoupkclient.R;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.player.PcmPlayListener;
import com.iflytek.util.CaculateMp3Time;

/**
 * 
 * 
 * @description :播放
 */
class SeekServicePlayListener implements PcmPlayListener
{
	final SeekService service;
	SeekServicePlayListener(SeekService seekService)
	{
		service = seekService;
	}
	@Override
	public void onPlayComplete()
	{
		service.isPlaying = false;
		// 播放结束设置到最后
		if (service.mPcmPlayer != null)
		{
			// Position and total are both the duration, so whoever receives this broadcast gets a
			// finished position.
			Intent updateIntent = new Intent("cn.weldabex.boradcast.seekbar.update");
			updateIntent.putExtra("position", service.mPcmPlayer.getDurationMs());
			updateIntent.putExtra("total", service.mPcmPlayer.getDurationMs());
			service.sendBroadcast(updateIntent);
			service.mPcmPlayer.stop();
			// Dropping the player lets SeekBarChangeHandler see both players as null and call
			// resetPlay on the next seek.
			service.mPcmPlayer = null;
		}
		if (service.callback != null)
		{
			service.callback.finishPlay();
		}
	}
	
	@Override
	public void onPlayRelease()
	{

	}

	@Override
	public void onPlayResume()
	{

	}

	@Override
	public void onPlayPause()
	{

	}

	@Override
	public void onPlayReset()
	{
		// Only the bar with the mediaplayer_seekbar id is rewound on reset.
		if (service.mCurrentSeekBar.getId() == R.id.mediaplayer_seekbar)
		{
			service.mCurrentSeekBar.setProgress(0);
		}
	}

	@Override
	public void onPlayProgress(int visual)
	{

	}

	@Override
	public void onPlayStart(int visual)
	{
		
		if (service.callback != null)
		{
			service.callback.startPlay();
		}
		service.isPlaying = true;
		// 设置进度条为0
		service.mCurrentSeekBar.setProgress(0);
		// Registration happens on each start, and the flag marks that the receiver is now
		// registered.
		service.registerReceiver(service.seekbarReceiver, service.seekbarFilter);
		service.isRegisterReceiver = true;
		service.mCurrentSeekBar.setOnSeekBarChangeListener(service.seekbarChangListener);
		// 关闭进度条提示框
		ChallengeApplication.getActivityEntry().closeProgressDialog();
		// 初始化播放时间
		service.setTime(service.mPlayingTimeTv, "00:00");
		// 设置歌曲总时间
		service.setTime(service.mTotalTimeTv, CaculateMp3Time.getMp3PlayStandardTimeFormat(service.mPcmPlayer.getDurationMs()));
	}

	/**
	 * PCM播放出错回调接口
	 */
	@Override
	public void onPlayError(int error, String info)
	{
		ToastHelper.showTextToast(service.mContext, "播放错误了！");
		if (service.callback != null)
		{
			service.callback.onError("播放错误了！");
		}
		ChallengeApplication.getActivityEntry().closeProgressDialog();
	}
}
