/*
 * Forwards MediaPlayer buffering progress, as a percent, to PlayerController, which passes it on
 * to each registered callback.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class BufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener
{
	BufferingListener(PlayerController ctrl)
	{
		controller = ctrl;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		controller.notifyBuffering(percent);
	}
	
	final PlayerController controller;
}
