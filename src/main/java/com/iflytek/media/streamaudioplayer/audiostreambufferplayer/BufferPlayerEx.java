/*
 * Adapts the buffered stream player to IPlayerEventListener by making this object the base
 * player's own listener and turning each base callback into the matching outer event. Seconds
 * become milliseconds, and seeks and buffering are given as percentages of the duration.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

import com.iflytek.player.IPlayerEventListener;

public class BufferPlayerEx extends AudioStreamBufferPlayer implements AudioStreamBufferPlayerListener{
	private IPlayerEventListener playerListener;
	
	/**
	 * Events reach the outer listener only after this call, because it is what registers this
	 * object with the base player.
	 */
	public void addPlayerListener(IPlayerEventListener l){
		BufferPlayerEx.this.setListener(BufferPlayerEx.this);
		this.playerListener = l;
	}
	
	/**
	 * Seconds are converted to milliseconds and truncated, so 2.5 s gives 2500.
	 */
	public int getCurrentTimeByMils(){
		return (int) (BufferPlayerEx.this.getPlayerProgress() * 1000);
	}
	
	public int getDurationByMils(){
		return (int) (BufferPlayerEx.this.getDuration() * 1000);
	}
	
	public ASBPPlayerStatus getPlayState(){
		return BufferPlayerEx.this.playerStatus;
	}
	
	public void removePlayerListener(){
		this.playerListener = null;
		BufferPlayerEx.this.setListener(null);
	}
	
	/**
	 * p is a percent of the duration, so p = 25 with a 200 s duration seeks to 50 s.
	 */
	public void seekToTime(int p){
		BufferPlayerEx.this.seekToTime(p * this.getDuration() / 100);
	}
	
	public boolean setLeftChannle(){
		return BufferPlayerEx.this.setVolume(50, 0);
	}
	
	public boolean setRightChannle(){
		return BufferPlayerEx.this.setVolume(0, 50);
	}

	@Override
	public void onBufferExit(ASBPBufferStatus status) {
		
	}

	@Override
	public void onBufferProgress(float p) {
		// The field is read once so that the null check and the call use the same reference even
		// if removePlayerListener runs between them. Buffered seconds become a percent of the
		// duration, so 30 of 120 gives 25.
		IPlayerEventListener l = playerListener;
		if(l != null)
			l.onBuffering((int) ((p * 100.0f)/this.getDuration()));
	}

	@Override
	public void onBufferStart() {
		
	}

	@Override
	public void onDuration(float duration) {
		IPlayerEventListener l = playerListener;
		if(l != null)
			l.onPrepare();
	}

	@Override
	public void onPlayerExit(ASBPPlayerStatus status) {
		switch(status){
			// A stop is reported as error code 16, then as onStopped.
			case Stopping:
				if(playerListener != null)
					playerListener.onErrorOccured(16);
				
				if(playerListener != null)
					playerListener.onStopped();
				break;
			case Done:
				if(playerListener != null)
					playerListener.onFinished();
				break;
			case Error:
				if(playerListener != null)
					playerListener.onErrorOccured(16);
			default:
				break;
		}
	}

	@Override
	public void onPlayerProgress(float p) {}

	@Override
	public void onPlayerStart() {
		IPlayerEventListener l = playerListener;
		if(l != null)
			l.onOpening();
	}

	@Override
	public void onResumeFromWaitingForBuffer() {
		IPlayerEventListener l = playerListener;
		if(l != null)
			l.onStarted();
	}

	@Override
	public void onWaitingForBuffer() {
		
	}
}
