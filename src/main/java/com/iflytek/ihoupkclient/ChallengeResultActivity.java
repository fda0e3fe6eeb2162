/*
 * Shows the result of a sung challenge. It reads the scores and song details from the launching
 * Intent, writes them into the first queued upload item, and lets the user replay, mix,
 * re-challenge or upload the recording. Playback and upload both need the item to be mixed first;
 * if it is not, handlerSound starts a MutilSoundMgr behind a progress dialog. The upload goes
 * through UploadTask, which calls onStartHeader to build each fragment's XML header and
 * onTempComplete with each server reply. A nested phone-state listener pauses playback during
 * calls and resumes it when the call ends.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.BitmapConfig;
import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.chang.animations.AnimationHelper;
import com.iflytek.chang.crack.EmptyHolder;
import com.iflytek.chang.crack.VoiceType;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.ItemDetailResponse;
import com.iflytek.http.request.xml.SingScoreRequest;
import com.iflytek.http.request.xml.UploadResultParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.LyricsRequest;
import com.iflytek.ihou.live.request.OpenSessionRequest;
import com.iflytek.player.AudioTrackPlayer;
import com.iflytek.stream.player.item.PCMItem;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;
import com.iflytek.upload.UploadTask;
import com.iflytek.upload.UploadTask.IUploadTaskListener;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.AppUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TaskHandlerProgressDialog;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Implements the click, seek bar, dialog-cancel, upload-data and upload-task callbacks itself, so
 * each of those sources calls straight into this instance.
 */
