/*
 * A LinearLayout that plays the current song through a bound PlayerService, drives a LyricsView,
 * and keeps a 0–1000 seek bar and the time labels in step with playback. initPlayer runs initView,
 * setListener and initData in that order, because the last two use the inflated views. Player
 * callbacks hand their UI work to the host activity through runOnUiThread tasks. The lyrics view's
 * onCurrentTime posts each time to mHander as MSG_UPDATE_PROGRESS. mProgress, mIsUpdateTime,
 * mCurrentTimel and mTotalTimel are shared between dragging, clicks and progress updates. The
 * Context must be a BaseActivity, since it is cast to one.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.view.Align;
import cn.weldabex.ui.kickhall.view.LyricsView;
import cn.weldabex.ui.kickhall.view.TimeListener;

import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.player.IPlayerEventListener;
import com.iflytek.player.PlayerService;
import com.iflytek.util.CaculateMp3Time;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SeekPlayerView extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, TimeListener, IPlayerEventListener {

	private static final int HANDERTAG_CLICKABLE = 0x01;
	private ParseXmlResource mParseXmlResource;
	private PagedResult mSongTokens;
	LyricsView mCalaOkControl;
	public SeekBar mSeekBar;
	/**
	 * The last bar position the user dragged to, set only from user input and reset to 0 in
	 * onStopped. updateProgress never moves the bar below it.
	 */
	int mProgress;
	/**
	 * Zero or less means the duration is not yet known; onCurrentTime then fetches it from the
	 * service.
	 */
	int mTotalTimel;
	/**
	 * The last time reported by the lyrics view. onClick treats 0 as "start the song over" and any
	 * other value as "resume after a seek".
	 */
	int mCurrentTimel;
	/**
	 * False from the start of a drag until its end, so that updateProgress cannot move the bar
	 * under the user's finger.
	 */
	private boolean mIsUpdateTime = true;
	SingleSongInfo mSingleSongInfo;
	private AudioManager mAudioManager;
	PlayerService mPlayerService;
	boolean mIsBuffer;
	boolean mIsPlaying = true;
	TextView mPlayingtimeTv;
	TextView mTotaltimeTv;
	public ImageView mSinkdriverImg;
	/**
	 * unBindPlayService checks this flag and then clears it, so unbindService is called once for
	 * each time the flag is set.
	 */
	boolean mBindPlayService;
	/**
	 * 显示播放歌词view的回调类
	 * */
	public Runnable mDriverPlayingCallback;
	/**
	 * 显示播放暂停view的回调类
	 */
	public Runnable mDriverPauseCallback;
	public View mPauseOrPlayBtn;
	Context mContext;
	private int mLastProgress;

	static final String TAG = "SeekPlayerView";
	static final int MSG_DELAY_DISPOSE = 0x100;
	static final int MSG_UPDATE_PROGRESS = 0x101;

	public SeekPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SeekPlayerView(Context context) {
		super(context);
		mContext = context;
	}

	public SeekPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mContext = context;
	}

	/***
	 * 
	 * 启动进度条线程
	 */
	final void checkPlay() {
		// Each call starts a new thread running PlayCheckTask.
		new Thread(new PlayCheckTask(this)).start();
	}

	/**
	 * 退出应用
	 */
	final void exitAppricate() {
		stopPlayService();
		((BaseActivity) mContext).finish();
	}

	/**
	 * With a null wgtPath, this makes sure the storage directory exists, creates an empty file at
	 * wgt if missing, parses it and keeps the parser and result in fields. With a wgtPath it
	 * parses that file but keeps nothing. A null wgt does nothing, and parse errors are printed
	 * and leave the fields as they were.
	 */
	private void getAiSingInputTokenList(String wgt, String wgtPath) {
		if (wgt != null) {
			File from = null;
			if (wgtPath == null) {
				File sdcardPath = new File(StoragePaths.sdcardDir);
				if (!sdcardPath.exists()) {
					sdcardPath.mkdirs();
				}
				File xml = new File(wgt);

				if (!xml.exists()) {
					try {
						xml.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				from = xml;
			} else {
				from = new File(wgtPath); // 歌词文件
			}
			FileInputStream xis = null;
			try {
				xis = new FileInputStream(from);
				ParseXmlResource pxr = new ParseXmlResource(xis);
				PagedResult pr = pxr.buildEntity();
				if (wgtPath == null) {
					mParseXmlResource = pxr;
					mSongTokens = pr;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (xis != null) {
						xis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***
	 * 重新开始
	 */
	private void restart() {
		if (mPlayerService != null)
			mPlayerService.play(mSingleSongInfo.songPath);
		mIsPlaying = true;
	}

	/**
	 * 恢复播放
	 */
	private void resume() {
		mIsPlaying = true;
		if (mPlayerService != null)
			mPlayerService.resume();
		mPauseOrPlayBtn.setBackgroundResource(R.drawable.biz_music_btn_pause);
		mDriverPlayingCallback.run();
	}

	/***
	 * seekbar跳转
	 */
	private void seek(int progress) {
		// Converts the 0–1000 bar into a 0–100 percentage: 250 becomes 25. Integer division
		// truncates, so 999 becomes 99.
		if (mPlayerService != null)
			mPlayerService.seekTo(progress * 100 / mSeekBar.getMax());
	}

	private void unBindPlayService() {
		if (mBindPlayService) {
			getContext().unbindService(playConnction);
			mBindPlayService = false;
		}
	}

	/**
	 * 更新进度
	 **/
	final void updateProgress(int current) {

		// Runs only once the duration is known, while the service is playing, outside a drag, and
		// when the user position is not ahead of the buffered secondary progress.
		if (mTotalTimel > 0 && (mPlayerService.isPlaying() && mIsUpdateTime)
				&& mProgress <= mSeekBar.getSecondaryProgress()) {
			mPlayingtimeTv.setText(CaculateMp3Time
					.getMp3PlayStandardTimeFormat(current));
			// With max 1000, current 45000 and total 180000, d = 250. Math.max then keeps the bar
			// from falling behind the user's last drag.
			int d = mSeekBar.getMax() * current / mTotalTimel;
			int progress = Math.max(mProgress, d);
			mSeekBar.setProgress(progress);
			// Less than 30 time units left and a bar at 999 or more counts as the end, so
			// MSG_DELAY_DISPOSE is sent 30 ms later.
			if (mTotalTimel - current < 30
					&& progress >= mSeekBar.getMax() - 1) {
				mHander.sendEmptyMessageDelayed(MSG_DELAY_DISPOSE, 30);
			}
		}
	}

	public void bindPlayService() {
		Intent i = new Intent(getContext(), PlayerService.class);
		getContext().bindService(i, playConnction, Context.BIND_AUTO_CREATE);
	}

	/***
	 * 销毁当前view
	 */
	void destroy() {
		// Pauses before stopping the service. Clearing the time listener stops onCurrentTime calls
		// after the view is torn down.
		if (mPlayerService != null && mPlayerService.isPlaying()) {
			mPlayerService.pause();
		}
		stopPlayService();
		if (mCalaOkControl != null) {
			mCalaOkControl.stop();
			mCalaOkControl.setTimeListener(null);
			mCalaOkControl = null;
		}
		mSingleSongInfo = null;
		mParseXmlResource = null;

	}

	void initData() {
		ChallengeApplication application = ChallengeApplication.getContext();
		mSingleSongInfo = application.getSingleSongInfo();
		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Saves the current music stream volume under "volume" before playback starts.
		getContext().getSharedPreferences("com.iflytek.somusicbeta",
				Context.MODE_PRIVATE).edit().putInt("volume", volume).commit();
		bindPlayService();
		getAiSingInputTokenList(mSingleSongInfo.tokenXmlPath, null);
		if (mParseXmlResource != null) {
			mCalaOkControl.xmlResource = mParseXmlResource;
			mCalaOkControl.lines = mParseXmlResource.getSentences();
			mCalaOkControl.lineBreaks = mParseXmlResource.getWordCounts();
		}
		// Newly parsed tokens are cached on the application. When parsing yields nothing, the
		// cached tokens are used instead, and they must already exist.
		if (mSongTokens != null) {
			application.mSongTokens = mSongTokens;
			mCalaOkControl.tokens = mSongTokens.getItems();
			mCalaOkControl.entity = mSongTokens;
		} else {
			mCalaOkControl.entity = application.mSongTokens;
			mCalaOkControl.tokens = application.mSongTokens.getItems();
		}
	}

	public void initPlayer() {
		((BaseActivity) mContext).showProgressDialog();
		initView();
		setListener();
		initData();
	}

	void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_play_progress_layout, this, true);
		mCalaOkControl = (LyricsView) findViewById(R.id.play_progress_fengcai);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mPauseOrPlayBtn = findViewById(R.id.play_state_btn);
		// A max of 1000 makes progress per-mille; seek, updateProgress and onStopTrackingTouch all
		// scale by getMax.
		mSeekBar.setMax(1000);
		mPlayingtimeTv = (TextView) findViewById(R.id.nowtime);
		mTotaltimeTv = (TextView) findViewById(R.id.totaltime);
	}

	@Override
	public void onBuffering(final int percent) {
		((Activity) mContext).runOnUiThread(new BufferProgressTask(this,
				percent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_state_btn:
		case R.id.play_stop_btn:
			// A playing song is paused. Otherwise a zero current time restarts from the beginning
			// and resets the bar. Any other value is cleared, and playback seeks to the bar
			// position and resumes.
			if (mPlayerService.isPlaying()) {
				pause();
				mIsPlaying = false;
			} else {
				if (mCurrentTimel == 0) {
					restart();
					mSeekBar.setProgress(0);
				} else {
					mCurrentTimel = 0;
					seek(mSeekBar.getProgress());
					resume();
				}
			}
			break;
		default:
			break;
		}
	}

	/****
	 * 跟新时间
	 */
	@Override
	public void onCurrentTime(int currentTime) {
		mCurrentTimel = currentTime;

		// The duration is read from the service only the first time, and the label is updated
		// through post.
		if (mTotalTimel <= 0) {
			mTotalTimel = mPlayerService.getDuration();
			mTotaltimeTv.post(new TotalTimeDisplayTask(this));
		}
		// The time travels in arg1 of the message.
		mHander.obtainMessage(MSG_UPDATE_PROGRESS, mCurrentTimel, 0)
				.sendToTarget();

	}

	/***
	 * 出现错误，提示
	 */
	@Override
	public void onErrorOccured(final int errorType) {

		((BaseActivity) mContext).runOnUiThread(new PlaybackErrorRunnable(this,
				errorType));
	}

	/**
	 * 播放完毕
	 */
	@Override
	public void onFinished() {
		((Activity) mContext).runOnUiThread(new PlaybackStopTask(this));
	}

	@Override
	public void onOpening() {

	}

	/***
	 * 暂停播放
	 */
	@Override
	public void onPaused() {
		if (mPlayerService != null)
			mPlayerService.pause();
		((Activity) mContext).runOnUiThread(new ShowPlayIconTask(this));
		((Activity) mContext).runOnUiThread(mDriverPauseCallback);
	}

	/***
	 * 准备播放
	 */
	@Override
	public void onPrepare() {
		((Activity) mContext).runOnUiThread(new PlayStateUpdater(this));
	}

	/***
	 * 记录用户拖动的进度
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ignoring programmatic changes keeps setProgress calls in updateProgress from overwriting
		// the user's position.
		if (fromUser) {
			mProgress = progress;
		}
	}

	/***
	 * 恢复播放
	 */
	@Override
	public void onResumed() {
		if (mPlayerService != null)
			mPlayerService.resume();
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCalaOkControl != null) {
					mCalaOkControl.resetWithAlign(true, Align.ALIGN_CENTER);
				}
			}
		});
		((Activity) mContext).runOnUiThread(new ShowPauseIconTask(this));
		((Activity) mContext).runOnUiThread(mDriverPlayingCallback);
	}

	/**
	 * seek开始拖动
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops progress updates while dragging and notes that playback was running so the play
		// state is restored afterwards.
		mLastProgress = seekBar.getProgress();
		if (mPlayerService.isPlaying())
			mIsPlaying = true;
		mIsUpdateTime = false;

	}

	@Override
	public void onStarted() {
		((Activity) mContext).runOnUiThread(new PlaybackStartTask(this));
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Clamps to the bar's max before seeking.
		if (mProgress > seekBar.getMax()) {
			mProgress = seekBar.getMax();
		}

		seek(mProgress);

		if (mIsPlaying) {
			mPauseOrPlayBtn
					.setBackgroundResource(R.drawable.biz_music_btn_pause);
			mDriverPlayingCallback.run();
		} else {
			// When paused, the time is worked out from the bar: progress 500, total 200000 and max
			// 1000 give 100000. Storing it as mCurrentTimel makes the next click seek and resume
			// instead of restarting.
			mPlayingtimeTv
					.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(mProgress
							* mTotalTimel / seekBar.getMax()));
			mCurrentTimel = mProgress * mTotalTimel / seekBar.getMax();
			if (mCalaOkControl != null) {
				mCalaOkControl.resetWithAlign(true, Align.ALIGN_CENTER);
			}
		}
		// Drops time updates queued before the drag, so an old time cannot be applied after the
		// seek.
		mHander.removeMessages(MSG_UPDATE_PROGRESS);
		mIsUpdateTime = true;
	}

	@Override
	public void onStopped() {
		// Resetting to 0 removes the Math.max floor in updateProgress so the next play starts its
		// bar from zero.
		mProgress = 0;
		((Activity) mContext).runOnUiThread(new DisableSeekBarTask(this));
	}

	public void pause() {
		if (mPlayerService != null)
			mPlayerService.pause();
		mPauseOrPlayBtn.setBackgroundResource(R.drawable.biz_music_btn_play);
		mDriverPauseCallback.run();
	}

	private ServiceConnection playConnction = new PlayServiceConnection(this);

	private Handler mHander = new PlayerEventHandler(this);

	void setListener() {
		mCalaOkControl.setTimeListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		// The bar starts disabled; onStopped disables it again through DisableSeekBarTask.
		mSeekBar.setEnabled(false);
		mPauseOrPlayBtn.setOnClickListener(this);
	}

	public void setLyricsView(int visibility) {
		mCalaOkControl.setVisibility(visibility);
	}

	public void stopPlayService() {
		// Unbinding comes first because a service still bound with BIND_AUTO_CREATE is not
		// destroyed by stopService alone.
		unBindPlayService();
		Intent i = new Intent(getContext(), PlayerService.class);
		getContext().stopService(i);
	}

}
