package com.iflytek.ihou.live;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.ihou.live.player.PlayerCacheManager;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.recorder.AdvanceRecorder;
import com.iflytek.util.MusicLog;

/**
 * The room's singing engine: it plays the song's accompaniment (from the network, the cache or a
 * local file) and reports to its listener when it is prepared, started, where it is and when it
 * has finished or stopped. While the accompaniment plays it records the singer (AdvanceRecorder,
 * stamped with the play time) and hands on the PCM and the AAC frames for the stream; the sentence
 * scores come back from the stream's scoring server.
 */
public class EvaluationEngine implements AdvanceRecorder.IRecorderDataInterface {
	private EvaluationListener listener;
	private String lyricsPath;
	private String audioUrl;
	private MediaPlayer player;
	private boolean prepared;
	private AdvanceRecorder recorder;
	/**
	 * Main-looper handler: onEngineProgress always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ICommonPlayInterface playInterface = new ICommonPlayInterface() {
		public void stopPlay() {
			stop();
		}

		public EPlayType getPlayType() {
			return EPlayType.System_Player;
		}

		public int getMillCurrentTime() {
			// Returns 0 before prepare and after stop, so a released player is never queried.
			return prepared ? player.getCurrentPosition() : 0;
		}

		public int getMillDuration() {
			return prepared ? player.getDuration() : 0;
		}
	};
	/** Reports the position every 100 ms while the accompaniment plays. */
	private final Runnable progress = new Runnable() {
		public void run() {
			if (player != null && prepared && player.isPlaying()) {
				if (listener != null) {
					// Positions go out in seconds: 61500 ms becomes 61.5.
					listener.onEngineProgress(player.getCurrentPosition() / 1000.0F, player.getDuration() / 1000.0F);
				}
				// Reschedules only while playing; after a pause the task ends and resume posts it
				// again.
				handler.postDelayed(this, 100);
			}
		}
	};

	public void setListener(EvaluationListener listener) {
		this.listener = listener;
	}

	public void setLyricsPath(String lyricsPath) {
		this.lyricsPath = lyricsPath;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * Prepares the accompaniment at audioUrl (the local file, or the network address; audioPath is
	 * only where the cache would be written); onEnginePrepared follows.
	 */
	public void play(String audioPath, PlayerCacheManager.PlayType playType, boolean buffered) {
		// Releases any earlier player and recorder first; the listener gets onEngineStopped for
		// the old player.
		stop();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (listener != null) {
					listener.onEnginePrepared();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onComplete();
				}
				stop();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (listener != null) {
					listener.onEngineError(what, extra);
				}
				// Returning true marks the error as handled, so MediaPlayer does not follow it
				// with onCompletion.
				return true;
			}
		});
		try {
			// audioUrl must be set beforehand; a failure here reports onEngineError(-1, 0) and the
			// player stays unprepared.
			player.setDataSource(audioUrl);
			player.prepareAsync();
		} catch (Exception e) {
			MusicLog.printLog("iHouPkClient", e);
			if (listener != null) {
				listener.onEngineError(-1, 0);
			}
		}
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
			if (listener != null) {
				listener.onEngineStarted();
			}
			handler.post(progress);
			// A new recorder on each start; it reads the play position through playInterface.
			recorder = new AdvanceRecorder(AdvanceRecorder.SAMPLE_RATE);
			recorder.setPlayer(playInterface);
			recorder.setListener(this);
			recorder.startRecord();
		}
	}

	public void pause() {
		if (player != null && prepared && player.isPlaying()) {
			// The recorder keeps running; only the accompaniment pauses.
			player.pause();
		}
	}

	public void resume() {
		if (player != null && prepared && !player.isPlaying()) {
			player.start();
			handler.post(progress);
		}
	}

	public void stop() {
		// Removed first so no progress tick runs against a stopping player.
		handler.removeCallbacks(progress);
		if (recorder != null) {
			recorder.stopRecord();
			recorder = null;
		}
		if (player != null) {
			MediaPlayer old = player;
			// player and prepared are cleared before release, so the prepared checks in
			// playInterface and progress fail first.
			player = null;
			prepared = false;
			old.release();
			if (listener != null) {
				listener.onEngineStopped();
			}
		}
	}

	public ICommonPlayInterface getPlayer() {
		return playInterface;
	}

	/**
	 * time is dropped; the PCM goes on without a position.
	 */
	public void onRecordPcm(short[] data, int offset, int len, int time) {
		if (listener != null) {
			listener.onPcmData(data, offset, len);
		}
	}

	/** time is the play position in ms; the stream takes seconds. */
	public void onRecordAAC(byte[] data, int offset, int len, int time, int mill) {
		if (listener != null) {
			// Milliseconds to seconds: 2500 becomes 2.5.
			listener.onAacData(data, offset, len, time / 1000.0);
		}
	}

	public void onRecordSpeex(byte[] data, int offset, int len, int time) {
		if (listener != null) {
			listener.onSpeexData(data, offset, len, time / 1000.0);
		}
	}

	public void onRecordMP3(byte[] data, int offset, int len, int time) {
		if (listener != null) {
			listener.onMp3Data(data, offset, len);
		}
	}

	/** The microphone can't be opened or read: error 12, the phone's recording state. */
	public void onRecordError() {
		if (listener != null) {
			listener.onEngineError(12, 0);
		}
	}
}
