/*
 * Shows the logged-in user's profile screen, filled from App.getUserInfo(): name with a gender
 * icon, follow and fan counts, PK count, popularity, daily, weekly and monthly ranks, strength and
 * avatar. Each onResume starts a UserVisitRequest whose reply goes to
 * UnsubscribeUserInfoRequestCallback, then immediately draws the cached profile through initView;
 * onPause cancels that request. The avatar loads through an ImageFetcher whose tasks are paused in
 * onPause and resumed in onResume. Logging out clears the stored session and opens LoginActivity
 * for a result; on return the screen either redraws or finishes.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.ResultHolder;
import com.iflytek.http.request.xml.UserVisitRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the LoginActivity opened on logout, matched in onActivityResult.
	 */
	private static final int USERINFOACTIVITY_LOGINOUT = 1638;
	protected UserDetail mInfomation;
	/**
	 * Profile snapshot from the last initView, used only to skip reloading an unchanged avatar.
	 */
	private UserProfile mPrevUserInfo = null;

	/**
	 * Assigned in every onResume and cancelled in onPause.
	 */
	PostRequest mCurrentRequest;
	private static final String TAG = "UserInformationActivity";

	private ImageView mUserTile;
	private TextView mUserName;
	private LinearLayout mMyCardLayout;
	private LinearLayout mMyPhotosLayout;
	private LinearLayout mMyInfoLayout;
	private Button mLoginOutBtn;

	private Button mSettingBtn;

	private TextView mConcernTextView;
	private TextView mFansTextView;
	private TextView mPkMusicTextView;
	private TextView mPopularityTextView;
	private TextView mDailyRankTextView;
	private TextView mWeekRankTextView;
	private TextView mMonthRankTextView;
	private TextView mStrengthTextView;

	private View mConcernClickableArea;
	private View mFansClickableArea;
	private View mPkHistoryClickableArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_information_layout);
		// The fetcher is built before onResume calls initView, which loads the avatar through it.
		initImageFetcher();
		initTitle();
		findView();
	}

	/**
	 * 初始化界面控件
	 */
	private void findView() {
		mUserTile = (ImageView) findViewById(R.id.user_tile);
		mUserName = (TextView) findViewById(R.id.user_name);
		mMyCardLayout = (LinearLayout) findViewById(R.id.mycard_container);
		mMyPhotosLayout = (LinearLayout) findViewById(R.id.myphotos_container);
		mMyInfoLayout = (LinearLayout) findViewById(R.id.myinfo_container);
		mLoginOutBtn = (Button) findViewById(R.id.login_out_container);
		mSettingBtn = (Button) findViewById(R.id.tv_title_r);

		mConcernTextView = (TextView) findViewById(R.id.concerned_num);
		mFansTextView = (TextView) findViewById(R.id.fans_num);
		mPkMusicTextView = (TextView) findViewById(R.id.pk_mu_num);
		mPopularityTextView = (TextView) findViewById(R.id.poplularity);
		mDailyRankTextView = (TextView) findViewById(R.id.daily_rank);
		mWeekRankTextView = (TextView) findViewById(R.id.week_rank);
		mMonthRankTextView = (TextView) findViewById(R.id.month_rank);
		mStrengthTextView = (TextView) findViewById(R.id.strength);

		mLoginOutBtn.setOnClickListener(this);
		mMyCardLayout.setOnClickListener(this);
		mMyPhotosLayout.setOnClickListener(this);
		mMyInfoLayout.setOnClickListener(this);
		mSettingBtn.setOnClickListener(this);

		// Both count areas share FollowListClickListener; 0 is passed for the followed list and 1
		// for the fans list.
		mConcernClickableArea = (View) findViewById(R.id.concerned_clickable_area);
		mConcernClickableArea
				.setOnClickListener(new FollowListClickListener(this, 0));
		mFansClickableArea = (View) findViewById(R.id.fans_clickable_area);
		mFansClickableArea
				.setOnClickListener(new FollowListClickListener(this, 1));
		mPkHistoryClickableArea = (View) findViewById(R.id.pk_mu_clickable_area);
		mPkHistoryClickableArea.setOnClickListener(new HistoryClickListener(
				this));
	}

	/**
	 * 跳转至粉丝或关注列表界面
	 * 
	 * @param activityType
	 */
	final void gotoFunsOrConcernListActivity(ResultHolder mResultHolder,
			String activityType) {
		// Opens FunsListActivity with the given holder and type. The user hash ID extra is always
		// the login user's.
		Intent intent = new Intent(UserInformationActivity.this,
				FunsListActivity.class);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.HOME_PAGE_TAB_ITEM_ENTITY", mResultHolder);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.ACTIVITY_TYPE", activityType);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASHID", App.getLoginUserHashId());
		startActivity(intent);
	}

	private void gotoPersonalHomepageActivity(String userId) {
		Intent intent = new Intent(UserInformationActivity.this,
				UserProfileActivity.class);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userId);
		startActivity(intent);
	}

	private ImageFetcher mImageFetcher;

	private void initImageFetcher() {
		// Both memory and disk caching are switched off in these params. The decode size comes
		// from the userprofile_usertile_image_size dimension, and streams open through
		// BitmapMultiInputStream.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);

		cacheParams.memoryCacheEnabled = false;
		cacheParams.diskCacheEnabled = false;

		int imageSize = getResources().getDimensionPixelSize(
				R.dimen.userprofile_usertile_image_size);
		mImageFetcher = new ImageFetcher(this, imageSize);
		mImageFetcher.setLoadingImage(R.drawable.default_image);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class));
		mImageFetcher.addImageCache(cacheParams);
	}

	private static final String IMAGE_CACHE_DIR = "UserInformationActivityUserTile";

	private void initTitle() {
		setLButton("", R.drawable.title_back_selector);

		setTitleImage(R.drawable.user_title_icon);
	}

	/**
	 * 设置个人信息中的显示的各个个控件的值
	 */

	final void initView() {
		// With no user info this does nothing, so the values already on screen stay.
		if (App.getUserInfo() != null) {
			UserProfile user = App.getUserInfo();
			// An empty nickname leaves the name text as it was.
			if (!StringUtil.isNullOrEmpty(user.nickName))
				mUserName.setText(StringUtil.fromHttpToString(user.nickName));
			// Sex "1" puts the boy icon to the right of the name, "2" the girl icon, and any other
			// value clears it.
			if ("1".equalsIgnoreCase(user.sex)) {
				mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_button_boy, 0);
			} else if ("2".equalsIgnoreCase(user.sex)) {
				mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_button_girl, 0);
			} else {
				mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// Null or empty counts show "0" rather than a blank.
			if (StringUtil.isNullOrEmpty(user.followerNum)) {
				mConcernTextView.setText("0");
			} else {
				mConcernTextView.setText(user.followerNum);
			}
			if (StringUtil.isNullOrEmpty(user.fansNum)) {
				mFansTextView.setText("0");
			} else {
				mFansTextView.setText(user.fansNum);
			}
			if (StringUtil.isNullOrEmpty(user.totalCount)) {
				mPkMusicTextView.setText("0");
			} else {
				mPkMusicTextView.setText(user.totalCount);
			}
			if (StringUtil.isNullOrEmpty(user.popularity)) {
				mPopularityTextView.setText("0");
			} else {
				mPopularityTextView.setText(user.popularity);
			}
			// 排名不大于0时不显示
			if (NumberConverter.String2Int(user.dailyRank, 0) <= 0) {
				// For example, dailyRank "15" is displayed, while "0" or "-2" leaves the field
				// empty; 0 is also the default value handed to the converter.
				mDailyRankTextView.setText("");
			} else {
				mDailyRankTextView.setText(user.dailyRank);
			}
			if (NumberConverter.String2Int(user.weekRank, 0) <= 0) {
				mWeekRankTextView.setText("");
			} else {
				mWeekRankTextView.setText(user.weekRank);
			}
			if (NumberConverter.String2Int(user.monthRank, 0) <= 0) {
				mMonthRankTextView.setText("");
			} else {
				mMonthRankTextView.setText(user.monthRank);
			}
			if (StringUtil.isNullOrEmpty(user.strength)) {
				mStrengthTextView.setText("0");
			} else {
				mStrengthTextView.setText(user.strength);
			}

			// The avatar is fetched only when there is no previous snapshot or the URL differs,
			// ignoring case. An empty avatar keeps whatever image is already shown.
			if (!StringUtil.isNullOrEmpty(user.avatar)) {
				if (null == mPrevUserInfo
						|| !user.avatar.equalsIgnoreCase(mPrevUserInfo.avatar)) {
					// Re-enables fetcher tasks in case onPause set exit-early before this load.
					mImageFetcher.setExitTasksEarly(false);
					mImageFetcher.loadImage(user.avatar, mUserTile);
				}
			}
			// The snapshot is taken after drawing, so the next call compares against this avatar.
			mPrevUserInfo = new UserProfile(user);
		}
	}

	private void requestUserInfo() {

		// The login user's hash ID fills both request parameters.
		mCurrentRequest = RequestFactory.createRequestWithListener(
				new UserVisitRequest(App.getLoginUserHashId(),
						App.getLoginUserHashId()), ApiUrls.getUserInfoUrl(),
				true, new UnsubscribeUserInfoRequestCallback(this));

	}

	/**
	 * 接收从其它界面传过来的消息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case USERINFOACTIVITY_LOGINOUT:
			// If user info exists after LoginActivity returns, the screen redraws; otherwise it
			// finishes.
			if (App.getUserInfo() != null) {
				initView();
			} else {
				Logger.d(TAG, "log out success");
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据前端点击的控件的不通ID进行不同的处理
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mycard_container:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_MyCard);
			FlowerCollector.onEvent(this, StringEventUnit.EventID_MyCard);
			// Without user info the tap is still logged to both analytics services but opens
			// nothing.
			if (App.getUserInfo() != null)
				gotoPersonalHomepageActivity(App.getUserInfo().userHashId);
			break;
		case R.id.myphotos_container:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_MyImageGrid);
			FlowerCollector.onEvent(this, StringEventUnit.EventID_MyImageGrid);
			Intent intent = new Intent(this, ImageGridActivity.class);
			intent.putExtra("userhashid", App.getLoginUserHashId());
			// "notfinish" is passed as the string "true", not as a boolean.
			intent.putExtra("notfinish", "true");
			startActivity(intent);
			break;
		case R.id.myinfo_container:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_MyInfo);
			FlowerCollector.onEvent(this, StringEventUnit.EventID_MyInfo);
			Intent intent_myinfo = new Intent(this, MyInfoEditorActivity.class);
			startActivity(intent_myinfo);
			break;
		case R.id.login_out_container:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_LoginOut);
			FlowerCollector.onEvent(this, StringEventUnit.EventID_LoginOut);
			
			// Clears in-memory user and order data. It then resets the login flag and both weibo
			// flags in ChallengePrefs and commits them before the login screen opens.
			App.clearUserInfo();
			App.clearOrderDataInfo();
			ChallengePrefs cPrefs = ChallengePrefs.getInstance(UserInformationActivity.this);
			cPrefs.setLoginState(false);
			cPrefs.setSinaWeiboLoggedIn(false);
			cPrefs.setTencentWeiboLoggedIn(false);
			cPrefs.commit();
			
			Intent intentlogin = new Intent(this, LoginActivity.class);
			startActivityForResult(intentlogin, USERINFOACTIVITY_LOGINOUT);

			// 用户注销后重连
			WebSocketInvoker.getInstance().reconnect();

			// Broadcasts "action_re_login" to any registered receivers after the socket reconnect
			// call.
			Intent intent2 = new Intent();
			intent2.setAction("action_re_login");
			sendBroadcast(intent2);
			break;
		case R.id.tv_title_r:
			startActivity(new Intent(this, SettingActivity.class));
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the fetcher's cache after the base class teardown.
		mImageFetcher.closeCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity here, and the event is still passed to the base class.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Relies on onResume having assigned mCurrentRequest.
		mCurrentRequest.cancelRequest();
		// Pauses in-flight image work and flushes the cache; onResume switches tasks back on.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tasks are re-enabled before initView may start an avatar load. The server request starts
		// before the cached profile is drawn.
		mImageFetcher.setExitTasksEarly(false);
		requestUserInfo();
		initView();
	}
}
