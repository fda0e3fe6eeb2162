/*
 * Plays a PCM item through an Android AudioTrack in stream mode, with a background thread feeding
 * it. open derives the duration from the item's byte length and format, configureAudioTrack builds
 * the track, and run copies buffer-sized chunks into it until the item runs out or the player is
 * stopped. Position is estimated by counting 10 ms periodic notifications. Within the last second,
 * these notifications post a delayed message to PlayerHandler, whose call to markReady reports the
 * finish once per open. pause, resume and seekTo change the state that the play thread polls, and
 * stopAndRelease tears everything down.
 */
package com.iflytek.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.iflytek.stream.player.item.PCMItemBase;
import com.iflytek.stream.player.item.PcmFormat;
import com.iflytek.util.MusicLog;

import java.io.IOException;

public class AudioTrackPlayer extends AbstractPlayer implements AudioTrack.OnPlaybackPositionUpdateListener,
		ICommonPlayInterface, Runnable
{

	/**
	 * stopAndRelease sets this to null, but the play thread keeps its own reference and releases
	 * that one.
	 */
	private AudioTrack audioTrack;
	private PcmFormat source;
	private PCMItemBase pcmItem;
	private int durationMs = 0;
	private int bufferSize = 0;
	/**
	 * This chunk is reused for every read from the item and is sized to the track's minimum
	 * buffer; seekTo also reads into it.
	 */
	private byte[] buffer = null;
	/**
	 * Estimated position in ms; it advances by 10 on each periodic notification while playing, and
	 * seekTo sets it directly.
	 */
	private int positionMs = 0;
	private PlayState state = PlayState.UNINIT;

	/**
	 * Number of frames between periodic notifications, chosen to equal 10 ms at the source rate.
	 */
	private int notifyPeriod;
	/**
	 * While this is true, the play thread sleeps in 10 ms steps and neither writes nor reads.
	 */
	private boolean throttled = false;
	/**
	 * The gain is volumeNum/volumeDen; the -1 defaults leave the track's volume untouched.
	 */
	private int volumeNum = -1;
	private int volumeDen = -1;
	/**
	 * Keeps onFinished2 to at most one call per open; open clears it.
	 */
	private boolean finishNotified = false;
	private PlayerControl listener;
	/**
	 * The play loop runs only while this is non-null; stopAndRelease clears it.
	 */
	private Thread playThread;
	/**
	 * This Handler binds to the Looper of the constructing thread, so the player must be created
	 * on a thread that has one.
	 */
	private Handler handler = new PlayerHandler(this);

	/**
	 * Setup AudioTrack and other objects.
	 */
	private int configureAudioTrack()
	{
		// A channel count of 1 maps to mono and any other count is treated as stereo; any width
		// other than 8 bits is treated as 16-bit PCM.
		int channel = this.source.channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO
				: AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int bits = this.source.bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT
				: AudioFormat.ENCODING_PCM_16BIT;

		// The chunk buffer is the platform minimum, and the track's own buffer is twice that size,
		// which leaves room for two chunks.
		bufferSize = AudioTrack.getMinBufferSize(this.source.sampleRate, channel, bits);
		buffer = new byte[bufferSize];
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.source.sampleRate, channel, bits,
				bufferSize * 2, AudioTrack.MODE_STREAM);

		// Setup notification about playback position.
		notifyPeriod = this.source.sampleRate * 10 / 1000;
		// At 44100 Hz the period is 441 frames, so onPeriodicNotification fires about every 10 ms.
		audioTrack.setPositionNotificationPeriod(notifyPeriod);

		//sampleRate * milliseconds / 1000
		int frames = (int) (this.source.sampleRate * (long) durationMs / 1000);
		MusicLog.printLog("xinsheng", "frames>>>" + frames + "   " + durationMs + "   "
				+ positionMs + "   " + notifyPeriod);

		// The marker sits at the total frame count, so 5000 ms at 44100 Hz gives 220500 frames;
		// the long cast keeps that product from overflowing an int.
		audioTrack.setNotificationMarkerPosition(frames);
		audioTrack.setPlaybackPositionUpdateListener(this);

		// Volume is applied again here because each open builds a new track.
		applyVolume();
		return 0;
	}

	private void applyVolume()
	{
		// Gain is applied only with a non-negative numerator and a positive denominator, so there
		// is never a division by zero; for example, 1/2 sets 0.5 on both channels.
		if (volumeNum >= 0 && volumeDen > 0)
		{
			if (audioTrack != null)
			{
				float gain = (float) volumeNum / volumeDen;
				audioTrack.setStereoVolume(gain, gain);
			}
		}
	}

	/**
	 * Called when playback finished.
	 */
	@Override
	public void onMarkerReached(AudioTrack track)
	{
		// This only logs; the finish is reported through the delayed handler message that
		// onPeriodicNotification posts.
		MusicLog.printLog("xinsheng", "onMarkerReached>>>");
	}

	/**
	 * Called periodically when playing.  Use this to track the current position and notify controlling elements.
	 * 注意这个位置的计算并不是播放器当前位置精确的数值，而是一个大概的值，只是粗略的一个时间进度，大小基本平均单位时间为10ms
	 */
	@Override
	public void onPeriodicNotification(AudioTrack track)
	{
		// The count advances only while PLAYING, so time spent paused is not added.
		if (state == PlayState.PLAYING)
		{
			positionMs += 10; // That's the period we set!  
			if (listener != null)
			{
				listener.onProgress2(positionMs);
			}
		}
		// During the last second, each notification posts another delayed message 0; the first one
		// to arrive runs markReady, which removes the rest.
		if (durationMs - positionMs <= 1000)
		{
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	/**
	 * Thread that drives playback.
	 */
	@Override
	public void run()
	{
		// The loop works on a local copy so that stopAndRelease setting the field to null cannot
		// break it; this copy is released when the loop ends normally or through one of the outer
		// catches.
		AudioTrack localAt = audioTrack;
		try
		{
			if (localAt == null || pcmItem == null)
			{
				return;
			}

			int sz;
			sz = pcmItem.read(buffer);

			byte[] b = new byte[10];
			localAt.write(b, 0, sz);
			localAt.play();

			// Each pass writes the chunk from the previous read and then reads the next one; a
			// read of 0 or less ends playback.
			sz = pcmItem.read(buffer);
			// The loop also stops once stopAndRelease clears playThread or interrupts this thread.
			while (sz > 0 && playThread != null)
			{
				if (Thread.interrupted())
				{
					break;
				}

				try
				{
					// The continue skips both the write and the read, so the same chunk is tried
					// again after each sleep.
					if (throttled)
					{
						Thread.sleep(10); // Sleep 10ms and try again.
						continue;
					}
					else
					{
						Thread.sleep(0); // Just yield.
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					return; // Game over.
				}

				// In stream mode, write blocks until the track has taken the chunk, which paces
				// this loop to the playback rate.
				synchronized (this)
				{
					if (localAt == null)
					{
						return;
					}
					localAt.write(buffer, 0, sz); 
				}

				// pcmItem may already be null after stopAndRelease, and the resulting size of 0
				// ends the loop.
				sz = pcmItem != null ? pcmItem.read(buffer) : 0;
				// While paused, the thread polls every 100 ms; an interrupt here ends the thread
				// through the outer catch.
				while (state == PlayState.PAUSED)
				{
					Thread.sleep(100);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		localAt.release();
	}

	/**
	 * Moves to READY, fires onFinished2 at most once per open, and drops any finish messages still
	 * pending; PlayerHandler, open and stopAndRelease all call it.
	 */
	final void markReady()
	{
		state = PlayState.READY;
		if (listener != null && !finishNotified)
		{
			finishNotified = true;
			listener.onFinished2();
		}
		handler.removeMessages( 0 );
	}
	
	/**
	 * Moves the item to the byte offset for ms and updates the estimated position; when paused, it
	 * also writes one chunk and restarts playback. It always returns 0, and failures go to
	 * reportError with code 11.
	 */
	public int seekTo(int ms)
	{
		int targetBytes = 0;
		if (audioTrack != null)
		{
			// Offset is a whole number of frames at the source rate; e.g. 1000 ms of 16-bit
			// 44100 Hz mono gives 88200.
			targetBytes = (int) ((long) ms * source.sampleRate / 1000 * source.channels
					* (source.bitsPerSample / 8));
			// Keep the byte offset even.
			if (targetBytes % 2 != 0)
			{
				if (--targetBytes < 0)
				{
					targetBytes = 0;
				}
			}
			int bytes = 0;
			try
			{
				// A target earlier than the current estimate first rewinds the item to 0 and then
				// seeks forward to the target.
				if (ms - positionMs < 0)
				{
					pcmItem.seek(0);
				}
				pcmItem.seek(targetBytes); 
				positionMs = ms;
				bytes = pcmItem.read(buffer);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Only a paused player restarts here; while playing, the play thread's next read comes
			// from the new offset.
			if (state == PlayState.PAUSED)
			{
				if (audioTrack != null&&audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
				{
					MusicLog.printLog("xinsheng", "mBuffer>>>>" + buffer + "    " + bytes);
					// A chunk under 100 bytes, as happens near the end of the item, is treated as
					// a state error and playback stays paused.
					if (bytes < 100 && listener != null)
					{
						listener.reportError(11, "播放器状态错误");
						return 0;
					}
					try
					{
					audioTrack.write(buffer, 0, bytes);
					audioTrack.play();
					}
					catch (Exception e)
					{
						if (listener != null)
						{
							listener.reportError(11, "播放器状态错误");
						}
						return 0;
					}
					state = PlayState.PLAYING;
					if (listener != null)
					{
						listener.onResumed2();
					}
				}
				else
				{
					if (listener != null)
					{
						listener.reportError(11, "播放器状态错误");
					}
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns -1 for a null item, a zero length, a missing format or a duration under one second,
	 * and returns 0 once playback has started. The item must be a PCMItemBase, or the cast fails.
	 */
	public int open(PlayerBase2 item)
	{
		if (item == null || ((PCMItemBase) item).getLength() == 0)
		{
			return -1;
		}

		finishNotified = false;

		state = PlayState.OPENING;
		if (listener != null)
		{
			listener.onOpening2();
		}

		positionMs = 0;
		this.pcmItem = (PCMItemBase) item;
		this.source = pcmItem.getFormat();
		if (source == null)
		{
			return -1;
		}

		//完整音频的总长度
		long len = pcmItem.getLength();

		if (source.channels == 2)
		{
			len /= 2;
		}

		// For example, 176400 bytes of 16-bit 44100 Hz stereo halves to 88200, and
		// 1000*88200*8/(16*44100) gives 1000 ms.
		durationMs = (int) (1000L * len * 8 / (source.bitsPerSample * source.sampleRate));
		// Any duration under 1000 ms is reported as finished through markReady and then rejected.
		if (durationMs / 1000 <= 0)
		{
			markReady();
			return -1;
		}

		if (source.bitsPerSample != 16 && source.bitsPerSample != 8)
		{
		}

		configureAudioTrack();
		state = PlayState.PLAYING;
		if (listener != null)
		{
			// The listener's onDuration announces the total duration in ms.
			listener.onDuration(durationMs);
		}

		// Each open starts a new play thread, which stopAndRelease later interrupts and drops.
		playThread = new Thread(this);
		playThread.start();

		return 0;
	}

	public void stop()
	{
		stopAndRelease();
	}

	public void setListener(PlayerControl listener)
	{
		this.listener = listener;
	}

	/**
	 * Sets PAUSED before pausing the track, so the play thread holds after its next read. It
	 * returns true and notifies even if the track's pause throws, and returns false when not
	 * playing.
	 */
	public boolean pause()
	{
		if (state == PlayState.PLAYING)
		{
			try
			{
				state = PlayState.PAUSED;
				audioTrack.pause();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (listener != null)
			{
				listener.onPaused2();
			}
			return true;
		}
		return false;
	}

	/**
	 * Restarts the track only from PAUSED and only if the track is initialized; otherwise it
	 * reports error 11. It returns false in every case, and the outcome is signalled through
	 * onResumed2 or reportError.
	 */
	public boolean resume()
	{
		MusicLog.printLog("xinsheng", "mPlayState>>>" + state);
		if (state == PlayState.PAUSED)
		{
			if (audioTrack != null&&audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
			{
				audioTrack.play();
				state = PlayState.PLAYING;
				if (listener != null)
				{
					listener.onResumed2();
				}
			}
			else
			{
				if (listener != null)
				{
					listener.reportError(11, "播放器状态错误");
				}
			}
		}
		return false;
	}

	/**
	 * Stops the track, interrupts the play thread, closes the item and moves to READY. It then
	 * calls onStopped2 and markReady, so stopping before the end also fires onFinished2 unless
	 * that already fired. Repeated calls find the fields null and only repeat the state change and
	 * onStopped2.
	 */
	public int stopAndRelease()
	{
		try
		{
			if (audioTrack != null)
			{
				// The track is only stopped here; the play thread releases its own copy.
				audioTrack.stop();
				audioTrack = null;
			}

			if (playThread != null)
			{
				playThread.interrupt();
				playThread = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (pcmItem != null)
		{
			try
			{
				pcmItem.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			pcmItem = null;
		}
		state = PlayState.READY;
		if (listener != null)
		{
			listener.onStopped2();
		}
		markReady();
		return 0;
	}

	public int getDurationMs()
	{
		return durationMs;
	}

	/**
	 * Returns the estimate built from the 10 ms count, not the track's playback head position.
	 */
	public int getPositionMs()
	{
		return positionMs;
	}

	public boolean isPlaying()
	{
		return state == PlayState.PLAYING;
	}
	
	public boolean isPaused()
	{
		return state == PlayState.PAUSED;
	}

	@Override
	public void stopPlay()
	{
		stopAndRelease();
	}

	@Override
	public EPlayType getPlayType()
	{
		return EPlayType.System_Player;
	}

	@Override
	public int getMillCurrentTime() {
		return getPositionMs();
	}

	@Override
	public int getMillDuration() {
		return getDurationMs();
	}
	
}
