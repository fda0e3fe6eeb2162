/*
 * Timer task that raises a FadingMediaPlayer's volume by one step per tick and cancels the fade-in
 * timer once the volume reaches 100.
 */
package com.iflytek.player;

import java.util.TimerTask;

class FadeInTask extends TimerTask
{
	FadeInTask(FadingMediaPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void run()
	{
		player.adjustVolume(1);
		if (player.volume == 100)
		{
			player.cancelFadeIn();
		}
	}
	
	final FadingMediaPlayer player;
}
