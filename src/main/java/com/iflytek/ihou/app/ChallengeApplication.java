/*
 * An Application subclass that serves as a process-wide holder for the current singing session. It
 * keeps the chosen song, lyrics, pitch and score lists, replay responses and appreciation counters
 * in plain fields that other classes read and write. The constructor publishes the instance
 * through the static mContext. onCreate builds the App singleton with the application context,
 * copies the DES key and key time from PitchEngine_1 into App, then initializes the database and
 * the sharing manager, which onTerminate stops. The current activity is kept in a static field
 * through setActivityEntry and getActivityEntry.
 */
package com.iflytek.ihou.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.weldabex.framework.db.DatabaseManager;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.engine.PitchEngine_1;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.service.DownloadItemService;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ChallengeApplication extends Application {

	private SingleSongInfo mSingleSongInfo;
	private SongMode mFindSongType;
	private long mHeadBias;
	public String mResourceNo;
	public String mHosterid;
	public String mType;
	public List getOnlineScoreEntityList;
	public List mGetReplayOnlineScoreEntityList;
	private List mLyricsList;
	public List mTonePitchList;
	public PagedResult mSongTokens;

	public PagedResult mStandardSongTokens;

	public ParseXmlResource mParseXmlResource;

	public List mEndList;

	public DownloadInfo mDownloadItem;

	/**
	 * Assigned in the constructor, so getContext returns this instance from the moment the
	 * framework creates the Application, even before onCreate.
	 */
	public static ChallengeApplication mContext;

	private static BaseActivity curActivity;
	public static DownloadItemService mDownloadItemService;
	public static final int FROM_KICK = 1;
	public static final int FROM_NORMAL_LISTEN = 2;

	public static final int FROM_LISTEN_MYSELF = 3; // 自己的作品
	private int mFindSongFromActivity;

	/**
	 * Null until onCreate runs App.getApp.
	 */
	private static App mApp;

	public ReplayResponse mReplayResponseEntity;
	public ReplayResponse mFirstReplayResponseEntity;

	public int appreciation_listentype = 2; // 表示是欣赏的从发起pk，还是被pk返回
	public String appreciation_listentimes = "0"; // 表示欣赏该录音的好友的数量
	public String appreciation_tickets = "0"; // 表示几人播放之后得到的金额
	public String appreciation_fancounts = "0"; // 表示欣赏此录音的粉丝数
	public String appreciation_kickhallid = ""; // 是否来自插一脚
	public String appreciation_towho = ""; // 是否来自插一脚 跟谁PK

	public int appreciation_zan = 0;
	public int appreciation_cai = 0;

	public static App getApp() {
		return mApp;
	}

	/**
	 * Returns "" when the package lookup throws, after printing the stack trace.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static ChallengeApplication getContext() {
		return mContext;
	}

	public ChallengeApplication() {
		mContext = this;
	}

	public static BaseActivity getActivityEntry() {
		return curActivity;
	}

	public static void setActivityEntry(BaseActivity curActivityTemp) {
		curActivity = curActivityTemp;
	}

	public int getFindSongFromActivity() {
		return mFindSongFromActivity;
	}

	public SongMode getFindSongType() {
		return mFindSongType;
	}

	public long getHeadBias() {
		return mHeadBias;
	}

	public List getLyricsList() {
		return mLyricsList;
	}

	public List getOnlineScoreEntityList() {
		return getOnlineScoreEntityList;
	}

	public List getReplayOnlineScoreEntityList() {
		return mGetReplayOnlineScoreEntityList;
	}

	public SingleSongInfo getSingleSongInfo() {
		return mSingleSongInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Built first, with the application context, because App's static prefs-backed methods
		// rely on the Context stored here.
		mApp = App.getApp(getApplicationContext());
		mTonePitchList = new ArrayList();
		App.setDesKey(PitchEngine_1.getKey());
        App.setKeyTime(PitchEngine_1.getKeyTime());
		/**
		 * 初始化数据库
		 */
		DatabaseManager.get(this).init();
		/**
		 * 分享 初始化
		 */
		ShareManager.getInstance().init();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		/**
		 * 分享 停止
		 */
		ShareManager.getInstance().stop();

	}

	public void setFindSongFromActivity(int findFrom) {
		mFindSongFromActivity = findFrom;
	}

	public void setFindSongType(SongMode mode) {
		mFindSongType = mode;
	}

	public void setGetOnlineScoreEntityList(List getOnlineScoreEntityListtemp) {
		getOnlineScoreEntityList = getOnlineScoreEntityListtemp;
	}

	public void setHeadBias(long headBias) {
		mHeadBias = headBias;
	}

	public void setLyricsList(List lyricsList) {
		mLyricsList = lyricsList;
	}

	public void setReplayGetOnlineScoreEntityList(
			List getReplayOnlineScoreEntityListtemp) {
		mGetReplayOnlineScoreEntityList = getReplayOnlineScoreEntityListtemp;
	}

	/**
	 * Modifies the object passed in: each call stamps it with a fresh 32-character UUID with the
	 * dashes removed and the current formatted date. A null songInfo throws a
	 * NullPointerException.
	 */
	public void setSingleSongInfo(SingleSongInfo songInfo) {
		mSingleSongInfo = songInfo;
		mSingleSongInfo.uuid = UUID.randomUUID().toString().replaceAll("-", "");
		mSingleSongInfo.dateTime = DateUtil.formatDate(new Date());
		Log.v("ses", "新的时间 = " + mSingleSongInfo.dateTime);
	}

}
