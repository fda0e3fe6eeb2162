/*
 * Lets a user pick a song and then joins a randomly chosen PK challenge for it. Choosing a song
 * stores its id in App.mChallengeResourceNo. A logged-in user goes straight to
 * startPKLiveActivity; other users go through LoginActivity and continue only on result code 257.
 * startPKLiveActivity picks a challenge from ChallengeCache and starts an AsynTask with
 * SelectSongTaskListener. The activity observes PkManager from onCreate to onDestroy, and when a
 * ROOM_ADDRESS event carries a non-empty address it closes the wait dialog and opens
 * PkLiveActivity with that address, this user's profile and the chosen challenge.
 */
package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.control.SelectSongView;
import com.iflytek.ihou.live.control.SongListClickListener;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.util.AppUtil;
import com.iflytek.util.AsynTask;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SelectSongActivity extends BaseActivity implements
		View.OnClickListener, SongListClickListener, Observer {

	/**
	 * Request codes: REQUESTCODE is 38183 and is used for login, REQUESTCODE_PKLIVE is 38184 and
	 * is used for the PK live screen, and REQUESTCODE_NEW_TASK is 38441.
	 */
	public static final int REQUESTCODE = 38183;
	public static final int REQUESTCODE_PKLIVE = REQUESTCODE+1;
	public static final int REQUESTCODE_NEW_TASK = REQUESTCODE+258;
	private static final String PROGRAM_IMAGE_CACHE_DIR = "SelectSongViewUserProgramImage";
	private ImageFetcher mImageFetcher;
	/**
	 * Tracks whether dialog 0 is showing, so a second call in a row to showWaitDlg or to
	 * dismissWaitDlg does nothing.
	 */
	private boolean mIsWaitDlgShow = false;
	
	private ImageButton mSearchBtn;
	private ImageButton mCancelBtn;
	EditText mSearchEt;
	SelectSongView mSelectSongView;
	/**
	 * The challenge chosen by startPKLiveActivity. update reads its nickname and userId, so a
	 * ROOM_ADDRESS event that arrives before any pick would throw NullPointerException.
	 */
	private MemberEntry mChallengeInfo;

	@Override
	public void onClick(View view) {
		if (view == mCancelBtn) {
			mSearchEt.setText(null);
		} else if (view == mSearchBtn) {
			String keyword = mSearchEt.getText().toString();
			// The text is not trimmed, so a keyword made of spaces still triggers a search; only
			// empty input is ignored.
			if (keyword.length() > 0) {
				mSelectSongView.searchByKey(keyword);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_playlist_layout);
		// Paired with deleteObserver in onDestroy; events arrive through update.
		PkManager.getInstance().addObserver(this);
		initImageFetcher();
		initView();
	}

	@Override
	protected void onDestroy() {
		mImageFetcher.closeCache();
		unregisterReceiver(mReceiver);
		PkManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSelectSongView != null) {
				// When setBackView returns true, the key goes to default handling. Otherwise, or
				// when there is no song view, false is returned without calling super, so the
				// activity stays open.
				if (mSelectSongView.setBackView()) {
					return super.onKeyDown(keyCode, event);
				}
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.clearMemoryCache();
		mImageFetcher.flushCache();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mImageFetcher.setExitTasksEarly(false);
		if (mSelectSongView != null) {
			mSelectSongView.initProgramInfo();
			mSelectSongView.notifyDataSetChanged();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.gohomepage");
		registerReceiver(mReceiver, filter);
		super.onResume();
	}

	private void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = 
				new ImageCache.ImageCacheParams(
				this, PROGRAM_IMAGE_CACHE_DIR);
		// Memory caching is turned off for these song images.
		cacheParams.memoryCacheEnabled = false;

		// The requested image size is half the first value returned by AppUtil.getScreenSize; for
		// example, 720 gives 360.
		mImageFetcher = new ImageFetcher(this,
				AppUtil.getScreenSize(this)[0]/2);
		mImageFetcher.setLoadingImage(R.drawable.ic_song_default);
		ImageFetcher.InputStreamParams isParams = new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class);
		mImageFetcher.setInputStreamParams(isParams);
		mImageFetcher.addImageCache(cacheParams);
	}

	private void initView() {
		mSearchBtn = (ImageButton) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		mCancelBtn = (ImageButton) findViewById(R.id.search_cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mSearchEt = (EditText) findViewById(R.id.search_et);
		mSearchEt.setOnEditorActionListener(
				new SelectSongSearchActionListener(this));
		mSearchEt.addTextChangedListener(new SelectSongSearchTextWatcher(this));
		mSelectSongView = (SelectSongView) findViewById(R.id.select_song_view);
		mSelectSongView.setImageFetcher(mImageFetcher);
		mSelectSongView.setOnSelectSongListener(this);
	}

	final void showWaitDlg() {
		if (!mIsWaitDlgShow) {
			mIsWaitDlgShow = true;
			showDialog(0);
		}
	}

	final void dismissWaitDlg() {
		if (mIsWaitDlgShow) {
			mIsWaitDlgShow = false;
			removeDialog(0);
		}
	}

	private void startPKLiveActivity() {
		ChallengeCache cache = ChallengeCache.getInstance();
		List<ChallengeInfo> challenges = cache.getChallenges();
		int size = challenges.size();
		// With no challenges, the chosen song id is cleared and a toast says no song was selected.
		if (size <= 0) {
			App.mChallengeResourceNo = null;
			ToastHelper.showTextToast(this, getString(
					R.string.doesnt_select_song));
			return;
		}
		// Math.random() is below 1, so the index runs from 0 to size-1; for example, size 3 and
		// 0.99 give index 2. The clamp below only guards the upper end.
		int index = (int)(Math.random()*size);
		if (index >= size) {
			index = size - 1;
		}
		MemberEntry ci = new MemberEntry(challenges.get(index),null);
		mChallengeInfo = ci;
		// A challenge whose count has reached its total is full, for example count 2 of total 2.
		// mChallengeInfo has already been set to it by this point.
		if (ci.count >= ci.total) {
			ToastHelper.showResourceToast(this, R.string.room_full);
			return;
		}
		NodeJsInvoker.getInstance();
		AsynTask asyn = new AsynTask();
		asyn.setAsynTaskListener(new SelectSongTaskListener(this,ci));
		asyn.startTask();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {
			// Only result 257 from the login screen goes on to join a challenge; any other result,
			// including backing out, clears the stored song id.
			if (resultCode == 257) {
				startPKLiveActivity();
			} else {
				App.mChallengeResourceNo = null;
			}
		} else if (requestCode == REQUESTCODE_PKLIVE) {
			// A REQUESTCODE result returned by the PK live screen is only logged.
			if (resultCode == REQUESTCODE) {
				MusicLog.printLog("zzwang2","go homepage");
			}
		}
	}

	@Override
	public void onSongListClick(String resourceId) {
		App.mChallengeResourceNo = resourceId;
		if (App.getUserInfo() != null) {
			startPKLiveActivity();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("is_need_reconnect", false);
			startActivityForResult(intent, REQUESTCODE);
		}
	}

	/**
	 * Copies the logged-in user's profile into a PkUserInfo; App.getUserInfo() must not be null
	 * here.
	 */
	private PkUserInfo getUserInfo() {
		PkUserInfo luser = new PkUserInfo();
		luser.nickname = App.getUserInfo().nickName;
		luser.hashId = App.getUserInfo().userHashId;
		luser.userId = App.getUserInfo().userId;
		luser.picUrl = App.getUserInfo().avatar;
		luser.level = App.getUserInfo().vipLevel;
		return luser;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		// Events that arrive while this activity is paused are dropped, not queued.
		if (this.isPaused) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String,Object> map = (Map<String,Object>)data;
		// _type is compared by identity with PkEventType.ROOM_ADDRESS; other event types and null
		// data are ignored.
		if(map!=null && map.containsKey("_type") 
				&& map.get("_type") == PkEventType.ROOM_ADDRESS) {
			// runOnUiThread keeps the dialog and toast work on the main thread, whichever thread
			// update is called from.
			runOnUiThread(new SelectSongDismissWaitRunnable(this));
			String addr = (String)map.get("room_address");
			if (StringUtil.isNullOrEmpty(addr)) {
				runOnUiThread(new SelectSongToastRunnable(this));
			} else {
				Intent i = new Intent(this,PkLiveActivity.class);
				i.putExtra(IntentKeys.roomInfo,new PkLiveParams(mChallengeInfo.nickname,mChallengeInfo.userId));
				i.putExtra(IntentKeys.usrInfo,getUserInfo());
				i.putExtra(IntentKeys.roomNodeAddr,addr);
				
				startActivityForResult(i,REQUESTCODE_PKLIVE);
				WebSocketInvoker.getInstance().reconnect();
			}
		}
	}
}
