/*
 * Singleton bridge to a native RTMP library: incoming stream data arrives through
 * LocalSocketServer callbacks, while outgoing data goes through an IRtmpPublishClient. Audio
 * packets feed an AudioPlayer, created on the first audio-info callback and guarded by
 * mAudioPlayerLock, whose item callbacks drive mPlayTime. Cue points, metadata, scores, errors and
 * playback events are posted to mHandler as messages. Starting a publish stops playback, and a
 * play request is refused while publishing. Playback starts once WAIT_DATA_PKT_COUNT packets have
 * been queued since the last audio-info callback.
 */
package com.iflytek.ihou.live.player;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Message;

import com.iflytek.ihou.live.LocalSocketServer;
import com.iflytek.ihou.live.RecvCallback;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.MusicLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * rtmp客户端
 */
public class RtmpStreamClient implements RecvCallback,
		IPlayAudioItemListener, RtmpPublishClient.OnRtmpPulishListener, ICommonPlayInterface {
	// 拉流和推流的类型
	/** 调用在线评分时音频采样率为16K */
	public static final String SAMPLE_16K = "16000";

	/** 调用在线评分时音频采样率为22K */
	public static final String SAMPLE_22K = "22050";

	/** 调用在线评分时，音频格式为22K的AAC编码类型 */
	public static final String FORMAT_AAC_22K = "22kAAC";

	/** 调用在线评分时，音频格式为22K的NellyMoser编码类型 */
	public static final String FORMAT_NELLYMOSER_22K = "22kNellyMoser";

	/** 调用在线评分时，音频格式为16K的SPEEX编码类型 */
	public static final String FORMAT_SPEEX_16K = "16KSPEEX";

	/**
	 * 1.KTV练歌 2.教学视频回放使用此值 3.在线评分 4.ike全程回放
	 */
	public static final String BUSINESS_KTVSING = "KTVSing";

	public static final String BUSINESS_REPLAY = "Replay";

	public static final String BUSINESS_SINGEVALUATOR = "SingEvaluator";

	public static final String BUSINESS_IHOULIVE = "IHouLive";

	/**
	 * Codes posted to mHandler; MSG_PLAY_TIME carries the play time divided by 10 in arg1.
	 */
	private static final int MSG_START_PLAY = 256;
	private static final int MSG_PLAY_TIME = 257;
	private static final int MSG_RECV_CUEPOINT = 258;
	private static final int MSG_RECV_METADATA = 259;
	private static final int MSG_RECV_ONDATA = 260;
	private static final int MSG_STREAM_OVER = 261;

	private static final int MSG_PLAY_OVER = 262;
	private static final int MSG_PLAY_STOP = 263;

	private static final int MSG_BUFFERING = 264;
	private static final int MSG_RECV_SCORE = 265;
	private static final int MSG_RECV_RESULT = 266;
	private static final int MSG_RECV_ERRINFO = 267;

	/**
	 * socket消息起始值
	 */
	private static final int MSG_RECV_SOCKET_MSG_BASE = 336;

	/**
	 * 接受数据包
	 */
	private static final int MSG_RECV_SOCKET_ONDATA_MSG = 336;
	/**
	 * 接收CuePoint
	 */
	private static final int MSG_RECV_SOCKET_CUEPOINT_MSG = 338;
	/**
	 * 接收MetaData
	 */
	private static final int MSG_RECV_SOCKET_METADATA_MSG = 337;
	/**
	 * 接收AUDIOINFO DATA
	 */
	private static final int MSG_RECV_SOCKET_ONAUDIOINFO_MSG = 339;

	/**
	 * 接收流结束
	 */
	private static final int MSG_RECV_SOCKET_ONSTREAMOVER_MSG = 340;

	/**
	 * Passed to initRtmp according to MusicLog.isLogEnable.
	 */
	private static final int LOG_ENABLE = 1;
	private static final int LOG_DISABLE = 0;

	private boolean mIsPublishing;
	boolean mIsPlaying;

	static final String TAG = RtmpStreamClient.class.getSimpleName();
	private static RtmpStreamClient mClient;
	/**
	 * A single-thread executor, so PlayStreamTask instances run one at a time in submission order.
	 */
	private ExecutorService mRtmpPlayTask;

	Future mFuture;
	Handler mHandler;
	private AudioPlayer mAudioPlayer;

	private IRtmpPublishClient mPublishClient;
	private LocalSocketServer mSocketServer;
	IPlayStreamListener mListener;

	private long mBeginTime;
	private long mEndTime = 0;
	/**
	 * Guards each creation, release and use of mAudioPlayer in this class.
	 */
	private Object mAudioPlayerLock = new Object();
	private String mErrorInfo;

	/**
	 * Set by onPublishSuccess and cleared on publish start or error; error info reaches the
	 * handler only while it and mIsPublishing are both true.
	 */
	private boolean mIsConnectSuccess;

	private boolean mIsRtmpRun = false;

	static {
		// Loaded in the static initializer so the native methods are bound before any instance
		// exists.
		System.loadLibrary("rtmp");
	}

	/**
	 * The socket server is already listening when initRtmp receives
	 * LocalSocketServer.localSocketName.
	 */
	private RtmpStreamClient(String appName) {
		this.mSocketServer = new LocalSocketServer(appName);
		mSocketServer.setListener(this);
		mRtmpPlayTask = Executors.newSingleThreadExecutor();
		startSocketListen();

		// 初始化Handler
		createHandler();
		initRtmp(MusicLog.isLogEnable() ? LOG_ENABLE : LOG_DISABLE,
				LocalSocketServer.localSocketName);
	}

	private void createHandler() {
		mHandler = new StreamHandler(this);
	}

	private void notifyPlayProgress(double playTime) {
		// arg1 is an int, so the time is truncated: 12345.6 becomes 1234.
		Message msg1 = mHandler.obtainMessage(MSG_PLAY_TIME,
				(int) (playTime / 10), 0);
		mHandler.sendMessage(msg1);
	}

	/**
	 * Creates the player at most once; calls made while a player exists leave it untouched.
	 */
	final void createPlayer() {
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer == null) {
				mAudioPlayer = new AudioPlayer(mHandler);
				mAudioPlayer.setItemListener(this);
			}
		}
	}

	/**
	 * Holds both this object's monitor and mAudioPlayerLock; the player is released before its
	 * listener is detached and the field cleared.
	 */
	final synchronized void destoryPlayer() {
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				mAudioPlayer.release();
				mAudioPlayer.setItemListener(null);
				mAudioPlayer = null;
			}
		}
	}

	/**
	 * appName is used only on the first call; later calls return the instance built with the first
	 * name.
	 */
	public static RtmpStreamClient getInstance(String appName) {
		if (mClient == null) {
			mClient = new RtmpStreamClient(appName);
		}
		return mClient;
	}

	public native void initRtmp(int enable, String localName);

	public native int startReadThread();

	public native void unInitRtmp();

	public native int proxyWriteOnMetaData(byte[] data, int len, int type);

	public native int proxyWriteAudioData(byte[] data, int datalen, int len,
			int timecode);

	public native int proxyWriteOnCuePoint(CuePointKeyValue kvs[], int len,
			int type);

	public native int proxyPlayCheckTime(double cur_time, double force);

	public native int proxySentenceEnd(double time, double len);

	/**
	 * 第五个参数用来区分是否为第一次发布的标志位
	 */
	public native int proxyIsePublish(byte[] pvoice, byte[] txt, byte[] addr,
			byte[] param_json, int firstPublish);

	public native int proxyIseOnlineScore(float[] pcmSamples, int len,
			int status, double time);

	public native int proxyIseTotalScore();

	native final void startRtmpPlayStream(String serverUrl);

	native final void stopRtmpPlayStream();

	public native int closeRtmpPublishStream();

	public native int openRtmpPublishStream(String host, String appName,
			String streamId, String token, String business,
			boolean isLiveVideo);

	public native int deleteRtmpPublishStream();

	/**
	 * Stops any playback first, resumes an existing active publish client, resets mPlayTime to 0,
	 * then replaces mPublishClient with a new RtmpPublishClient that publishes to putUrl.
	 */
	public void startPublishStream(String putUrl, String token, String appName,
			String token2, String business) {
		if (mIsPlaying) {
			stopPlayStream();
		}
		if (mPublishClient != null && mIsPublishing) {
			mPublishClient.resumePublish();
		}
		mPlayTime = 0;
		mPublishClient = new RtmpPublishClient(this);
		mPublishClient.publish(putUrl, token, appName, token2, business);
	}

	/**
	 * Calls resumePublish on the client before dropping the reference; the write methods below
	 * then do nothing until a new publish starts.
	 */
	public void deletePublishStream() {
		if (mPublishClient != null) {
			mPublishClient.resumePublish();
			mPublishClient = null;
		}
	}

	/**
	 * Pauses but keeps the client, so the write methods below still reach it.
	 */
	public void stopPublishStream() {
		if (mPublishClient != null) {
			mPublishClient.pause();
		}
	}

	boolean mHaveRecvData;

	public boolean haveRecvData() {
		return mHaveRecvData;
	}

	/**
	 * Returns false without doing anything while publishing. An active play is stopped natively
	 * before the new PlayStreamTask is queued, and mFuture holds its handle.
	 */
	public boolean startPlayStream(String getUrl) {
		if (mIsPublishing) {
			return false;
		}
		if (mIsPlaying) {
			stopRtmpPlayStream();
		}
		mFuture = mRtmpPlayTask.submit(new PlayStreamTask(this, getUrl));
		return true;
	}

	/**
	 * Runs StopStreamTask on a new thread so the caller does not wait for the stop.
	 */
	public void stopPlayStream() {
		// 启动新的任务去stop
		new Thread(new StopStreamTask(this)).start();
	}

	/**
	 * 开启一个线程
	 */
	public void startSocketListen() {
		mSocketServer.start();
	}

	public void stopSocketListen() {
		mSocketServer.closeServer();
	}

	// SocketServer callback starts
	/**
	 * 处理数据包
	 */
	@Override
	public void onRecvOnData(byte[] data, int len, int datalen, double timestamp) {
		// Any call, even with empty data, marks data as received.
		mHaveRecvData = true;
		if (data != null && data.length > 0) {
			synchronized (mAudioPlayerLock) {
				if (mAudioPlayer != null) {
					final iHouAudioDataItem item;
					// len acts as the offset and datalen as the length: with data.length 1024, len
					// 0 and datalen 1024 wrap the whole array, while len 4 and datalen 1000 wrap a
					// slice.
					if (len != 0 || datalen != data.length) {
						item = new iHouAudioDataItem(data, len, datalen,
								timestamp);
					} else {
						item = new iHouAudioDataItem(data, timestamp);
					}

					mAudioPlayer.addItem(item);
					// Counted only when a player exists to take the packet.
					++mRecvOnDataPktCount;
				}
			}

			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_RECV_ONDATA);
			}
		}

		// Once the count reaches the threshold, every later call starts and resumes the player
		// again and posts MSG_START_PLAY until the count is reset.
		if (mRecvOnDataPktCount >= WAIT_DATA_PKT_COUNT) {
			synchronized (mAudioPlayerLock) {
				if (mAudioPlayer != null) {
					mAudioPlayer.start();
					mAudioPlayer.resume();
					mHandler.sendEmptyMessage(MSG_START_PLAY);
				}
			}
		}
	}

	// 不包含时间戳
	@Override
	public void onRecvOnErrData(byte[] data) {
	}

	/**
	 * 处理交互点数据
	 */
	@Override
	public void onRecvOnCuePoint(String jsonobj) {
		mHaveRecvData = true;
		// Blank or whitespace-only JSON is dropped but still counts as received data.
		if (jsonobj != null && jsonobj.trim().length() > 0 && mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_RECV_CUEPOINT, jsonobj);
			msg.sendToTarget();
		}
	}

	/**
	 * 处理meta数据
	 */
	@Override
	public void onRecvOnMetaData(String jsonobj) {
		mHaveRecvData = true;
		if (jsonobj != null && jsonobj.trim().length() > 0 && mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_RECV_METADATA, jsonobj);
			msg.sendToTarget();
		}
	}

	/**
	 * 处理音频参数
	 */
	@Override
	public void onRecvAudioInfo(int audiochannels, int audiosamplebits,
			int audiosamplerate) {
		mHaveRecvData = true;
		// The player is always configured for 16-bit PCM, stereo for more than one channel and
		// mono otherwise.
		AudioParam param = new AudioParam();

		param.sampleRate = audiosamplerate;
		param.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		param.channelConfig = audiochannels > 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
				: AudioFormat.CHANNEL_CONFIGURATION_MONO;
		MusicLog.printLog("player_dbg", "createPlayer---2");

		createPlayer();
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				// Samples per second over all channels; AudioPlayer counts 2 bytes per sample.
				mAudioPlayer.setBytesPerSecond(audiosamplerate
						* (audiochannels > 1 ? 2 : 1));
				mAudioPlayer.setAudioParam(param);
			}
		}

		// Resetting the count makes playback wait for WAIT_DATA_PKT_COUNT new packets after every
		// audio-info callback.
		mRecvOnDataPktCount = 0;
	}

	/**
	 * 接收到服务器主动发起的流结束动作通知
	 */
	@Override
	public void onRecvStreamOver() {
		// The player is only marked for stop here, and MSG_STREAM_OVER is posted whether or not a
		// player exists.
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				mAudioPlayer.markStopRequested();
			}
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_STREAM_OVER);
		}
	}

	/**
	 * 接收到评分结果信息
	 * 
	 * @param score
	 *            游戏评分结果信息
	 */
	@Override
	public void onRecvOnScore(String score) {
		// Blank strings are dropped; score, result and error strings travel as the message obj.
		if (score != null && score.trim().length() > 0 && mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_RECV_SCORE, score);
			msg.sendToTarget();
		}
	}

	/**
	 * 接收到在线评分实时返回信息
	 * 
	 * @param result
	 *            返回信息
	 */
	@Override
	public void onRecvOnResult(String result) {
		if (result != null && result.trim().length() > 0 && mHandler != null) {
			Message msg = mHandler.obtainMessage(MSG_RECV_RESULT, result);
			msg.sendToTarget();
		}
	}

	/**
	 * 接收到错误通知信息
	 * 
	 * @param errinfo
	 *            返回信息
	 */
	@Override
	public void onRecvOnErrInfo(String errinfo) {
		// The error is stored even when it is not forwarded, so onPublishError can hand it to the
		// listener later.
		mErrorInfo = errinfo;
		if (errinfo != null && errinfo.trim().length() > 0 && mHandler != null
				&& mIsConnectSuccess && mIsPublishing) {
			Message msg = mHandler.obtainMessage(MSG_RECV_ERRINFO, errinfo);
			msg.sendToTarget();
		}

	}

	// Rtmp Pulish CallBack starts
	// 推流开始
	@Override
	public void onPublishStart() {
		mIsPublishing = true;
		// Connection success stays false until onPublishSuccess reports it for this publish.
		mIsConnectSuccess = false;
	}

	// 推流成功
	@Override
	public void onPublishSuccess() {
		mIsConnectSuccess = true;

	}

	// 推流失败
	@Override
	public void onPublishError() {
		mIsPublishing = false;
		mIsConnectSuccess = false;
		// 将已存储的错误信息返回
		if (mListener != null) {
			// The stored error may be null, and it is cleared only when a listener exists to
			// receive it.
			mListener.onPublishError(mErrorInfo);
			mErrorInfo = null;
		}

	}

	// 推流结束
	@Override
	public void onPublishStop() {
		mIsPublishing = false;

	}

	/**
	 * Playback position in ms; the callbacks below only move it forward, and startPublishStream
	 * resets it to 0.
	 */
	double mPlayTime = 0;

	private double mTestEndTime = 0;

	@Override
	public void onPlayAudioItemByTime(DataItem item, double playTime) {
		// Chunk times not later than the current position are ignored, so progress never moves
		// backwards here.
		if (mPlayTime < playTime) {
			mPlayTime = playTime;
			notifyPlayProgress(mPlayTime);
		}
	}

	@Override
	public void onPlayAudioItemOver() {
		mHandler.sendEmptyMessage(MSG_PLAY_OVER);
	}

	@Override
	public void onBuffering() {
		mHandler.sendEmptyMessage(MSG_BUFFERING);
	}

	@Override
	public void onEndPlayAudioItem(DataItem item) {
		// An item's end reports its own timestamp as the played time.
		final double curTime = ((iHouAudioDataItem) item).getTimestamp();
		if (mTestEndTime == 0) {
			mTestEndTime = curTime;
		}
		mTestEndTime = curTime;

		if (mPlayTime < curTime) {
			mPlayTime = curTime;
			notifyPlayProgress(mPlayTime);
		}
	}

	@Override
	public void onBeginPlayAudioItem(DataItem dataItem) {
		// Wall-clock time in ms at which the latest item began playing.
		mBeginTime = System.currentTimeMillis();
	}

	@Override
	public int getMillCurrentTime() {
		// Truncates toward zero: 1234.9 becomes 1234.
		return (int) mPlayTime;
	}

	@Override
	public int getMillDuration() {
		return 0;
	}

	@Override
	public EPlayType getPlayType() {
		return null;
	}

	@Override
	public void stopPlay() {

	}

	// 开始播放前需要缓存的数据包个数
	private static int WAIT_DATA_PKT_COUNT = 5;

	/**
	 * Packets handed to the player since the last audio-info callback.
	 */
	int mRecvOnDataPktCount;

	public void onPlayTime(double playTime) {
	}

	/**
	 * The metadata goes out through the publish client's connect call; like the other write
	 * methods, this does nothing without a client.
	 */
	public void writeMetaData(String metaData) {
		if (mPublishClient != null) {
			mPublishClient.connect(metaData);
		}
	}

	public void writeCuePoint(CuePointKeyValue[] kvs) {
		if (mPublishClient != null) {
			mPublishClient.sendCuePoints(kvs);
		}
	}

	/**
	 * Mutes the current player; without one the call has no effect.
	 */
	public void blockPlay() {
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				mAudioPlayer.mute();
			}
		}
	}

	public void resumePlay() {
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				mAudioPlayer.unmute();
			}
		}
	}

	public void writeAudioData(byte[] aacEncoderBuffer, double timecode) {
		if (mPublishClient != null) {
			mPublishClient.sendAudioData(aacEncoderBuffer, timecode);
		}
	}

	/**
	 * Returns the negation of isBothSourcesEmpty, or false when there is no player.
	 */
	public boolean remainAudioData() {
		synchronized (mAudioPlayerLock) {
			if (mAudioPlayer != null) {
				return !mAudioPlayer.isBothSourcesEmpty();
			}
		}
		return false;
	}

	public void sendIsePublish(List IseSubmitPacket,
			List IseSubmitAllModuleJsonString, List addrs,
			boolean isFirstPublish) {
		if (mPublishClient != null) {
			mPublishClient.sendStreamInfo(IseSubmitPacket,
					IseSubmitAllModuleJsonString, addrs, isFirstPublish);
		}
	}

	public void sendIseOnlineScore(float[] pcmSamples, int len, double timeMill) {
		if (mPublishClient != null) {
			mPublishClient.sendAudioSamples(pcmSamples, len, timeMill);
		}
	}

	/**
	 * Implemented as a disconnect call on the publish client.
	 */
	public void sendIseTotalScore() {
		if (mPublishClient != null) {
			mPublishClient.disconnect();
		}
	}

	public void setListener(IPlayStreamListener listener) {
		mListener = listener;
	}

	public double getCurrentPlayTime() {
		return mPlayTime;
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	public boolean isPublishing() {
		return mIsPublishing;
	}
}
