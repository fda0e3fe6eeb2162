/*
 * Starts playback once the controller's player is prepared: notifies prepared, starts the player
 * and tracker, sets PLAYING, notifies started, then applies any pending seek.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener
{
	PreparedListener(PlayerController ctrl)
	{
		controller = ctrl;
	}
	
	@Override
	public void onPrepared(MediaPlayer player)
	{
		controller.notifyPrepared();
		controller.player.start();
		controller.progressTracker.start2();
		controller.setPlayState(PlayState.PLAYING);
		controller.notifyStarted();
		// The pending seek runs only after start, and a position of 0 is not sought.
		if (controller.pendingSeek)
		{
			controller.pendingSeek = false;
			if (controller.pendingPosition > 0)
			{
				controller.player.seekTo(controller.pendingPosition);
			}
		}
	}
	
	final PlayerController controller;
}
