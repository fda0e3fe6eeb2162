/*
 * Runs one vertical-screen singing challenge: it loads the song's evaluation XML, builds the
 * lyrics and evaluation views, binds an evaluating service that plays the accompaniment stream and
 * scores the singing, then uploads an encrypted sentence record and opens the result screen from
 * the score reply. Control runs onCreate → initTask (loadSongInfo) → onFinishTask →
 * bindEvaluatingService → onServiceBound → startEvaluation, and playback starts in onPrepared.
 * Playback ends by completion or a user stop; either one starts stopTask, whose onExecuteTask
 * stops the service, calls releaseResources and uploadScore. releaseResources runs once per round
 * because of isCleanedUp, and restartPlayback reopens it. The static accessors at the end let
 * helper runnables and listeners reach private state.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.chang.animations.AnimationHelper;
import com.iflytek.challenge.control.ChallengeBaseViewNew;
import com.iflytek.challenge.control.EvaluationControl1;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.OnCurrentTimeListener;
import com.iflytek.challenge.control.OnDrawListener;
import com.iflytek.challenge.control.OnSentencePitchListener;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.challenge.receiver.NetworkReceive;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.ScoreXmlResponse;
import com.iflytek.http.request.xml.SentenceRecordRequest;
import com.iflytek.http.request.xml.SentenceScoreDetailParserXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.control.LyricsView;
import com.iflytek.ihou.live.request.LyricsRequest;
import com.iflytek.media.streamaudioplayer.StreamAudioPlayer;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.UploadTask;
import com.iflytek.util.AsynTask;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.voicefx.BitmapConfig;
import com.iflytek.voicefx.BitmapHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import unnamed.CompletionRunnable;
import unnamed.EvaluatingServiceConnection;
import unnamed.EvaluationRequestCallback;
import unnamed.EvaluationRequestListener;
import unnamed.HideCoverRunnable;
import unnamed.IntentExtras;
import unnamed.LifecycleHelper;
import unnamed.NetworkChangeListener;
import unnamed.ProgressUpdateRunnable;
import unnamed.ScoreCheckRunnable;
import unnamed.ToastUtil;
import unnamed.UploadScoreRunnable;

public class ChallengeActivity_VerticalScreen extends BaseActivity implements
		EvaluatingService.IEvaluatingServiceListener, View.OnClickListener, StreamAudioPlayer.OnCompletionListener,
		StreamAudioPlayer.OnPreparedListener, StreamAudioPlayer.OnStartedListener, AsynTask.IAsynTaskListener, OnDrawListener, OnCurrentTimeListener, OnCancelProgressListener, HttpRequestListener {

	private static final String TAG = ChallengeActivity_VerticalScreen.class.getSimpleName();

	/**
	 * Id used with showDialog and removeDialog; removeDialog discards the managed instance, so the
	 * next showDialog goes back through onCreateDialog and builds a new LoadingDialog.
	 */
	private static final int PROGRESS_DIALOG = 1;

	// 开启评测服务
	private ServiceConnection serviceConnection = new EvaluatingServiceConnection(this);

	// 评测服务
	private EvaluatingService evaluatingService;
	/**
	 * Once startEvaluation has run, this is the same object as audioPlayer, shared as the common
	 * player with the evaluation control, the lyrics view and the service; getDuration treats
	 * either reference being null as no duration.
	 */
	private ICommonPlayInterface playInterface;
	private StreamAudioPlayer audioPlayer;

	// 界面UI
	private LyricsView lyricsView;
	private EvaluationControl1 evaluationControl;
	private RelativeLayout loadingLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout backgroundLayout;
	private RelativeLayout panelLayout;
	private ImageButton restartButton;
	private ImageButton stopButton;
	private ImageButton channelButton;
	private ImageView coverView;
	private ImageView avatarView;
	private ImageView backgroundImage;
	private TextView scoreView;
	private TextView songNameView;
	private TextView userNameView;
	private LoadingDialog progressDialog;
	private Bitmap backgroundBitmap;
	private BitmapDrawable defaultPhotoDrawable;

	// 加载歌曲信息
	private SingleSongInfo songInfo;
	/**
	 * initTask runs loadSongInfo and stopTask runs the shutdown-and-upload path; onExecuteTask and
	 * onFinishTask tell them apart by identity.
	 */
	private AsynTask initTask;
	private AsynTask stopTask;
	private ImageFetcher imageFetcher;

	/**
	 * Created only by restartPlayback to fetch lyrics for a new round; it is cancelled on pause,
	 * on destroy and when the progress dialog is cancelled.
	 */
	private LyricsRequest evaluationRequest;
	/**
	 * Filled together with xmlData by loadXmlData, and only when parsing succeeds; initViews
	 * treats a null parser as a failed load and returns false.
	 */
	private ParseXmlResource xmlParser;
	private PagedResult xmlData;
	private NetworkReceive networkReceiver;
	/**
	 * Built in onCreate with this activity passed twice, and released in onDestroy.
	 */
	private LifecycleHelper lifecycleHelper;

	private String sourceId;

	/**
	 * Assigned from outside through setUploadTask; its connection is closed on pause, on destroy
	 * and when the dialog is cancelled.
	 */
	private UploadTask uploadTask;

	private AnimationHelper popupHelper;

	// 获取咱们的分数
	private PostRequest httpRequest;

	private AudioManager audioManager;
	/**
	 * Set by onSaveInstanceState, so a later onResume finishes the activity; restartPlayback
	 * clears it.
	 */
	private boolean finishOnResume;
	/**
	 * Set to true only from outside through setServiceBound; bindEvaluatingService and
	 * releaseResources check it before unbindService and clear it first, so one binding is not
	 * unbound twice.
	 */
	private boolean isServiceBound;
	/**
	 * Stays 0 until onCurrentTime reads a positive length from the player; restartPlayback resets
	 * it, so the new stream's length is read again.
	 */
	private int totalDuration;
	private ProgressBar progressBar;
	/**
	 * The first Back press only shows a toast and sets this, and the second one cancels the round;
	 * onPause clears it, so after leaving and returning two presses are needed again.
	 */
	private boolean backPressedOnce;
	/**
	 * stopTask only stops the service and uploads when this is false; onCompletion and
	 * cancelPlayback clear it before starting stopTask, and restartPlayback sets it.
	 */
	private boolean isRunning;
	/**
	 * Chooses between the slide-out and slide-in animation when the background is tapped.
	 */
	private boolean panelVisible = true;
	/**
	 * Starts false, matching the setRight call in startEvaluation; it changes only when a player
	 * exists.
	 */
	private boolean isLeftChannel;
	/**
	 * Set in onCreate; uploadScore posts its upload runnable through this reference.
	 */
	public static ChallengeActivity_VerticalScreen instance;

	// 是否点击提交
	private boolean isSubmitting;

	// 是否播放完整首歌曲
	private boolean isCompleted;

	/**
	 * Guards releaseResources, so repeated calls from the many exit paths do the cleanup only
	 * once.
	 */
	private boolean isCleanedUp;

	private void setRestartEnabled(boolean enabled) {
		restartButton.setEnabled(enabled);
	}

	/**
	 * Only PROGRESS_DIALOG is recognised, and other ids give null; registering this activity as
	 * the cancel listener sends a user cancel to onCancelProgressBar.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelListener(this);
			return progressDialog;
		}

		return null;
	}

	/**
	 * Detaches the listeners this activity set on the service, the dialog, the init task and the
	 * evaluation control, so late callbacks do not reach a destroyed activity, then frees bitmaps
	 * and the player and cancels pending network work.
	 */
	@Override
	protected void onDestroy() {
		MusicLog.printLog(TAG, "onDestroy()>>>");

		super.onDestroy();

		xmlParser = null;

		unregisterNetworkReceiver();

		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (evaluatingService != null) {
			evaluatingService.setINotificeEvaUpdateListener((EvaluatingService.INotificeEvaUpdateListener) null);
			evaluatingService.setIEvaluatingServiceListener((EvaluatingService.IEvaluatingServiceListener) null);
		}

		if (progressDialog != null) {
			removeDialog(PROGRESS_DIALOG);
			progressDialog.setCancelListener((OnCancelProgressListener) null);
		}

		if (initTask != null) {
			initTask.setAsynTaskListener(null);
			initTask = null;
		}

		if (evaluationControl != null) {
			evaluationControl.setResultCallback((OnDrawListener) null);
			evaluationControl.setSelectionCallback((OnSentencePitchListener) null);
			evaluationControl.setProgressCallback((OnCurrentTimeListener) null);
			evaluationControl = null;
		}

		if (lyricsView != null) {
			lyricsView.stop();
			lyricsView = null;
		}

		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}

		// The drawable's bitmap is recycled only if it is not already recycled.
		if (defaultPhotoDrawable != null) {
			if (!defaultPhotoDrawable.getBitmap().isRecycled())
				defaultPhotoDrawable.getBitmap().recycle();
		}
		defaultPhotoDrawable = null;

		if (httpRequest != null) {
			httpRequest.cancelRequest();
		}

		if (evaluationRequest != null) {
			evaluationRequest.cancelRequest();
		}

		if (uploadTask != null) {
			uploadTask.closeConnection();
		}

		// lifecycleHelper and imageFetcher are created in onCreate and are used here without a
		// null check.
		lifecycleHelper.release();

		imageFetcher.closeCache();
	}

	/**
	 * Stops the lyrics request and the upload connection, and tells the image fetcher to drop
	 * pending work; onResume turns that flag back off.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (evaluationRequest != null) {
			evaluationRequest.cancelRequest();
		}

		if (uploadTask != null) {
			uploadTask.closeConnection();
		}
		MobclickAgent.onPause(this);
		backPressedOnce = false;
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();

		imageFetcher.setExitTasksEarly(false);

		MobclickAgent.onResume(this);
		// Set by onSaveInstanceState, so a round interrupted by state saving ends when the
		// activity comes back.
		if (finishOnResume) {
			MusicLog.printLog(TAG, "finish()");
			finish();
		}
	}

	/**
	 * State saving ends the round at once: the service stops, resources are released and finish is
	 * requested, and finishOnResume repeats the finish on a later resume.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		finishOnResume = true;
		stopAndFinish();
		MusicLog.printLog(TAG, "onSaveInstanceState()>>>");
	}

	/**
	 * Called by the stream player at the end of the song; the flags are set on this thread before
	 * stopTask starts, so onExecuteTask sees isRunning false and goes on to stop the service and
	 * upload.
	 */
	@Override
	public void onCompletion(StreamAudioPlayer player) {
		MusicLog.printLog("jdoe", "onAndroidFinished()");

		// 播放完成
		runOnUiThread(new CompletionRunnable(this));

		isCompleted = true;
		isRunning = false;

		stopTask.startTask();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MusicLog.printLog(TAG, "onCreate()>>>");

		super.onCreate(savedInstanceState);
		popupHelper = new AnimationHelper(this);
		popupHelper.setFillAfter(true);
		popupHelper.setFixedDuration(400L);

		registerNetworkReceiver();

		sourceId = getIntent().getStringExtra(IntentExtras.SOURCE_ID);

		lifecycleHelper = new LifecycleHelper(this, this);
		instance = this;
		// requestWindowFeature must come before setContentView, which initViews calls only after
		// the init task finishes.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initImageFetcher();

		audioManager = (AudioManager) getSystemService("audio");
		// The current volume is written to shared preferences under "volume"; nothing in this
		// class reads it back.
		int currVolume = audioManager.getStreamVolume(3);
		getSharedPreferences("com.iflytek.somusicbeta", MODE_PRIVATE).edit()
				.putInt("volume", currVolume).commit();

		// Created here but started only by onCompletion or cancelPlayback.
		stopTask = new AsynTask();
		stopTask.setAsynTaskListener(this);

		initTask = new AsynTask();
		initTask.setAsynTaskListener(this);
		initTask.startTask();

		// The modal dialog stays up until showLoading removes it or the user cancels it.
		showDialog(PROGRESS_DIALOG);
	}

	/**
	 * For initTask this loads song data; for stopTask it stops the service and uploads only when
	 * no round is running, and releases resources in every case.
	 */
	@Override
	public void onExecuteTask(AsynTask task) {
		if (task == initTask) {

			loadSongInfo();

		} else {
			if ((!isRunning) && (evaluatingService != null)) {
				MusicLog.printLog("jdoe", "mEvaluatingServicestopService>>>");

				evaluatingService.stopService();
			}
			releaseResources();
			if (!isRunning) {
				uploadScore();
			}
		}
	}

	/**
	 * Binding waits for initTask, because initViews inside bindEvaluatingService needs the
	 * xmlParser and xmlData that loadSongInfo produced.
	 */
	@Override
	public void onFinishTask(AsynTask task) {
		if (task == initTask)
			bindEvaluatingService();
	}

	@Override
	public void onStartTask(AsynTask task) {
	}

	/**
	 * Playback starts only once the stream has buffered; the lyrics view is reset at the same
	 * moment, so it lines up with the start.
	 */
	@Override
	public void onPrepared(StreamAudioPlayer player) {
		MusicLog.printLog("jdoe", "播放缓冲完成...");
		audioPlayer.play();
		lyricsView.reset(true);
	}

	@Override
	public void onStarted(StreamAudioPlayer player) {
	}

	@Override
	public void onBindEvaService() {
		MusicLog.printLog("jdoe", "绑定评测服务");

	}

	/**
	 * Does nothing until the evaluation control has targets. Once progress reaches the last
	 * target's endTime, a score check is posted; for example, with a last endTime of 180000 a
	 * progress of 180200 posts it, and every later tick posts it again. A progress update is
	 * posted on every tick.
	 */
	@Override
	public void onCurrentTime(int progress) {
		if (evaluationControl == null || evaluationControl.targets == null
				|| evaluationControl.targets.size() == 0)
			return;

		if (progress >= ((AiSingInputToken) evaluationControl.targets
				.get(evaluationControl.targets.size() - 1)).endTime) {
			runOnUiThread(new ScoreCheckRunnable(this));
		}

		// The duration is read lazily, because the player has no length before it is prepared.
		if (totalDuration <= 0) {
			totalDuration = getDuration();
		}

		runOnUiThread(new ProgressUpdateRunnable(this, progress));
	}

	@Override
	public void onUnBindEvaService() {
		MusicLog.printLog("jdoe", "取消绑定评测服务");
	}

	/**
	 * The evaluation control calls this back when it is ready to draw, and the resources are set
	 * up at that point.
	 */
	@Override
	public void onDrawInvoke() {
		evaluationControl.initResources();
	}

	/**
	 * A cancelled request ends the round the same way as a user cancel: the dialog goes away,
	 * resources are released and the activity finishes.
	 */
	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		MusicLog.printLog("jdoe",
				"cancelHttpRequest(BaseHttpRequest baseHttpRequest) >>>");

		removeDialog(PROGRESS_DIALOG);
		releaseResources();
		finish();
	}

	/**
	 * Only a reply to httpRequest is parsed; a reply to any other request just finishes the
	 * activity.
	 */
	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream byteOutput) {
		MusicLog.printLog("jdoe", "completeRequest>>>");
		SingleSongInfo singleSongInfo = ((ChallengeApplication) getApplication())
				.getSingleSongInfo();
		if (httpRequest == request) {
			System.out.println("解析返回的结果，获取总分成功");
			ScoreXmlResponse sr = new SentenceScoreDetailParserXml(byteOutput).getResult();
			MusicLog.printLog("jdoe", "gssre.mReturnCode>>>"+sr.mReturnCode);
			// A null return code, or any code other than "0000", counts as failure: the activity
			// closes, the first queued upload item is removed and a toast is shown.
			if (sr.mReturnCode == null || !sr.mReturnCode.equals("0000")) {
				removeDialog(PROGRESS_DIALOG);
				releaseResources();
				finish();
				UploadItemMgr uploadItemMgr2 = UploadItemMgr
						.UploadItemMgrApp(getApplicationContext());
				uploadItemMgr2.removeUploadItem(
						(UploadItem) (uploadItemMgr2.getUploadItemList().get(0)),
						true);
				ToastUtil.show(this, "获取分数信息失败！");
				return;
			}
			// On success the result screen gets the score breakdown, rank, beat percentage, random
			// number, song name, sourceId and whether the whole song was sung.
			ChallengeApplication challengeApplication = (ChallengeApplication)getApplication();
			Intent intent = new Intent(this, ChallengeResultActivity.class);
			intent.putExtra(IntentExtras.SOURCE_ID, sourceId);
			intent.putExtra("score", sr.score);
			intent.putExtra("songName", singleSongInfo.songName);
			intent.putExtra("rank", sr.rank);
			intent.putExtra("beat", sr.beatPercent);

			intent.putExtra("textscore", sr.textScore);
			intent.putExtra("pitchscore", sr.pitchScore);
			intent.putExtra("durationscore", sr.durationScore);
			intent.putExtra("iscomplete", isCompleted);
			intent.putExtra("randomnum", sr.randomNum);
			startActivity(intent);
			removeDialog(PROGRESS_DIALOG);
		}
		finish();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request,
			String url) {

	}

	/**
	 * On a failed score request, the first queued upload item, if any, is removed and the
	 * temporary data directory is deleted before the round ends.
	 */
	@Override
	public void requestError(BaseHttpRequest request, String message) {
		MusicLog.printLog("jdoe",
				"requestError(BaseHttpRequest baseHttpRequest) >>>" + message);
		ToastUtil.show(this, "获取总分失败");
		UploadItemMgr uploadItemMgr = UploadItemMgr.UploadItemMgrApp(getApplicationContext());
		List itemList = uploadItemMgr.getUploadItemList();
		if ((itemList != null) && (itemList.size() > 0)) {
			uploadItemMgr.removeUploadItem((UploadItem) itemList.get(0), true);
			Util.deleteByPath(StoragePaths.tempCadDataDir);
		}
		removeDialog(PROGRESS_DIALOG);
		releaseResources();
		finish();
	}

	/**
	 * Listens for connectivity changes for the activity's whole life; onDestroy unregisters it.
	 */
	private void registerNetworkReceiver() {
		networkReceiver = new NetworkReceive();
		networkReceiver.setNetworkListener(new NetworkChangeListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络变化
		registerReceiver(networkReceiver, intentFilter);
	}

	private void unregisterNetworkReceiver() {
		networkReceiver.clearNetworkListener();
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Swaps the modal progress dialog for the in-layout loading, content and background layers;
	 * helpers call it through showContent.
	 */
	private void showLoading() {
		removeDialog(PROGRESS_DIALOG);
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		backgroundLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the layout and wires the controls. It returns true only when the XML data loaded,
	 * after the evaluation control and the lyrics view have been given the same sentence,
	 * word-count and item lists; false makes bindEvaluatingService show a failure toast and skip
	 * binding.
	 */
	private boolean initViews() {
		setContentView(R.layout.challengeactivity_vertical_screen);

		// A result activity that is still referenced is finished, so it does not stay on the stack
		// under the new round.
		if (ChallengeResultActivity.mChallengeResultActivity != null) {
			ChallengeResultActivity.mChallengeResultActivity.finish();
		}
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		contentLayout = (RelativeLayout) findViewById(R.id.content);

		backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
		// The default photo becomes the background; onDestroy recycles its bitmap.
		Bitmap defaultPhotoBitmap = BitmapHelper.loadAssetBitmap(this, "photos_default.png",
				BitmapConfig.RGB_565);
		defaultPhotoDrawable = new BitmapDrawable(defaultPhotoBitmap);
		backgroundLayout.setBackgroundDrawable(defaultPhotoDrawable);
		backgroundLayout.setOnClickListener(this);

		// 背景图
		backgroundImage = (ImageView) findViewById(R.id.bg);
		backgroundBitmap = BitmapHelper.decodeRawBitmap(getResources(),
				R.drawable.bg_pod_finish);
		backgroundImage.setBackgroundDrawable(new BitmapDrawable(
				backgroundBitmap));

		// 切换左右声道
		channelButton = (ImageButton) findViewById(R.id.selectChannel);
		channelButton.setOnClickListener(this);

		// 面板
		panelLayout = (RelativeLayout) findViewById(R.id.panel);

		// 用户信息
		avatarView = (ImageView) findViewById(R.id.avatar);
		userNameView = (TextView) findViewById(R.id.task_myrole);
		if (App.getUserInfo() != null) {
			MusicLog.printLog("jdoe", "App.mUserCompleteInfo>>>"
					+ App.getUserInfo() + "    " + App.getUserInfo().nickName
					+ "   " + App.getUserInfo().avatar);
		}
		if (App.getUserInfo() != null) {

			if (App.getUserInfo().nickName != null) {
				String nickName = App.getUserInfo().nickName;
				nickName = StringUtil.fromHttpToString(nickName).toString();
				userNameView.setText(nickName);
			}
			MusicLog.printLog("jdoe",
					"App.mUserCompleteInfo.mAvatar>>>"
							+ App.getUserInfo().avatar);

			if (App.getUserInfo().avatar != null) {
				// Pending loads are allowed again before the avatar is requested, so the fetcher
				// does not skip it.
				imageFetcher.setExitTasksEarly(false);
				imageFetcher.loadImage(App.getUserInfo().avatar, avatarView);
			}
		}

		restartButton = (ImageButton) findViewById(R.id.restart_btn);
		restartButton.setOnClickListener(this);

		stopButton = (ImageButton) findViewById(R.id.stop_btn);
		stopButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_song);

		coverView = (ImageView) findViewById(R.id.singer);
		// The cover starts as a number bitmap for Math.round(0.0), which is 0, so it shows "0".
		Bitmap singerBitmap = BitmapHelper.createNumberBitmap(
				String.valueOf(Math.round(Double.parseDouble("0"))), this);
		coverView.setImageDrawable(new BitmapDrawable(singerBitmap));

		// 歌名
		songNameView = (TextView) findViewById(R.id.song_name);
		// songInfo is set by loadSongInfo during initTask, before this runs.
		songNameView.setText(songInfo.songName);

		// 分数
		scoreView = (TextView) findViewById(R.id.score);

		// 歌词
		evaluationControl = (EvaluationControl1) findViewById(R.id.AiSingEvaluation1);
		evaluationControl.setResultCallback(this);
		evaluationControl.setProgressCallback(this);
		evaluationControl.xmlResource = xmlParser;
		if ((evaluationControl != null) && (xmlParser != null)) {
			evaluationControl.items = xmlParser.getSentences();
			evaluationControl.entries = xmlParser.getWordCounts();
			evaluationControl.challengeInfo = xmlData;
			evaluationControl.targets = xmlData.getItems();

			lyricsView = (LyricsView) findViewById(R.id.lyrics);
			// The lyrics text size comes from R.dimen.challeng_text_size_default.
			lyricsView.parser = evaluationControl.xmlResource;
			lyricsView.entity = evaluationControl.challengeInfo;
			lyricsView.tokens = xmlData.getItems();
			lyricsView.lineEnds = evaluationControl.entries;
			lyricsView.lines = evaluationControl.items;
			return true;
		}

		return false;
	}

	/**
	 * Reads the current song from the application object; if that is null, nothing is parsed and
	 * initViews later reports failure.
	 */
	private void loadSongInfo() {
		songInfo = ((ChallengeApplication) getApplication())
				.getSingleSongInfo();

		if (songInfo != null) {
			MusicLog.printLog("jdoe", "mSingleSongInfo>>>"
					+ songInfo.resourceNo + "   " + songInfo.songName);
			loadXmlData(evaluationControl, songInfo.xmlPath, null);

			onSongLoaded();
		}
	}

	// 解析评测资源文件，overridePath 不为空时优先使用
	private void loadXmlData(ChallengeBaseViewNew baseView, String xmlPath,
			String overridePath) {
		if (xmlPath == null) {
			return;
		}
		File file = overridePath == null ? new File(xmlPath) : new File(overridePath);
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			ParseXmlResource parser = new ParseXmlResource(inputStream);
			PagedResult data = parser.buildEntity();
			xmlParser = parser;
			xmlData = data;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onSongLoaded() {
	}

	/**
	 * Memory and disk caching are both off, so each avatar is fetched again; bitmaps are sized to
	 * the finish_user_photo_width dimension and read through BitmapMultiInputStream.
	 */
	private void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"ChallengeActivityVerticalUserPhoto");
		cacheParams.memoryCacheEnabled = false;
		cacheParams.diskCacheEnabled = false;

		imageFetcher = new ImageFetcher(this, getResources()
				.getDimensionPixelSize(R.dimen.finish_user_photo_width));
		imageFetcher.setLoadingImage(R.drawable.ic_default_small_user_photo);
		imageFetcher.setImageFadeIn(false);
		imageFetcher
				.setInputStreamParams(new ImageFetcher.InputStreamParams(
						BitmapMultiInputStream.class));
		imageFetcher.addImageCache(cacheParams);

	}

	/**
	 * Replaces any previous player with a new stream player for the application's audioUrl and
	 * shares it with the control, the lyrics view and the service before the service starts
	 * evaluating; playback itself begins in onPrepared. Any exception, including a binder of
	 * another type, ends in a failure toast.
	 */
	private void startEvaluation(IBinder binder) {
		try {
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			ChallengeApplication application = (ChallengeApplication) getApplication();
			MusicLog.printLog("jdoe", "地址2:  "
					+ application.getSingleSongInfo().audioUrl);
			audioPlayer = new StreamAudioPlayer(new Handler());
			audioPlayer.setDataSource(application.getSingleSongInfo().audioUrl);
			audioPlayer.setOnPreparedListener(this);
			audioPlayer.setOnCompletionListener(this);
			audioPlayer.setOnStartedListener(this);
			audioPlayer.prepare();
			// The right channel is selected first, matching isLeftChannel starting as false.
			audioPlayer.setRight();
			playInterface = audioPlayer;
			evaluationControl.setPlayer(playInterface);
			lyricsView.setPlayer(playInterface);
			evaluatingService = ((EvaluatingService.LocalEvaluationServiceBinder) binder).getEvaluatingService();
			evaluatingService.setIEvaluatingServiceListener(this);
			evaluatingService.setPlayer(this.playInterface);
			evaluatingService.setActivity(this);
			evaluatingService.startEvaluation();
		} catch (Exception e) {
			ToastUtil.show(this, "初始化唱评失败");
		}
	}

	/**
	 * Binds only when initViews succeeds; any earlier binding is dropped first, so at most one
	 * connection is held, and the evaluation control is handed to the service class before
	 * binding.
	 */
	private void bindEvaluatingService() {
		if (initViews()) {
			if ((isServiceBound) && (serviceConnection != null)) {
				isServiceBound = false;
				unbindService(serviceConnection);
			}
			EvaluatingService.setChallengeBaseView(evaluationControl);
			bindService(
					new Intent(this, EvaluatingService.class),
					serviceConnection, 1);
		} else {
			ToastUtil.show(this, "初始化唱评失败");
		}
	}

	/**
	 * Builds a SentenceRecordRequest from the first queued upload item's sentence count, the
	 * song's session data and the login hash id ("0" when empty). It serialises the request with
	 * the current time and a 32-character nonce (a UUID without hyphens) and passes the bytes
	 * through DesManager.desEncrypt; the encrypted text, time and nonce go to UploadScoreRunnable
	 * on the UI thread. With an empty queue the round just finishes.
	 */
	private void uploadScore() {
		UploadItemMgr uploadItemMgr = UploadItemMgr.UploadItemMgrApp(getApplicationContext());
		List itemList = uploadItemMgr.getUploadItemList();
		if ((itemList != null) && (itemList.size() != 0)) {
			// The sentence count is cast to int before becoming text, so any fractional part is
			// dropped.
			String sentenceNum = "" + (int) ((UploadItem) itemList.get(0)).mSentenceNum;
			SingleSongInfo currentSongInfo = ((ChallengeApplication) getApplication())
					.getSingleSongInfo();
			long time = App.getCurrentTimeMills();
			String nonce = UUID.randomUUID().toString().replaceAll("-", "");
			SentenceRecordRequest uploadDataBuilder = new SentenceRecordRequest(currentSongInfo.sessionId, currentSongInfo.time,
					currentSongInfo.resourceNo, sentenceNum,
					TextUtils.isEmpty(App.getLoginUserHashId()) ? "0" : App.getLoginUserHashId());
			ByteArrayOutputStream outputStream = uploadDataBuilder.toXml(time, nonce);
			String input = DesManager.DesManagerApp().desEncrypt(outputStream.toByteArray());
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			instance.runOnUiThread(new UploadScoreRunnable(
					this, input, time, nonce));
		} else {
			ToastUtil.show(this, "获取总分失败");
			finish();
		}

	}

	/**
	 * Ends the round immediately; onSaveInstanceState and the static shutDown entry use it.
	 */
	private void stopAndFinish() {
		if (evaluatingService != null) {
			evaluatingService.stopService(false);
		}
		releaseResources();
		finish();
	}

	/**
	 * Deletes the temporary data directory, detaches the result callback, hides the cover on the
	 * UI thread, stops the player and detaches its listeners, and unbinds the service if it is
	 * bound. The player is stopped here but not released; restartPlayback and onDestroy release
	 * it.
	 */
	public void releaseResources() {
		if (isCleanedUp) {
			return;
		}
		isCleanedUp = true;

		Util.deleteByPath(StoragePaths.tempCadDataDir);

		if (evaluationControl != null) {
			evaluationControl.updateLayout();
			evaluationControl.setResultCallback((OnDrawListener) null);
		}

		if (lyricsView != null) {
			runOnUiThread(new HideCoverRunnable(this));
		}

		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.setOnPreparedListener(null);
			audioPlayer.setOnCompletionListener(null);
			audioPlayer.setOnStartedListener(null);
		}

		if (isServiceBound) {
			isServiceBound = false;
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == restartButton) {
			restartPlayback();
		} else if (view == stopButton) {
			// isSubmitting makes only the first stop tap start the cancel path.
			if (!isSubmitting) {
				isSubmitting = true;
				cancelPlayback();
			}
		} else if (view == channelButton) {
			// The channel toggles only when a player exists; otherwise the flag and the icon stay
			// as they are.
			if (!isLeftChannel) {
				if (audioPlayer != null) {
					audioPlayer.setLeft();
					isLeftChannel = true;
					channelButton.setImageResource(R.drawable.ibtn_channel_left);
				}
			} else {
				if (audioPlayer != null) {
					audioPlayer.setRight();
					isLeftChannel = false;
					channelButton
							.setImageResource(R.drawable.ibtn_channel_right);
				}
			}
		} else if (view == backgroundLayout) {
			// Tapping the background slides the control panel out or back in.
			if (panelVisible) {
				popupHelper.playAnimation(panelLayout, R.anim.panel_out);
				panelVisible = false;
			} else {
				popupHelper.playAnimation(panelLayout, R.anim.panel_in);
				panelVisible = true;
			}
		}
	}

	/**
	 * Tears down the current round (player, service, bound resources), resets the round flags,
	 * then shows the dialog and requests lyrics for the application's mType and mResourceNo; the
	 * round continues in the request's listeners.
	 */
	private void restartPlayback() {

		isLeftChannel = false;
		isSubmitting = false;

		setRestartEnabled(true);
		channelButton.setImageResource(R.drawable.ibtn_channel_right);
		if (playInterface != null) {
			playInterface.stopPlay();
		}

		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;

		}

		if (evaluatingService != null) {
			evaluatingService.stopService(false);
		}

		releaseResources();
		// Without this reset, releaseResources would return at once for the new round.
		isCleanedUp = false;

		finishOnResume = false;
		isRunning = true;
		totalDuration = 0;

		songInfo = ((ChallengeApplication) getApplication())
				.getSingleSongInfo();

		showDialog(PROGRESS_DIALOG);

		evaluationRequest = new LyricsRequest(this,
				((ChallengeApplication) getApplication()).mType,
				((ChallengeApplication) getApplication()).mResourceNo,
				new EvaluationRequestListener(this));
		evaluationRequest.setListener(new EvaluationRequestCallback(this));
		evaluationRequest.requestLyrics();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is never passed to super; the first press only warns, and the second runs
		// cancelPlayback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backPressedOnce) {
				backPressedOnce = true;
				ToastUtil.show(this, "再次点击将退出演唱");

			} else {
				cancelPlayback();
			}
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Marks the round as unfinished and shows the dialog; when a player exists, it stops the views
	 * and playback, clears isRunning and starts stopTask so the partial round is still uploaded.
	 * When no player exists yet, only the dialog is shown.
	 */
	private void cancelPlayback() {
		isCompleted = false;

		MusicLog.printLog("rroe", "歌曲被人为中止");

		showDialog(PROGRESS_DIALOG);

		if (playInterface != null) {

			if (evaluationControl != null) {
				evaluationControl.updateLayout();
			}

			if (lyricsView != null) {
				lyricsView.stop();
			}

			playInterface.stopPlay();
			isRunning = false;

			System.out.println("onkeydown");

			stopTask.startTask();
		}
	}

	/**
	 * Dismissing the loading dialog aborts everything pending (resources, score request, lyrics
	 * request, upload connection) and closes the activity.
	 */
	@Override
	public void onCancelProgressBar(LoadingDialog progressBarDialog) {
		releaseResources();
		if (httpRequest != null) {
			httpRequest.cancelRequest();
		}

		if (evaluationRequest != null) {
			evaluationRequest.cancelRequest();
		}

		if (uploadTask != null) {
			uploadTask.closeConnection();
		}

		finish();
	}

	/**
	 * These static accessors give helper classes outside this class access to private fields and
	 * methods; each setter returns the value it stored.
	 */
	public static int getTotalDuration(ChallengeActivity_VerticalScreen activity) {
		return activity.totalDuration;
	}

	public static LyricsRequest getEvaluationRequest(
			ChallengeActivity_VerticalScreen activity) {
		return activity.evaluationRequest;
	}

	public static ProgressBar getProgressBar(
			ChallengeActivity_VerticalScreen activity) {
		return activity.progressBar;
	}

	public static TextView getScoreView(
			ChallengeActivity_VerticalScreen activity) {
		return activity.scoreView;
	}

	public static UploadTask setUploadTask(
			ChallengeActivity_VerticalScreen activity,
			UploadTask uploadTask) {
		activity.uploadTask = uploadTask;
		return activity.uploadTask;
	}

	public static void shutDown(
			ChallengeActivity_VerticalScreen activity) {
		activity.stopAndFinish();
	}

	public static LyricsView getLyricsView(
			ChallengeActivity_VerticalScreen activity) {
		return activity.lyricsView;
	}

	public static UploadTask getUploadTask(
			ChallengeActivity_VerticalScreen activity) {
		return activity.uploadTask;
	}

	public static EvaluatingService getEvaluatingService(
			ChallengeActivity_VerticalScreen activity) {
		return activity.evaluatingService;
	}

	public static void showContent(
			ChallengeActivity_VerticalScreen activity) {
		activity.showLoading();
	}

	public static EvaluatingService setEvaluatingService(
			ChallengeActivity_VerticalScreen activity,
			EvaluatingService evaluatingService) {
		activity.evaluatingService = evaluatingService;
		return activity.evaluatingService;
	}

	/**
	 * Entry point for the service connection once the binder is available; it starts playback and
	 * evaluation.
	 */
	public static void onServiceBound(
			ChallengeActivity_VerticalScreen activity,
			IBinder binder) {
		activity.startEvaluation(binder);
	}

	public static void setRestartEnabledFor(
			ChallengeActivity_VerticalScreen activity,
			boolean setRestartEnabled) {
		activity.setRestartEnabled(setRestartEnabled);
	}

	public static boolean setServiceBound(
			ChallengeActivity_VerticalScreen activity,
			boolean isServiceBound) {
		activity.isServiceBound = isServiceBound;
		return activity.isServiceBound;
	}

	public static void startBindingService(
			ChallengeActivity_VerticalScreen activity) {
		activity.bindEvaluatingService();
	}

	public static PostRequest setHttpRequest(
			ChallengeActivity_VerticalScreen activity,
			PostRequest httpRequest) {
		activity.httpRequest = httpRequest;
		return activity.httpRequest;
	}

	public static PostRequest getHttpRequest(
			ChallengeActivity_VerticalScreen activity) {
		return activity.httpRequest;
	}

	/**
	 * Returns 0 while either player reference is null, so onCurrentTime keeps trying on later
	 * ticks until the stream reports a length.
	 */
	private int getDuration() {
		int i;
		if ((playInterface == null) || (audioPlayer == null))
			i = 0;
		else {
			i = audioPlayer.getDuration();
		}
		return i;
	}

	public static String getSourceId(
			ChallengeActivity_VerticalScreen activity) {
		return activity.sourceId;
	}

}
