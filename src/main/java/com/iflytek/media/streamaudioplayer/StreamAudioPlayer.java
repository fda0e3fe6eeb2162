/*
 * Plays an audio stream while it downloads: the data source pushes raw chunks into an input queue,
 * a decoder thread turns them into PCM blocks in a decoded queue of at most 10 items, and a
 * playback thread writes those blocks to an AudioTrack. Playback cannot start until the parser
 * reads format parameters from the buffered bytes, which moves the state from PREPARE to READY.
 * Every state change goes through setPlayState, which also posts it to the optional Handler. Pause
 * and resume meet at a ManualResetEvent that the write loop waits on, while a timer advances the
 * played time in 20 ms steps, capped at the progress of the block being written. Callers set a
 * data source, call prepare, then play, and end with stop or release.
 */
package com.iflytek.media.streamaudioplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.media.support.ManualResetEvent;
import com.iflytek.pcm.NativePcmUtil;
import com.iflytek.player.ICommonPlayInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 流音频播放器
 */
public class StreamAudioPlayer implements BaseDataSource.OnDataSourceEventListener,
		BaseDataSource.OnStreamDataListener, IPlayComplete, OnAudioFormatListener,
		ICommonPlayInterface {

	/**
	 * 解码器输入数据块大小
	 */
	public final static int DECODER_INPUT_BUFFER_SIZE = 4096;

	/**
	 * 解析音频参数详细信息时的数据最小长度，这个值需要根据可能的音频格式进行适当调整
	 */
	public final static int PARSE_FORMAT_DETAIL_MIN_LENGTH = 8192;

	/**
	 * 默认的增量下载块大小，4kb
	 */
	public final static int SAP_RAW_BLOCK_SIZE = 4096;

	/**
	 * 播放状态变化后发送通知的消息标识
	 */
	public final static int STATE_MSG_ID = 0x10;

	/**
	 * 计算播放时间的时钟间隔
	 */
	public final static int TIME_INTERVAL = 20;

	/**
	 * 音频输出声道
	 * 
	 */
	public static enum OutputChannel {
		/**
		 * 右声道
		 */
		Right,
		/**
		 * 左声道
		 */
		Left,
		/**
		 * 双声道居中输出
		 */
		Center
	}

	/**
	 * 播放线程的工作状态
	 */
	private enum ThreadWorkState {
		/**
		 * Outcome of the playback loop; it picks the follow-up: Completed sets READY and fires
		 * completion, Error sets UNINIT and fires an error, and any other outcome only sets READY.
		 */
		Working, Completed, Interrupt, Error
	}

	// 音频数据流监听接口，可输出解码后的PCM数据，包括各种数据声音播放
	private static IAudioListener audioListener;

	/**
	 * The field is static, so one listener is shared by every player instance; each decoded block
	 * reaches it before channel conversion and writing.
	 */
	static public void setIAudioListener(IAudioListener _audioListener) {
		audioListener = _audioListener;
	}

	/**
	 * 显示监听器
	 */
	private Handler handler;
	/**
	 * 音频长度
	 */
	private int durationMs = 0;
	/**
	 * 播放器的播放时间
	 */
	private long bufferProgress = 0;
	/**
	 * 已播放时间
	 */
	private long curTimeMs = 0;
	/**
	 * 音频数据提供者
	 */
	private BaseDataSource dataSource;
	/**
	 * 音频数据解码器
	 */
	private BaseAudioDecoder decoder = null;
	/**
	 * 音频文件解析器
	 */
	private BaseAudioParser audioParser = null;
	/**
	 * 是否使用分块下载
	 */
	private boolean useFragmentDownload = true;
	/**
	 * 音频格式描述信息
	 */
	private AudioParam audioParam;
	/**
	 * 声道转换用的中间数据缓存
	 */
	private byte[] pcmBuffer;
	/**
	 * 数据源地址
	 */
	private String dataSourceUrl;
	/**
	 * 数据源总长度
	 */
	private long totalLength;
	/**
	 * 音频播放器(Android SDK)
	 */
	private AudioTrack audioTrack;
	/**
	 * 音频驱动步长
	 */
	private int channelBufferSize;
	/**
	 * 音频播放线程，处在等待模式时线程自动暂停
	 */
	private PlayAudioThread audioThread;
	/**
	 * 音频解码线程，队列满则等待，队列空且无需继续解码则退出
	 */
	private DecoderThread decoderThread;
	/**
	 * Fires PlayTickTask every TIME_INTERVAL ms; play creates it and stopThreads cancels it and
	 * clears the field.
	 */
	private Timer tickTimer;
	private PlayTickTask tickTask;

	/**
	 * 左声道音量
	 */
	private float volumeLeft = 5.0F;
	/**
	 * 右声道音量
	 */
	private float volumeRight = 5.0F;

	/**
	 * 输出音频数据原始文件，用以调试 当该对象不为空时数据源读到的数据都会被写入到这个文件
	 */
	private OutputStream audioSaverStream = null;
	/**
	 * 音频数据保存的同步锁
	 */
	private final Object saverLock = new Object();

	/**
	 * 音频数据接收完毕标志
	 */
	private volatile boolean streamEnded = false;

	/**
	 * 原始数据队列
	 */
	private DataBufferQueue inputQueue;
	/**
	 * 解码后数据队列
	 */
	private DataBufferQueue decodedQueue;

	/**
	 * 播放状态
	 */
	private volatile PlayState playState = PlayState.UNINIT;
	/**
	 * 已解码完毕还是由于其它原因退出
	 */
	private volatile boolean decodeFinished = false;
	/**
	 * 用于停止播放或恢复初始状态
	 */
	private volatile boolean playStopped = false;
	/**
	 * 停止解码
	 */
	private volatile boolean decodeStopped = false;

	/**
	 * 音频输出声道<br>
	 */
	private volatile OutputChannel outputChannel;

	// ***************************************************************
	// 元素项数据播放监听器
	private IPlayAudioItemListener playItemListener = null;

	/**
	 * 暂停和播放的线程同步手柄
	 */
	private ManualResetEvent resumeEvent = new ManualResetEvent(true);
	/**
	 * 外部监听器：流下载完成
	 */
	private OnStreamDataEndListener streamEndListener;

	/**
	 * 构造方法<br>
	 * 适用于实时流媒体播放，默认增量下载缓冲区大小为4KB
	 * 
	 * @param uiHandler
	 *            界面线程的Handler，可以为空
	 */
	public StreamAudioPlayer(Handler uiHandler) {
		// Passes a null save path, so the plain input queue and the default 4096-byte block size
		// are used.
		this(uiHandler, null);
	}

	/**
	 * 构造方法<br>
	 * 适用于实时流媒体播放
	 * 
	 * @param uiHandler
	 *            界面线程的Handler，可以为空
	 * @param blockSize
	 *            增量下载的单次数据块大小
	 */
	public StreamAudioPlayer(Handler uiHandler, int blockSize) {
		// A null save path keeps the plain input queue while using the given block size.
		this(uiHandler, null, blockSize);
	}

	/**
	 * 构造方法<br>
	 * 用于支持多媒体播放中的边听边下载功能，默认增量下载缓冲区大小为4KB
	 * 
	 * @param uiHandler
	 *            界面线程的Handler，可以为空
	 * @param streamSavePath
	 *            音频流保存路径
	 */
	public StreamAudioPlayer(Handler uiHandler, String streamSavePath) {
		this(uiHandler, streamSavePath, SAP_RAW_BLOCK_SIZE);
	}

	/**
	 * 构造方法<br>
	 * 用于支持多媒体播放中的边听边下载功能
	 * 
	 * @param uiHandler
	 *            界面线程的Handler，可以为空
	 * @param streamSavePath
	 *            音频流保存路径，不保存为空
	 * @param blockSize
	 *            增量下载的单次数据块大小
	 */
	public StreamAudioPlayer(Handler uiHandler, String streamSavePath,
			int blockSize) {
		this.handler = uiHandler;
		streamEnded = false;
		outputChannel = OutputChannel.Center;
		// 输入队列必须能够提供至少一个单位的解码需要数据大小
		// 简单的取源缓冲区块大小
		sourceBlockSize = blockSize;
		// Only a path with non-blank text selects the saving queue, which reads in blocks of
		// sourceBlockSize; null, empty or whitespace-only paths get the plain queue.
		if (streamSavePath != null && streamSavePath.trim().length() > 0) {
			// 建立支持流作为文件保存功能的输入缓冲队列
			DataBufferSaverQueue savequeue = new DataBufferSaverQueue(
					streamSavePath);
			savequeue.setReadDataSize(sourceBlockSize);
			inputQueue = savequeue;
		} else {
			// 建立普通的缓冲队列
			inputQueue = new DataBufferQueue();
		}
		// 解码数据队列临时保存未发送到底层的被解码了的数据，但数据不能放太多(10条)
		decodedQueue = new DataBufferQueue(10);
	}

	/**
	 * 尝试已有的数据解析音频数据格式
	 * 
	 * @param allDataSize
	 * @throws IOException
	 */
	private void tryPrepare(int allDataSize) throws IOException {
		// Locked on the player so the data callback and onDataSourceEnd cannot both parse and set
		// audioParam.
		synchronized (this) {
			// Parses only once (audioParam still null), only after onAudioFormat chose a parser,
			// and only with at least 8192 bytes buffered; a negative size, passed at stream end,
			// forces a try with whatever arrived. For example, 4096 buffered bytes are skipped and
			// 8192 are parsed.
			if (audioParam == null && audioParser != null
					&& (allDataSize < 0 || ((allDataSize >= 0) && allDataSize >= PARSE_FORMAT_DETAIL_MIN_LENGTH))) {
				// 解析音频文件参数以尽量避免流播放时的失声现象
				AudioParam param = audioParser.parseAudioData(inputQueue
						.getAllData());
				// A null result keeps the PREPARE state, so the next incoming chunk triggers
				// another attempt.
				if (param != null) {
					audioParam = param;
					// 预分析音频的播放时间
					durationMs = audioParser.parsePlayDuration(audioParam,
							totalLength);
					// READY is the state play() needs before it starts the threads.
					setPlayState(PlayState.READY);
					if (preparedListener != null) {
						preparedListener.onPrepared(this);
					}
				}
			}
		}
	}

	/**
	 * 等待解码和播放线程停止工作
	 */
	final void stopThreads() {
		// The clock is stopped before the threads are joined; any exception is swallowed and both
		// fields are cleared so play can build new ones.
		try {
			if (null != tickTimer)
				tickTimer.cancel();
			if (null != tickTask)
				tickTask.cancel();
		} catch (Exception e) {
		} catch (Throwable ee) {
		} finally {
			tickTimer = null;
			tickTask = null;
		}
		// 停止播放线程
		if (audioThread != null) {
			// The playback loop polls this flag; the join then waits until the thread has released
			// the AudioTrack, which is why the playback thread runs its own clean-up, and so this
			// method, on a separate thread.
			playStopped = true;
			try {
				audioThread.join();
			} catch (InterruptedException ex) {
			}
		}
		if (decoderThread != null) {
			// The decoder loop checks this flag at the top of each pass, so it exits after its
			// current sleep or decode.
			decodeStopped = true;
			try {
				decoderThread.join();
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * 停止和关闭音频数据保存
	 */
	private void closeAudioSaver() {
		if (audioSaverStream != null) {
			try {
				// Closing under saverLock keeps the close from landing in the middle of a write
				// from onStreamData; the field is cleared even if close fails.
				synchronized (saverLock) {
					audioSaverStream.close();
				}
			} catch (IOException ex) {
			} finally {
				audioSaverStream = null;
			}
		}
	}

	/**
	 * 打开底层数据源
	 * 
	 * @return
	 */
	private boolean openDataSource() {
		// 创建新的数据提供者
		dataSource = ProtocolFactory.getInstance()
				.getProtocol(dataSourceUrl);
		// Null when no protocol handler matches the URL; prepare then falls back to UNINIT.
		if (dataSource == null) {
			return false;
		}
		// Cleared so a reopened source is not treated as already finished by the decoder and
		// playback loops.
		streamEnded = false;
		// 添加流数据事件监听器
		dataSource.setOnAudioFormatListener(this);
		// Listeners are attached before open so no format, data or end event raised while opening
		// is lost.
		dataSource.setOnStreamDataListener(this);
		dataSource.setOnDataSourceEventListener(this);
		try {
			// An IOException from open is swallowed and reported as false.
			dataSource.open(dataSourceUrl, sourceBlockSize,useFragmentDownload);
			return true;
		} catch (IOException exOpen) {
		}
		return false;
	}

	/**
	 * 获取播放器实例的状态
	 * 
	 * @return
	 */
	public PlayState getPlayState() {
		return playState;
	}

	/**
	 * 设置播放状态并通知界面
	 * 
	 * @param state
	 */
	public synchronized void setPlayState(PlayState state) {
		// Synchronized, so calls from the data, playback and stop threads set the state one at a
		// time, and each change posts one STATE_MSG_ID message carrying the new PlayState.
		playState = state;
		if (handler != null) {
			Message message = handler.obtainMessage(STATE_MSG_ID);
			message.obj = playState;
			message.sendToTarget();
		}
	}

	/**
	 * 判断是否处于播放状态
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return playState == PlayState.PLAYING;
	}

	/**
	 * 判断是否处于暂停状态
	 * 
	 * @return
	 */
	public boolean isPaused() {
		return playState == PlayState.PAUSED;
	}

	/**
	 * 获取总的播放时间，单位毫秒
	 * 
	 * @return
	 */
	public int getDuration() {
		return durationMs;
	}

	@Override
	public int getMillDuration() {
		// Stays 0 until tryPrepare has estimated the duration from the parsed format and
		// totalLength.
		return getDuration();
	}

	/**
	 * 声音最大值
	 * 
	 * @return
	 */
	public float getMaxVolume() {
		return AudioTrack.getMaxVolume();
	}

	/**
	 * 声音最小值
	 * 
	 * @return
	 */
	public float getMinVolume() {
		return AudioTrack.getMinVolume();
	}

	/**
	 * 获得左声道音量
	 * 
	 * @return
	 */
	public float getVolumeLeft() {
		return volumeLeft;
	}

	/**
	 * 获得右声道音量
	 * 
	 * @return
	 */
	public float getVolumeRight() {
		return volumeRight;
	}

	/**
	 * 获得已播放时间
	 */
	public int getCurTime() {
		return (int) curTimeMs;
	}

	@Override
	public int getMillCurrentTime() {
		// The long clock is cast to int for the common interface.
		return getCurTime();
	}

	@Override
	public ICommonPlayInterface.EPlayType getPlayType() {
		return ICommonPlayInterface.EPlayType.JMP123_Player;
	}

	/**
	 * 设置数据源地址
	 * 
	 * @param url
	 */
	public void setDataSource(String url) {
		dataSourceUrl = url;
	}

	/**
	 * 设置是否使用分块下载
	 * 
	 * @param useFragment
	 */
	public void setUseFragmentDownload(boolean useFragment) {
		useFragmentDownload = useFragment;
	}

	/**
	 * 设置元素项数据播放监听器
	 * 
	 * @param listener
	 */
	public void setPlayAudioItemListener(IPlayAudioItemListener listener) {
		playItemListener = listener;
	}

	/**
	 * 设置音频数据保存流，在调用{@link #prepare()}方法之前设定
	 * 
	 * @param audioSaver
	 *            音频数据保存流，或空
	 */
	public void setAudioSaver(OutputStream audioSaver) {
		if (audioSaverStream != null) {
			closeAudioSaver();
		}
		// Data that arrives before this call is not written, hence the rule to set it before
		// prepare; a previous stream is closed first.
		audioSaverStream = audioSaver;
	}

	/**
	 * 设置音频格式监听器
	 */
	public void onAudioFormat(String audioFormat) {
		try {
			// The format is resolved once; later calls keep the first decoder and parser.
			if (audioParser == null) {
				AudioFormatFactory factory = AudioFormatFactory.getInstance();
				AudioFormatFactory.AudioFormatItem audioFormatItem = factory
						.getFormatInfo(audioFormat);
				decoder = audioFormatItem.generate(DECODER_INPUT_BUFFER_SIZE);
				audioParser = audioFormatItem.getParser();
			}
		} catch (Exception ex) {}
		if (decoder == null || audioParser == null) {
			if (errorListener != null) {
				// Reports what = -1 and extra = -1; the state is left as it is.
				errorListener.onError(this, -1, -1);
			}
			return;
		}
	}

	/**
	 * 数据源打开事件
	 */
	public void onDataSourceOpened() {

	}

	/**
	 * 数据源关闭事件
	 */
	public void onDataSourceClosed() {
	}

	/**
	 * 数据源长度
	 */
	public void onDataSourceLength(long length) {
		// totalLength drives the buffering callback and the duration estimate, and release
		// compares it with the buffered byte count.
		totalLength = length;
	}

	/**
	 * 数据源错误
	 */
	public void onDataSourceError(int errCode) {
		// stop acts only from READY onward; the error is then reported with what = 0 and extra =
		// -1.
		stop();
		if (errorListener != null) {
			errorListener.onError(this, 0, -1);
		}
	}

	/**
	 * 音频数据对象
	 */
	public void onStreamData(byte[] streamData, int dataLen) {
		// Null or empty chunks are ignored: not queued, saved or counted.
		if (streamData == null || dataLen <= 0) {
			return;
		}
		// 缓冲数据进入输入队列，队列自动清理不需要的数据
		DataItem dataItem = new DataItem(streamData, dataLen);
		try {
			// An interrupt while queuing is swallowed; the chunk is still written to the saver
			// below.
			inputQueue.put(dataItem);
		} catch (InterruptedException ex) {
		}
		// 保存音频流数据
		if (audioSaverStream != null) {
			try {
				synchronized (saverLock) {
					audioSaverStream.write(streamData, 0, dataLen);
				}
			} catch (IOException ex) {
			}
		}
		try {
			// The total buffered byte count drives both the format probe and the buffering
			// callback.
			int allDataSize = inputQueue.getDataLength();
			if (audioParam == null) {
				// 初始化播放相关组件
				try {
					tryPrepare(allDataSize);
				} catch (IOException ex) {
				}
			}
			// With an unknown length (0 or less) the listener gets 0 and 0; otherwise it gets
			// buffered bytes and the total, e.g. 40960 of 409600, despite the parameter name
			// percent.
			if (totalLength <= 0) {
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(this, 0, 0);
				}
			} else {
				long percent = allDataSize;
				long all = totalLength;
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(this, percent, all);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 数据源头部信息
	 */
	public void onDataSourceHeaders(Map headers) {
		if (headersListener != null) {
			headersListener.OnRecvHeaders(headers);
		}
	}

	/**
	 * 当前媒体流是否接收完毕的侦测事件
	 */
	public void onDataSourceEnd() {
		// Set first so the decoder and playback loops can finish once both queues drain.
		streamEnded = true;
		closeAudioSaver();
		// 数据可能尚未够用生成播放引擎，不过也无所谓了，看看情况发给外部就行
		try {
			// -1 forces a last format parse on whatever data arrived, however short.
			tryPrepare(-1);
			// If the format still cannot be read, the error is reported and the end listener is
			// not called.
			if (audioParam == null) {
				// 这里通知外部错误，但对象仍旧保持错误状态，等待stop()等方法调用
				if (errorListener != null) {
					errorListener.onError(this, -1, -1);
				}
				return;
			}
		} catch (IOException ex) {
		}
		if (streamEndListener != null) {
			streamEndListener.onStreamDataEnd(this);
		}
	}

	/**
	 * 播放完成事件，停止线程
	 */
	@Override
	public void onPlayComplete() {
		stopThreads();
		// A paused player keeps PAUSED; any other state drops to PREPARE, for which play() returns
		// false.
		if (playState != PlayState.PAUSED) {
			setPlayState(PlayState.PREPARE);
		}
	}

	/**
	 * 设置播放音量
	 * 
	 * @param left
	 * @param right
	 */
	public void setVolume(float left, float right) {
		volumeLeft = left;
		volumeRight = right;
		// Volumes are stored so a track created later starts with them; an existing track takes
		// them at once.
		if (audioTrack != null) {
			audioTrack.setStereoVolume(left, right);
		}
	}

	/**
	 * 设置音频输出声道
	 * 
	 * @param output
	 */
	public void setOutputChannel(OutputChannel output) {
		// The ordinal goes to the native channel switch, so the declared order Right, Left, Center
		// is part of that contract.
		outputChannel = output;
	}

	/**
	 * 双声道居中输出
	 */
	public void setCenter() {
		setVolume(5.0F, 5.0F);
		outputChannel = OutputChannel.Center;
	}

	/**
	 * 左声道输出
	 */
	public void setLeft() {
		setVolume(5.0F, 5.0F);
		outputChannel = OutputChannel.Right;
	}

	/**
	 * 右声道输出
	 */
	public void setRight() {
		setVolume(5.0F, 5.0F);
		outputChannel = OutputChannel.Left;
	}

	/**
	 * 从头开始播放
	 * 
	 * @return 成功则为true，否则为false
	 */
	public boolean play() {
		switch (playState) {
		// Before the format is parsed there is nothing to play.
		case UNINIT:
		case PREPARE:
			return false;
		case READY:
			// Starting from READY resets both clocks and replaces any old timer with a new one.
			bufferProgress = 0;
			curTimeMs = 0;
			// 音频播放进度刷新
			if (tickTimer != null)
				tickTimer.cancel();
			if (tickTask != null)
				tickTask.cancel();
			tickTask = new PlayTickTask();
			tickTimer = new Timer();
			try {
				tickTimer.schedule(tickTask, TIME_INTERVAL,  TIME_INTERVAL);
			} catch (Exception e) {
			}
			// 准备好了就要开始播放
			if (audioThread == null || playStopped == true) {
				playStopped = false;
				audioThread = new PlayAudioThread();
				audioThread.start();
			}
			// 启动解码线程
			if (decoderThread == null || decodeStopped == true) {
				decodeFinished = false;
				decodeStopped = false;
				decoderThread = new DecoderThread();
				decoderThread.start();
			}
		// READY has no break and falls through here, so fresh starts and resumes both set PLAYING
		// and open the resume event a paused write loop waits on.
		case PAUSED:
		default:
			setPlayState(PlayState.PLAYING);
			resumeEvent.set();
			// 通知界面
			if (startedListener != null) {
				startedListener.onStarted(this);
			}
			return true;
		}
	}

	/**
	 * 暂停
	 * 
	 * @return
	 */
	public boolean pause() {
		switch (playState) {
		case UNINIT:
		case PREPARE:
		case READY:
			return false;
		case PLAYING:
		default:
			// The event is reset before the state becomes PAUSED, so when the write loop sees
			// PAUSED its waitOne already blocks.
			resumeEvent.reset();
			setPlayState(PlayState.PAUSED);
			return true;
		}
	}

	/**
	 * 停止播放<br>
	 * 停止播放队列和相关线程
	 */
	public boolean stop() {
		switch (playState) {
		case UNINIT:
		case PREPARE:
			return false;
		case PAUSED:
		case PLAYING:
		default:
			// Setting READY first makes the write loop see neither PLAYING nor PAUSED and return
			// 1; opening the event frees a loop blocked in pause, so the join in stopThreads can
			// finish.
			setPlayState(PlayState.READY);
			// 如果是手动停止播放则停止所有的线程
			resumeEvent.set();
			stopThreads();
			// 通知界面
			if (stoppedListener != null) {
				stoppedListener.onStopped(this);
			}
			return true;
		}
	}

	@Override
	public void stopPlay() {
		stop();
	}

	/**
	 * 释放播放器，关闭所有流和播放器
	 * 
	 * @return
	 */
	public boolean release() {
		// Threads are stopped before the source closes and the decoder is released, so neither is
		// in use while it is torn down.
		stop();
		if (dataSource != null) {
			try {
				dataSource.close();
			} catch (IOException ex) {
				// 无谓异常不予抛出
			}
			dataSource = null;
		}
		setPlayState(PlayState.UNINIT);
		// 释放解码器
		if (decoder != null) {
			decoder.release();
			decoder = null;
		}
		// 关闭音频数据保存
		closeAudioSaver();
		// 释放数据队列
		if (inputQueue != null) {
			// reset is used when the buffered byte count differs from the reported total length,
			// and clear when they match; each call does whatever the queue type defines.
			if (totalLength != inputQueue.getDataLength()) {
				inputQueue.reset();
			} else {
				inputQueue.clear();
			}
		}
		if (decodedQueue != null) {
			decodedQueue.clear();
		}
		return true;
	}

	/**
	 * 准备播放数据源，建立线程，启动播放
	 * 
	 * @return TRUE则成功，FALSE则为播放器状态错误
	 */
	public boolean prepare() {
		// Without a URL or queues nothing can open; states other than UNINIT return true without
		// doing anything.
		if (dataSourceUrl == null || inputQueue == null || decodedQueue == null) {
			return false;
		}
		// 只有是初始化状态才允许调用初始化
		if (playState == PlayState.UNINIT) {
			// 初始化播放线程参数
			curTimeMs = 0;
			bufferProgress = 0;
			// 开始下载数据
			// 内部已经启动了下载线程，启动后将自动判断数据格式等，后转为播放
			// PREPARE before the source opens: its thread may already have moved on to READY and
			// PLAYING (tryPrepare, onPrepared) when open returns
			setPlayState(PlayState.PREPARE);
			if (openDataSource() == false) {
				// Returning to UNINIT lets prepare be called again after a failed open.
				setPlayState(PlayState.UNINIT);
				return false;
			}
		}
		// 播放中的暂停无需处理
		return true;
	}

	// 以下监听器
	OnErrorListener errorListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnStartedListener startedListener;
	private OnStoppedListener stoppedListener;
	private OnPreparedListener preparedListener;
	/**
	 * Package-private like errorListener, so the playback thread's stop runnables can call it.
	 */
	OnCompletionListener completionListener;
	private OnRecvHeadersListener headersListener;

	/**
	 * 设置错误监听器
	 * 
	 * @param listener
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * 设置缓冲变更监听器
	 * 
	 * @param listener
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	/**
	 * 设置开始播放监听器
	 * 
	 * @param listener
	 */
	public void setOnStartedListener(OnStartedListener listener) {
		startedListener = listener;
	}

	/**
	 * 设置停止播放监听器
	 * 
	 * @param listener
	 */
	public void setOnStoppedListener(OnStoppedListener listener) {
		stoppedListener = listener;
	}

	/**
	 * 设置播放准备完毕监听器
	 * 
	 * @param listener
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * 设置播放完成监听器
	 * 
	 * @param listener
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * 设置流数据接收完毕监听器
	 *
	 * @param listener
	 */
	public void setOnStreamDataEndListener(OnStreamDataEndListener listener) {
		streamEndListener = listener;
	}

	/**
	 * 设置音频头部监听器
	 * @param listener
	 */
	public void setOnRecvHeadersListener(OnRecvHeadersListener listener){
		headersListener=listener;
	}

	public interface IAudioListener {
		/**
		 * 输出解码后的PCM数据
		 */
		void onAudioPcm(byte[] pcmData, int offset, int length);
	}

	public interface OnErrorListener {
		/**
		 * 播放过程中出现了问题
		 */
		void onError(StreamAudioPlayer sap, int what, int extra);
	}

	/**
	 * percent carries the buffered byte count and all the total length, both 0 when the length is
	 * unknown.
	 */
	public interface OnBufferingUpdateListener {
		/**
		 * 增量下载数据时回调方法
		 */
		void onBufferingUpdate(StreamAudioPlayer sap, long percent, long all);
	}

	public interface OnStartedListener {
		/**
		 * 播放开始
		 */
		void onStarted(StreamAudioPlayer sap);
	}

	public interface OnStoppedListener {
		/**
		 * 播放停止
		 */
		void onStopped(StreamAudioPlayer sap);
	}

	public interface OnPreparedListener {
		/**
		 * 播放就绪
		 */
		void onPrepared(StreamAudioPlayer sap);
	}

	public interface OnCompletionListener {
		/**
		 * 播放完成
		 */
		void onCompletion(StreamAudioPlayer sap);
	}

	public interface OnStreamDataEndListener {
		/**
		 * 接收数据完成
		 */
		void onStreamDataEnd(StreamAudioPlayer sap);
	}

	public interface OnRecvHeadersListener{
		/**
		 * 接收音频头部事件
 		 */
		void OnRecvHeaders(Map headers);
	}

	class PlayTickTask extends TimerTask {
		public void run() {
			// While playing, each tick adds 20 ms; in any other state the clock does not advance.
			if (isPlaying()) {
				long frm = curTimeMs;
				curTimeMs += TIME_INTERVAL;
				// 播放进度比可用时间快太多一定是有问题
				if ((curTimeMs - frm) > 1000) {
					curTimeMs = frm + 1000 - 1;
				}
			} else {
				// While not playing, the clock is only pulled back to bufferProgress.
				if (curTimeMs > bufferProgress) {
					curTimeMs = bufferProgress;
				}
				return;
			}
			// 音频播放进度校正
			if (curTimeMs > bufferProgress) {
				// The clock never passes the progress of the block being written, e.g. 5020 with
				// bufferProgress 5000 becomes 5000.
				curTimeMs = bufferProgress;
			}
		}
	}

	/**
	 * 增量下载的单次数据块大小
	 */
	private int sourceBlockSize;

	/**
	 * 音频解码线程
	 * 
	 */
	class DecoderThread extends Thread {
		@Override
		public void run() {
			while (true) {
				// 根据各种状态判断解码循环要不要继续
				// 外部强制停止或已解码完全部数据就要退出
				if (decodeStopped) {
					break;
				}
				// Waits while the decoded queue is full or no input is buffered; once the stream
				// has ended and input is drained it flags itself stopped, so the next pass exits
				// and decodeFinished is set.
				if (decodedQueue.isFull() || inputQueue.isEmpty()) {
					if (streamEnded && inputQueue.isEmpty()) {
						decodeStopped = true;
					} else {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ex) {
						}
					}
					continue;
				}
				// 取出一个数据块进行解码
				DataItem in = (DataItem) inputQueue.poll();
				if (in == null) {
					continue;
				}
				byte[] indata = in.getData();
				if (indata == null || indata.length <= 0) {
					// 放到输入队列的DataItem中全部都是新的对象，不会在处理的过程中被修改
					// 因此理论上基本上不可能进入这个判断
					continue;
				}
				// Each input chunk is decoded whole; a null result yields no output block for that
				// chunk.
				byte[] outdata = decoder.decode(indata, indata.length, false);
				if (outdata == null) {
					continue;
				}
				// 解码一段放出一段，一段一般具有完整的意思
				DataItem out = new DataItem(outdata);
				// 记录解码出来的数据片段进度和名称
				out.setProgress(decoder.getDecoderProgress());
				try {
					// An interrupt while handing over a block ends decoding.
					decodedQueue.put(out);
				} catch (InterruptedException ex) {
					// 被中断则退出解码
					break;
				}
			}
			// 标记结束
			decodeFinished = true;
		}
	}

	class PlayAudioThread extends Thread {

		private volatile ThreadWorkState workState;

		/**
		 * 尝试初始化播放器参数
		 * 
		 */
		@Override
		public void run() {
			if (playStopped) {
				return;
			}
			/*
			 * 音频引擎初始化
			 */
			// buffer size in bytes
			try {
				final int streamType = AudioManager.STREAM_MUSIC;
				// 音频参数变量以普通变量保存属于对象额外产生的性能损耗，以缓存变量替代
				final int rate = audioParam.getSampleRate();
				final int channelConfig = audioParam.getChannel();
				final int channelFormat = audioParam.getFormat();
				// 获取最小缓冲区足够的话避免有缓冲不足的情况这里扩大为两倍
				int bufSize = AudioTrack.getMinBufferSize(rate, channelConfig,channelFormat);
				if (bufSize < 0) {
					throw new IllegalArgumentException(
							"AudioTrack.getMinBufferSize Illegal Argument");
				}
				bufSize = bufSize << 1;
				audioTrack = new AudioTrack(streamType, rate, channelConfig,
						channelFormat, bufSize, AudioTrack.MODE_STREAM);
				if (volumeLeft >= 0 && volumeRight >= 0) {
					audioTrack.setStereoVolume(volumeLeft, volumeRight);
				}
				// Bytes per frame: 16-bit stereo 4, 16-bit mono 2, 8-bit stereo 2, 8-bit mono 1.
				channelBufferSize = (channelFormat == AudioFormat.ENCODING_PCM_16BIT) ? 4: 2;
				if (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO) {
					channelBufferSize >>= 1;
				}
				// 算法优化目前之复制一次数据无需再次分配空间
				pcmBuffer = new byte[channelBufferSize << 10];
				audioTrack.play();
				// 准备播放
				workState = ThreadWorkState.Working;
			} catch (Exception e) {
				// 创建音频播放对象失败则直接返回错误
				workState = ThreadWorkState.Error;
			}
			/*
			 * 进入播放主循环
			 */
			final ExecutorService pool = Executors.newSingleThreadExecutor();
			do {
				if (playStopped) {
					break;
				}
				try {
					DataItem dataDecoded = (DataItem) decodedQueue.poll();
					if (dataDecoded != null) {
						// 得到解码后的数据并放到设备中开始播放
						byte[] audioData = dataDecoded.getData();
						if (audioData == null) {
							continue;
						}
						// Result codes: -1 a failed track write, 1 the state left PLAYING and
						// PAUSED, 0 the whole block written.
						switch (pool.submit(
								new TrackWriteCallback(dataDecoded, audioData))
								.get()) {
						case -1:
							workState = ThreadWorkState.Error;
							playStopped = true;
							break;
						case 1:
							workState = ThreadWorkState.Interrupt;
							playStopped = true;
							break;
						default:
							if (playItemListener != null) {
								playItemListener
										.onEndPlayAudioItem(dataDecoded);
							}
						}
					} else if (streamEnded && inputQueue.isEmpty()
							&& decodeFinished) {
						// 所有播放完成后播放完成事件必然将触发
						audioTrack.stop();
						workState = ThreadWorkState.Completed;
						playStopped = true;
						if (playItemListener != null) {
							playItemListener.onPlayAudioItemOver();
						}
					} else {
						// 播放线程在首次播放和播放状态播到网络数据没有跟上时循环多次到这里来判断是否有解码器发送过来的数据
						// 需要在这里暂停播放设备，解决底层缓冲区无数据时播放仍然记录时间的问题
						if (curTimeMs > 0) {
							// 暂停播放设备，等待缓冲完成
							audioTrack.pause();
							while (!decodedQueue.isFull() && !decodeFinished && !playStopped) {
								Thread.sleep(100);
							}
							audioTrack.play();
						}
					}
				} catch (Exception e) {
					// Any exception in the loop ends playback as Error.
					workState = ThreadWorkState.Error;
					playStopped = true;
				}
			} while (!playStopped);
			if (audioTrack != null) {
				try {
					audioTrack.pause();
				} catch (IllegalStateException ise) {
				} finally {
					// Flush and release run even when pause throws IllegalStateException.
					audioTrack.flush();
					audioTrack.release();
					audioTrack = null;
				}
				pcmBuffer = null;
			}
			final Runnable stopRunnable;
			switch (workState) {
			case Completed:
				// 播放完全数据，完成状态
				stopRunnable = new Runnable() {
					@Override
					public void run() {
						setPlayState(PlayState.READY);
						stopThreads();
						if (completionListener != null) {
							completionListener.onCompletion(StreamAudioPlayer.this);
						}
					}
				};
				break;
			case Error:
				// 播放中断，状态改为可再次初始化状态
				stopRunnable = new Runnable() {
					@Override
					public void run() {
						setPlayState(PlayState.UNINIT);
						stopThreads();
						if (errorListener != null) {
							errorListener.onError(StreamAudioPlayer.this, -1, -1);
						}
					}
				};
				break;
			default:
				// 其它状态到这一步都进行播放器停止操作
				stopRunnable = new Runnable() {
					@Override
					public void run() {
						setPlayState(PlayState.READY);
						stopThreads();
					}
				};
			}
			// The follow-up runs on a new thread because it calls stopThreads, which joins this
			// thread.
			new Thread(stopRunnable).start();
		}

		class TrackWriteCallback implements Callable<Integer> {

			private DataItem dataItem;
			private byte[] pcmData;

			/**
			 * 播放音频
			 */
			TrackWriteCallback(DataItem dataItem, byte[] pcmData) {
				this.dataItem = dataItem;
				this.pcmData = pcmData;
			}

			@Override
			public Integer call() throws Exception {
				// 通知数据项开始播放
				curTimeMs = bufferProgress;
				bufferProgress = dataItem.getProgress();
				if (playItemListener != null) {
					playItemListener.onBeginPlayAudioItem(dataItem);
				}
				if (audioListener != null)
					audioListener.onAudioPcm(pcmData, 0, pcmData.length);
				int offset = 0;
				// The block is written in pieces no larger than pcmBuffer, e.g. 10000 bytes with a
				// 4096-byte buffer go as 4096, 4096 and 1808.
				int pcmBufLength = pcmBuffer.length;
				while (offset < pcmData.length) {
					// 暂停时等待恢复播放
					if (playState == PlayState.PAUSED) {
						audioTrack.pause();
						resumeEvent.waitOne();
						audioTrack.play();
					}
					// After stop the state is READY, so the else branch returns 1.
					if (playState == PlayState.PLAYING
							|| playState == PlayState.PAUSED) {
						int len = pcmBufLength;
						if (len + offset > pcmData.length) {
							len = pcmData.length - offset;
						}

						// The native call gets the source channel layout, the chosen output
						// ordinal and the frame size, and fills pcmBuffer, which is what reaches
						// the track.
						NativePcmUtil.switchChannel(audioParam.getChannel(),
								outputChannel.ordinal(), channelBufferSize,
								pcmData, offset, pcmBuffer, len);
						int result = audioTrack.write(pcmBuffer, 0, len);
						// A negative count from AudioTrack.write is an error code, reported as -1.
						if (result < 0) {
							// 写buffer错误，播放完成
							return -1;
						}
						offset += len;
					} else {
						// 播放线程停止，退出播放主循环，进行停止操作
						return 1;
					}
				}
				return 0;
			}
		}
	}
}
