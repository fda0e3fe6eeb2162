/*
 * Reacts to events from the streaming player on behalf of SeekService. It updates the service's
 * shared state: isPlaying, the seek bar receiver registration and the player reference. It also
 * reports through the service's PlayStateListener and closes the app-wide progress dialog. The
 * buffer and progress events do nothing here.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPBufferStatus;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioStreamBufferPlayerListener;
import com.iflytek.util.CaculateMp3Time;

class SeekPlayerListener implements AudioStreamBufferPlayerListener {

	final SeekService service;

	SeekPlayerListener(SeekService serv) {
		service = serv;
	}

	// 有数据进入就调用
	@Override
	public void onBufferStart() {
	}

	@Override
	public void onBufferProgress(float progress) {
	}

	@Override
	public void onBufferExit(ASBPBufferStatus status) {

	}

	@Override
	public void onWaitingForBuffer() {
	}

	@Override
	public void onResumeFromWaitingForBuffer() {
		if (service.mContext != null) {

			// The dismissal is posted with runOnUiThread, so the progress bar is touched only on
			// the UI thread, and only when mContext is set.
			service.mContext.runOnUiThread(new DismissProgressTask(this));

		}
	}

	// 播放开始
	@Override
	public void onPlayerStart() {
		// All steps share one try, so an exception in one of them silently skips the rest, such as
		// closing the progress dialog and showing the total time.
		try {
			service.isPlaying = true;
			// 注册SeekBar事件
			service.registerReceiver(service.seekbarReceiver,
					service.seekbarFilter);
			// Records that seekbarReceiver is now registered with the service.
			service.isRegisterReceiver = true;

			service.mCurrentSeekBar
					.setOnSeekBarChangeListener(service.seekbarChangListener);

			// 播放开始时回调，更新UI
			if (service.callback != null) {
				service.callback.startPlay();
			}
			ChallengeApplication.getActivityEntry().closeProgressDialog();
			// 显示时间TextView
			service.setTime(
					service.mTotalTimeTv,
					CaculateMp3Time.getMp3PlayTimeFormatBySecend(service.mNetPlayer
							.getDuration()));
		} catch (Exception e) {
		}
	}

	@Override
	public void onPlayerProgress(float progress) {
	}

	@Override
	public void onPlayerExit(ASBPPlayerStatus status) {
		switch (status) {
		// Only a Done status clears isPlaying. The broadcast sends the duration as both position
		// and total, so the seek bar moves to its end before the player is stopped and dropped.
		case Done:
			service.isPlaying = false;
			if (service.mNetPlayer != null) {
				// 更新进度条
				Intent intent = new Intent(
						"cn.weldabex.boradcast.seekbar.update");
				intent.putExtra("position", service.mNetPlayer.getDuration());
				intent.putExtra("total", service.mNetPlayer.getDuration());
				service.sendBroadcast(intent);
				service.mNetPlayer.stop();
				service.mNetPlayer = null;
			}

			if (service.callback != null) {
				service.callback.finishPlay();
			}
			break;

		// On an error, the user gets a toast and the callback is told, but the player is neither
		// stopped nor cleared here, and isPlaying keeps its value.
		case Error:

			ToastHelper.showTextToast(service.mContext, "播放错误了！");
			if (service.callback != null)
				service.callback.onError("播放错误了！");
			ChallengeApplication.getActivityEntry().closeProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDuration(float totalTime) {
		// This also marks playback as started and closes the dialog, so whichever arrives first,
		// this or onPlayerStart, closes it.
		service.isPlaying = true;
		ChallengeApplication.getActivityEntry().closeProgressDialog();
		// 显示总时间TextView
		service.setTime(service.mTotalTimeTv,
				CaculateMp3Time.getMp3PlayTimeFormatBySecend(totalTime));

	}

}
