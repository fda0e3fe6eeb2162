/*
 * Runs one singing evaluation as a bound Android service: binding prepares per-line score slots,
 * audio files and the recorder, and startEvaluation launches a thread that loads the lyrics
 * resource into the pitch engine and then keeps reading recorder data. Each recorder callback
 * denoises and stores the audio and, at most every 200 ms, feeds the buffered samples to the pitch
 * engine and reports the first pitch of each new sentence to the view. When the view signals a
 * finished sentence, its pitch is scored by the local SES engine or by an encrypted upload.
 * stopService(boolean) is the single teardown path: it stops the thread, computes the record/play
 * offset, queues an upload item and writes the total score.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity;

import com.iflytek.SES.client.localengine.SESLocalEngine;
import com.iflytek.audioproc.AudioProcEngine;
import com.iflytek.challenge.control.ChallengeBaseViewNew;
import com.iflytek.challenge.control.OnSentencePitchListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.engine.ParseXmlResource.EWordType;
import com.iflytek.challenge.engine.PitchEngine_1;
import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.chang.file.handler.FileAccessor;
import com.iflytek.codec.NoiseDenoise;
import com.iflytek.codec.NoiseFrameSize;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.ExtendedParams;
import com.iflytek.http.request.xml.PitchUploadRequest;
import com.iflytek.http.request.xml.ScoreXmlResponse;
import com.iflytek.http.request.xml.SentenceScoreParserXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.media.streamaudioplayer.StreamAudioPlayer;
import com.iflytek.pcm.NativeSampleRateConvert;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.recorder.AudioRecorderNew;
import com.iflytek.recorder.IAudioRecorderListener;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.pitch_score.IWriteFileStrategy;
import com.iflytek.upload.pitch_score.LocalPitchStrategy;
import com.iflytek.upload.pitch_score.LocalScoreStrategy;
import com.iflytek.util.DateUtil;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;
import com.iflytek.util.String2Stream;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取唱歌数据服务
 */
