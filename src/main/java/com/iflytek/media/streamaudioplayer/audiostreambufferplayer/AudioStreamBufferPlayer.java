/*
 * Streams an audio file over HTTP, or plays a local file, using two threads that share volatile
 * status fields and two byte positions. The buffer thread downloads chunks and stores them either
 * in a temp file (SDCARD mode) or in a single 1024-byte RAM slot. The player thread reads stored
 * bytes from parsePosition up to writePosition and passes them to AudioFileStream, whose PCM
 * callbacks fill an AudioQueue. When parsing catches up with the download, the player switches to
 * WaitingforBuffer, and it restarts an exited buffer thread up to maxRetryCount times. The start
 * methods require both statuses to be Ready, and the control methods only change status fields
 * that the thread loops poll.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioStreamBufferPlayer {
	/**
	 * Opens the stream at writePosition and stores chunks of up to readChunkSize bytes while the
	 * status stays Buffering. The thread ends as Done at end of stream, as Error on an open or
	 * read failure, or when an outside Stopping is seen. It reports that status to the listener
	 * and then resets to Ready.
	 */
	protected class BufferThread extends Thread {
		@Override
		public void run() {
			if (listener != null) {
				listener.onBufferStart();
			}
			// On failure the loop is skipped, but closeConnection and onBufferExit still run.
			if (openHttpStream(writePosition) == false) {
				bufferStatus = ASBPBufferStatus.Error;
			}

			final int BufferSize = readChunkSize;
			byte buffer[] = new byte[BufferSize];
			while (bufferStatus == ASBPBufferStatus.Buffering) {
				int numread = 0;
				try {
					// read may return fewer bytes than the buffer holds, so numread is passed on
					// as the exact count.
					numread = inputStream.read(buffer);
				} catch (Exception e) {
					e.printStackTrace();
					bufferStatus = ASBPBufferStatus.Error;
					break;
				}
				if (-1 == numread) {
					bufferStatus = ASBPBufferStatus.Done;
					break;
				}
				writeBufferedData(buffer, numread);
			}
			closeConnection();
			if (listener != null) {
				listener.onBufferExit(bufferStatus);
			}
			// Resetting after the callback lets the listener see the real end state, and lets the
			// player thread detect through Ready that the buffer thread has exited.
			bufferStatus = ASBPBufferStatus.Ready;
		}
	}

	/**
	 * Polls every 5 ms: it parses a chunk when the queue has room, pauses the queue while it waits
	 * for data, and resumes it when enough is queued. It exits once the status leaves Playing,
	 * Paused and WaitingforBuffer.
	 */
	protected class PlayerThread extends Thread {
		@Override
		public void run() {
			if (listener != null) {
				listener.onPlayerStart();
			}
			// If the parser cannot start, downloading is stopped too, so the buffer thread does
			// not keep writing with no reader.
			if (initAudioFileStream() == false) {
				playerStatus = ASBPPlayerStatus.Error;
				if (bufferStatus == ASBPBufferStatus.Buffering) {
					bufferStatus = ASBPBufferStatus.Stopping;
				}
				releaseResources();
				if (listener != null) {
					listener.onPlayerExit(playerStatus);
				}
				playerStatus = ASBPPlayerStatus.Ready;
				return;
			} else {
				while (playerStatus == ASBPPlayerStatus.Playing
						|| playerStatus == ASBPPlayerStatus.Paused
						|| playerStatus == ASBPPlayerStatus.WaitingforBuffer) {
					try {
						// An interrupt is ignored; the loop ends only through playerStatus.
						Thread.sleep(5);
					} catch (InterruptedException e) {
					}
					// The queue is null until the first PCM arrives, so parsing runs until then,
					// and afterwards only while the queue is not full.
					if (audioQueue == null || audioQueue != null
							&& audioQueue.isQueueFull() == false) {
						parseNextChunk();
					}

					// parsing has caught up with the buffered data, or the buffer thread has exited
					if ((parsePosition >= writePosition
							&& writePosition < fileLength
							&& (cacheMode == ASBPCacheMode.SDCARD || (ramBuffer != null && ramBufferEmpty == true)) && audioQueue != null && audioQueue
								.isQueueEmpty() == true)
							|| (bufferStatus == ASBPBufferStatus.Ready && playerProgress == seekBaseTime
									&& (fileLength <= 0 || writePosition < fileLength))) {
						// Only Playing changes to WaitingforBuffer; a Paused player stays paused
						// while buffering restarts.
						if (playerStatus == ASBPPlayerStatus.Playing) {
							if (audioQueue != null) {
								audioQueue.pause();
							}
							playerStatus = ASBPPlayerStatus.WaitingforBuffer;
							if (listener != null) {
								listener.onWaitingForBuffer();
							}
						}
						// The buffer thread has exited while data is still missing, so it is
						// restarted from writePosition, which is nonzero and so uses a Range
						// request. retryCount counts 0 to 4 as five restarts, and the next exit
						// gives Error. For startWithFile, writePosition equals fileLength, so this
						// branch is never reached.
						if (bufferStatus == ASBPBufferStatus.Ready) {
							if (retryCount == maxRetryCount) {
								Log.d(logTag,
										"player quit cause buffer failed");
								playerStatus = ASBPPlayerStatus.Error;
								retryCount = 0;
							} else {
								restartBuffering();
								retryCount++;
							}
						}
					} else {
						// Playback resumes unless the remaining time is under 0.5, is more than
						// 0.1 away from getMaxRemainTime, and the file is not fully downloaded.
						// For example, 0.3 against a maximum of 2.0 keeps waiting, while 0.6
						// resumes.
						if (playerStatus == ASBPPlayerStatus.WaitingforBuffer
								&& audioQueue != null) {
							float maxRemainTime = audioQueue
									.getMaxRemainTime();
							float remainTime = audioQueue.getRemainTime();

							if (remainTime < 0.5f
									&& Math.abs(remainTime - maxRemainTime) > 0.1f
									&& writePosition < fileLength) {
								Log.d(logTag, "AudioQueue remainTime is: "
										+ remainTime);
								// Skips to the next iteration, which sleeps and parses more before
								// checking again.
								continue;
							}

							if (audioQueue != null) {
								audioQueue.play();
							}
							playerStatus = ASBPPlayerStatus.Playing;
							if (listener != null) {
								listener.onResumeFromWaitingForBuffer();
							}
						}
					}
				}
				// Reached on Stopping, Done or Error; the parser and queue are released before the
				// final status is reported and reset to Ready.
				releaseResources();

				if (listener != null) {
					listener.onPlayerExit(playerStatus);
				}
				playerStatus = ASBPPlayerStatus.Ready;
			}
		}
	}

	/**
	 * Read once when the class loads.
	 */
	static final String externalStorageDir = Environment
			.getExternalStorageDirectory().toString();
	static final String defaultTmpFilePath = externalStorageDir + "/tmp.mp3";

	AudioQueue audioQueue;
	AudioFileStream audioFileStream;
	BufferThread bufferThread;
	PlayerThread playerThread;

	int volumeLeft;
	int volumeRight;

	/**
	 * Written by both worker threads and by the public control methods, and polled by the thread
	 * loops.
	 */
	volatile ASBPBufferStatus bufferStatus;
	volatile ASBPPlayerStatus playerStatus;

	String tmpFilePath;
	AudioStreamBufferPlayerListener listener;
	ASBPCacheMode cacheMode;
	float duration;
	float bufferProgress;
	float playerProgress;
	float seekBaseTime;

	// network
	URL url;
	HttpURLConnection connection;

	InputStream inputStream;

	/**
	 * Total byte count taken from Content-Length or the local file size; it stays 0 until known.
	 */
	long fileLength;
	/**
	 * Absolute file offset of the next byte to store; after a completed download it equals
	 * fileLength.
	 */
	long writePosition;
	/**
	 * Absolute offset of the next byte to hand to the parser; it never passes writePosition in
	 * SDCARD mode.
	 */
	long parsePosition;
	/**
	 * Start of the audio data as reported by the parser; seeks map time onto the bytes after it.
	 */
	long dataOffset;
	int retryCount;
	/**
	 * Buffer restarts allowed per URL start, because retryCount is only reset there or on giving
	 * up.
	 */
	final int maxRetryCount = 5;

	// audioqueue
	int channels;
	int sampleRate;
	int bitDepth;

	float playerProgressUpdatePeriod;
	/**
	 * Passed to each AudioQueue as its buffer size and buffer count.
	 */
	final int queueBufferSize = 5 * 8192;
	final int queueBufferCount = 10;

	// write
	final int readChunkSize = 1024;

	/**
	 * Seconds kept behind the buffered end when seeking in SDCARD mode.
	 */
	final float seekSafetyMargin = 0.5f;

	// cache mode ram
	byte[] ramBuffer;
	/**
	 * RAM mode is a one-slot handoff: the buffer thread fills the slot and clears ramBufferEmpty,
	 * and the player parses the slot and sets ramBufferEmpty again.
	 */
	volatile int ramBufferLength;
	volatile boolean ramBufferEmpty;

	String logTag = "AudioStreamBufferPlayer";

	public AudioStreamBufferPlayer() {
		this(null);
	}

	/**
	 * A null path falls back to tmp.mp3 in external storage.
	 */
	public AudioStreamBufferPlayer(String _tmpFilePath) {
		playerProgressUpdatePeriod = 1.0f;

		volumeLeft = 100;
		volumeRight = 100;
		bufferStatus = ASBPBufferStatus.Ready;
		playerStatus = ASBPPlayerStatus.Ready;
		if (_tmpFilePath != null) {
			tmpFilePath = _tmpFilePath;
		} else {
			tmpFilePath = defaultTmpFilePath;
		}
	}

	/**
	 * Resets all positions and progress, then starts both threads. Downloading begins at offset,
	 * while parsing begins at 0. It returns false for a null or malformed URL, or when either
	 * thread is still active.
	 */
	private boolean startPlaybackFromUrl(String _url, ASBPCacheMode _cacheMode,
			String _tmpFilePath, long offset) {
		boolean result = false;
		Log.d(logTag, "startWithUrl");
		if (null == _url) {
			Log.d(logTag, "url is null");
		} else {
			try {
				url = new URL(_url);
			} catch (MalformedURLException e) {
				Log.d(logTag, "url is wrong");
				return result;
			}

			if (bufferStatus == ASBPBufferStatus.Ready
					&& playerStatus == ASBPPlayerStatus.Ready) {
				cacheMode = _cacheMode;
				if (_tmpFilePath != null) {
					tmpFilePath = _tmpFilePath;
				}
				audioFileStream = null;
				audioQueue = null;

				fileLength = 0;
				writePosition = offset;
				parsePosition = 0;
				bufferProgress = 0.0f;
				playerProgress = 0.0f;
				seekBaseTime = 0.0f;
				retryCount = 0;

				ramBuffer = null;
				ramBufferEmpty = true;
				ramBufferLength = 0;
				// Buffering is set before start so the thread's loop runs. The player starts in
				// WaitingforBuffer so audio is held until enough data is queued.
				bufferStatus = ASBPBufferStatus.Buffering;
				bufferThread = new BufferThread();
				bufferThread.start();

				playerStatus = ASBPPlayerStatus.WaitingforBuffer;
				playerThread = new PlayerThread();
				playerThread.start();
				result = true;
			} else {
				Log.d(logTag, "not ready! mBufferStatus is: " + bufferStatus
						+ "mPlayerStatus is: " + playerStatus);
			}
		}
		return result;
	}

	public float getBufferProgress() {
		return bufferProgress;
	}

	public float getDuration() {
		return duration;
	}

	public float getPlayerProgress() {
		return playerProgress;
	}

	public String getTmpFilePath() {
		return tmpFilePath;
	}

	/**
	 * These are the states the player thread passes through before it resets to Ready.
	 */
	public boolean isExiting() {
		return playerStatus == ASBPPlayerStatus.Stopping
				|| playerStatus == ASBPPlayerStatus.Done
				|| playerStatus == ASBPPlayerStatus.Error;
	}

	public boolean isPaused() {
		return playerStatus == ASBPPlayerStatus.Paused;
	}

	public boolean isPlaying() {
		return playerStatus == ASBPPlayerStatus.Playing;
	}

	public boolean isReady() {
		return bufferStatus == ASBPBufferStatus.Ready
				&& playerStatus == ASBPPlayerStatus.Ready;
	}

	public boolean isWaitingForBuffering() {
		return playerStatus == ASBPPlayerStatus.WaitingforBuffer;
	}

	/**
	 * The player thread keeps parsing while paused; only the queue output stops.
	 */
	public boolean pause() {
		boolean result = false;
		Log.d(logTag, "pause");
		if (playerStatus == ASBPPlayerStatus.Playing
				|| playerStatus == ASBPPlayerStatus.WaitingforBuffer) {
			playerStatus = ASBPPlayerStatus.Paused;
			if (audioQueue != null) {
				audioQueue.pause();
			}
			result = true;
		}
		return result;
	}

	public boolean resume() {
		boolean result = false;
		Log.d(logTag, "resume");
		if (playerStatus == ASBPPlayerStatus.Paused) {
			playerStatus = ASBPPlayerStatus.Playing;
			if (audioQueue != null) {
				audioQueue.play();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Maps seconds linearly onto the bytes after dataOffset. For example, with duration 100,
	 * fileLength 1,000,100 and dataOffset 100, seeking to 25 gives 25/100 × 1,000,000 + 100 =
	 * 250,100. It needs a known duration and length.
	 */
	public boolean seekToTime(float seconds) {
		boolean result = false;
		Log.d(logTag, "seek!");
		if ((playerStatus == ASBPPlayerStatus.Playing
				|| playerStatus == ASBPPlayerStatus.Paused || playerStatus == ASBPPlayerStatus.WaitingforBuffer)
				&& duration != 0 && fileLength != 0) {
			// The RAM slot keeps no earlier data, so both threads are stopped and downloading
			// restarts at the new offset. The Paused state is restored afterwards through
			// needPause.
			if (cacheMode == ASBPCacheMode.RAM) {
				boolean needPause = false;
				if (playerStatus == ASBPPlayerStatus.Paused) {
					needPause = true;
				}
				long offset = (long) (seconds / duration
						* (fileLength - dataOffset) + dataOffset);
				if (offset < 0 || offset >= fileLength) {
					return result;
				}

				if (audioQueue != null) {
					audioQueue.pause();
					audioQueue.flush();
				}

				if (bufferStatus == ASBPBufferStatus.Buffering) {
					bufferStatus = ASBPBufferStatus.Stopping;
				}
				if (playerStatus == ASBPPlayerStatus.Playing
						|| playerStatus == ASBPPlayerStatus.Paused
						|| playerStatus == ASBPPlayerStatus.WaitingforBuffer) {
					playerStatus = ASBPPlayerStatus.Stopping;
				}
				seekBaseTime = seconds;

				try {
					if (bufferThread != null) {
						// Both joins wait until the threads have reset their statuses to Ready;
						// the player thread has also released the queue and parser by then.
						bufferThread.join();
					}
					if (playerThread != null) {
						playerThread.join();
					}
				} catch (InterruptedException e) {
					return result;
				}

				// A null slot makes writeBufferedData allocate a fresh, empty one.
				ramBuffer = null;
				writePosition = offset;
				parsePosition = offset;
				seekBaseTime = seconds;
				bufferProgress = seekBaseTime;
				playerProgress = seekBaseTime;

				// A nonzero offset makes openHttpStream ask for the remaining range.
				bufferStatus = ASBPBufferStatus.Buffering;
				bufferThread = new BufferThread();
				bufferThread.start();

				playerStatus = ASBPPlayerStatus.WaitingforBuffer;
				playerThread = new PlayerThread();
				playerThread.start();

				if (needPause == true) {
					Log.d("asbp_debug", "re pause");
					pause();
				}

			} else {
				// All downloaded bytes are already in the temp file, so a seek only moves
				// parsePosition.
				if (audioQueue != null) {
					audioQueue.pause();
					audioQueue.flush();
				}
				// For example, with writePosition 500,000 of 1,000,000 and duration 200,
				// bufferProgress is 100, so a seek to 150 is clamped to 99.5.
				bufferProgress = (writePosition / (float) fileLength)
						* duration;
				// keep the seek target inside the already buffered part of the file
				if (seconds > bufferProgress - seekSafetyMargin) {
					seconds = bufferProgress - seekSafetyMargin;
					if (seconds < 0) {
						seconds = 0;
					}
				}

				long offset = (long) (seconds / duration
						* (fileLength - dataOffset) + dataOffset);
				if (offset < 0 || offset > fileLength) {
					return result;
				}
				seekBaseTime = seconds;
				parsePosition = offset;
				playerProgress = seekBaseTime;

				// Playback resumes from the flushed queue unless the user has paused.
				if (audioQueue != null) {
					if (playerStatus != ASBPPlayerStatus.Paused) {
						audioQueue.play();
					}
				}

			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns false until the first PCM data has created the queue.
	 */
	public boolean setChannels(boolean channelLeft, boolean channelRight) {
		if (audioQueue == null) {
			return false;
		}

		return audioQueue.setChannels(channelLeft, channelRight);
	}

	public void setListener(AudioStreamBufferPlayerListener _listener) {
		listener = _listener;
	}

	/**
	 * Only allowed while Ready, because the period is given to the AudioQueue constructor.
	 */
	public boolean setPlayerProgressUpdatePeriod(float seconds) {
		boolean result = false;
		if (playerStatus == ASBPPlayerStatus.Ready && seconds > 0.0f
				&& seconds <= 10.0f) {
			playerProgressUpdatePeriod = seconds;
			result = true;
		}
		return result;
	}

	public boolean setTmpFilePath(String _tmpFilePath) {
		boolean result = false;
		if (bufferStatus == ASBPBufferStatus.Ready
				&& playerStatus == ASBPPlayerStatus.Ready
				&& _tmpFilePath != null) {
			tmpFilePath = _tmpFilePath;
			result = true;
		}
		return result;
	}

	/**
	 * The values are stored so that initAudioQueue can apply them to a queue created later.
	 */
	public boolean setVolume(int left, int right) {
		boolean result = false;
		if (left >= 0 && left <= 100 && right >= 0 && right <= 100) {
			volumeLeft = left;
			volumeRight = right;

			if (audioQueue != null) {
				audioQueue.setVolume(left, right);
			}

			result = true;
		}

		return result;
	}

	/**
	 * Plays a local file through the SDCARD path. The file itself is the store, and writePosition
	 * equals fileLength, so every byte counts as buffered and no buffer thread starts.
	 */
	public boolean startWithFile(String _filePath) {
		boolean result = false;
		Log.d(logTag, "startWithFile");
		if (null == _filePath) {
			Log.d(logTag, "filePath is null");
		} else if (bufferStatus == ASBPBufferStatus.Ready
				&& playerStatus == ASBPPlayerStatus.Ready) {
			long fLength = 0;
			try {
				// Opened only to read the length; an empty or unreadable file returns false.
				RandomAccessFile raf = new RandomAccessFile(_filePath, "r");
				fLength = raf.length();
				raf.close();
				if (fLength <= 0) {
					return result;
				}

			} catch (IOException e) {
				Log.d(logTag, "cannot open file");
				return result;
			}

			cacheMode = ASBPCacheMode.SDCARD;
			tmpFilePath = _filePath;
			audioFileStream = null;
			audioQueue = null;

			fileLength = fLength;
			writePosition = fileLength;
			parsePosition = 0;
			bufferProgress = 0.0f;
			playerProgress = 0.0f;
			seekBaseTime = 0.0f;

			playerStatus = ASBPPlayerStatus.WaitingforBuffer;
			playerThread = new PlayerThread();
			playerThread.start();
			result = true;
		} else {
			Log.d(logTag, "not ready!");
		}
		return result;
	}

	public boolean startWithUrl(String _url, ASBPCacheMode _cacheMode) {
		return startPlaybackFromUrl(_url, _cacheMode, null, 0);
	}

	/**
	 * Always uses SDCARD mode and starts downloading at offset.
	 */
	public boolean startWithUrl(String _url, String _tmpFilePath,
			long segmentSize, long offset) {
		return startPlaybackFromUrl(_url, ASBPCacheMode.SDCARD, _tmpFilePath,
				offset);
	}

	/**
	 * Only sets flags and pauses output; the threads exit on their next status check, and isReady
	 * turns true only after both have reset.
	 */
	public boolean stop() {
		boolean result = false;
		Log.d(logTag, "stop");
		if (playerStatus == ASBPPlayerStatus.Playing
				|| playerStatus == ASBPPlayerStatus.Paused
				|| playerStatus == ASBPPlayerStatus.WaitingforBuffer) {
			playerStatus = ASBPPlayerStatus.Stopping;
			if (bufferStatus == ASBPBufferStatus.Buffering) {
				bufferStatus = ASBPBufferStatus.Stopping;
			}

			if (audioQueue != null) {
				audioQueue.pause();
			}

			result = true;
		}
		return result;
	}

	/**
	 * Called from the player thread once the previous buffer thread has reset to Ready; the new
	 * thread continues from writePosition.
	 */
	protected final boolean restartBuffering() {
		bufferStatus = ASBPBufferStatus.Buffering;
		bufferThread = new BufferThread();
		bufferThread.start();
		return true;
	}

	/**
	 * With offset 0, a single GET must return 200 with a Content-Length. Otherwise a HEAD request
	 * gives the length, then a Range GET must return 206. For example, offset 4096 and length
	 * 10000 request bytes=4096-9999. Any other status, an unknown length, an exception, or nothing
	 * left to fetch returns false.
	 */
	protected final boolean openHttpStream(long offset) {
		boolean result = false;
		try {
			if (0 != offset) {
				// query the total length first, then request the remaining range
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(2000);
				connection.setRequestMethod("HEAD");
				if (200 != connection.getResponseCode()) {
					return false;
				}
				int fileLength = connection.getContentLength();
				if (-1 == fileLength) {
					return false;
				}
				this.fileLength = fileLength;
				connection.disconnect();

				// Everything is already stored, so there is nothing to open; the buffer thread
				// treats this as Error.
				if (writePosition >= fileLength) {
					return false;
				}

				if (offset >= fileLength) {
					return false;
				}

				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(2000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Range", "bytes=" + offset + "-"
						+ (fileLength - 1));
				if (connection.getResponseCode() != 206) {
					return false;
				}

				inputStream = connection.getInputStream();
				result = true;
			} else {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(1000);
				connection.setRequestMethod("GET");
				if (200 != connection.getResponseCode()) {
					return false;
				}
				int fileLength = connection.getContentLength();
				if (-1 == fileLength) {
					return false;
				}

				this.fileLength = fileLength;

				if (writePosition >= fileLength) {
					return false;
				}

				inputStream = connection.getInputStream();
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * In RAM mode it busy-waits for the player to empty the slot and returns false if buffering
	 * stops meanwhile. Chunks of at most 1024 bytes fit the slot. In SDCARD mode the chunk is
	 * written at writePosition in the temp file. Either way, writePosition advances by length.
	 */
	protected final boolean writeBufferedData(byte[] bytes, int length) {
		boolean result = false;
		if (cacheMode == ASBPCacheMode.RAM) {
			if (ramBuffer == null) {
				ramBuffer = new byte[1024];
				ramBufferEmpty = true;
				ramBufferLength = 0;
			}
			// wait until the player thread has consumed the previous chunk
			while (ramBufferEmpty == false) {
				if (bufferStatus == ASBPBufferStatus.Buffering) {
					continue;
				}
				return result;
			}
			System.arraycopy(bytes, 0, ramBuffer, 0, length);
			ramBufferLength = length;
			writePosition += length;
			ramBufferEmpty = false;

		} else {
			try {
				RandomAccessFile raf = new RandomAccessFile(tmpFilePath, "rw");
				raf.seek(writePosition);
				raf.write(bytes, 0, length);
				raf.close();
				writePosition += length;
			} catch (IOException e) {
				bufferStatus = ASBPBufferStatus.Error;
				Log.d(logTag, "player quit cause cannot open file");
				playerStatus = ASBPPlayerStatus.Error;
				return result;
			}
		}

		// Progress stays 0 until the parser reports a duration. The listener hears only steps
		// larger than 0.1.
		float newBufferProgress = writePosition / (float) fileLength * duration;
		if (newBufferProgress - bufferProgress > 0.1f) {
			bufferProgress = newBufferProgress;
			if (listener != null) {
				listener.onBufferProgress(bufferProgress);
			}

		}
		return true;
	}

	/**
	 * Clearing inputStream along with connection keeps a stale stream from being reused on a
	 * restart.
	 */
	protected final boolean closeConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
			inputStream = null;
		}
		return true;
	}

	/**
	 * Both are nulled so a later start builds them fresh.
	 */
	protected final void releaseResources() {
		if (audioFileStream != null) {
			audioFileStream.uninit();
			audioFileStream = null;
		}

		if (audioQueue != null) {
			audioQueue.release();
			audioQueue = null;
		}
	}

	/**
	 * Format callbacks store the stream parameters, and the duration is forwarded to the listener.
	 * The queue is created on the first PCM data with the most recently reported sampleRate,
	 * channels and bitDepth.
	 */
	protected final boolean initAudioFileStream() {
		boolean result = false;
		audioFileStream = new AudioFileStream();
		if (audioFileStream.init() == false) {
			return result;
		}
		audioFileStream.setListener(new AudioFileStreamListener() {
			@Override
			public void onAudioInfo(long _dataOffset, int _sampleRate,
					int _channels, int _bitDepth) {
				dataOffset = _dataOffset;
				sampleRate = _sampleRate;
				channels = _channels;
				bitDepth = _bitDepth;
			}

			@Override
			public void onDuration(float dur) {
				duration = dur;
				if (listener != null) {
					listener.onDuration(duration);
				}
			}

			@Override
			public void onPcmData(byte[] bytes) {
				if (audioQueue == null) {
					initAudioQueue();
				}
				audioQueue.enqueueBuffer(bytes, bytes.length);
			}
		});
		return true;
	}

	/**
	 * Output starts at once only when the state is Playing; otherwise the player loop or resume
	 * starts it.
	 */
	protected final boolean initAudioQueue() {
		audioQueue = new AudioQueue(queueBufferSize, queueBufferCount,
				sampleRate, channels, bitDepth, playerProgressUpdatePeriod);
		audioQueue.setListener(new AudioQueueListener() {
			@Override
			public void onBufferUsed(int bufferId) {
				// Playback is finished once every queued buffer has played and the whole file has
				// been parsed.
				if (audioQueue.isQueueEmpty() == true
						&& parsePosition >= fileLength && fileLength > 0) {
					playerStatus = ASBPPlayerStatus.Done;
				}
			}

			@Override
			public void onPeriodPlayTimeUpdate(float periodPlayTime) {
				// For example, a seek to 30 with a period play time of 2 gives a progress of 32.5.
				playerProgress = seekBaseTime + periodPlayTime + 0.5f;
				if (listener != null) {
					listener.onPlayerProgress(playerProgress);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onStop() {
			}
		});
		audioQueue.setVolume(volumeLeft, volumeRight);
		if (playerStatus == ASBPPlayerStatus.Playing) {
			audioQueue.play();
		}
		return true;
	}

	/**
	 * RAM mode parses the whole slot and marks it empty, which releases the waiting buffer thread.
	 * SDCARD mode reads up to readChunkSize bytes between parsePosition and writePosition. For
	 * example, write 5000 and parse 4500 read 500 bytes. Returns false when nothing is ready.
	 */
	protected final boolean parseNextChunk() {
		boolean result = false;
		if (cacheMode == ASBPCacheMode.RAM) {
			if (ramBuffer == null || ramBufferEmpty == true
					|| ramBufferLength == 0) {
				return result;
			}
			if (fileLength <= 0) {
				return result;
			}
			audioFileStream.parseRawData(ramBuffer, ramBufferLength, fileLength);
			parsePosition += ramBufferLength;
			ramBufferEmpty = true;
			ramBufferLength = 0;
		} else {
			try {
				if (fileLength <= 0) {
					return result;
				}
				int availableBytes = (int) (writePosition - parsePosition);
				if (availableBytes <= 0) {
					return result;
				}

				final int readNum = availableBytes <= readChunkSize ? availableBytes
						: readChunkSize;

				RandomAccessFile raf = new RandomAccessFile(tmpFilePath, "r");
				raf.seek(parsePosition);
				byte[] buffer = new byte[readChunkSize];
				int readBytesNum = raf.read(buffer, 0, readNum);
				raf.close();
				// A read of -1 or 0 means the file ended, so playback is marked Done.
				if (readBytesNum <= 0) {
					playerStatus = ASBPPlayerStatus.Done;
					return result;
				} else {
					audioFileStream.parseRawData(buffer, readBytesNum,
							fileLength);
					parsePosition += readBytesNum;
				}
			} catch (IOException e) {
				bufferStatus = ASBPBufferStatus.Error;
				Log.d(logTag, "player quit cause cannot open file");
				playerStatus = ASBPPlayerStatus.Error;
				return result;
			}
		}
		return true;
	}
}
