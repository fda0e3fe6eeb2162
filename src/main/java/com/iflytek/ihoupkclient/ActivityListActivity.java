/*
 * Lists the activities returned by the activity-list request and opens the matching screen for a
 * chosen entry. Startup requires App.mInitAppTag. It then registers re-login and log-out
 * receivers, builds an image fetcher for list tiles, and requests the list while dialog 0 is
 * shown. The request callback and the item click listener are both built with this activity. Both
 * receivers rebuild the list from the cached mEntity.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ItemListResponse;
import com.iflytek.http.request.xml.ChannelRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.adapter.ActivityListAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseActivity implements
		OnCancelProgressListener {
	private static final String USER_TILE_IMAGE_CACHE_DIR = "ActivityListActivityUserTile";
	private ImageFetcher mUserTileImageFetcher;
	private ListView mListView;
	private ActivityListAdapter mAdapter;
	private LoadingDialog mWaitingProgressBar;

	/**
	 * This is the last parsed response; the receivers rebuild from its items and skip the rebuild
	 * while it is null.
	 */
	ItemListResponse mEntity;
	int mMinVerison;
	/**
	 * This is the filtered copy of the list currently shown by mAdapter.
	 */
	List myLists = null;

	private BroadcastReceiver mReLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_re_login")) {
				if (mEntity != null) {
					initListView(mEntity.items);
				}
			}

		}
	};

	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_log_out")) {
				if (mEntity != null) {
					initListView(mEntity.items);
				}
			}

		}
	};

	/**
	 * Turns the version name into a number by dropping the dots. For example, "2.3.1" gives 231, a
	 * missing package keeps "1.0" and gives 10, and a name with other non-digits gives 0.
	 */
	private int getNativeVersion(Context context) {
		String versionName = "1.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		int versionCode = 0;
		try {
			versionCode = Integer.valueOf(versionName.replace(".", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	final void initListView(List list) {
		// The list is copied, so the filtering below never changes the caller's list.
		myLists = new ArrayList(list);
		// 只保留联通活动
		if (Util.isNeedSetdata()) {
			boolean isOk = false;
			// Removes one non-matching entry per pass and restarts the scan, because removing from
			// a list inside its own for-each loop throws ConcurrentModificationException. The loop
			// ends after a pass that removes nothing.
			while (!isOk) {
				isOk = true;
				for (Object object : myLists) {
					AppConfig info = (AppConfig) object;
					if (!Util.isUnicomActivity(info.pageIndex)) {
						myLists.remove(object);
						isOk = false;
						break;
					}
				}
			}
		}

		// Each call builds and sets a new adapter rather than updating the old one.
		mAdapter = new ActivityListAdapter(this, myLists, mUserTileImageFetcher);
		mListView.setAdapter(mAdapter);
	}

	private void initTitle() {
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(R.string.unicom_activity_activity_list_title);
	}

	private void initUserTileImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				USER_TILE_IMAGE_CACHE_DIR);
		// The tile cache has no memory layer, only the cache named by USER_TILE_IMAGE_CACHE_DIR,
		// and default_avatar is shown while a tile loads.
		cacheParams.memoryCacheEnabled = false;
		mUserTileImageFetcher = new ImageFetcher(this, 1000);
		mUserTileImageFetcher.setLoadingImage(R.drawable.default_avatar);
		mUserTileImageFetcher.setImageFadeIn(false);
		mUserTileImageFetcher
				.setInputStreamParams(new ImageFetcher.InputStreamParams(
						BitmapMultiInputStream.class));
		mUserTileImageFetcher.addImageCache(cacheParams);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_activity_list);
		ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(
				R.drawable.background_listview_overscroll_footer));

		mListView.setOnItemClickListener(new ActivityListItemClickListener(
				this));
	}

	private void registerBroadCastReceiver() {
		IntentFilter inF = new IntentFilter(
				"action_re_login");
		registerReceiver(mReLoginReceiver, inF);
		IntentFilter outF = new IntentFilter("action_log_out");
		registerReceiver(mExitReceiver, outF);
	}

	private void requestActivityListInfo() {
		// Dialog 0 is the LoadingDialog from onCreateDialog, and it is still showing when this
		// method returns.
		showDialog(0);
		ChannelRequest request = new ChannelRequest("1");
		RequestFactory.startRequest(request, ApiUrls.getActivityListUrl(),
				true, true, new ActivityListCallback(this));
	}

	/**
	 * For the normal type, ruleUrl travels as the activity number and pageIndex as the service
	 * type. The PK and Wopai handlers pass the same two extras to their own screens.
	 */
	protected void handleActivityType_Normal(AppConfig configItem) {
		Intent intent = new Intent(this, UnicomHomePageActivity.class);
		intent.putExtra(IntentKeys.activityNo, configItem.ruleUrl);
		intent.putExtra(IntentKeys.activityServiceType, configItem.pageIndex);
		startActivity(intent);
	}

	protected void handleActivityType_PK(AppConfig configItem) {
		Intent intent = new Intent(this, WoPKHomePageActivity.class);
		intent.putExtra(IntentKeys.activityNo, configItem.ruleUrl);
		intent.putExtra(IntentKeys.activityServiceType, configItem.pageIndex);
		startActivity(intent);
	}

	protected void handleActivityType_Web(AppConfig configItem) {
		Intent intent = new Intent(this, ActivityDetailActivity.class);
		// The web type reads helpUrl as the page title and downloadUrl as the address for
		// ActivityDetailActivity.
		intent.putExtra(IntentKeys.activityName, configItem.helpUrl);
		intent.putExtra(IntentKeys.activityUrl, configItem.downloadUrl);
		startActivity(intent);
	}

	protected void handleActivityType_Wopai(AppConfig configItem) {
		// Only this type records an event, in both analytics agents, before its screen opens.
		MobclickAgent.onEvent(this, StringEventUnit.EventID_WopaiActivity);
		FlowerCollector.onEvent(this, StringEventUnit.EventID_WopaiActivity);
		Intent intent = new Intent(this, WopaiHomePageActivity.class);
		intent.putExtra(IntentKeys.activityNo, configItem.ruleUrl);
		intent.putExtra(IntentKeys.activityServiceType, configItem.pageIndex);
		startActivity(intent);
	}

	@Override
	public void onCancelProgressBar(LoadingDialog progressBarFragment) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If App.mInitAppTag is not set, the process is killed before super.onCreate runs, so no
		// view, receiver or request is set up.
		if (!App.mInitAppTag) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_list);
			registerBroadCastReceiver();
			initUserTileImageFetcher();
			initView();
			initTitle();
			mMinVerison = getNativeVersion(this);
			requestActivityListInfo();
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

		// Any other id returns the field as it stands, which is null until dialog 0 has been
		// created once.
		return mWaitingProgressBar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The two receivers are unregistered here, matching their registration in onCreate.
		unregisterReceiver(mReLoginReceiver);
		unregisterReceiver(mExitReceiver);
		mUserTileImageFetcher.clearMemoryCache();
		mUserTileImageFetcher.closeCache();
		mUserTileImageFetcher = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the activity's default key
		// handling, including the back key's, does not run.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
		// Lets the fetcher run its load tasks again when the screen comes back.
		mUserTileImageFetcher.setExitTasksEarly(false);
	}
}
