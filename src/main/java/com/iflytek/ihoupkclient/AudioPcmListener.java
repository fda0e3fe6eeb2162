/*
 * Reacts to each chunk of PCM audio the player emits by flagging on the service that playback has
 * begun. If neither playback nor recording has started yet, it records PLAY_FIRST and the player's
 * current millisecond time on the service. Every chunk then goes to the service's save executor,
 * and chunks the executor rejects are dropped.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.media.streamaudioplayer.StreamAudioPlayer;
import com.iflytek.util.MusicLog;

import java.util.concurrent.RejectedExecutionException;

/**
 * 播放监听
 */
class AudioPcmListener implements StreamAudioPlayer.IAudioListener {
	final EvaluatingService service;
	

	AudioPcmListener(EvaluatingService service) {
		this.service = service;
	}

	@Override
	public void onAudioPcm(byte[] pcm, int offset, int len) {
		service.mIsBeginPlay = true;
		if (BeginState.NOT_BEGIN == service.mBeginType) {
			
			service.mBeginType = BeginState.PLAY_FIRST;
			service.mBeginPlayTime = service.mPlayer.getMillCurrentTime();
			
			MusicLog.printLog(MusicLog.ELogLevel.INFO, EvaluatingService.TAG, "play first");
			MusicLog.printLog(MusicLog.ELogLevel.INFO, EvaluatingService.TAG, "mBeginPlayTime: " + service.mBeginPlayTime);
			
		}
		
		try {
			service.mSavePcmExecutor.submit(new SavePcmRunnable(service, pcm, offset, len));
		} catch (RejectedExecutionException e) {

		}
	}

}
