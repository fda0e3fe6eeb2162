/*
 * Launch screen that sets up local state and then moves on to either the guide screen or the main
 * tab group. onCreate lays out four indicator dots, queues the first REFRESH on mRefreshHandler,
 * ensures the song database, clears a leftover download folder, marks the app as initialised,
 * keeps the launching Intent's extras and starts the player service. onResume does one of two
 * things. If no runtime configuration is held yet, it requests one and registers
 * mRequestConfigListener for the result. If one is held, it may post ENTER_TAB two seconds later.
 * startIhouTabActivity launches the next screen, and mHasEnterHomepage lets only its first
 * successful call do so.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.guide.GuideActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.customview.IhouImageView;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.download.service.DownloadItemService;
import com.iflytek.http.request.AdviceUpdateCallback;
import com.iflytek.http.request.RuntimeConfigCallback;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.SwitchState;
import com.iflytek.http.request.xml.ServiceConfig;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.ConnectionChangeBroadcast;
import com.iflytek.ihou.live.control.SongDatabase;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements AdviceUpdateCallback {

	/**
	 * Message code for the delayed hand-off; onResume posts it with a 2000 ms delay.
	 */
	static final int ENTER_TAB = 2;
	List<ImageView> mImageList      = new ArrayList<ImageView>();
	int             mCurIndex       = 0;
	private ImageView mImageOne, mImageTwo, mImageThree, mImageFour;
	boolean         mIsCheckUpdate;
	int             mDurTime        = 0;
	/**
	 * Message code queued once from onCreate; onDestroy removes any copy still queued.
	 */
	static final int REFRESH            = 1;

	// 各种消息来源的bundle
	private Bundle mMessageBundle = null;
	private boolean mHasEnterHomepage = false;
	private IhouImageView mBackGroudImageView;

	/**
	 * Receives both REFRESH and ENTER_TAB messages and is given this activity when built.
	 */
	Handler mRefreshHandler     = new SplashHandler(this);


	/**
	 * Deletes the mp3 download directory with the files directly inside it, then the download
	 * service's data file from app-private storage. When the directory does not exist nothing is
	 * deleted, and the data file is kept too.
	 */
	private void checkDownloadFolder() {
		File file = new File(StoragePaths.mp3Dir);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File batchName : files) {
					batchName.delete();
				}
			}
			file.delete();
			deleteFile(DownloadItemService.dataFileName);
		}
	}

	/**
	 * Registered with RuntimeConfigManager in onResume and unregistered in onDestroy.
	 */
	private RuntimeConfigCallback mRequestConfigListener = new SplashHttpCallback(this);

	private void findview() {
			mImageOne = (ImageView) findViewById(R.id.image_one);
			mImageTwo = (ImageView) findViewById(R.id.image_two);
			mImageThree = (ImageView) findViewById(R.id.image_three);
			mImageFour = (ImageView) findViewById(R.id.image_four);
			mImageList.add(mImageOne);
			mImageList.add(mImageTwo);
			mImageList.add(mImageThree);
			mImageList.add(mImageFour);
			// Every dot starts with the same drawable; a null entry, from an id absent in the
			// layout, is skipped.
			for (int i = 0; i < mImageList.size(); i++) {
				if (mImageList.get(i) != null)
					mImageList.get(i).setImageResource(R.drawable.common_wheel_white_fill);
			}
			mBackGroudImageView = (IhouImageView) findViewById(R.id.splash_bg);
	}
	
	//初始化数据库
	private void initDataBase() {
		SongDatabase downloadDb = SongDatabase.getInstance(getApplicationContext());
		downloadDb.ensureDatabase("resource");
	}
	
	private void setInitAppTag() {
		App.mInitAppTag = true;
	}
	
	final void startIhouTabActivity(){
		
		// Locking the shared RuntimeConfigManager instance makes checking mHasEnterHomepage and
		// setting it one step, so two calls that both take this lock cannot both launch. While an
		// update dialog is showing nothing happens and the flag stays false, so a later call such
		// as onCancelAdviceUpdate can still proceed.
		synchronized(RuntimeConfigManager.getInstance()) {
			if(mHasEnterHomepage || RuntimeConfigManager.getInstance().isUpdateDialogShowing()) {
				return;
			}
			mHasEnterHomepage = true;
			Intent intent = new Intent();
			//是否第一次安装播放介绍demo
			ChallengePrefs mDB = ChallengePrefs.getInstance(ChallengeApplication.getContext());
			ChallengePrefs.getInstance(ChallengeApplication.getContext()).commit();
			// The first run of this version goes to GuideActivity, and any other run goes to
			// MainActivityGroup. In both cases the launching Intent's extras, when present, are
			// forwarded.
			if (mDB.isFirstInstallForVersion()) {
				intent.setClass(SplashActivity.this, GuideActivity.class);
				if (mMessageBundle != null) {
					intent.putExtras(mMessageBundle);
					Log.v("tester1","SplashActivity1 消息的Bundle不是null");
				} else {
					Log.v("tester1","SplashActivity1 消息的Bundle是null");
				}
				startActivity(intent);
			} else {
				intent.setClass(this, MainActivityGroup.class);
				if (mMessageBundle != null) {
					Log.v("tester1","SplashActivity2 消息的Bundle不是null");
					intent.putExtras(mMessageBundle);
				} else {
					Log.v("tester1","SplashActivity2 消息的Bundle是null");
				}
				//设置主activity group切换状态
				RuntimeConfigManager.getInstance().setSwitchState(SwitchState.SWITCHING);
				startActivity(intent);
			}
			// The splash screen closes after either launch, so Back from the next screen does not
			// return here.
			finish();
		}
	}
	
	@Override
	public void onCancelAdviceUpdate() {
		// Dismissing the update advice continues to the next screen; the guard in
		// startIhouTabActivity stops a second launch.
		startIhouTabActivity();
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Util.checkApn(this);
		findview();

		// Queued before the setup below, so it is handled only after onCreate returns to the main
		// looper.
		mRefreshHandler.sendEmptyMessage(REFRESH);
		//创建数据库
		initDataBase();
		// 删除下载目录隐藏的下载文件
		checkDownloadFolder();
		// 设置初始tag
		setInitAppTag();
		
		Intent intent = getIntent();
		// Kept for startIhouTabActivity to forward; null when the activity was started with no
		// extras.
		mMessageBundle = intent.getExtras();
		// 记录当前流量
		if (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()) {
			// On a mobile connection, stores the app's received plus sent byte count as a
			// baseline. For example, 1,000,000 received and 200,000 sent is saved as 1,200,000.
			ConnectionChangeBroadcast.trafficSavingActive = true;
			int uid = android.os.Process.myUid();
			long previousData = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
			ChallengePrefs.getInstance(this).setCurrentData(previousData);
		}
		//初始化播放器
		PlayerManager.getInstance().startService(getApplicationContext());
	
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops configuration results from reaching this destroyed activity and drops any REFRESH
		// still queued.
		RuntimeConfigManager.getInstance().removeListener(mRequestConfigListener);
		mRefreshHandler.removeMessages(REFRESH);
		if (mBackGroudImageView!=null){
			mBackGroudImageView.release();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back ends the whole process. Every key returns true, so no key event falls through to
	    // default handling.
	    if (keyCode ==KeyEvent.KEYCODE_BACK) {
	    	//如果按返回键，则整个应用程序推出
	    	  android.os.Process.killProcess(android.os.Process.myPid());
	    	  finish();
	    }
	    return true;
	 }
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		//移动统计分析
		FlowerCollector.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//移动统计分析
		FlowerCollector.onResume(this);
		// Directories are created again on every resume, not only the first.
		AppDirectories.getInstance().createDirs();
		boolean deviceHasId = false;
		// With a stored configuration, deviceHasId becomes true only when updates are allowed and
		// the configured deviceId is not null, not empty and not "0". In every other case
		// ENTER_TAB is posted for 2000 ms later. When it is true, nothing is posted here.
		if(RuntimeConfigManager.getInstance().hasConfig()) {
			if(RunConfig.getInstance(null).canUpdate()) {
				//请求过，判断有无硬件ID
				ServiceConfig serviceConfig = RuntimeConfigManager.getInstance().getConfig();
				if(serviceConfig != null) {
					String deviceId = serviceConfig.deviceId;
					if(deviceId != null && !"".equalsIgnoreCase(deviceId) && !"0".equalsIgnoreCase(deviceId)) {
						deviceHasId = true;
					}
				}
				
			}
			
			if(!deviceHasId) {
				mRefreshHandler.sendEmptyMessageDelayed(ENTER_TAB, 2000);
			}
			
			
		} else {
			//未请求过运行配置，则请求之
			if(!RuntimeConfigManager.getInstance().isRequesting()) {
				// Reached only when no request is already running, so a resume during a request
				// adds neither a second listener nor a second request.
				RuntimeConfigManager.getInstance().setContext(this);
				RuntimeConfigManager.getInstance().addListener(mRequestConfigListener);
				RuntimeConfigManager.getInstance().requestConfigIfIdle();
			}
		}
		
	}

	@Override
	public void onRetryRequestConfig() {
		mDurTime = 0;
	}

	
}
