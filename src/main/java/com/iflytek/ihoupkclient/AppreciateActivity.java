/*
 * Plays back a recorded song on a result screen with synchronized lyrics, a seek bar showing
 * buffered progress, the score, the singer's photo, and buttons to send a flower, share the work
 * or make a ringtone. onCreate reads the song from the application, parses the lyrics XML into the
 * lyrics view and starts and binds PlayerService. As IPlayerEventListener the activity receives
 * player events and hands view work to small Runnables on the UI thread, while time ticks go
 * through AppreciateHandler into updateProgress. The seek bar uses a fixed 0–1000 scale and
 * mIsUpdateTime blocks time-driven updates while the user drags it. Flower replies arrive in
 * onRequestCommonCompleted, where the insufficient-balance code can lead to an order SMS sent
 * through SmsUtil.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.BitmapConfig;
import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.entity.CommonResponseEntity;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.ChallengeBaseView;
import com.iflytek.ihou.live.control.LyricsView;
import com.iflytek.ihou.live.control.TimeListener;
import com.iflytek.ihou.live.request.PropToolsRequest;
import com.iflytek.ihou.live.request.UserEvaluateRequest;
import com.iflytek.player.IPlayerEventListener;
import com.iflytek.player.PlayerService;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.MusicLog;
import com.iflytek.util.SmsUtil;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AppreciateActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		OnCancelProgressListener, CommonRequestListener, TimeListener,IPlayerEventListener,SmsUtil.ISendSmsListener{
	static final String TAG = AppreciateActivity.class.getSimpleName();
	
	private static final String IMAGE_CACHE_DIR = "AppreciateActivityUserphoto";
	
	/**
	 * Request code for LoginActivity; onActivityResult also expects this same value back as the
	 * result code.
	 */
	private static final int AFTER_LOGIN_GO_EXTRAACTIVITY = 0x101;
	
	private ImageFetcher mImageFetcher;
	
	/**
	 * Filled by getAiSingInputTokenList with the parsed lyrics XML and the token list built from
	 * it; init hands both to the lyrics view.
	 */
	private ParseXmlResource mParseXmlResource;
	private PagedResult mSongTokens;
	
	/**
	 * Order data from the launching intent; the order dialog is offered only when all three are
	 * non-blank, and the SMS body is mOrderSmsContent followed by the user hash id.
	 */
	private String mOrderTip;
	private String mOrderSmsNumber;
	private String mOrderSmsContent;
	
	private String mActivityNo;
	PlayerService mPlayerService;
	/**
	 * Guards unBindPlayService, which clears it, so unbindService is not called on a connection
	 * that is no longer bound, where it would throw IllegalArgumentException.
	 */
	boolean mBindPlayService;
	private LoadingDialog mWaitingProgressBar;

	LyricsView mCalaOkControl;
	SeekBar mSeekBar;
	TextView mTimerTv;
	Button mPauseOrPlayBtn;
	Button mSendFlowerBtn;
	SingleSongInfo mSingleSongInfo;
	/**
	 * Intended playing state, captured at drag start and set by the player callbacks;
	 * onStopTrackingTouch and the end-of-song message use it to choose the button image and
	 * whether to move the timer.
	 */
	boolean mIsPlaying = true;

	private TextView mSingerName;
	private TextView mSongName;
	private ImageView mUserPhoto;
	private ImageView mScoreImageView;
	private RelativeLayout mRelativeLayout;
	private BitmapDrawable mBackgDrawable;
	
	private Button mShareBtn;
	private TextView mShareTv;
	
	private TextView mSupportSum;
	
	private Button mSettingColoringBtn;
	
	private TextView mDiyRingTv;
	
	private UserEvaluateRequest mRequestDing;
	private PropToolsRequest mRequestSendFlower;
	/**
	 * Latches true once a buffering report takes the full-buffer branch of BufferProgressRunnable;
	 * after that, reports reaching its other branch are ignored.
	 */
	boolean mIsBuffer;
	
	private AudioManager mAudioManager;
	
	/**
	 * Reused by showConfirmDlg and reset to null by that method's dismiss listener, so the next
	 * call builds a fresh dialog.
	 */
	com.iflytek.util.CustomDialog mTipCustomDialog;
	
	private SmsUtil mSmsSender = null;
	/**
	 * Limit in calculateLength units, where an ASCII character weighs half, so it allows up to 200
	 * ASCII characters or 100 others.
	 */
	private final int INPUT_MAX_LENGTH = 100;
	/**
	 * Message codes for AppreciateHandler: re-enable the flower button, end-of-song pause, and a
	 * progress update carrying the time in arg1.
	 */
	private static final int HANDERTAG_CLICKABLE = 1;
	private static final int MSG_DELAY_DISPOSE = 256;
	private static final int MSG_UPDATE_PROGRESS = 257;
	/**
	 * False while the user drags the seek bar, so time ticks neither post progress messages nor
	 * move the bar.
	 */
	private boolean mIsUpdateTime = true;

	/**
	 * Example: 210 ASCII characters weigh 105; trimming stops at 200 characters (weight 100),
	 * since 201 weigh 100.5, which rounds to 101. An empty string returns at once; the input must
	 * not be null.
	 */
	private String cutString(String str) {
		// 逐个去掉末尾字符，直到加权长度不超过上限
		while (true) {
			if (calculateLength(str) > INPUT_MAX_LENGTH)
				str = str.substring(0, str.length() - 1);
			else
				break;
		}
		return str;
	}
	
	/**
	 * Characters with codes 1 to 126 weigh 0.5 and every other one, including code 0 and
	 * non-ASCII, weighs 1; the sum is rounded half up, so "abc" gives 1.5 and then 2, and two
	 * Chinese characters give 2.
	 */
	private long calculateLength(CharSequence c) {  
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len += 1;  
            }  
        }  
        return Math.round(len);  
    }

	/**
	 * mProgress is the last user-chosen bar position (0–1000) and mLastProgress the position when
	 * a drag started; mTotalTimel and mCurrentTimel are the track length and current time in the
	 * player's time units.
	 */
	int mProgress;
	private int mLastProgress;
	int mTotalTimel;
	int mCurrentTimel;
	/**
	 * Runs PlayCheckTask on a new thread so its polling loop does not block the caller.
	 */
	private void checkPlay() {
		new Thread(new PlayCheckTask(this)).start();
	}
	
	/**
	 * Runs on the UI thread from MSG_UPDATE_PROGRESS. It acts only when the length is known, the
	 * service is playing and no drag is in progress, and only when the last user position is at
	 * the bar maximum or inside the buffered part. The new position is max * time / total, e.g.
	 * 1000 * 60000 / 240000 = 250.
	 */
	final void updateProgress(int time) {
		if(mTotalTimel > 0){
			boolean isPlay = mPlayerService.isPlaying();
			if(isPlay && mIsUpdateTime) {
				if(mProgress == mSeekBar.getMax() || mProgress <= mSeekBar.getSecondaryProgress()){
					mTimerTv.setText(CaculateMp3Time.getLeftTime(
							mTotalTimel, time));
					int newPos = mSeekBar.getMax() * time / mTotalTimel;
					// Unless the user dragged to the very end, the bar is never moved behind the
					// user's last chosen position.
					if(mProgress < mSeekBar.getMax()){
						newPos = Math.max(mProgress, newPos);
					}
					mSeekBar.setProgress(newPos);
					
					/** 
					 * 歌曲剩余不足30且进度条已到最大值或只差1时，认为已到达结尾
					 */
					if (mTotalTimel - time < 30 && (newPos >= mSeekBar.getMax() - 1)) {
							// MSG_DELAY_DISPOSE pauses the service, records the lyrics layout and
							// shows the replay image when play is no longer intended.
							mHander.sendEmptyMessageDelayed(MSG_DELAY_DISPOSE, 30);
					}
				}
			}
		}
	}
	
	/**
	 * Starting the service as well as binding keeps it alive apart from the binding;
	 * stopPlayService undoes both, unbinding first.
	 */
	public void bindPlayService(){
		Intent intent = new Intent(this, PlayerService.class);
		startService(intent);
		bindService(intent, playConnction, Context.BIND_AUTO_CREATE);
	}
	
	//歌词的初始化操作。
	private void init(){
		
		if(mSingleSongInfo != null) {
			
			// A null selected path makes getAiSingInputTokenList store its results in
			// mParseXmlResource and mSongTokens, which the lines below read.
			getAiSingInputTokenList(mCalaOkControl, mSingleSongInfo.xmlPath, null);
			mCalaOkControl.parser = mParseXmlResource;
			mCalaOkControl.lines = mParseXmlResource.getSentences();
			mCalaOkControl.lineEnds = mParseXmlResource.getWordCounts();
			
			ChallengeApplication app = (ChallengeApplication)this.getApplication();
			// Freshly parsed tokens are cached on the application; when parsing yielded none, the
			// tokens cached there earlier are used instead.
			if(mSongTokens != null){
				app.mSongTokens = mSongTokens;
				mCalaOkControl.tokens = mSongTokens.getItems();
				mCalaOkControl.entity = mSongTokens;
			} else {
				mCalaOkControl.entity = app.mSongTokens;
				mCalaOkControl.tokens = app.mSongTokens.getItems();
			}
		}
	}
	
	/**
	 * With no selected path, it makes sure the storage directory exists and creates an empty file
	 * at the XML path if missing, so opening the stream does not fail on a missing file; results
	 * are kept only in that case. Every exception is printed and swallowed, and since the fields
	 * are assigned after buildEntity, a failure leaves them as they were. A null XML path does
	 * nothing.
	 */
	private void getAiSingInputTokenList(ChallengeBaseView target, String xmlPathName, String selectedPath) {
	    if(xmlPathName != null) {
	    	File file = null;
	    	if (selectedPath == null) {
	    		File sdcardDir = new File(StoragePaths.sdcardDir);
	    		if (!sdcardDir.exists()) {
	    			sdcardDir.mkdirs();
	    		}

	    		file = new File(xmlPathName);
	    		if (!file.exists()) {
	    			try {
	    				file.createNewFile();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	        } else {
	        	file = new File(selectedPath);
	        }
	    	FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ParseXmlResource parseXml = new ParseXmlResource(fis);
				PagedResult result = parseXml.buildEntity();
				if(selectedPath == null) {
					mParseXmlResource = parseXml;
					mSongTokens = result;
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				  // Closed in finally so the stream is released whether or not parsing throws.
				  if(fis != null) {
					  try {
						  fis.close();
					  } catch (Exception e2) {
						  e2.printStackTrace();
					  }
				  }
			}	
	    }
	}
	
	/**
	 * Used on playback errors: stops and unbinds the service before closing the screen.
	 */
	final void exitAppricate() {
		stopPlayService();
		finish();
	}
	
	/**
	 * Memory and disk caching are turned off for this fetcher; photos are requested at the header
	 * image size, without fade-in, showing the default header while loading.
	 */
	private void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		cacheParams.memoryCacheEnabled = false;
		cacheParams.diskCacheEnabled = false;
		
		int photoSize = getResources().getDimensionPixelSize(
				R.dimen.appreciate_activity_square_header_image_size_origin);
		
		mImageFetcher = new ImageFetcher(this, (photoSize));
		mImageFetcher.setLoadingImage(R.drawable.square_default_header);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher
				.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		mImageFetcher.addImageCache(cacheParams);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mSendFlowerBtn){
			// Anonymous users are sent to LoginActivity; the flower is not sent after login, so
			// the user has to tap again.
			if(App.getUserInfo() == null || App.getUserInfo().userHashId == null|| App.getUserInfo().userHashId.equals("")){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, AFTER_LOGIN_GO_EXTRAACTIVITY);
			}else{
				requestSendFlower(mSingleSongInfo.roomId, mSingleSongInfo.songId, App.getUserInfo().userHashId, "1001", "1");
				// Disabled for 3000 ms to block repeated taps; HANDERTAG_CLICKABLE re-enables it.
				mSendFlowerBtn.setClickable(false);
				mHander.sendEmptyMessageDelayed(HANDERTAG_CLICKABLE, 1000 * 3);
			}
		}else if(v == mPauseOrPlayBtn) {
			if(mPlayerService.isPlaying()) {
				pause();
				mIsPlaying = false;
			} else {
				mIsPlaying = true;
				// PlaybackFinishedTask zeroes mCurrentTimel, so zero here is taken as a finished
				// track and playback starts again from the beginning instead of resuming.
				if(mCurrentTimel == 0){
					mSeekBar.setProgress(0);
					restart();
					MusicLog.printLog(TAG, "reset progress");
				} else {					
					resume();
				}
			}
		} else if (mSettingColoringBtn == v){
			// Playback is paused before the ringtone editor opens; it receives the audio path plus
			// the cover id and activity number from this screen's intent.
			if(mPlayerService.isPlaying()) {				
				pause();
				mIsPlaying = false;
			}
			Intent intent = new Intent(this, RingdroidEditActivity.class);
			intent.putExtra(IntentKeys.coverId, getIntent().getStringExtra(IntentKeys.coverId));
			intent.putExtra(IntentKeys.activityNo, getIntent().getStringExtra(IntentKeys.activityNo));
			intent.putExtra("file_uri", mSingleSongInfo.audioPath);
			intent.putExtra("do_not_order_diy_ring", false);
			this.startActivity(intent);
		} else if (mShareBtn == v) {
			String shareUrl = getIntent().getStringExtra(IntentKeys.shareListenUrl);
			String shareSongName = getIntent().getStringExtra(IntentKeys.shareSongName);
			String shareContent = getIntent().getStringExtra(IntentKeys.shareWorkTip);
			String shareMyWork = getIntent().getStringExtra(IntentKeys.myWorkShare);
			String shareOtherWork = getIntent().getStringExtra(IntentKeys.otherWorkShare);
			String shareUserHashId = getIntent().getStringExtra(IntentKeys.userHashId);
			String shareVoteTip = getIntent().getStringExtra(IntentKeys.voteTip);

			String shareWorkTip;

			// The my-work template applies when the logged-in user's hash id matches the one in
			// the intent; either template is formatted with the song name, prefixed with the share
			// text and cut to the weighted limit.
			if (App.getUserInfo() != null
					&& App.getUserInfo().userHashId != null
					&& App.getUserInfo().userHashId.equals(shareUserHashId)) {
				shareWorkTip = cutString(shareContent
						+ String.format(shareMyWork, shareSongName));
			} else {
				shareWorkTip = cutString(shareContent
						+ String.format(shareOtherWork, shareSongName));
			}

			ChallengeApplication app = (ChallengeApplication)this.getApplication();
			String mSharePhothUrl = app.mFirstReplayResponseEntity.photoUrl;
			// The URL is appended after cutString, so it is never trimmed; the vote tip follows
			// after a space when it is not blank.
			String shareContentStr = shareWorkTip + shareUrl;
			shareContentStr = StringUtil
					.isNullOrWhiteSpace(shareVoteTip) ? shareContentStr
					: shareContentStr + " " + shareVoteTip;

			Logger.d(TAG, "showShareMenu");
			ShareManager.getInstance()
					.shareMusic(
							AppreciateActivity.this,
							"http://www.share-site.example",
							mSingleSongInfo.songName,
							shareContentStr,
							null,
							null,
							null,
							null,
							"" + mSingleSongInfo.songName);
		}
	}
	
	/**
	 * The button background mirrors the state: the pause image while paused, the play image after
	 * restart or resume.
	 */
	public void pause() {
		if(mPlayerService != null) {			
			mPlayerService.pause();
		}
		mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_pause_btn);
		MusicLog.printLog(TAG, "pause is called");
	}
	
	private void restart() {
		if(mPlayerService != null) {			
			mPlayerService.play(mSingleSongInfo.audioPath);
		}
		mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_play_btn);
	}
	
	private void resume() {
		if(mPlayerService != null) {				
			mPlayerService.resume();
		}
		mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_play_btn);
	}
	
	/**
	 * Converts the 0–1000 bar position to 0–100 before seekTo, e.g. 500 becomes 50.
	 */
	private void seek(int whereTo) {
		if(mPlayerService != null) {				
			mPlayerService.seekTo(whereTo * 100 / mSeekBar.getMax());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AFTER_LOGIN_GO_EXTRAACTIVITY) {
			if (resultCode == AFTER_LOGIN_GO_EXTRAACTIVITY) {
				if (App.getUserInfo() == null || App.getUserInfo().userHashId == null) {
					ToastHelper.showResourceToastOnUi(AppreciateActivity.this, R.string.tv_login_failed);
				}
			}
		}
	}
	
	/**
	 * The reply arrives in onRequestCommonCompleted or onRequestCommonError and is recognized by
	 * comparing the request with mRequestSendFlower.
	 */
	private void requestSendFlower(String sessionHashId, String hostHashId, String userHashId, String propId, String num) {
		mRequestSendFlower = new PropToolsRequest(this, hostHashId, userHashId, propId, num);
		mRequestSendFlower.sendRequest();
	}
	
	/**
	 * The reply is recognized in onRequestCommonCompleted by comparing the request with
	 * mRequestDing.
	 */
	private void requestDing(String sessionHashId, String songId, String packageId, String userHashId) {
		mRequestDing = new UserEvaluateRequest(this, songId, packageId, userHashId);
		mRequestDing.startRequest();
	}
	
	@Override
	public void onCurrentTime(int timel) {
		
		boolean isPlay = mPlayerService.isPlaying();
		if(isPlay && mIsUpdateTime) {
			mCurrentTimel = timel;
			if(mTotalTimel <= 0) {
				mTotalTimel = mPlayerService.getDuration();
			}
			mHander.obtainMessage(MSG_UPDATE_PROGRESS, mCurrentTimel, 0).sendToTarget();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		this.setContentView(R.layout.result_pager);
		
		initImageFetcher();
		
		showDialog(0);

		ChallengeApplication app = (ChallengeApplication)this.getApplication();
		mSingleSongInfo = app.getSingleSongInfo();

		mActivityNo = this.getIntent().getStringExtra(IntentKeys.activityNo);
		if(mSingleSongInfo == null) {
			this.finish();
			return;
		}
		initButtonView();
		
		mSeekBar = (SeekBar)this.findViewById(R.id.result_pager_song_progress);
		mPauseOrPlayBtn = (Button)this.findViewById(R.id.result_pager_song_pause_or_play);
		// The fixed 0–1000 scale is shared by updateProgress, seek and BufferProgressRunnable;
		// seeking stays disabled until onStarted.
		mSeekBar.setMax(1000);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setEnabled(false);
		mPauseOrPlayBtn.setOnClickListener(this);
		mTimerTv = (TextView)this.findViewById(R.id.result_pager_song_time);
		Bitmap bm = BitmapHelper.loadAssetBitmap(this, "photos_default.png", BitmapConfig.RGB_565);
		mBackgDrawable = new BitmapDrawable(bm);
		mRelativeLayout = (RelativeLayout)this.findViewById(R.id.result_pager_top_layout);
		mRelativeLayout.setBackgroundDrawable(mBackgDrawable);
		
		// The top area takes 7/12 of the screen height, e.g. 1120 px on a 1920 px screen.
		RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,AppUtil.instance(this).getScreenSize()[1]*7/12);
		mRelativeLayout.setLayoutParams(layoutParams);
		
		mCalaOkControl = (LyricsView)this.findViewById(R.id.result_pager_calaok);
		
		mCalaOkControl.setSeekListener(this);
		mAudioManager = (AudioManager)AppreciateActivity.this.getSystemService(Context.AUDIO_SERVICE);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SharedPreferences sp = getSharedPreferences("com.iflytek.somusicbeta", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("volume", volume);
		ed.commit();
		
		bindPlayService();
		
		init();
		mScoreImageView = (ImageView)this.findViewById(R.id.result_pager_score);
		MusicLog.printLog(TAG, "ca.mFirstReplayResponseEntity.mTotalscore>>>"+app.mFirstReplayResponseEntity.totalScore);
		int[] size = AppUtil.getScreenSize(this);
		// On screens up to 320 px wide the score image gets a fixed 84 x 36 size.
		if(size[0] <= 320) {
			RelativeLayout.LayoutParams params_img_score = new RelativeLayout.LayoutParams(84, 36);
			mScoreImageView.setLayoutParams(params_img_score);
		}
		mScoreImageView.setImageBitmap(BitmapHelper.createNumberBitmap(String.valueOf(app.mFirstReplayResponseEntity.totalScore), this));
		
		mSingerName = (TextView)this.findViewById(R.id.result_header_username);
		mSingerName.setText(StringUtil.fromHttpToString(getIntent().getStringExtra(IntentKeys.shareSingerName)));
		
		mSongName = (TextView)this.findViewById(R.id.result_header_song);
		mSongName.setText(mSingleSongInfo.songName);
		
		mUserPhoto = (ImageView)this.findViewById(R.id.result_header_userphoto);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.loadImage(app.mFirstReplayResponseEntity.photoUrl, mUserPhoto);
		
		mOrderTip = getIntent().getStringExtra(IntentKeys.activityOrderTip);
		mOrderSmsNumber = getIntent().getStringExtra(IntentKeys.activityOrderSmsNumber);
		mOrderSmsContent = getIntent().getStringExtra(IntentKeys.activityOrderSmsContent);
	}
	
	/**
	 * The flower and share controls are hidden, not removed, unless the intent enables them; both
	 * extras default to false.
	 */
	private void initButtonView(){
		mSupportSum = (TextView)findViewById(R.id.result_support_sum);
		mSupportSum.setText("送花  "+mSingleSongInfo.supportCount);
		
		mShareTv = (TextView)findViewById(R.id.share_text_tv);
		
		mDiyRingTv = (TextView)findViewById(R.id.result_diy_ring_tv);
		
		mSendFlowerBtn = (Button)this.findViewById(R.id.send_flower_btn);
		mSendFlowerBtn.setOnClickListener(this);
		
		mSettingColoringBtn = (Button)this.findViewById(R.id.setting_coloring);
		mSettingColoringBtn.setOnClickListener(this);
		
		mShareBtn = (Button)this.findViewById(R.id.share_btn);
		mShareBtn.setOnClickListener(this);
		
		boolean isCanSendFlower = getIntent().getBooleanExtra(IntentKeys.canSendFlower, false);
		if(!isCanSendFlower){
			mSendFlowerBtn.setVisibility(View.INVISIBLE);
			mSupportSum.setVisibility(View.INVISIBLE);
		}
		boolean isCanShareWork = getIntent().getBooleanExtra(IntentKeys.canShareWork, false);
		if(!isCanShareWork){
			mShareBtn.setVisibility(View.INVISIBLE);
			mShareTv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			mWaitingProgressBar = new LoadingDialog(this);
			mWaitingProgressBar.setCancelListener(this);
			break;
		default:
			break;
		}
		return mWaitingProgressBar;
	}
	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
		
		// Stops pending image work and flushes the cache while the screen is hidden; onResume
		// allows loading again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	protected void onDestroy() {
		if(mPlayerService != null) {
			if(mPlayerService.isPlaying()) {
				mPlayerService.pause();
			}
		}
		this.stopPlayService();
		if(mCalaOkControl != null) {
			mCalaOkControl.stop();
			mCalaOkControl.setSeekListener(null);
		}
		mCalaOkControl = null;
		mSingleSongInfo = null;
		mParseXmlResource = null;
		if(mBackgDrawable != null && !mBackgDrawable.getBitmap().isRecycled()) {
			mBackgDrawable.getBitmap().recycle();
		}
		mBackgDrawable = null;
		
		mImageFetcher.closeCache();
		
		if(mSmsSender != null){
			mSmsSender.setListener(null);
			mSmsSender.setContext(null);
			mSmsSender = null;
		}
		
		super.onDestroy(); 
	}
	
	private void unBindPlayService() {
		if(mBindPlayService) {
			unbindService(playConnction);
			mBindPlayService = false;
		}
	}
	
	public void stopPlayService() {
		unBindPlayService();
		stopService(new Intent(this, PlayerService.class));
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mLastProgress = seekBar.getProgress();
		MusicLog.printLog(TAG, "onStartTrackingTouch mLastProgress: " + mLastProgress);
		boolean isPlay = mPlayerService.isPlaying();
		if(isPlay) {				
			mIsPlaying = true;
		} else {
			mIsPlaying = false;
		}
		this.mIsUpdateTime = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user moves are kept, so setProgress calls from updateProgress leave mProgress
		// alone.
		if(fromUser) {
			this.mProgress = progress;
		}
	}	

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		MusicLog.printLog(TAG, "停止时进度： " + this.mProgress + " 缓冲进度：" + seekBar.getSecondaryProgress() + "   上次进度：" + mLastProgress);
		if(this.mProgress > seekBar.getMax()) {
			this.mProgress = seekBar.getMax();
		}
		seek(this.mProgress);
		if(mIsPlaying){
			mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_play_btn);
		}else{
			int pos = this.mProgress * mTotalTimel / seekBar.getMax();
			mTimerTv.setText(CaculateMp3Time.getLeftTime(mTotalTimel, pos));
			mCurrentTimel = pos;
			if(mCalaOkControl != null){
				mCalaOkControl.reset(true);
			}
		}
		// Drops time ticks queued during the drag so they cannot move the bar back once updates
		// are re-enabled.
		this.mHander.removeMessages(MSG_UPDATE_PROGRESS);
		mIsUpdateTime = true;
	}
	
	/**
	 * Created with the activity on the UI thread, so its messages are handled there.
	 */
	private Handler mHander = new AppreciateHandler(this);

	@Override
	public void onCancelProgressBar(LoadingDialog progressBar) {
		finish();
	}
	
	/**
	 * Passed to both bindService and unbindService; the same instance must be used for both.
	 */
	private ServiceConnection playConnction = new PlayerServiceConnection(this);
	/*（开始播放时回调）*/
	@Override
	public void onStarted() {
		MusicLog.printLog(TAG, "onStarted");
		if(mCalaOkControl != null) {
			mCalaOkControl.reset(true);
		}
		this.checkPlay();
		this.runOnUiThread(new EnableSeekBarTask(this));
	}
	/*（停止播放时回调）*/
	@Override
	public void onStopped() {
		MusicLog.printLog(TAG, "onStopped");
		this.runOnUiThread(new DisableSeekBarTask(this));
	}
	/*（在暂停的时候调用）*/
	@Override
	public void onPaused() {
		if(mPlayerService != null) {				
			mPlayerService.pause();
		}
		this.runOnUiThread(new PauseTask(this));
	}
	/*（在播放完的时候调用）*/
	@Override
	public void onFinished() {
		MusicLog.printLog(TAG, "onFinished()");
		this.runOnUiThread(new PlaybackFinishedTask(this));
	}
	/*（在准备好开始播放的时候调用）*/
	@Override
	public void onPrepare() {
		this.runOnUiThread(new PreparedTask(this));
	}
	/*（打开音频时调用）*/
	@Override
	public void onOpening() {
		MusicLog.printLog(TAG, "onOpening");
	}
	/*（在缓冲的时候调用）*/
	@Override
	public void onBuffering(int progress) {
		MusicLog.printLog(TAG, "onBuffering>>>>" + progress);
		this.runOnUiThread(new BufferProgressRunnable(this, progress));
	}
	/*（出错的回调）*/
	@Override
	public void onErrorOccured(int error) {
		if(error == 8) {
			ToastHelper.showTextToastOnUi(AppreciateActivity.this, getString(R.string.notification_metadata_failed));
			exitAppricate();
		} else if(error == 9) {
			ToastHelper.showTextToastOnUi(AppreciateActivity.this, getString(R.string.tv_http_403));	
			exitAppricate();
		} else if(error != 16){
			ToastHelper.showTextToastOnUi(AppreciateActivity.this, getString(R.string.tv_unknow));
			exitAppricate();
		}
		MusicLog.printLog(TAG, "onErrorOccured: "+error);
	}
	/*（恢复播放时调用）*/
	@Override
	public void onResumed() {
		if(mPlayerService != null) {				
			mPlayerService.resume();
		}
		this.runOnUiThread(new PlayTask(this));
	}
	
	@Override
	public void onRequestCommonStart(CommonRequest request) {
	}

	@Override
	public void onRequestCommonCompleted(CommonRequest request,
			ReturnStatus result) {
		// Handled only while the song info is still set, since onDestroy clears it.
		if(mRequestSendFlower == request && mSingleSongInfo != null){
			CommonResponseEntity data = (CommonResponseEntity) result;

			if (data.mReturnCode.equals("0000")) {
				if (!StringUtil.isNullOrWhiteSpace((data.supportCount))) {
					int supportCount = Integer.parseInt(data.supportCount);
					mSupportSum.setText("送花  "+supportCount);	
					mSingleSongInfo.supportCount = String.valueOf(supportCount);
					ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_success));
				} else {
					ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_failure));
				}
			} else if (data.mReturnCode.equals("6011")) {		// 余额不足
				// The order dialog needs all three order values; otherwise only a plain message is
				// shown.
				if (StringUtil.isNullOrWhiteSpace(mOrderTip)
						|| StringUtil.isNullOrWhiteSpace(mOrderSmsNumber)
						|| StringUtil.isNullOrWhiteSpace(mOrderSmsContent)) {
					showConfirmDlg(getString(R.string.no_enough_money));
				} else {
					showOrderDlg();
				}
			} else if (!StringUtil.isNullOrWhiteSpace(data.mDescription)) {
				ToastHelper.showTextToastOnUi(this, data.mDescription);
			} else {
				ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_failure));
			}
		}else if(mRequestDing == request){
			CommonResponseEntity data = (CommonResponseEntity) result;
			
			if (data.mReturnCode.equals("0000")) {
				if (!StringUtil.isNullOrWhiteSpace((data.supportCount))) {
					int supportCount = Integer.parseInt(data.supportCount);
					mSupportSum.setText("送花  "+supportCount);
					mSingleSongInfo.supportCount = String.valueOf(supportCount);
					ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_success));
				} else if (data.mReturnCode.equals("4001")) {
					ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_please_login));
				} else 
					ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_failure));
			}
		}
	}

	@Override
	public void onRequestCommonError(CommonRequest request, String source) {
		if(mRequestSendFlower == request){
			ToastHelper.showTextToastOnUi(this, getString(R.string.send_flower_failure));
		}
	}
	
	/**
	 * The sender is created once with the application context; the SMS goes out only for a
	 * logged-in user, with the user hash id appended to the configured content.
	 */
	final void sendOrderSms() {
		if (mSmsSender == null) {
			mSmsSender = new SmsUtil();
			mSmsSender.setContext(getApplicationContext());
			mSmsSender.setListener(this);
		}

		if (App.getUserInfo() != null
				&& !StringUtil
						.isNullOrWhiteSpace(App.getUserInfo().userHashId)) {
			String userHashId = App.getUserInfo().userHashId;
			mSmsSender.sendSms(mOrderSmsNumber,
					mOrderSmsContent + userHashId);
		}
	}

	@Override
	public void onPermissionDenied(String number, String content) {
		mSmsSender.setListener(null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = String.format("开通业务申请发送失败，请编辑%s发送到%s进行业务开通。",
				content, number);
		builder.setTitle(getString(R.string.app_name)).setMessage(message).setIcon(R.drawable.icon);
		builder.setPositiveButton(R.string.confirm, new PermissionDeniedClickListener(this));
		builder.create().show();
	}

	@Override
	public void onSendSmsDelivered() {
		mSmsSender.setListener(null);
	}

	@Override
	public void onSendSmsFailed() {
		ToastHelper.showResourceToastOnUi(this, R.string.send_failed);
		mSmsSender.setListener(null);
	}

	@Override
	public void onSendSmsSuccess() {
		ToastHelper.showResourceToastOnUi(this, R.string.send_success);
		mSmsSender.setListener(null);
	}
	
	/**
	 * The dismiss listener is set through a static method, so it replaces any listener set by
	 * showOrderDlg; here it nulls mTipCustomDialog so the next call builds a new dialog.
	 */
	private void showConfirmDlg(String mMessageStr) {
		if (this.mTipCustomDialog == null) {
			this.mTipCustomDialog = new com.iflytek.util.CustomDialog(this).createCommonDlg(R.layout.new_common_dlg, 0, 0);
		}
		
		TextView tv = (TextView)mTipCustomDialog.getView().findViewById(R.id.common_dlg_contnet);
		tv.setText(mMessageStr);

		Button mBtnOk = (Button) mTipCustomDialog.getView().findViewById(R.id.common_dlg_ok);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTipCustomDialog.dismiss();
			}
		});

		com.iflytek.util.CustomDialog.setIDismissListener(new com.iflytek.util.CustomDialog.IDismissListener() {

			@Override
			public void onDismiss() {
				mTipCustomDialog = null;
			}
		});

		mTipCustomDialog.show();
	}
	
	/**
	 * Builds a new dialog on every call; the member button goes to SendOrderSmsClickListener and
	 * the cancel button to DialogCancelClickListener, both given the dialog.
	 */
	private void showOrderDlg() {
		com.iflytek.util.CustomDialog orderDlg = new com.iflytek.util.CustomDialog(this).createCommonDlg(R.layout.start_or_order_activity_dlg, 0, 0);
		TextView tipTxtView = (TextView) orderDlg.getView().findViewById(R.id.common_dlg_contnet);
		tipTxtView.setText(getString(R.string.no_enough_money_order) + "\r\n"+mOrderTip);

		Button startActivityButton = (Button) orderDlg.getView().findViewById(R.id.star_activity_button);
		startActivityButton.setText("成为会员");
		startActivityButton.setOnClickListener(new SendOrderSmsClickListener(
				this, orderDlg));

		Button cancelButton = (Button) orderDlg.getView().findViewById(R.id.common_dlg_ok);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new DialogCancelClickListener(this,
				orderDlg));

		com.iflytek.util.CustomDialog.setIDismissListener(new DialogDismissListener(this));

		orderDlg.show();
	}
	
	/**
	 * Dispatches the three message codes on the UI thread: flower button re-enable, end-of-song
	 * pause, and progress updates from arg1.
	 */
	private class AppreciateHandler extends Handler {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public AppreciateHandler(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDERTAG_CLICKABLE:{
				mSendFlowerBtn.setClickable(true);
			}
				break;
			case MSG_DELAY_DISPOSE: {
				if(!mIsPlaying){
					mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_replay_btn);
				}
				if(mCalaOkControl != null){
					mCalaOkControl.recordLayout();
				}
				mPlayerService.pause();
			}
				break;
			case MSG_UPDATE_PROGRESS: {
				updateProgress(msg.arg1);
			}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Started by checkPlay on every onStarted; the loop ends early when mPlayerService is null,
	 * and its outcome is only logged.
	 */
	private class PlayCheckTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public PlayCheckTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				MusicLog.printLog("onPrepare()", "run()");
				long startTime = System.currentTimeMillis();
				// Polls every 20 ms until the service reports a non-zero getDuration() value or 5000 ms
				// pass. This runs on a worker thread so the UI thread is not blocked.
				while (mPlayerService != null && mPlayerService.getDuration() == 0 && (System.currentTimeMillis() - startTime) < 5000) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (mPlayerService != null) {					
					MusicLog.printLog(TAG, "run(): mPlayerService.getPlayingTime()" + mPlayerService.getDuration());
				}
				MusicLog.printLog("onPrepare()", "finish");
			}

		}
	}
	
	/**
	 * Run when playback starts: enables seeking and marks play as intended.
	 */
	private class EnableSeekBarTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public EnableSeekBarTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				mSeekBar.setEnabled(true);
				mIsPlaying = true;
			}
		}
	}
	
	/**
	 * Run when playback stops: disables seeking and resets the lyrics view.
	 */
	private class DisableSeekBarTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public DisableSeekBarTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				mSeekBar.setEnabled(false);
				mCalaOkControl.reset(true);
			}
		}
	}
	
	private class PauseTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public PauseTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				act.mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_pause_btn);
			}
		}
	}
	
	/**
	 * Run when playback finishes; zeroing mCurrentTimel is what makes the next play tap call
	 * restart().
	 */
	private class PlaybackFinishedTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public PlaybackFinishedTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				act.mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_replay_btn);
				act.mCalaOkControl.recordLayout();
				act.mIsPlaying = false;
				act.mSeekBar.setProgress(0);
				act.mCurrentTimel = 0;
			}
		}
	}

	/**
	 * removeDialog also drops the cached dialog, so a later showDialog(0) builds a new one through
	 * onCreateDialog.
	 */
	private class PreparedTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public PreparedTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				removeDialog(0);
			}
		}
	}

	/**
	 * Run on the resume callback: marks play as intended and shows the play image.
	 */
	private class PlayTask implements Runnable {
		private final WeakReference<AppreciateActivity> mActivity;
		
		public PlayTask(AppreciateActivity activity) {
			mActivity = new WeakReference<AppreciateActivity>(activity);
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				act.mIsPlaying = true;
				act.mPauseOrPlayBtn.setBackgroundResource(R.drawable.player_play_btn);
			}
		}
	}
	
	/**
	 * Applies one buffering report to the seek bar's secondary progress on the UI thread.
	 */
	private class BufferProgressRunnable implements Runnable {

		private final WeakReference<AppreciateActivity> mActivity;
		private int progress;

		public BufferProgressRunnable(AppreciateActivity activity,
				int progress) {
			this.mActivity = new WeakReference<AppreciateActivity>(activity);
			this.progress = progress;
		}

		@Override
		public void run() {
			AppreciateActivity act = mActivity.get();
			if (act != null) {
				// With the bar maximum at 1000, any positive report takes this branch, fills the
				// buffered part and sets mIsBuffer; the other branch is reached only for reports
				// of zero or less while mIsBuffer is still false.
				if (act.mSeekBar.getMax() - progress < 1000) {
					MusicLog.printLog(TAG, "onBuffering>>>>Max" + act.mSeekBar.getSecondaryProgress() + "  progress: " + progress);
					act.mIsBuffer = true;
					act.mSeekBar.setSecondaryProgress(act.mSeekBar.getMax());//设置为最大值
				} else {
					if (act.mIsBuffer) {
						return;
					}
					if (progress < act.mSeekBar.getSecondaryProgress()) {
						return;
					}
					int bufferTime = progress * act.mTotalTimel / act.mSeekBar
							.getMax();
					float ppp = ((float) (act.mLastProgress - act.mSeekBar
							.getSecondaryProgress()) / (bufferTime - act.mCurrentTimel));

					// ppp relates the gap between drag start and buffered part to the buffered
					// time ahead; above 600, with the report behind the drag start, the report is
					// skipped.
					if (ppp > 600 && progress < act.mLastProgress) {
						return;
					}
					// The report is scaled by 100 / max before comparison, and the secondary
					// progress only ever grows here.
					int sencondProgress = progress * 100 / act.mSeekBar
							.getMax();
					MusicLog.printLog(TAG, "onBuffering>>>> real" + progress
							+ "setSecondaryProgress: " + sencondProgress);
					if (sencondProgress > act.mSeekBar.getSecondaryProgress()) {

						act.mSeekBar.setSecondaryProgress(sencondProgress);
						// Playback resumes when ten times the scaled buffer is past the current
						// position and the bar is not in its last five steps (above 995).
						if (sencondProgress * 10 > act.mSeekBar
								.getProgress() && !(act.mSeekBar
								.getProgress() > 995)) {
							act.mIsPlaying = true;
							act.mPauseOrPlayBtn
									.setBackgroundResource(R.drawable.player_play_btn);
							act.mPlayerService.resume();
						}
					}
				}
			}
		}
		
	}
}