public class EvaluatingService extends Service implements OnSentencePitchListener, HttpRequestListener,
		IAudioRecorderListener,Runnable {
	/**
	 * Log tag shared by every log call in this service.
	 */
	final static String TAG = EvaluatingService.class.getSimpleName();
	// 本地平台音准模式
	static private boolean mIsChallenge = true;

	/**
	 * Denoised recorded samples are written here in arrival order; the file is reset in init and
	 * closed in stopService.
	 */
	private static final String RECORD_FILE = StoragePaths.tempCadDataDir + "record.data";
	private static final String PLAY_FILE = StoragePaths.tempCadDataDir + "play.data";// 存放播放原始音频数据

	/**
	 * Returned from onBind; a client calls getEvaluatingService on it to reach this instance
	 * directly.
	 */
	private LocalEvaluationServiceBinder mBinder = new LocalEvaluationServiceBinder();
	private IEvaluatingServiceListener mIEvaluatingServiceListener;
	// 提基频对象
	private PitchEngine_1 mPitcherEngine;
	/**
	 * Guards mPitcherEngine and mSESLocalEngine, which the evaluation thread creates, the recorder
	 * callback and sentence callback use, and stopService destroys.
	 */
	private Object mPitchEngineLock = new Object();
	protected INotificeEvaUpdateListener mINotificeEvaUpdateListener;
	private SESLocalEngine mSESLocalEngine;
	/**
	 * True from init until stopService; it keeps init and stopService from running twice and ends
	 * the read loop in run.
	 */
	private AtomicBoolean mIsEvaluating = new AtomicBoolean(false);
	private Activity mActivity;

	/**
	 * Number of samples held in mAudioData since the last pitch extraction; reset to 0 after each
	 * InsertWav.
	 */
	private int mRecordCurrentDataLength;
	/**
	 * Wall-clock time of the last pitch extraction, compared with mPerAudioGetPitchDelay in
	 * onRecordData.
	 */
	private long mRecordTimeMilSecond;// 最新的音频块获取基频使用的时间点
	private short[] mAudioData;

	private long mCurrentTime;// 当前播放时间

	private int mPerAudioGetPitchDelay = 200;// 音频达到这个时间的数据，集中进行一次提基频操作

	/**
	 * Static, so setChallengeBaseView must be called before the service is bound, otherwise init
	 * returns early.
	 */
	static private ChallengeBaseViewNew mChallengeBaseView;
	private Thread mEvaluatingThread;

	private SingleSongInfo mSingleSongInfo;
	/**
	 * One ExtendedParams per lyric line: title is the line index, text the lyric, subtitle the
	 * score or "--" until scored.
	 */
	private List mGetOnlineScoreEntityList;
	private String mAudioFileName;

	private TonePitch[] mTonePitchArray;

	/**
	 * Used by run to post a delayed message when engine setup fails.
	 */
	private Handler mStopServHandler = new EvaluatingStopHandler(this);

	/**
	 * getAndSet(true) makes the body run once per evaluation; the early returns for a missing view
	 * or lyric list still leave the flag set.
	 */
	private void init() {
		if (!mIsEvaluating.getAndSet(true)) {
			ChallengeApplication app = (ChallengeApplication) getApplication();
			app.mTonePitchList.clear();
			if (mChallengeBaseView == null) {
				return;
			}
			if (mChallengeBaseView.items == null) {
				return;
			}
			// Index i of this list matches lyric line i, so later score updates can address a line
			// by its aligned sentence number.
			mGetOnlineScoreEntityList = new ArrayList();
			app.setLyricsList(mChallengeBaseView.items);
			int size = mChallengeBaseView.items.size();
			for (int i = 0; i < size; i++) {
				ExtendedParams entity = new ExtendedParams();
				entity.title = "" + i;// 遍历的句序号
				entity.text = (String) mChallengeBaseView.items.get(i);// 他的歌词
				entity.subtitle = String.valueOf("--");// 默认显示是"--"

				mGetOnlineScoreEntityList.add(entity);
			}
			app.setGetOnlineScoreEntityList(mGetOnlineScoreEntityList);
			this.initReplayScore();
			try {
				if (mIsChallenge) {
					this.setINotificeEvaUpdateListener(mChallengeBaseView);
					mChallengeBaseView.setSelectionCallback(this);

				}
				// Collects samples between pitch extractions; onRecordData copies into it and
				// resets the count after each extraction.
				mAudioData = new short[20480];
				mSingleSongInfo = ((ChallengeApplication) getApplication()).getSingleSongInfo();
				// The file name gets a time prefix from Util; it also names the local score/pitch
				// files and the upload item.
				mAudioFileName = mSingleSongInfo.songName + Util.getTimePreFix1();
				mRecord = new FileAccessor(RECORD_FILE);
				mPlay = new FileAccessor(PLAY_FILE);
				mRecord.reset();
				mPlay.reset();
				// 高采样率设备以44100录制，回调中再转换为22050
				if (Util.is44SampleRateDevice()) {
					// 44100 is used only for recording; onRecordData converts each buffer to 22050
					// before anything else uses it.
					mSampleRate = 44100;
				} else {
					mSampleRate = 22050;
				}
				// 初始化音频处理引擎
				initAudioProcEngine(mSampleRate);
				// Tells stopService that NoiseDenoise and AudioProcEngine need to be released.
				initEngine = true;

				mAudioRecorder = new AudioRecorderNew(mSampleRate);
				mAudioRecorder.setIAudioRecorderListener(this);
				StreamAudioPlayer.setIAudioListener(new AudioPcmListener(this));

			} catch (IOException e) {
				ToastHelper.showResourceToast(this, R.string.hint_no_sd);
				ChallengePrefs.getInstance(getApplicationContext()).setPhoneRecordState(true);
				e.printStackTrace();
			}
			MusicLog.printLog(TAG, "onBind() finish");
		}
	}

	public static void setChallengeBaseView(ChallengeBaseViewNew view) {
		mChallengeBaseView = view;
	}

	public void setIEvaluatingServiceListener(IEvaluatingServiceListener listener) {
		mIEvaluatingServiceListener = listener;
	}

	@Override
	public void onSentencePitch(int sentenceNo, float time) {
		// sentenceNo is 1-based while the sentence type list is 0-based, hence the range check on
		// sentenceNo - 1.
		List words = mChallengeBaseView.xmlResource.getSentenceTypes();
		if (words == null || sentenceNo - 1 < 0 || sentenceNo - 1 >= words.size()) {
			return;
		}
		if (words.get(sentenceNo - 1) != EWordType.WORD_TYPE) {
			MusicLog.printLog(TAG, "不是word");
			return;
		}
		float[] tone = null;
		synchronized (mPitchEngineLock) {
			if (mPitcherEngine != null) {
				MusicLog.printLog(TAG, "GetPreSentPitch");
				// 按句获取基频
				tone = mPitcherEngine.GetPreSentPitch(time);
			}
		}

		// 跳过非word的句子，得到实际的句序号
		int i, c = 0, resultSentNo = sentenceNo - 1;
		// Counts non-word entries before this sentence to turn its index among all types into its
		// index among word lines only; for types [WORD, other, WORD] and sentenceNo 3,
		// resultSentNo is 2, c is 1, realSentAlignNo is 1 and mChangSentenceNum becomes 2.
		for (i = 0; i < resultSentNo; ++i) {
			if (words.get(i) != EWordType.WORD_TYPE) {
				++c;
			}
		}
		int realSentAlignNo = resultSentNo - c;
		mChangSentenceNum = realSentAlignNo + 1;
		ChallengeApplication app = (ChallengeApplication) getApplication();
		// 对基频进行评分
		if (tone != null) {
			if (mIsSESLocalType) {
				// Local path: the score is produced synchronously, stored in the line's slot with
				// url2 "1", written to the score file and shown at once.
				float score = mSESLocalEngine.SESGet1DOnlineScore(realSentAlignNo, tone, tone.length);
				MusicLog.printLog("SES_Offline", "before calcscore: " + score);
				// 校正离线评分
				score=getRecalculateScore(score);
				MusicLog.printLog("SES_Offline", "after calcscore: " + score);
				// 把获取的结果，传给前台
				ExtendedParams getOnlineScoreResponseEntity = (ExtendedParams) mGetOnlineScoreEntityList.get(realSentAlignNo);
				getOnlineScoreResponseEntity.url2 = "1";
				getOnlineScoreResponseEntity.subtitle = String.valueOf(score);
				getOnlineScoreResponseEntity.title = String.valueOf(realSentAlignNo);
				mGetOnlineScoreEntityList.set(realSentAlignNo, getOnlineScoreResponseEntity);
				mWriteScore.onWrite(getOnlineScoreResponseEntity);
				//显示单句得分
				ChallengeActivity.mChallengeActivity.onPerSentenceScoreSuccess(getOnlineScoreResponseEntity, mGetOnlineScoreEntityList);
			} else {
				// Only one online request is kept; the previous one is detached from this listener
				// and cancelled before the new one is built.
				if (mSentenceScoreRequest != null) {
					mSentenceScoreRequest.setListener(null);
					mSentenceScoreRequest.cancelRequest();
					mSentenceScoreRequest = null;
				}
				// 开启一个请求
				PitchUploadRequest request = new PitchUploadRequest(((ChallengeApplication) getApplication())
						.getSingleSongInfo().sessionId, String.valueOf(realSentAlignNo), // 第几句
						String.valueOf(time / 1000f), // 这句的时间sentenceTime
						app.mTonePitchList, tone);
				// The request XML is built with a timestamp and a dash-free UUID, DES-encrypted,
				// then sent from the UI thread by SentenceScoreRequestRunnable.
				long timestamp = App.getCurrentTimeMills();
				String requestId = UUID.randomUUID().toString().replaceAll("-", "");
				ByteArrayOutputStream request_xml = request.toXml(timestamp, requestId);
			      String desRet = DesManager.DesManagerApp().desEncrypt(request_xml.toByteArray());
			      ChallengeActivity.mChallengeActivity.runOnUiThread(new SentenceScoreRequestRunnable(this, desRet, timestamp, requestId));
			}
		}
		// The first-pitch list gathered by onRecordData is emptied after each sentence, so the
		// next request only carries that sentence's pitches.
		app.mTonePitchList.clear();
		// 获取基频结束tonPitcherList，清理掉
	}

	/**
	 * Aligned count of word sentences reached so far; it is logged and stored on the upload item
	 * in stopService.
	 */
	private int mChangSentenceNum;

	private IWriteFileStrategy mWriteScore;
	private IWriteFileStrategy mWritePitch;

	/**
	 * Selects local SES scoring in onSentencePitch and the local score/pitch file writers in run
	 * and stopService.
	 */
	private boolean mIsSESLocalType = true;

	/**
	 * 校正离线单句得分
	 */
	private int getRecalculateScore(float score) {
		// Maps a raw score piecewise: within 1 of zero gives 0 (0.5 → 0); up to 50 scales by 1.3
		// (40 → 52); 80 and above is kept (85 → 85); between them the gap to 100 shrinks by 0.7
		// (60 → 100 − 40·0.7 = 72).
		if (Math.abs(score - 0.0f) < 1.0f) {
			return 0;
		} else if (score <= 50.0f) {
			return (int) (1.3f * score);
		} else if (score >= 80.0f) {
			return (int) score;
		} else {
			return (int) (100.0f - (100.0f - score) * 0.7f);
		}
	}

	/**
	 * Averages only lines with a positive parsed score; if any line is "--" or not positive, the
	 * average is scaled by the square root of the scored share. Example: 10 lines, 4 scored
	 * totalling 320 gives 80 · √0.4 ≈ 50.6, returned as "50". With no scored lines the result is
	 * "0".
	 */
	public String getTotalScore() {
		float score = 0.0f;
		int size = mGetOnlineScoreEntityList.size();
		int count = 0;
		boolean haveSentenceNull = false;
		for (int i = 0; i < size; i++) {
			ExtendedParams resultEntity = (ExtendedParams) mGetOnlineScoreEntityList.get(i);

			if (!resultEntity.subtitle.equals("--")) {
				try {
					float single = Float.parseFloat(resultEntity.subtitle);
					if (single > 0) {
						score += single;
						count++;
					} else {

						haveSentenceNull = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				haveSentenceNull = true;
			}
		}
		if (count != 0) {
			score = score / count;
		}
		// 有未得分的句子时，按已得分句子的比例折算
		float adjustedScore = haveSentenceNull
				? score * (float) Math.sqrt((double) (count > size ? size : count) / size) : score;
		// Flooring then casting to int drops the fraction, so 50.6 becomes "50".
		String result = String.valueOf((int) (float) Math.floor(adjustedScore));
		return result;
	}

	public String getScorePath() {
		return mWriteScore.getFilePath();
	}

	public String getPitchPath() {
		return mWritePitch.getFilePath();
	}

	/**
	 * 计算语音的声强
	 */
	public void calculatePcmData(short[] shortBuff, int bytesIn) {
		// The denoised samples, not the raw ones, go to the record file and to the mean-intensity
		// calculation that stopService reads back.
		short[] sOutput = NoiseDenoise.run(shortBuff, bytesIn);
		mRecord.writeShorts(sOutput, 0, sOutput.length);
		AudioProcEngine.calcSingMean(sOutput, sOutput.length);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream stream) {
		// Only a response with return code "0000" updates a slot; the sentence number it returns,
		// trimmed, is used directly as the list index.
		ScoreXmlResponse response = new SentenceScoreParserXml(stream).parse();
		if (response != null && response.mReturnCode != null && response.mReturnCode.equalsIgnoreCase("0000")) {
			ExtendedParams entity = (ExtendedParams) mGetOnlineScoreEntityList.get(Integer.parseInt(response.sentenceNo.trim()));
			entity.subtitle = response.score;
			entity.title = response.sentenceNo;
			mGetOnlineScoreEntityList.set(Integer.parseInt(response.sentenceNo.trim()), entity);
			MusicLog.printLog(TAG, "获取单句得分成功completeRequest");
			ChallengeActivity.mChallengeActivity.onPerSentenceScoreSuccess(entity, mGetOnlineScoreEntityList);
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String message) {
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String message) {
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setPlayer(ICommonPlayInterface commonPlayer) {
		mPlayer = commonPlayer;
	}

	/** 用于回调给评测view */
	public void setINotificeEvaUpdateListener(INotificeEvaUpdateListener listener) {
		mINotificeEvaUpdateListener = listener;
	}

	private AudioRecorderNew mAudioRecorder;

	/**
	 * run needs mAudioFileName and mAudioRecorder from init, so this is called after binding; the
	 * executor created here is shut down in stopService.
	 */
	public void startEvaluation() {
		mEvaluatingThread = new Thread(this);
		mEvaluatingThread.start();
		mSavePcmExecutor = Executors.newSingleThreadExecutor();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The listener is notified before init runs, so it sees the service before the audio setup
		// exists.
		MusicLog.printLog(TAG, "onBind()>>>");
		// 通知Activity
		if (mIEvaluatingServiceListener != null) {
			mIEvaluatingServiceListener.onBindEvaService();
		}
		init();

		return mBinder;
	}

	private boolean initEngine = false;

	static public interface IEvaluatingServiceListener {
		public void onBindEvaService();

		public void onUnBindEvaService();// 服务解绑时回调
	}

	static public interface INotificeEvaUpdateListener {
		/**
		 * 提基频更新
		 * @param nSeqNum
		 * @param fAvgPitch 平均音频
		 * @param fBegTime
		 * @param fEndTime
		 */
		public void onEvaUpdate(int nSeqNum,float fAvgPitch,float fBegTime, float fEndTime);
	}

	/**
	 * Local binder that hands the service object itself to a client in the same process.
	 */
	public class LocalEvaluationServiceBinder extends Binder {

		public EvaluatingService getEvaluatingService() {
			return EvaluatingService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/* 按时间顺序保存录制的数据 */
	private FileAccessor mRecord;

	/**
	 * Records whether recording or playback started first; onRecordData moves it from NOT_BEGIN
	 * and stopService uses it to pick the offset formula.
	 */
	BeginState mBeginType = BeginState.NOT_BEGIN;

	/**
	 * The denoiser's wait length is two noise frames converted to seconds for this sample rate,
	 * then truncated to an int.
	 */
	public void initAudioProcEngine(int sampleRate) {
		float noiseWait = NoiseFrameSize.convertToSeconds(sampleRate) * 2;
		NoiseDenoise.init(sampleRate, (int) noiseWait);
		AudioProcEngine.initEngine(sampleRate);
	}

	@Override
	public void onRecordData(short[] shortBuff, int offset, int bytesIn) {
		// Converts 44100 input to 22050 and halves bytesIn, which counts shorts, so the sample
		// count stays right for the halved buffer.
		if (mSampleRate == 44100) {
			NativeSampleRateConvert.init();
			byte[] inB = Util.short2byte(shortBuff, bytesIn);
			inB = NativeSampleRateConvert.convert44KTo22K(inB, inB.length);
			shortBuff = Util.byteArray2shortArray(inB, inB.length);
			bytesIn >>= 1;
			NativeSampleRateConvert.uninit();

		}
		// Nothing after this runs until the player reports a positive position; earlier buffers
		// are neither stored nor analysed.
		mCurrentTime = mPlayer.getMillCurrentTime();
		if (mCurrentTime > 0) {
			if (BeginState.NOT_BEGIN == mBeginType) {
				mBeginType = BeginState.RECORD_FIRST;
				MusicLog.printLog(ELogLevel.INFO, TAG, "record first");
			}
			if (mBeginRecordTime <= 0 && BeginState.PLAY_FIRST == mBeginType) {
				mBeginRecordTime = mCurrentTime;
				MusicLog.printLog(ELogLevel.INFO, TAG, "mBeginRecordTime: " + mBeginRecordTime);
			}
			if (!mIsBeginPlay && BeginState.RECORD_FIRST == mBeginType) {// 没有开始播放
				// bytesIn counts shorts, so doubling it gives bytes; this total becomes a negative
				// head offset in stopService.
				mRecordDataLengthBeforePlay += bytesIn * 2;
				MusicLog.printLog(ELogLevel.INFO, TAG, "mRecordDataLengthBeforePlay: " + mRecordDataLengthBeforePlay);

			}

			if (mIsChallenge && mCurrentTime > 0) {
				try {
					// A buffer that would overflow mAudioData throws and is skipped silently,
					// leaving the count unchanged.
					System.arraycopy(shortBuff, 0, mAudioData, mRecordCurrentDataLength, bytesIn);
					mRecordCurrentDataLength += bytesIn;
				} catch (Exception ex) {
				}

				// 200毫秒提取1次基频
				long ct = System.currentTimeMillis();
				// The interval uses wall-clock time, not audio length; the accumulated samples are
				// passed with the player position and a 22050 rate.
				if (ct - mRecordTimeMilSecond >= mPerAudioGetPitchDelay) {
					MusicLog.printLog(TAG, "Get Pitch mCurrentTime: " + mCurrentTime + " mRecordCurrentDataLength: "
							+ mRecordCurrentDataLength);
					synchronized (mPitchEngineLock) {
						if (mPitcherEngine != null) {
							MusicLog.printLog(TAG, "InsertWav");
							mTonePitchArray = (TonePitch[]) mPitcherEngine.InsertWav(mAudioData, mCurrentTime,
									mRecordCurrentDataLength, 22050);
						}
					}
					// 设置插入毫秒时间
					mRecordTimeMilSecond = ct;
					// The engine output is ordered by sentence, so comparing with the previous
					// nSeqNum picks the first TonePitch of each sentence in this batch; every
					// TonePitch is still written to the pitch file.
					int seq = -1;
					if (mTonePitchArray != null) {
						ChallengeApplication app = (ChallengeApplication) getApplication();
						for (TonePitch colTonePitch : mTonePitchArray) {
							mWritePitch.onWrite(colTonePitch);
							// 只获取每一句的第一个单词，然后把这个回调给前台ui，显示句的动画
							if (seq != colTonePitch.nSeqNum) {
								seq = colTonePitch.nSeqNum;
								app.mTonePitchList.add(colTonePitch);
								if (mINotificeEvaUpdateListener != null) {
									mINotificeEvaUpdateListener.onEvaUpdate(colTonePitch.nSeqNum,
											colTonePitch.fAvgPitch, colTonePitch.fBegTime, colTonePitch.fEndTime);
								}
							}
						}
					}

					mRecordCurrentDataLength = 0;
				}

			}
			calculatePcmData(shortBuff, bytesIn);
		}
	}

	private int mSampleRate;
	PostRequest mSentenceScoreRequest;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mIEvaluatingServiceListener != null)
			mIEvaluatingServiceListener.onUnBindEvaService();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void run() {
		// Any setup failure, including an empty lyrics path or a negative LoadXMLResource result,
		// posts a message after 50 ms and returns without recording.
		try {
			if (mIsChallenge) {
				synchronized (mPitchEngineLock) {
					if (mPitcherEngine != null) {
						// Existing engines are released before new ones are created, so a second
						// run does not leave a native object behind.
						mPitcherEngine.Destory_ISEObject();
					}
					mPitcherEngine = new PitchEngine_1();
					mPitcherEngine.Create_ISEObject();
					String xmlPath = ((ChallengeApplication) this.getApplication()).getSingleSongInfo().lyricsPath;
					if (StringUtil.isNullOrWhiteSpace(xmlPath)) {
						throw new Exception("lyrics path is empty!");
					}
					int setXMLRet = mPitcherEngine.LoadXMLResource(xmlPath);
					if (setXMLRet < 0) {
						throw new Exception("Load xml resource fail!");
					}
					if (mSESLocalEngine != null) {
						mSESLocalEngine.SESUnInit();
						mSESLocalEngine = null;
					}

					if (mIsSESLocalType) {
						mWriteScore = new LocalScoreStrategy(mAudioFileName);
						mWritePitch = new LocalPitchStrategy(mAudioFileName);
						mSESLocalEngine = new SESLocalEngine();
						byte[] xmlBytes = String2Stream.str2Stream(xmlPath).toByteArray();
						// The SES engine is given the bytes produced by String2Stream from the
						// lyrics path, plus the app signatures from Util.
						mSESLocalEngine.SESInit(xmlBytes, xmlBytes.length, Util.getSignatures(this));
					}

					MusicLog.printLog(TAG, "LoadXMLResource");

				}
			}

		} catch (Exception ex) {
			mStopServHandler.sendEmptyMessageDelayed(0, 50);
			return;
		}

		if (mAudioRecorder != null) {
			mAudioRecorder.startRecord();
		}

		// The first pitch extraction waits one full interval from the time recording starts.
		mRecordTimeMilSecond = System.currentTimeMillis();// 起始获取基频的时间

		// Loops until stopService clears the flag; a read IOException only shows a toast and the
		// loop goes on.
		while (mIsEvaluating.get()) {
			try {
				if (mAudioRecorder != null) {
					mAudioRecorder.readRecordData();
				}
			} catch (IOException e) {
				if (mActivity != null)
					ToastHelper.showResourceToast(mActivity, R.string.hint_no_sd);
				e.printStackTrace();
			}
		}
	}

	boolean mIsBeginPlay;

	ExecutorService mSavePcmExecutor;
	private long mBeginRecordTime;
	long mBeginPlayTime;
	private long mRecordDataLengthBeforePlay;
	FileAccessor mPlay;
	ICommonPlayInterface mPlayer;
	byte[] mPlayBuffer;

	public void stopService() {
		stopService(true);
	}

	/**
	 * getAndSet(false) makes the teardown run once even if called repeatedly; clearing the flag
	 * first lets run's loop exit so join can return.
	 */
	public void stopService(boolean canUpload) {
		if (mIsEvaluating.getAndSet(false)) {
			MusicLog.printLog(TAG, "唱了：" + mChangSentenceNum + " 句");
			ChallengeApplication app = (ChallengeApplication) getApplication();
			app.setReplayGetOnlineScoreEntityList(mGetOnlineScoreEntityList);
			if (mEvaluatingThread != null) {
				mEvaluatingThread.interrupt();
				try {
					mEvaluatingThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mEvaluatingThread = null;
			}
			if (mAudioRecorder != null) {
				MusicLog.printLog(TAG, "mAudioRecorder>>>>>>");
				mAudioRecorder.releaseRecord();
				StreamAudioPlayer.setIAudioListener(null);
				// 计算录音与播放起始时刻的偏差
				long latencyBytes = mAudioRecorder.getBitRate() / 80;
				// Offset of recorded data against playback. When playback began first, the gap
				// mBeginRecordTime − mBeginPlayTime is scaled by bit rate / 8000, minus two
				// callback buffers and latencyBytes (bit rate / 80). When recording began first,
				// it is minus the bytes recorded before playback and latencyBytes.
				long headBias = 0L;
				if (BeginState.PLAY_FIRST == mBeginType) {
					headBias = (mBeginRecordTime - mBeginPlayTime) * mAudioRecorder.getBitRate() / 8000L
							- mAudioRecorder.getCallbackbuffersize() * 2 - latencyBytes;
				} else if (BeginState.RECORD_FIRST == mBeginType) {
					headBias = -mRecordDataLengthBeforePlay - latencyBytes;
				}
				app.setHeadBias(headBias);
				if (mRecord != null) {
					mRecord.close();
				}
				if (mPlay != null) {
					mPlay.close();
				}
			}
			if (initEngine) {
				initEngine = false;
				NoiseDenoise.unInit();
				// The stored mean is scaled by the maximum before the engine is uninitialised, so
				// both values persist after uninitEngine.
				AudioProcEngine.setSM(AudioProcEngine.getSingMean() * AudioProcEngine.getSingMax());
				AudioProcEngine.setSMax(AudioProcEngine.getSingMax());
				AudioProcEngine.uninitEngine();
			}
			mSavePcmExecutor.shutdown();
			mBeginRecordTime = 0;
			mBeginPlayTime = 0;
			mRecordDataLengthBeforePlay = 0;
			// Resets the start-order state so the next evaluation begins from NOT_BEGIN.
			mBeginType = BeginState.NOT_BEGIN;
			mIsBeginPlay = false;
			stopSelf();
			MusicLog.printLog(TAG, "canUpload>>>>>>" + canUpload);
			if (canUpload) {
				UploadItemMgr uploadMgr = UploadItemMgr.UploadItemMgrApp(getApplicationContext());
				UploadItem item = new UploadItem(mAudioFileName);
				if (((ChallengeApplication) getApplication()).getSingleSongInfo() != null
						&& ((ChallengeApplication) getApplication()).getSingleSongInfo().sessionId != null) {
					item.mSessionId = ((ChallengeApplication) getApplication()).getSingleSongInfo().sessionId;
				}
				if (((ChallengeApplication) getApplication()).mDownloadItem != null
						&& ((ChallengeApplication) getApplication()).mDownloadItem.resourceNo != null) {
					item.mResNo = ((ChallengeApplication) getApplication()).mDownloadItem.resourceNo;
				}
				if (!mIsChallenge && mCurrentTime > ((AiSingInputToken) mChallengeBaseView.targets
						.get(((Integer) mChallengeBaseView.entries.get(0)).intValue() - 1)).endTime) {
					mChallengeBaseView.resultCode = 1;
				}
				// 是否允许上传
				if (mChallengeBaseView.resultCode > 0) {
					item.mAllowUpload = true;
				} else {
					item.mAllowUpload = false;
				}
				item.mSentenceNum = (short) mChangSentenceNum;
				uploadMgr.addUploadItem(item);
			}
			try {
				// Engines are destroyed under the lock so a late recorder or sentence callback
				// cannot use one during destruction.
				synchronized (mPitchEngineLock) {
					if (mPitcherEngine != null) {
						mPitcherEngine.Destory_ISEObject();
						mPitcherEngine = null;
					}
					if (mSESLocalEngine != null) {
						mSESLocalEngine.SESUnInit();
						mSESLocalEngine = null;
					}
					if (mIsSESLocalType) {
						if (mWriteScore != null) {
							// 写入总分
							ExtendedParams totalEntity = new ExtendedParams();
							// The total score is stored as an entry with url2 "2" and title "0",
							// unlike per-line entries with url2 "1", and is written last before
							// the writer is closed.
							totalEntity.url2 = "2";
							totalEntity.subtitle = getTotalScore();
							totalEntity.title = "0";
							mWriteScore.onWrite(totalEntity);
							mWriteScore.onCloseWrite();
						}
						if (mWritePitch != null) {
							mWritePitch.onCloseWrite();
						}
					}
					MusicLog.printLog(TAG, "结束销毁提基频对象");
				}
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	private void initReplayScore() {
	}

	/**
	 * Finds the replay entry whose title equals num and copies its subtitle into the current list
	 * at the same position; it returns null when no title matches.
	 */
	private ExtendedParams buildGetScoreResponseEntity(int num) {
		List replayList = ((ChallengeApplication) getApplication()).getReplayOnlineScoreEntityList();
		ExtendedParams entity = null;
		for (int i = 0; i < replayList.size(); i++) {
			if (num == Integer.parseInt(((ExtendedParams) replayList.get(i)).title)) {
				entity = (ExtendedParams) mGetOnlineScoreEntityList.get(i);
				entity.subtitle = ((ExtendedParams) replayList.get(i)).subtitle;
				mGetOnlineScoreEntityList.set(i, entity);
				break;
			}
		}
		return entity;
	}
}
