/*
 * Wraps a FadingMediaPlayer with state tracking, a progress timer and a list of PlayerCallback
 * listeners. setupPlayer attaches the MediaPlayer listener classes, each of which calls back into
 * this controller to change state and notify listeners. The timer reports its time through
 * onTimeChanged and reads the player through getDuration and getCurrentPosition. resetPlayer and
 * the server-died error path both replace the player, so the player field may point to a new
 * instance after either one.
 */
package com.iflytek.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

public class PlayerController implements ICommonPlayInterface,TimeListener,ProgressSource
{
	/**
	 * The context is the one setupPlayer holds the wake lock with; the first player is set up here,
	 * so stopPlay and resetPlayer always have a player and a timer to replace.
	 */
	public PlayerController(Context context)
	{
		this.context = context;
		this.player = new FadingMediaPlayer();
		setupPlayer();
		setPlayState(PlayState.READY);
	}

	/**
	 * Listeners are notified in list order on the caller's thread.
	 */
	final void notifyBuffering(int percent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onBuffering2(percent);
		}
	}

	final void notifyError(int error)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onError(error);
		}
	}

	/**
	 * Runs for each new player: clears pendingPosition, installs fresh listener objects and
	 * replaces progressTracker with a new PlaybackTimer wired back to this controller.
	 */
	final void setupPlayer()
	{
		pendingPosition = 0;
		
		// The partial wake lock keeps the CPU running during playback; this is where the
		// constructor's Context is used.
		player.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new CompletionListener(this));
		player.setOnBufferingUpdateListener(new BufferingListener(this));
		player.setOnPreparedListener(new PreparedListener(this));
		player.setOnSeekCompleteListener(new SeekCompleteListener(this));
		player.setOnInfoListener(new InfoListener(this));
		player.setOnErrorListener(new ErrorListener(this));
		progressTracker = new PlaybackTimer();
		progressTracker.setTimeListener(this);
		progressTracker.setProgressSource(this);
	}
	
	/**
	 * Swaps in the new player before releasing the old one on a separate thread, so this method
	 * returns without waiting for the release.
	 */
	private void recreatePlayer()
	{
		FadingMediaPlayer oldPlayer = this.player;
		this.player = new FadingMediaPlayer();
		setupPlayer();
		setPlayState(PlayState.READY);
		
		// Release the old player on a separate thread.
		new Thread(new ReleaseTask(this, oldPlayer)).start();
	}

	final void notifyStarted()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onStarted2();
		}
	}

	final void notifyPrepared()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onPrepare2();
		}
	}

	final void notifyFinished()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onFinished2();
		}
	}

	private void notifyPaused()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onPaused2();
		}
	}

	private void notifyStopped()
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			listeners.get(i).onStopped2();
		}
	}

	public PlayState getPlayState()
	{
		return this.state;
	}

	public void seekToPercent(int percent)
	{
		if (player == null)
		{
			return;
		}
		// Uses the duration cached by fetchDuration, which is 0 until that method is called; for
		// example, 200000 ms at 25 percent gives 50000. The tracker stays paused until
		// SeekCompleteListener moves it to seekTarget.
		seekTarget = duration * percent / 100;
		player.seekTo(seekTarget);
		progressTracker.pause2();
	}

	public void setPlayState(PlayState state)
	{
		this.state = state;
	}

	public int fetchDuration()
	{
		try
		{
			// Caches the duration for seekToPercent; if the player throws, this returns 0 and
			// leaves the old cached value.
			duration = player.getDuration();
			return duration;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void onTimeChanged(int time)
	{
		// Timer ticks land here and become the position that fetchCurrentPosition returns.
		pendingPosition = time;
	}

	public int fetchCurrentPosition() {
		// For example, a player at 12000 and a tracked value of 11400 differ by 600, so both
		// become 12000; a gap of 500 or less keeps the tracked value. A getCurrentPosition call
		// that throws counts as 0.
		int position = 0;
		try {
			position = player.getCurrentPosition();
		} catch (Exception e) {
		}
		if ( Math.abs(position - pendingPosition) > 500 ) //误差较大的时候同步
		{
			pendingPosition = position;
			this.progressTracker.seek(position);
		}
		return pendingPosition;
	}

	/**
	 * Stops the tracker before replacing the player, then reports onStopped2 to every listener.
	 */
	public void resetPlayer()
	{
		progressTracker.stop2();
		recreatePlayer();
		notifyStopped();
	}

	/**
	 * Acts only while PLAYING; the state still changes and listeners still get onPaused2 even if
	 * the player's pause throws.
	 */
	public boolean pause()
	{
		if (getPlayState() == PlayState.PLAYING)
		{
			try
			{
				player.pause();
				progressTracker.pause2();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			setPlayState(PlayState.PAUSED);
			notifyPaused();
			return true;
		}
		return false;
	}

	@Override
	public void stopPlay()
	{
		resetPlayer();
	}

	@Override
	public EPlayType getPlayType()
	{
		return EPlayType.System_Player;
	}

	/**
	 * These two feed the progress tracker and read the current player directly, without the
	 * caching of fetchDuration or the smoothing of fetchCurrentPosition.
	 */
	@Override
	public int getDuration()
	{
		return player.getDuration();
	}

	@Override
	public int getCurrentPosition()
	{
		return player.getCurrentPosition();
	}

	FadingMediaPlayer player;
	private Context context;
	private PlayState state;
	private List<PlayerCallback> listeners = new ArrayList<PlayerCallback>();
	/**
	 * When this is set, PreparedListener seeks to pendingPosition after starting and then clears
	 * the flag.
	 */
	boolean pendingSeek;
	/**
	 * Holds both the tracker's latest time and the target used by a pending seek.
	 */
	int pendingPosition;
	PlaybackTimer progressTracker;
	private int duration;
	/**
	 * Target of the last seekToPercent, which is applied to the tracker when the seek completes.
	 */
	int seekTarget;

	@Override
	public int getMillCurrentTime() {
		return this.fetchCurrentPosition();
	}

	@Override
	public int getMillDuration() {
		return this.fetchDuration();
	}
}
