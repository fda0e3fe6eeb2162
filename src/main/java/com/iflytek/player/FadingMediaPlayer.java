/*
 * Adds timer-driven volume fades to MediaPlayer. startFadeIn and startFadeOut set the starting
 * volume, then a daemon Timer runs FadeInTask or FadeOutTask, which step volume by one on a 0-100
 * scale until the limit, where the task cancels its own timer. adjustVolume maps that scale to a
 * gain, and release stops both timers first.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

import java.util.Timer;

public class FadingMediaPlayer extends MediaPlayer
{
	/**
	 * Cancels any running fade first; a fadeTime of zero or less jumps straight to full volume.
	 * Otherwise 100 steps run fadeTime/100 ms apart, so 2000 ms gives 20 ms steps, with a floor of
	 * 1 ms.
	 */
	public void startFadeIn(int fadeTime)
	{
		cancelFadeOut();
		cancelFadeIn();
		if (fadeTime > 0)
		{
			volume = 0;
		}
		else
		{
			volume = 100;
		}
		adjustVolume(0);
		
		if (fadeTime > 0)
		{
			// Start timer!
			this.fadeInTimer = new Timer(true);
			FadeInTask fadeInTask = new FadeInTask(this);
			int interval = fadeTime / 100;
			if (interval == 0)
			{
				interval = 1;
			}
			fadeInTimer.schedule(fadeInTask, interval, interval);
		}
	}
	
	public void startFadeOut(int fadeTime)
	{
		cancelFadeIn();
		cancelFadeOut();
		if (fadeTime > 0)
		{
			volume = 100;
		}
		else
		{
			volume = 0;
		}
		adjustVolume(0);
		
		if (fadeTime > 0)
		{
			// Start timer!
			this.fadeOutTimer = new Timer(true);
			FadeOutTask fadeOutTask = new FadeOutTask(this);
			int interval = fadeTime / 100;
			if (interval == 0)
			{
				interval = 1;
			}
			fadeOutTimer.schedule(fadeOutTask, interval, interval);
		}
	}
	
	public boolean isFadingIn()
	{
		return fadeInTimer != null;
	}
	
	public boolean isFadingOut()
	{
		return fadeOutTimer != null;
	}
	
	final synchronized void cancelFadeIn()
	{
		if (fadeInTimer != null)
		{
			fadeInTimer.cancel();
			fadeInTimer.purge();
			fadeInTimer = null;
		}
	}
	
	final synchronized void cancelFadeOut()
	{
		if (fadeOutTimer != null)
		{
			fadeOutTimer.cancel();
			fadeOutTimer.purge();
			fadeOutTimer = null;
		}
	}
	
	@Override
	public void release()
	{
		cancelFadeIn();
		cancelFadeOut();
		super.release();
	}
	
	final synchronized void adjustVolume(int delta)
	{
		volume += delta;
		if (volume < 0)
		{
			volume = 0;
		}
		else if (volume > 100)
		{
			volume = 100;
		}
	
		float level;
		// The curve is logarithmic: volume 0 gives 0.0 and volume 90 gives 0.5. At volume 100, ln
		// 0 is negative infinity, which makes the level infinite, and the clamp brings it to 1.0.
		level = 1.0f - (float)Math.log(100 - volume) / (float)Math.log(100);
		if (level < 0.0f)
		{
			level = 0.0f;
		}
		else if (level > 1.0f)
		{
			level = 1.0f;
		}
		
		try
		{
			this.setVolume(level, level);
		}
		catch (Exception e)
		{
		}
	}
	
	private Timer fadeInTimer;
	private Timer fadeOutTimer;
	int volume;
}
