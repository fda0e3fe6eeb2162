/*
 * Estimates the play position in milliseconds between player reports: start2 takes the position
 * from the ProgressSource and starts a Timer whose tick every 100 ms adds the wall time elapsed
 * since the last tick or seek.
 */
package com.iflytek.player;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts the play time between player reports: while started it adds the elapsed wall time every
 * 100 ms and passes the position to the TimeListener.
 */
public class PlaybackTimer
{
	private TimeListener timeListener;
	private ProgressSource progressSource;
	private Timer timer;
	private int position;
	private long lastTick;

	public void setTimeListener(TimeListener listener)
	{
		timeListener = listener;
	}

	public void setProgressSource(ProgressSource source)
	{
		progressSource = source;
	}

	public synchronized void start2()
	{
		// Cancels any running Timer first, so restarting never leaves two timers adding time.
		pause2();
		position = progressSource != null ? progressSource.getCurrentPosition() : position;
		lastTick = System.currentTimeMillis();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				tick();
			}
		}, 100, 100);
	}

	private synchronized void tick()
	{
		long now = System.currentTimeMillis();
		// For example, a tick 103 ms after the last one adds 103; the listener is called on the
		// Timer's thread.
		position += (int) (now - lastTick);
		lastTick = now;
		if (timeListener != null)
		{
			timeListener.onTimeChanged(position);
		}
	}

	public synchronized void seek(int ms)
	{
		position = ms;
		lastTick = System.currentTimeMillis();
	}

	public synchronized void pause2()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void stop2()
	{
		pause2();
		position = 0;
	}
}
