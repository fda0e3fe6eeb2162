/*
 * Releases a replaced MediaPlayer off the caller's thread for recreatePlayer, printing any failure
 * instead of throwing it.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class ReleaseTask implements Runnable
{
	ReleaseTask(PlayerController controller, MediaPlayer player)
	{
		this.controller = controller;
		this.player = player;
	}

	@Override
	public void run()
	{
		try
		{
			player.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final PlayerController controller;
	final MediaPlayer player;
}
