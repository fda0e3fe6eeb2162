/*
 * After any completed seek, restarts the controller's player, marks it PLAYING, moves the progress
 * tracker to seekTarget and notifies started.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class SeekCompleteListener implements android.media.MediaPlayer.OnSeekCompleteListener
{
	SeekCompleteListener(PlayerController ctrl)
	{
		controller = ctrl;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer player)
	{
		controller.player.start();
		controller.setPlayState(PlayState.PLAYING);
		controller.progressTracker.seek(controller.seekTarget);
		controller.notifyStarted();
	}
	
	final PlayerController controller;
}
