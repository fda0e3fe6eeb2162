/*
 * Plays one song at a time for bound clients: play replaces any current AudioStreamBufferPlayer
 * with a new one, and the player's callbacks update status and are passed on to the
 * IPlayerEventListener as opening, started, buffering, paused, finished or error events. A
 * phone-state listener is registered for the service's lifetime. Position and duration come from
 * the player in its own unit and are scaled by 1000 to ms.
 */
package com.iflytek.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPBufferStatus;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPCacheMode;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.ASBPPlayerStatus;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioStreamBufferPlayer;
import com.iflytek.media.streamaudioplayer.audiostreambufferplayer.AudioStreamBufferPlayerListener;

/**
 * Bound service that plays one song (a url or a local file) through AudioStreamBufferPlayer and
 * reports its state to one IPlayerEventListener. Times are in ms; seekTo takes a percent.
 */
public class PlayerService extends Service implements ICommonPlayInterface, AudioStreamBufferPlayerListener {
	static Handler progressHandler = new Handler(Looper.getMainLooper());

	private final PlayerBinder binder = new PlayerBinder(this);
	private AudioStreamBufferPlayer player;
	private IPlayerEventListener listener;
	/**
	 * Ready when there is no player, WaitingforBuffer from play until onPlayerStart, then follows
	 * pause, resume, buffering waits and the exit state.
	 */
	private ASBPPlayerStatus status = ASBPPlayerStatus.Ready;
	private PhoneCallListener phoneListener;
	boolean pausedByCall;
	boolean stopping;
	boolean inCall;
	int volume;

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered here and unregistered in onDestroy with LISTEN_NONE, so calls are tracked
		// only while the service exists.
		phoneListener = new PhoneCallListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		stopPlay();
		super.onDestroy();
	}

	public void setPlayerListener(IPlayerEventListener listener) {
		this.listener = listener;
	}

	public ASBPPlayerStatus getStatus() {
		return status;
	}

	public void play(String path) {
		// The old player is stopped with its listener detached first, so its late callbacks cannot
		// change the new song's status.
		stopPlay();
		stopping = false;
		player = new AudioStreamBufferPlayer();
		player.setListener(this);
		status = ASBPPlayerStatus.WaitingforBuffer;
		if (listener != null) {
			listener.onOpening();
		}
		// Paths starting with http stream with a RAM cache; anything else, null included, goes to
		// startWithFile.
		boolean started = path != null && path.startsWith("http") ? player.startWithUrl(path, ASBPCacheMode.RAM)
				: player.startWithFile(path);
		if (!started) {
			status = ASBPPlayerStatus.Error;
			if (listener != null) {
				listener.onErrorOccured(-1);
			}
		}
	}

	public void pause() {
		// Status changes and the listener hears onPaused only when the player reports that the
		// pause worked.
		if (player != null && player.pause()) {
			status = ASBPPlayerStatus.Paused;
			if (listener != null) {
				listener.onPaused();
			}
		}
	}

	public void resume() {
		if (player != null && player.resume()) {
			status = ASBPPlayerStatus.Playing;
			if (listener != null) {
				listener.onResumed();
			}
		}
	}

	/** Pauses when playing, resumes when paused. */
	void switchPlayback(boolean byCall) {
		// Waiting for buffer counts as playing, so it is paused; Ready and Error do nothing.
		if (status == ASBPPlayerStatus.Playing || status == ASBPPlayerStatus.WaitingforBuffer) {
			pause();
		} else if (status == ASBPPlayerStatus.Paused) {
			resume();
		}
	}

	public void seekTo(int percent) {
		if (player != null) {
			// Percent becomes a time in the player's unit: a duration of 200 at 25 percent seeks
			// to 50.
			player.seekToTime(player.getDuration() * percent / 100);
		}
	}

	public boolean isPlaying() {
		return status == ASBPPlayerStatus.Playing || status == ASBPPlayerStatus.WaitingforBuffer;
	}

	public int getDuration() {
		return duration();
	}

	int duration() {
		return player == null ? 0 : (int) (player.getDuration() * 1000);
	}

	int currentPosition() {
		return player == null ? 0 : (int) (player.getPlayerProgress() * 1000);
	}

	void updateVolume() {
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	@Override
	public void stopPlay() {
		if (player != null) {
			stopping = true;
			// Detaching before stop keeps the stop from reaching onPlayerExit, so the listener
			// gets onStopped, not onFinished.
			player.setListener(null);
			player.stop();
			player = null;
			status = ASBPPlayerStatus.Ready;
			if (listener != null) {
				listener.onStopped();
			}
		}
	}

	@Override
	public EPlayType getPlayType() {
		return EPlayType.JMP123_Player;
	}

	@Override
	public int getMillCurrentTime() {
		return currentPosition();
	}

	@Override
	public int getMillDuration() {
		return duration();
	}

	@Override
	public void onBufferExit(ASBPBufferStatus state) {
	}

	@Override
	public void onBufferProgress(float newProgress) {
		if (listener != null) {
			listener.onBuffering((int) newProgress);
		}
	}

	@Override
	public void onBufferStart() {
	}

	@Override
	public void onDuration(float duration) {
		// Only the fact that the duration is known is passed on, as onPrepare; the value is read
		// later through duration().
		if (listener != null) {
			listener.onPrepare();
		}
	}

	@Override
	public void onPlayerExit(ASBPPlayerStatus state) {
		// Any exit state other than Error is reported as finished.
		status = state;
		if (listener != null) {
			if (state == ASBPPlayerStatus.Error) {
				listener.onErrorOccured(-1);
			} else {
				listener.onFinished();
			}
		}
	}

	@Override
	public void onPlayerProgress(float newProgress) {
	}

	@Override
	public void onPlayerStart() {
		status = ASBPPlayerStatus.Playing;
		if (listener != null) {
			listener.onStarted();
		}
	}

	@Override
	public void onResumeFromWaitingForBuffer() {
		status = ASBPPlayerStatus.Playing;
	}

	@Override
	public void onWaitingForBuffer() {
		status = ASBPPlayerStatus.WaitingforBuffer;
	}
}