public class ChallengeResultActivity extends BaseActivity implements
		OnClickListener, DownloadListener, OnSeekBarChangeListener,
		OnCancelProgressListener, IBuildUploadDataListener,
		IUploadTaskListener {
	private Button mReChallengeBtn;// 重新挑战
	protected ChallengePrefs mPreferences;
	private TextView mMysongnameTv;
	private TextView mMynicknameTv;
	private TextView mScoreTv;
	private ImageView mMyHeadIv;
	private RelativeLayout mMyresultInformationLayout;
	private LinearLayout mResultInformationShadeLayout;
	Button mUploadbtn;// 上传作品的按钮
	private static final String IMAGE_CACHE_DIR = "ChallengeResultActivityUserphoto";
	AudioTrackPlayer mPcmPlayer;
	/**
	 * Public static handle to the instance, assigned in onCreate; onDestroy does not reset it.
	 */
	public static ChallengeResultActivity mChallengeResultActivity;
	private AnimationHelper mAnimMgr;
	Button mPlayOrPauseBtn;
	SeekBar mSeekBar;
	TextView mTimerTv;
	private int mProgress;// 拖动时SeekBar的进度
	private String mSongName;
	private String mRandomNum;
	/**
	 * Total score as a whole-number string once getBackValue has rounded it up; initUploadItem
	 * copies it into the upload item as mTotalScore.
	 */
	private String mScore;
	/**
	 * The sub-scores arrive as decimal strings and initUploadItem truncates them to integers, e.g.
	 * "87.6" becomes "87"; the truncated values then go into every upload header.
	 */
	private String mPitchScore;
	private String mDurationScore;
	private String mTextScore;
	private String mBeat;
	private String mRank;
	private BitmapDrawable mBgDrable;
	private String mCoverid = null;// 上传作品的id字段
	/**
	 * Set in onCreate to 1024 when the song was sung to the end and 2048 otherwise, then sent as a
	 * string in each upload header.
	 */
	private int status = 0;// 上传作品的状态
	private boolean mSingComplete;// 是否完成卡拉OK
	String mActvityNo;

	/**
	 * First entry of the UploadItemMgr list, or null when the list is empty; it holds the mixed
	 * file path, the scores and the mix and upload flags.
	 */
	UploadItem mUploadItem;
	private List mUploadItemList;

	/**
	 * Set only when a call pauses playback, so the idle state resumes just the players this
	 * listener paused and not ones the user paused.
	 */
	boolean mIsPlaying;
	MutilSoundMgr mMutilSoundMgr;
	UploadItemMgr mUploadItemMgr;
	UploadTask mUploadTask;// 上传作品的代理任务类

	TaskHandlerProgressDialog mTaskHandlerProgressDialog;// 合成时候的进度条
	private LoadingDialog mWaitingProgressBar;// 重新评测时候的等待圈
	private TelephonyStateListener mTelephonyStateListener;

	boolean mIsUserCancel;// 用户是否取消了上传的判断
	boolean mIsUploadClick;// 是否点击上传
	TaskHandlerProgressDialog mTaskHandlerProgressUpLoadCoverDialog;// 上传进度条
	LyricsRequest mRequestEvalLyrics;
	OpenSessionRequest mRequestSES;
	private ImageFetcher mImageFetcher;

	// 是否正在合成音效
	boolean mIsMixing;

	/**
	 * Handler bound to this activity; onClick disables the upload button and then posts message 1
	 * to it with a 1500 ms delay.
	 */
	Handler mDelayHander = new ChallengeResultHandler(this);

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		MusicLog.printLog("devlog", "onStartTrackingTouch");
		// Pauses playback while the thumb is dragged; the seek itself happens on release.
		if (mPcmPlayer != null && mPcmPlayer.isPlaying()) {
			mPcmPlayer.pause();
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		MusicLog.printLog("devlog", "停止时进度" + mProgress);
		if (mPcmPlayer != null) {
			// Clamps the release position to max minus one before seeking, so releasing at the
			// very end, e.g. progress 300 of max 300, seeks to 299.
			if (mProgress >= seekBar.getMax()) {
				mProgress = seekBar.getMax() - 1;
			}
			seekBar.setProgress(mProgress);
			mPcmPlayer.seekTo(mProgress);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Records every change, including ones made by code, so mProgress holds the latest
		// position when the drag ends.
		mProgress = progress;

	}

	// 读取Intent传入的演唱结果
	private void getBackValue() {
		// Runs after the views are found and initImageFetcher has run, because it writes to text
		// views and loads the avatar through mImageFetcher.
		mRandomNum = getIntent().getStringExtra("randomnum");
		mScore = getIntent().getStringExtra("score");
		// An absent or empty score becomes "0" so the parse below does not fail.
		if (mScore == null || mScore.equals("")) {
			mScore = "0";
		}
		mPitchScore = getIntent().getStringExtra("pitchscore");
		mDurationScore = getIntent().getStringExtra("durationscore");
		mTextScore = getIntent().getStringExtra("textscore");
		// Rounds the score up to a whole number: "86.2" becomes "87", while "90" stays "90".
		mScore = String.valueOf((int) Math.ceil(Double.parseDouble(mScore)));
		mScoreTv.setText(StringUtil
				.SpanFromHtml("<font color = '42343b'>您的演唱得分："+mScore+"  分</font>"));
	
		mSongName = getIntent().getStringExtra("songName");
		mBeat = getIntent().getStringExtra("beat");
		mRank = getIntent().getStringExtra("rank");
		mSingComplete = getIntent().getBooleanExtra("iscomplete", false);
		// A missing beat or rank defaults to "0".
		if (mBeat == null) {
			mBeat = "0";
		}
		if (mRank == null) {
			mRank = "0";
		}
		mMysongnameTv.setText(mSongName);
		// Nickname and avatar are shown only when user info exists; the early-exit flag is cleared
		// first because onPause may have set it.
		if (App.getUserInfo() != null) {
			if (App.getUserInfo().nickName != null) {
				String fromHtml = App.getUserInfo().nickName;
				mMynicknameTv.setText(StringUtil.fromHttpToString(fromHtml));
			}
			MusicLog.printLog("devlog", "App.mUserCompleteInfo.mAvatar>>>"
					+ App.getUserInfo().avatar);
			if (App.getUserInfo().avatar != null) {
				mImageFetcher.setExitTasksEarly(false);
				mImageFetcher.loadImage(App.getUserInfo().avatar, mMyHeadIv);

			}
		}
		mCoverid = getIntent().getStringExtra("coverid");
	}

	/**
	 * 开启合成界面
	 */
	private void handlerSound(boolean isProc, boolean isPreView,
			VoiceType eCrackTpye, EmptyHolder emptyHolder, int beautifyType) {
		// Mixing needs both temp files from the recording and an upload item to write into; if any
		// of them is missing, a toast asks the user to sing again.
		File recordFile = new File(StoragePaths.tempCadDataDir
				+ MutilSoundMgr.FILE_RECORD);
		File midFile = new File(StoragePaths.tempCadDataDir
				+ MutilSoundMgr.FILE_PLAY);
		if (!recordFile.exists() || !midFile.exists() || mUploadItem == null) {
			ToastHelper.showTextToast((Context) this, "录音文件不存在，请重唱一遍吧");
			return;
		}
		// 可用空间不足10MB
		if (Util.getSdCardAvailableSize() < 10485760L) {
			// The threshold 10485760 equals 10 × 1024 × 1024 bytes; below it a string resource is
			// toasted and nothing is mixed.
			ToastHelper.showTextToast((Context) this,
					getResources().getString(2131296492));
			// 不可合成
			return;
		}
		// A new mixer is built for the current item with the given beautify and voice settings;
		// both calls from onClick pass 0 and null.
		mMutilSoundMgr = new MutilSoundMgr(mUploadItem);
		mMutilSoundMgr.setBeautifyType(beautifyType);
		mMutilSoundMgr.setECrackType(eCrackTpye);
		// mIsMixing makes both buttons ignore repeat presses, and clearing mIsMix marks the item
		// as unmixed while this run is in progress.
		mIsMixing = true;
		mUploadItem.mIsMix = false;
		// Any open player is released before the mix starts, so the item's file is not being
		// played while mixing.
		if (mPcmPlayer != null) {
			mPcmPlayer.stopAndRelease();
			mPcmPlayer = null;
		}
		mMutilSoundMgr.setIMutilSoundListener(new ChallengeMixListener(this));
		mMutilSoundMgr.start();
		// A progress dialog is created for each mix. Its maximum is the mixer's total size cast to
		// int, and its title says whether an upload will follow.
		mTaskHandlerProgressDialog = new TaskHandlerProgressDialog(this);
		mTaskHandlerProgressDialog.createCommonDlg(
				R.layout.common_dialog_task_progress, 0, 0);
		if (mIsUploadClick) {
			mTaskHandlerProgressDialog.setTitle("正在处理音频，稍后为您上传");
		} else {
			mTaskHandlerProgressDialog.setTitle("正在处理音频");
		}
		// The dismiss listener is set through a static call on TaskHandlerProgressDialog, not on
		// this instance.
		TaskHandlerProgressDialog
				.setIDismissListener(new ChallengeMutilSoundDismissListener(
						this));
		mTaskHandlerProgressDialog.setProgressMax((int) mMutilSoundMgr
				.getTotalSize());
		mTaskHandlerProgressDialog.show();
	}

	private void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, IMAGE_CACHE_DIR);
		// Memory and disk caching are both turned off in the params handed to addImageCache; the
		// default user photo shows while an image loads.
		cacheParams.memoryCacheEnabled = false;
		cacheParams.diskCacheEnabled = false;
		mImageFetcher = new ImageFetcher(this, getResources()
				.getDimensionPixelSize(R.dimen.userphotoparams));
		mImageFetcher.setLoadingImage(R.drawable.userphoto_default);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class));
		mImageFetcher.addImageCache(cacheParams);
	}

	private void initUploadItem() {
		// Only the first queued item is used. Must run after getBackValue, because it parses the
		// pitch, duration and text score strings that method read, and these must be numeric.
		mUploadItemMgr = UploadItemMgr
				.UploadItemMgrApp(getApplicationContext());
		mUploadItemList = mUploadItemMgr.getUploadItemList();
		if (mUploadItemList.size() > 0) {
			mUploadItem = (UploadItem) mUploadItemList.get(0);

			// Each sub-score is truncated toward zero, e.g. 79.9 becomes "79", and the field is
			// overwritten too, so the upload header sends the same values the item stores.
			float mm = Float.valueOf(mPitchScore);
			mUploadItem.mPitchScore = String.valueOf((int) mm);
			mPitchScore = mUploadItem.mPitchScore;
			float nn = Float.valueOf(mDurationScore);
			mUploadItem.mDurationScore = String.valueOf((int) nn);
			mDurationScore = mUploadItem.mDurationScore;
			float xx = Float.valueOf(mTextScore);
			mUploadItem.mTextScore = String.valueOf((int) xx);
			mTextScore = mUploadItem.mTextScore;
			mUploadItem.mTotalScore = mScore;
			mUploadItem.mIsSingComplete = mSingComplete;
			// The edited item is put back at index 0 and the manager's list is saved.
			mUploadItemList.set(0, mUploadItem);
			mUploadItemMgr.getUploadItemList().set(0, mUploadItem);
			mUploadItemMgr.saveUploadItemList();
		}
	}

	final void reChallenge() {
		// Requests lyrics for the type and resource number held by the application object; both
		// the constructor listener and the listener set just after receive this activity.
		mRequestEvalLyrics = new LyricsRequest(this,
				((ChallengeApplication) this.getApplication()).mType,
				((ChallengeApplication) this.getApplication()).mResourceNo,
				new ChallengeCommonRequestListener(this));
		mRequestEvalLyrics
				.setListener(new ChallengeLiveRequestListener(this));
		mRequestEvalLyrics.requestLyrics();
	}

	/**
	 * 慢慢欣赏
	 */
	final void toAppreciate(UploadItem item) {
		// Releases any current player first, so only one AudioTrackPlayer is open at a time. It
		// then opens the item's saved PCM file and enables the seek bar, which onCreate left
		// disabled.
		if (mPcmPlayer != null) {
			mPcmPlayer.stopAndRelease();
			mPcmPlayer = null;
		}
		MusicLog.printLog("devlog", "地址1: " + item.mFileSaveAbsolutePath);
		mPcmPlayer = new AudioTrackPlayer();
		mPcmPlayer.setListener(new ResultPlayerListener(this));
		MusicLog.printLog("playlog", "path:" + item.mFileSaveAbsolutePath);
		mPcmPlayer.open(new PCMItem(item.mFileSaveAbsolutePath));
		mSeekBar.setEnabled(true);

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code alone and ignores requestCode; RESULT_OK is treated as a
		// finished login and refreshes the nickname from the user info.
		switch (resultCode) {
		case Activity.RESULT_OK:
			ToastHelper.showTextToast(this, "登录成功");
			mMynicknameTv.setText(App.getUserInfo().nickName);
			MusicLog.printLog("devlog", "App.mUserCompleteInfo.mAvatar>>>"
					+ App.getUserInfo().avatar);
			break;
		case Activity.RESULT_CANCELED:
		default:
			break;
		}

	}

	@Override
	public void onCancelProgressBar(LoadingDialog dialog) {
		// Runs when the waiting dialog built in onCreateDialog is cancelled, and cancels whichever
		// of the two requests exists.
		if (mRequestEvalLyrics != null) {
			mRequestEvalLyrics.cancelRequest();
		}
		if (mRequestSES != null) {
			mRequestSES.cancelRequest();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mUploadbtn) {
			// Items flagged as not allowed to upload are refused before any other check.
			if (mUploadItem != null && !mUploadItem.mAllowUpload) {
				ToastHelper.showTextToast(this,
						getString(R.string.challenge_notallowupload));
				return;
			}
			if (mIsMixing) {
				MusicLog.printLog("devlog", "无需重复点击，正在合成音效。。。。");
				return;
			}
			// With an empty queue a toast is shown. With a mixed file on disk the upload starts.
			// Otherwise a mix starts, and mIsUploadClick records that the user asked to upload.
			if (mUploadItemList.size() <= 0) {
				ToastHelper.showTextToast((Context) this, "录音文件不存在，请重新演唱录音");
			} else if (new File(mUploadItem.mFileSaveAbsolutePath).exists()
					&& mUploadItem.mIsMix) {
				// The button is made unclickable and the delayed message is posted; when no
				// network is available nothing is uploaded and no toast is shown.
				mUploadbtn.setClickable(false);
				mDelayHander.sendEmptyMessageDelayed(1, 1500);
				MusicLog.printLog("devlog", "coverId: " + mCoverid);
				if (Util.isNetworkAvailable(this)) {
					mTaskHandlerProgressUpLoadCoverDialog.show();
					MusicLog.printLog("devlog",
							"开始上传作品处理>>>>>>>>>>>>>>>>>>>>>");
					mUploadTask.upload(UploadTaskType.UploadCover);
					// Clearing mIsUserCancel lets onUploadError show its toast for this attempt.
					mIsUserCancel = false;

				}
				mIsUploadClick = false;
			} else {
				mIsUploadClick = true;
				handlerSound(false, false, null, null, 0);
			}
		} else if (mPlayOrPauseBtn == v) {
			// With a player open, the button toggles between pause and resume. With none, a mixed
			// item whose file exists is played; otherwise a mix starts without setting the upload
			// flag.
			if (mPcmPlayer != null) {
				if (mPcmPlayer.isPlaying()) {
					mPcmPlayer.pause();
				} else {
					MusicLog.printLog("devlog", "mPcmPlayer.resume()>>>");
					mPcmPlayer.resume();
				}
			} else {
				if (mIsMixing) {
					MusicLog.printLog("devlog", "无需重复点击，正在合成音效。。。。");
					return;
				}
				if (mUploadItem != null && mUploadItem.mIsMix) {
					if (!new File(mUploadItem.mFileSaveAbsolutePath).exists()) {
						ToastHelper.showTextToast((Context) this, "文件不存在!");
					} else {
						toAppreciate(mUploadItem);
					}
				} else {
					handlerSound(false, false, null, null, 0);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.result_information);
		// Publishes this instance through the static field before the rest of the setup runs.
		mChallengeResultActivity = this;
		// Starts listening for call state changes at once; onDestroy stops it.
		mTelephonyStateListener = new TelephonyStateListener(this);
		mPreferences = ChallengePrefs.getInstance(getApplicationContext());
		mAnimMgr = new AnimationHelper(this);
		Bitmap bitmap = BitmapHelper.loadAssetBitmap(this,
				"photos_default.png", BitmapConfig.RGB_565);
		// This activity owns the background bitmap and recycles it in onDestroy.
		mBgDrable = new BitmapDrawable(bitmap);
		mActvityNo = getIntent().getStringExtra(IntentKeys.activityNo);
		mReChallengeBtn = (Button) findViewById(R.id.rechallengeBtn);
		mReChallengeBtn.setOnClickListener(new ChallengeReChallengeListener(
				this));
		mScoreTv = (TextView) findViewById(R.id.myscoreTv);
		mUploadbtn = (Button) findViewById(R.id.resultuppublish);// 发布作品
		mMynicknameTv = (TextView) findViewById(R.id.mynamenicknameTv);
		mMysongnameTv = (TextView) findViewById(R.id.mysongnameTv);
		mMyHeadIv = (ImageView) findViewById(R.id.myresultphoto);

		mSeekBar = (SeekBar) findViewById(R.id.sbPlay);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setEnabled(false);
		mPlayOrPauseBtn = (Button) findViewById(R.id.btnPlayStart);
		mPlayOrPauseBtn.setOnClickListener(this);
		mTimerTv = (TextView) findViewById(R.id.tvTime);
		mMyresultInformationLayout = (RelativeLayout) findViewById(R.id.myresultInformationLayout);
		// The result panel gets full width and 7/12 of the second screen-size value as height,
		// e.g. 1920 gives 1920 × 7 / 12 = 1120.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, AppUtil.instance(this)
						.getScreenSize()[1] * 7 / 12);
		mMyresultInformationLayout.setLayoutParams(layoutParams);
		mMyresultInformationLayout.setBackgroundDrawable(mBgDrable);
		mResultInformationShadeLayout = (LinearLayout) findViewById(R.id.resultInformationShadeLayout);
		mAnimMgr.playAnimation(mResultInformationShadeLayout,
				R.anim.universal_bt_splash_explosive);
		// Order matters here: the fetcher must exist before getBackValue loads the avatar, and
		// getBackValue must fill the score fields before initUploadItem parses them.
		initImageFetcher();
		getBackValue();
		initUploadItem();
		// 演唱完整与否对应的作品状态
		if (mSingComplete) {
			status = 1024;
		} else {
			status = 2048;
		}
		// The upload task wraps the item chosen by initUploadItem, which is null when the queue is
		// empty; this activity supplies header data and receives progress and results.
		mUploadTask = new UploadTask(mUploadItem, this);
		mUploadTask.setIUploadTaskListener(this);
		mUploadbtn.setOnClickListener(this);
		// The upload progress dialog is built once here and reused for every attempt, unlike the
		// mix dialog.
		mTaskHandlerProgressUpLoadCoverDialog = new TaskHandlerProgressDialog(
				this);
		mTaskHandlerProgressUpLoadCoverDialog.createCommonDlg(
				R.layout.common_dialog_task_progress, 0, 0);
		mTaskHandlerProgressUpLoadCoverDialog.setTitle("上传进度");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a new LoadingDialog, with this activity as its cancel listener; any
		// other id returns the last one built, or null if none has been built.
		switch (id) {
		case 0:
			mWaitingProgressBar = new LoadingDialog(this);
			mWaitingProgressBar.setCancelListener(this);
			return mWaitingProgressBar;
		default:
			break;
		}
		return mWaitingProgressBar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player and stops call listening. It then removes the item from the upload
		// queue, passing true to the manager, and saves the queue.
		if (mPcmPlayer != null) {
			mPcmPlayer.stopAndRelease();
			mPcmPlayer = null;
		}
		mTelephonyStateListener.stopTelephonyListener();
		if (mUploadItem != null) {
			mUploadItemMgr.removeUploadItem(mUploadItem, true);
			MusicLog.printLog("devlog", "没有保存移除了条目>>>>>>>");
			mUploadItemMgr.saveUploadItemList();
		}
		if (mUploadItemList != null) {
			mUploadItemList.clear();
		}
		// The recycled check keeps an already recycled bitmap from being recycled a second time.
		if (mBgDrable != null&&!mBgDrable.getBitmap().isRecycled()) {
			mBgDrable.getBitmap().recycle();
		}
		mBgDrable = null;
		mUploadItemMgr = null;
		mImageFetcher.closeCache();

	}

	@Override
	public void onDownloadStart(String s, String s1, String s2, String s3,
			long l) {

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back releases the player before the default key handling runs; other keys pass through
		// unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK && mPcmPlayer != null) {
			mPcmPlayer.stopAndRelease();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending image loads are told to exit early and the cache is flushed; onResume clears
		// that flag again, and the analytics sessions pause and resume in step.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);

	}

	/**
	 * 上传作品开始时候的相关操作
	 */
	@Override
	public ByteArrayOutputStream onStartHeader(
			ByteArrayOutputStream byteArrayOutputStream, int uploadlength,
			boolean lastFrag) {
		// Called by UploadTask for each fragment. It builds the XML header from the status, the
		// last-fragment flag, the fragment length, the user id, the item's resource, session and
		// scores, and the activity number.
		MusicLog.printLog("devlog", "第一次上传之前的xml请求即将拼写>>"
				+ mUploadItem.mSessionId + "    "
				+ mUploadItem.mFileSaveAbsolutePath);
		long timestamp = App.getCurrentTimeMills();
		// The nonce is a random UUID with its four hyphens removed, leaving 32 hex characters.
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		SingScoreRequest vsr = new SingScoreRequest(String.valueOf(status),
				lastFrag, String.valueOf(uploadlength), App.getUserInfo().userId,
				mUploadItem.mResNo, mUploadItem.mSessionId,
				mUploadItem.mTotalScore, String.valueOf(false), mPitchScore,
				mDurationScore, mTextScore, mActvityNo, "000", "00");
		byteArrayOutputStream = vsr.toXml(timestamp, nonce);
		// The URL is rebuilt on every call, so each fragment's URL carries the same timestamp and
		// nonce as its header.
		mUploadTask.mUploadItem.mUploadUrl = ApiUrls.getCoverUploadUrl()
				+ "&timestamp=" + timestamp + "&nonce=" + nonce;
		MusicLog.printLog("devlog", "第一次上传之前的xml请求拼写完成");
		return byteArrayOutputStream;
	}

	@Override
	public void onStopUpload() {
	}

	@Override
	public ByteArrayOutputStream onEndHeader(
			ByteArrayOutputStream byteArrayOutputStream) {

		// Returns null, so no end header is supplied.
		return null;
	}

	@Override
	public void onTempComplete(ByteArrayOutputStream receiveBaos) {
		MusicLog.printLog("devlog", "本次上传完成receiveBaos>>>>"
				+ receiveBaos.toString());
		// Parses the server reply after each fragment and acts on its return code. "0000" finishes
		// only once the task reports completion, "5004" finishes at once, four other codes stop
		// with an error toast, and any other code continues.
		ItemDetailResponse ar = new UploadResultParser(receiveBaos).getResult();
		// A reply without a code dismisses the dialog and stops the task.
		if (ar.mReturnCode == null || ar.mReturnCode.equals("")) {
			mTaskHandlerProgressUpLoadCoverDialog.dismiss();
			ToastHelper.showTextToast(this, "上错出错");
			mUploadTask.stop();
			return;
		} else {
			if (mUploadTask.mIsComplete && ar.mReturnCode.equals("0000")) {
				this.onUploadFinish();
				return;
			}
			if (ar.mReturnCode.equals("5004")) {
				this.onUploadFinish();
				return;
			}
			if (ar.mReturnCode.equals("5007")) {
				mUploadTask.stop();
				mTaskHandlerProgressUpLoadCoverDialog.dismiss();
				ToastHelper.showTextToast(this,
						getString(R.string.ihou_upload_error));
				return;
			} else if (ar.mReturnCode.equals("5009")) {
				mTaskHandlerProgressUpLoadCoverDialog.dismiss();
				mUploadTask.stop();
				ToastHelper.showTextToast(this,
						getString(R.string.ihou_upload_error));
				return;
			} else if (ar.mReturnCode.equals("5003")) {
				mTaskHandlerProgressUpLoadCoverDialog.dismiss();
				mUploadTask.stop();
				ToastHelper.showTextToast(this,
						getString(R.string.ihou_upload_error));
				return;
			} else if (ar.mReturnCode.equals("5013")) {
				mTaskHandlerProgressUpLoadCoverDialog.dismiss();
				mUploadTask.stop();
				// Code "5013" uses its own message string instead of the generic upload error.
				ToastHelper.showTextToast(this,
						getString(R.string.ihou_upload_scannull));
				return;
			} else {
				// Any other code makes the reply's id the task's next start position. Progress is
				// shown one point below the item's own figure, e.g. 100 shows as 99, until a
				// finishing code arrives.
				mUploadTask.mInitPos = (Integer.parseInt(ar.id));
				MusicLog.printLog("devlog",
						"设置进度" + mUploadTask.mUploadItem.getProgress());
				onUploadProgress(mUploadTask.mUploadItem.getProgress() - 1);
			}
		}
	}

	@Override
	public void onUploadError(String msg) {
		MusicLog.printLog("devlog", "上传作品出错");
		mTaskHandlerProgressUpLoadCoverDialog.dismiss();
		// The toast is skipped when mIsUserCancel is set; onClick clears that flag before each
		// upload.
		if (!mIsUserCancel) {
			ToastHelper.showTextToast(this, "上传出错，请稍后再试");
		}

	}

	@Override
	public void onUploadFinish() {
		MusicLog.printLog("uploadlog", "上传完成");
		ToastHelper.showTextToast(this, "上传完成");
		// Marks the item as uploaded, stores it back at index 0 and saves the queue, all before
		// finish.
		this.runOnUiThread(new UploadCompleteRunnable(this));
		mTaskHandlerProgressUpLoadCoverDialog.dismiss();
		mUploadTask.stop();
		mUploadTask.releaseConnection();
		mUploadItem.mIsUploadCompleted = true;
		UploadItemMgr.UploadItemMgrApp(getApplicationContext())
				.getUploadItemList().set(0, mUploadItem);
		UploadItemMgr.UploadItemMgrApp(getApplicationContext())
				.saveUploadItemList();
		finish();
	}

	@Override
	public void onUploadProgress(double percent) {
		MusicLog.printLog("devlog", "上传进度" + percent);
		// Posts the percent to the UI thread through UploadProgressRunnable; onTempComplete also
		// calls this method directly.
		this.runOnUiThread(new UploadProgressRunnable(this, percent));
	}

	/**
	 * 来电时暂停播放，挂断后恢复
	 */
	public class TelephonyStateListener extends PhoneStateListener {
		private TelephonyManager mTelephonyManager;

		protected TelephonyStateListener(Context context) {
			// Registers in the constructor, so listening starts as soon as onCreate builds the
			// object; stopTelephonyListener passes LISTEN_NONE to end it.
			mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			
		}
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			case TelephonyManager.CALL_STATE_IDLE:
				MusicLog.printLog("devlog", "电话空闲>>>");
				// Resumes only a paused player that this listener paused, as tracked by
				// mIsPlaying, and then clears that mark.
				if (mPcmPlayer != null
						&& mPcmPlayer.isPaused()
						&& mIsPlaying) {
					mPcmPlayer.resume();
					mIsPlaying = false;
				}
				break;
			// Both ringing and an active call pause a playing player and mark it to be resumed.
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				MusicLog.printLog("devlog", "电话来了");
				if (mPcmPlayer != null && mPcmPlayer.isPlaying()) {
					mPcmPlayer.pause();
					mIsPlaying = true;
				}
				break;
			default:

				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

		public void stopTelephonyListener() {
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
		}
	}
}
