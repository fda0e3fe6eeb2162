/*
 * Timer task that lowers a FadingMediaPlayer's volume by one step per tick and cancels the
 * fade-out timer once the volume reaches 0.
 */
package com.iflytek.player;

import java.util.TimerTask;

class FadeOutTask extends TimerTask
{
	FadeOutTask(FadingMediaPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void run()
	{
		player.adjustVolume(-1);
		if (player.volume == 0)
		{
			player.cancelFadeOut();
		}
	}
	
	final FadingMediaPlayer player;
}
