/*
 * Plays PCM through an Android AudioTrack using a fixed ring of equally sized frame slots.
 * Producers copy frames in with enqueueBuffer. A worker thread started in the constructor takes
 * the oldest slot, may keep only one stereo channel via NativeChannelSwitch, writes the slot to
 * the track, then frees it and calls onBufferUsed. The read and write indexes are changed under
 * the object's lock, and each index has a wrap flag that tells a full ring from an empty one. The
 * queue starts paused, so play() must be called before frames drain, and release() ends the worker
 * and frees the track.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.iflytek.pcm.NativeChannelSwitch;

public final class AudioQueue implements Runnable {
	// 音轨
	AudioTrack audioTrack;
	// 工作线程
	Thread thread;

	// 日志tag
	String tag = "AudioQueue";

	// 音频队列状态
	AudioQueueStatus status;

	// 监听器
	AudioQueueListener listener;

	// 音频定长缓冲
	int bufferSize;
	// 缓冲数目
	int bufferCount;
	// 缓冲队列的缓冲区
	byte[][] buffers;
	// 缓冲队列的缓冲区内容有效字节长度
	int[] bufferLengths;

	// 当前写位置
	int writeIndex;
	// 写循环标志
	boolean writeWrapped;

	// 当前读位置
	int readIndex;
	// 读循环标志
	boolean readWrapped;

	// 音频帧描述
	AudioQueueFrameDescp frameDescp;

	// 已经播放的动态缓冲区的数据的总长度
	int totalPlayedBytes;

	// 定期向调用者通知当前播放进度,单位为秒,在AudioTrack建立时设置
	float periodSeconds;

	// 已播放的时长，单位为秒
	float playedSeconds;

	// 左声道是否可用
	boolean leftChannel;
	// 右声道是否可用
	boolean rightChannel;

	/*
	 * 初始化AudioQueue用来播放PCM数据
	 * bufferLengthPerFrame: 内存队列中每帧长度
	 * bufferCount: 内存队列中帧的数量
	 * sampleRate, channels, bitsPerSample: 帧格式
	 * periodInSeconds: 获取播放进度的时间间隔
	 */
	public AudioQueue(int bufferLengthPerFrame, int bufferCount, int sampleRate,
			int channels, int bitsPerSample, float periodInSeconds) {
		// 创建缓冲区
		this.bufferSize = bufferLengthPerFrame;
		this.bufferCount = bufferCount;
		// Each slot owns its own array, so enqueueBuffer copies the caller's data and the caller
		// can reuse its array at once.
		buffers = new byte[this.bufferCount][this.bufferSize];
		bufferLengths = new int[this.bufferCount];

		// 写索引
		writeIndex = -1;
		// -1 marks a ring that has never been written or was flushed, and getQueuedCount returns 0
		// for it.
		writeWrapped = false;

		// 读索引
		readIndex = -1;
		readWrapped = false;

		// 已经播放的当次PCM数据的字节数，主要用于精确地定时输出播放进度
		totalPlayedBytes = 0;

		// 左右声道同时可用
		leftChannel = true;
		rightChannel = true;

		// 创建音频帧描述
		frameDescp = new AudioQueueFrameDescp(sampleRate, channels,
				bitsPerSample);

		// 创建音轨
		int minBufSize = AudioTrack.getMinBufferSize(frameDescp.sampleRate,
				frameDescp.channelConfig, frameDescp.encoding);
		Log.d(tag, "minBufSize is: " + minBufSize);

		// The track buffer is the larger of the platform minimum and one slot, so it is never
		// smaller than a slot.
		int bufSize = minBufSize > this.bufferSize ? minBufSize : this.bufferSize;

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				frameDescp.sampleRate, frameDescp.channelConfig,
				frameDescp.encoding, bufSize, AudioTrack.MODE_STREAM);

		// 进度通知周期，非正值时取0.1秒
		periodSeconds = periodInSeconds;
		if (periodSeconds <= 0)
			periodSeconds = 0.1f;

		// The notification period is counted in frames: at 44100 Hz and 0.5 s a callback fires
		// every 22050 frames.
		audioTrack
				.setPositionNotificationPeriod((int) (sampleRate * periodInSeconds));

		audioTrack
				.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
					@Override
					public void onPeriodicNotification(AudioTrack track) {
						// Progress moves by one whole period per callback, so playedSeconds rises
						// in steps of periodSeconds, e.g. 0.1, 0.2, 0.3.
						playedSeconds += periodSeconds;
						// 通知进度变化
						if (listener != null)
							listener.onPeriodPlayTimeUpdate(playedSeconds);
					}

					@Override
					public void onMarkerReached(AudioTrack track) {
					}
				});

		// 播放，准备接收缓冲
		audioTrack.play();

		// 启动播放线程
		thread = new Thread(this);

		// The track is already playing, but the worker writes nothing while paused, so frames
		// drain only after play() is called.
		status = AudioQueueStatus.pause;
		thread.start();
	}

	// 队列中一共有多少帧
	private int getQueuedCount() {
		// Equal wrap flags mean the writer is on the same lap as the reader, and differing flags
		// mean it is one lap ahead. With 8 slots, a wrapped writer at 2 and a reader at 6 gives 8
		// + 2 - 6 = 4 queued. Equal indexes give 0 (empty) with equal flags and 8 (full) with
		// differing flags.
		if (writeIndex == -1)
			return 0;
		int c;
		// 写循环更多
		if (writeWrapped != readWrapped)
			c = bufferCount + writeIndex - readIndex;
		else
			c = writeIndex - readIndex;
		return c;
	}

	/*
	 * 向内存队列中添加一帧数据
	 */
	public final boolean enqueueBuffer(byte[] buffer, int byteLength) {
		// Frames larger than a slot are rejected, not split, so callers must send chunks of at
		// most bufferSize bytes.
		if (null == buffer || byteLength <= 0 || byteLength > bufferSize) {
			Log.d(tag, "enqueue failed! param");
			return false;
		}

		// 判断队列是否已满,如果已经满了直接返回false
		if (this.isQueueFull()) {
			Log.d(tag, "queue is full");
			return false;
		}

		// 加入内存队列
		synchronized (this) {
			// 首次写入时初始化读写索引
			if (writeIndex == -1) {
				writeIndex = 0;
				writeWrapped = false;
			}

			if (readIndex == -1) {
				readIndex = 0;
				readWrapped = false;
			}

			// 拷贝(写入前有足够空间，上面判断过)
			System.arraycopy(buffer, 0, buffers[writeIndex], 0, byteLength);
			// 记录byteLength
			bufferLengths[writeIndex] = byteLength;

			// 指向下一个
			writeIndex++;
			// Passing the last slot wraps the index to 0 and flips the wrap flag, which
			// getQueuedCount uses to count across the wrap.
			if (writeIndex == bufferCount) {
				writeIndex = 0;
				writeWrapped = !writeWrapped;
			}
		}

		return true;
	}

	public final boolean flush() {
		synchronized (this) {
			writeIndex = -1;
			writeWrapped = false;

			readIndex = -1;
			readWrapped = false;
		}

		totalPlayedBytes = 0;

		playedSeconds = 0f;

		// The period is read before AudioTrack.flush and set again after it, so progress callbacks
		// keep the same interval.
		int refreshInterval = audioTrack.getPositionNotificationPeriod();
		
		audioTrack.flush();

		// 恢复进度通知周期
		audioTrack.setPositionNotificationPeriod(refreshInterval);

		return true;
	}

	/*
	 * 获取内存队列中最多可缓存多长时间PCM数据（秒）
	 */
	public final float getMaxRemainTime() {
		if (null == frameDescp)
			return 0;
		int sampleRate = frameDescp.sampleRate;
		int channels = frameDescp.channels;
		int bitsPerSample = frameDescp.bitsPerSample;
		// Full ring capacity in seconds: 8 slots of 4096 bytes at 16-bit stereo 44100 Hz gives
		// 32768 / 2 / 2 / 44100, about 0.186 s.
		float maxRemainTime = (float) (bufferCount * bufferSize)
				/ (bitsPerSample / 8) / channels / sampleRate;
		return maxRemainTime;
	}

	/*
	 * 获取内存队列中当前剩余长度PCM数据时长（秒）
	 */
	public final float getRemainTime() {
		if (null == frameDescp)
			return 0;
		int sampleRate = frameDescp.sampleRate;
		int channels = frameDescp.channels;
		int bitsPerSample = frameDescp.bitsPerSample;
		// Each queued frame counts as a full slot even if its stored length is shorter, so this is
		// an upper bound.
		float remainTime = (float) (getQueuedCount() * bufferSize)
				/ (bitsPerSample / 8) / channels / sampleRate;
		return remainTime;
	}

	/*
	 * 获取已经播放的当次PCM数据的字节数
	 */
	public final int getTotalPlayedBytes() {
		return totalPlayedBytes;
	}

	// 内存队列中的PCM数据是否已经全部被消耗
	public final boolean isQueueEmpty() {
		return (getQueuedCount() == 0);
	}

	// 内存队列中的PCM数据是否已经填满
	public final boolean isQueueFull() {
		return (getQueuedCount() == bufferCount);
	}

	public final void pause() {
		if (status == AudioQueueStatus.pause)
			return;
		audioTrack.pause();
		status = AudioQueueStatus.pause;
	}

	public final void play() {
		if (status == AudioQueueStatus.play)
			return;
		audioTrack.play();
		status = AudioQueueStatus.play;
	}

	public final void release() {
		if (status == AudioQueueStatus.stop)
			return;

		// Setting stop first ends the worker loop. join then waits for run() to finish, including
		// onStop, before the track is released.
		status = AudioQueueStatus.stop;

		audioTrack.stop();
		try {
			// 等待播放线程退出
			thread.join();
		} catch (InterruptedException e) {
		}

		audioTrack.release();
	}

	/**
	 * Only streams with two or more channels accept a change, and at least one channel must stay
	 * enabled. The choice applies from the next frame the worker writes.
	 */
	public final boolean setChannels(boolean left, boolean right) {
		// 如果是单声道，什么都不做
		if (frameDescp.channels < 2) {
			Log.d(tag, "switch channels failed!");
			return false;
		}
		// 不能同时都设置为空白声道
		if (left == false && right == false) {
			Log.d(tag, "switch channels failed!");
			return false;
		}
		Log.d(tag, "switch channels succeed!");
		leftChannel = left;
		rightChannel = right;
		return true;
	}

	public final void setListener(AudioQueueListener listener) {
		this.listener = listener;
	}
	
	public final void setVolume(int leftVolume, int rightVolume)
	{
		float minVolume = AudioTrack.getMinVolume();
		float maxVolume = AudioTrack.getMaxVolume();	
		// Maps 0 to 100 linearly onto the track's gain range: with a range of 0 to 1, a value of
		// 50 gives 0.5.
		float leftLevel = minVolume + (maxVolume - minVolume) * (leftVolume / 100.00f);
		float rightLevel = minVolume + (maxVolume - minVolume) * (rightVolume / 100.00f);
		
		if(null != audioTrack)
			audioTrack.setStereoVolume(leftLevel, rightLevel);
	}
	
	@Override
	public final void run() {

		if (listener != null)
			listener.onStart();

		while (status == AudioQueueStatus.play
				|| status == AudioQueueStatus.pause) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Log.d(tag, "sleep interrupted!");
			}

			// 暂停状态
			if (status == AudioQueueStatus.pause)
				continue;

			// 队列是否为空
			if (isQueueEmpty()) {
				continue;
			}

			byte[] buffer = null;
			int byteLength = 0;

			// 取出队列最前一帧
			synchronized (this) {
				// A flush between the empty check and this lock resets readIndex to -1, so the
				// index is checked again under the lock.
				if (readIndex < 0)
					continue;
				buffer = buffers[readIndex];
				byteLength = bufferLengths[readIndex];
			}

			// Channel switching runs only when exactly one channel is enabled. It works on the
			// queued slot before that slot is written.
			if (frameDescp.channels > 1) {
				if (leftChannel && !rightChannel)
					NativeChannelSwitch.switchToLeft(buffer, byteLength);
				else if (!leftChannel && rightChannel)
					NativeChannelSwitch.switchToRight(buffer, byteLength);
			}

			// 播放，（播放接口会阻塞线程，空出时间片可以让网络IO收完数据）
			audioTrack.write(buffer, 0, byteLength);

			// The read index moves only after the write returns, so the slot still counts as
			// queued and enqueueBuffer cannot overwrite it during the write.
			synchronized (this) {
				readIndex++;
				if (readIndex == bufferCount) {
					readIndex = 0;
					readWrapped = !readWrapped;
				}
			}

			totalPlayedBytes += byteLength;

			if (listener != null)
				listener.onBufferUsed(byteLength);

		}

		// Reached once status leaves play and pause, which release() causes by setting stop.
		if (listener != null)
			listener.onStop();
	}
}
