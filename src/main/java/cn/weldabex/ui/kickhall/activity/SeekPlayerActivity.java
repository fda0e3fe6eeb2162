/*
 * Drives the playback and appreciation screen for one sung cover. onCreate closes earlier
 * instances of this screen, then binds views, wires clicks and fills them from the shared
 * ChallengeApplication.mContext state. It also starts the profile, photo, work-info and refresh
 * requests and hands its own toggle view and callbacks to the embedded player. Server replies come
 * back through onSucceedResult and are dispatched by response type to update praise, vote, tag and
 * share state. Actions that need a logged-in user first open LoginActivity with a request key, and
 * onActivityResult replays the action once login succeeds.
 */
package cn.weldabex.ui.kickhall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.TagsLayoutView;
import cn.weldabex.ui.home.adapter.ViewPagerAdapter;
import cn.weldabex.ui.profile.activity.UserProfileActivity;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.http.request.xml.UserVisitRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.ListHolder;
import com.iflytek.ihoupkclient.IhouCommentActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SeekPlayerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cache directory name given to the user album ImageCacheParams.
	 */
	private static final String USER_ALBUM_IMAGE_CACHE_DIR = "PkLiveActivityUserALBUM";
	int mAlbumIndex = 0;
	private Timer timer;
	/**
	 * Inflated tag pages, in page order, handed to the ViewPagerAdapter.
	 */
	List mTagLayoutList = new ArrayList();
	/**
	 * TagsLayoutView of each tag page, at the same index as mTagLayoutList; read on tag_finish to
	 * collect the chosen tags.
	 */
	List<TagsLayoutView> mTagmTagLayoutListList = new ArrayList();
	/**
	 * Indicator dots, one per tag page, also added to mCircleLayout.
	 */
	List mCircleList = new ArrayList();

	int mLastItemIndex = 0;

	/** 专辑唱片对应的切换图片数组 */
	@SuppressWarnings("rawtypes")
	List mAlbumList;
	/** 专辑唱片切换操作句柄 */
	AlbumSlideshowHandler mAlbumHandler;

	// slide top
	LinearLayout mCircleLayout;
	Button backBtn;

	// slide bottom
	TextView singerTv;
	TextView songnameTv;
	Button scorBtn;

	private View mSongInfoLayout;

	// mid player
	ImageView mSinkdriverImg;
	View mDaziImg;
	View mKickAlbumLayout;
	View mUserAlbumLayout;
	ImageView mKickImg;
	ImageSwitcher mAlbumImg;
	View mPlayerToogleImg;
	SeekPlayerView player;

	// share
	View mShareLayout;
	ImageView mProfileImg;
	TextView mNameTv;
	Button mFavBtn;
	Button mListenBtn;
	Button mAttentionBtn;
	Button mShareBtn;
	Button mZanBtn;
	Button mCaiBtn;
	Button mCommentBtn;
	ImageView mZanAdd1Img;
	ImageView mCaiAdd1Img;

	// vote
	View mToupiaoLayout;
	TextView mPiaoshu_tv;
	Button mToupiaoshiting_Btn;
	Button mToupiaoBtn;
	View mOpentagLayout;
	TextView mTagtip2Tv;

	/**
	 * Profile of the cover's owner. Its isVip flag is read as the current follow state, and
	 * ConcernResponseInvoker flips it after a successful reply. Click handlers skip the follow and
	 * profile actions while it is null.
	 */
	UserDetail infomation;
	/**
	 * Given to the player in initPlayerData as its playing callback; StartRotateRunnable holds
	 * this activity.
	 */
	Runnable driverPlayingCallback = new StartRotateRunnable(this);

	/**
	 * Given to the player in initPlayerData as its pause callback.
	 */
	Runnable driverPauseCallback = new StopRotateRunnable(this);

	String mCoverid;
	private int mTagPageNum;
	private int mTagNum;
	/**
	 * Stays null until a tag list reply arrives; the tag actions only request the list while it is
	 * null, so the list is fetched once per screen.
	 */
	ArrayList mTagList;
	View mTagLayout;
	Button mTagFinishBtn;
	private ViewPager mViewPager;
	TextView mScoreImageView;
	ImageFetcher mUserAlbumImageFetcher;
	
	/**
	 * Image passed to shareMusic when a share reply arrives.
	 */
	String mProfileImgUrl;

	AlbumBitmapCallback mAlbumCallback;
	
	/**
	 * Returns the slice of up to 12 tags for one page, with the end clamped to the list size. With
	 * 25 tags, page 0 gives items 0 to 11, and page 2 gives the end min(36, 25) = 25, so only item
	 * 24.
	 */
	private ArrayList getSubList(int page,ArrayList list){
		ArrayList returnList=new ArrayList();
		int pagenum;
		if((page+1)*12>list.size())pagenum=list.size();
		else pagenum=(page+1)*12;
		for(int i=page*12;i<pagenum;i++){
			returnList.add(list.get(i));
		}
		return returnList;
	}
	/**
	 * Falls back to "0" for the hoster and kickhall ids when they are null or empty, so the
	 * work-info request never carries an empty id.
	 */
	private void getWorkInfo() {
		String lapperId = "0";
		if (!StringUtil.isNullOrEmpty(ChallengeApplication.mContext.mHosterid)) {
			lapperId = ChallengeApplication.mContext.mHosterid;
		}

		String kickhallId = "0";
		if (!StringUtil.isNullOrEmpty(ChallengeApplication.mContext.appreciation_kickhallid)) {
			kickhallId = ChallengeApplication.mContext.appreciation_kickhallid;
		}
		KickHallRequest request = new KickHallRequest(this);
		request.requestWorkInfo(mCoverid, lapperId, kickhallId);
	}
	/**
	 * Request codes passed to LoginActivity; onActivityResult switches on them to resume the
	 * action that needed login.
	 */
	private static final int REQUEST_PRAISE_KEY = 1;
	private static final int REQUEST_COMMON_KEY = 2;
	private static final int REQUEST_ATTENTION_KEY = 3;
	private static final int REQUEST_VOTE_KEY = 4;
	private static final int REQUEST_TAG_KEY = 5;

	/**
	 * Runs super.finish first and then releases resources: it removes pending message 1 from the
	 * album handler, closes the album image cache and destroys the player. onCreate of a newer
	 * instance calls this on older instances.
	 */
	@Override
	public void finish() {
		super.finish();
		if (mAlbumHandler != null) {
			mAlbumHandler.removeMessages(1);
			mAlbumHandler = null;
		}
		if (mUserAlbumImageFetcher != null) {
			mUserAlbumImageFetcher.closeCache();
		}
		if (player != null) {
			player.destroy();
		}
	}
	private String mHashid;
	
	/**
	 * Memory caching is turned off, so album images are held only by the disk cache in
	 * USER_ALBUM_IMAGE_CACHE_DIR; images are read through BitmapMultiInputStream.
	 */
	private void initUserAlbumImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, USER_ALBUM_IMAGE_CACHE_DIR);

		cacheParams.memoryCacheEnabled = false;

		mUserAlbumImageFetcher = new ImageFetcher(this, 374);
		mUserAlbumImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		mUserAlbumImageFetcher.addImageCache(cacheParams);
	}

	/**
	 * 请求专辑照片列表
	 * 
	 * @param hashId
	 */
	private void requestUserPhotos(String hashId) {
		// Asks for the owner's photo list with "1" as the second URL argument; AlbumListCallback
		// receives the reply.
		RequestFactory.createRequestWithListener(new EmptyRequest(), ApiUrls.getUserPhotosUrl(hashId, "1"), true,
				new AlbumListCallback(this));
	}

	/**
	 * On back, destroys the player and finishes before passing the key to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			player.destroy();
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}
	private final static int UPDATE_APPRACIATE_COUNT_DELAY_TIME = 30000;
	/**
	 * Uses a new Timer to run a single CoverRefreshTask once, 30 000 ms after the call; onDestroy
	 * cancels the timer.
	 */
	private void updateAppreciateCount() {
		timer = new Timer();

		timer.schedule(new CoverRefreshTask(this), UPDATE_APPRACIATE_COUNT_DELAY_TIME);
	}

	/**
	 * Starts the three turntable animations, all with linear timing. The dazi view and the kick
	 * image keep their final frame through setFillAfter; the sink driver image does not.
	 */
	final void startTurntablesRotateAnim() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.decelerate);
		anim.setInterpolator(new LinearInterpolator());
		mSinkdriverImg.startAnimation(anim);

		Animation anima2 = AnimationUtils.loadAnimation(this, R.anim.turntable_start);
		anima2.setInterpolator(new LinearInterpolator());
		anima2.setFillAfter(true);
		mDaziImg.startAnimation(anima2);

		Animation turntableS = AnimationUtils.loadAnimation(ChallengeApplication.getContext(), R.anim.decelerate);
		turntableS.setInterpolator(new LinearInterpolator());
		turntableS.setFillAfter(true);
		mKickImg.startAnimation(turntableS);
	}

	/**
	 * Clears the sink driver and kick image animations at once, but plays turntable_stop on the
	 * dazi view with fill-after so it settles in its end position.
	 */
	final void stopTurntablesRotateAnim() {
		mSinkdriverImg.clearAnimation();

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.turntable_stop);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		mDaziImg.startAnimation(anim);

		mKickImg.clearAnimation();
	}

	/**
	 * Only listen type 2, the layout that shows the user album in initView, fetches the owner's
	 * photos; every other type leaves the album unfetched.
	 */
	void initAlbum() {
		switch (ChallengeApplication.mContext.appreciation_listentype) {
		case 2:
			requestUserPhotos(mHashid);
			break;
		}
	}

	/**
	 * Order matters here. initPlayer runs first; then the player's own toggle is hidden and
	 * replaced by this activity's play image, with the player registered as its click listener so
	 * that image controls playback. The seek bar runnable is posted one second later.
	 */
	void initPlayerData() {
		player.initPlayer();
		player.mPauseOrPlayBtn.setVisibility(View.GONE);
		player.mPauseOrPlayBtn = mPlayerToogleImg;
		player.mPauseOrPlayBtn.setOnClickListener(player);
		player.mDriverPlayingCallback = driverPlayingCallback;
		player.mDriverPauseCallback = driverPauseCallback;
		player.mSeekBar.postDelayed(new ShowSeekBarRunnable(this),1000);
	}

	/**
	 * Cancels the refresh timer and removes this instance from ListHolder.items by identity,
	 * stopping at the first match.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();

		int count = ListHolder.items.size();
		for (int i = 0; i < count; i++) {
			Object ct = ListHolder.items.get(i);
			if (this == ct) {
				ListHolder.items.remove(i);
				break;
			}
		}
	}

	/**
	 * Switches on the response type of each successful reply. Most branches read httpResult
	 * without a null check, and any exception thrown here is caught and ignored by
	 * onSucceedResult.
	 */
	private void onSucceedResultEx(int responseType, HttpResult httpResult) {
		String errMsg = null;
		switch (responseType) {
		// 标签列表
		case 217:
			if ("0000".equals(httpResult.getReturnCode())) {
				KickPayload payload = (KickPayload) httpResult.getData();
				mTagList = (ArrayList) payload.getPayload();
				 mTagNum = mTagList.size();
				// Page count is tag count / 12 + 1 with integer division; 25 tags give 3 pages,
				// filled with 12, 12 and 1 tags by getSubList.
				mTagPageNum= (int) mTagNum/12+1;
				mTagLayoutList.clear();
				mTagmTagLayoutListList.clear();
				for(int i=0;i<mTagPageNum;i++){
					View view = LayoutInflater.from(this).inflate(R.layout.fragment_tag, null);
					TagsLayoutView actv = (TagsLayoutView) view.findViewById(R.id.flowlayout_add_tag);
					actv.setSpacing(30);
					actv.setTags(getSubList(i,mTagList));
					mTagLayoutList.add(view);
					mTagmTagLayoutListList.add(actv);
					ImageView circleImageView = new ImageView(this);
					circleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					// The first dot starts in the selected style to match page 0.
					if(i==0)
					circleImageView.setImageResource(R.drawable.tag_vp_indicator_selected);
					else
					circleImageView.setImageResource(R.drawable.tag_vp_indicator);
					mCircleLayout.addView(circleImageView);
					mCircleList.add(circleImageView);
				}
				ViewPagerAdapter adapter = new ViewPagerAdapter(mTagLayoutList);
				mViewPager.setAdapter(adapter);
				
			}
			break;
		// 作品的赞、投票状态
		case 232:
			// Only a reply with Succeed status and code "0000" is applied; it greys out praise and
			// "so-so" when the user already appraised, and the vote button when they already
			// voted.
			if (httpResult != null && httpResult.getStatus() == ResultCode.Succeed
					&& "0000".equals(httpResult.getReturnCode())) {
				Map map = (Map) httpResult.getData();
				// Both map values are unboxed, so a missing key throws and the reply is dropped by
				// the caller's catch.
				boolean hasAppraised = (Boolean) map.get("HasAppraised");
				boolean hasVoted = (Boolean) map.get("HasVoted");
				if (hasAppraised) {
					mZanBtn.setEnabled(false);
					mCaiBtn.setEnabled(false);
					mZanBtn.setTextColor(Color.parseColor("#ffa673"));
					mCaiBtn.setTextColor(Color.parseColor("#ffa673"));
				}
				if (hasVoted) {
					mToupiaoBtn.setBackgroundResource(R.drawable.pk_newtoupiao_normal);
					mToupiaoBtn.setEnabled(false);
				}
			}
			break;
		// 分享
		case 231:
			// The progress dialog opened by the share click is closed before any result check, so
			// it closes on failure too.
			closeProgressDialog();
			UserProfile profile = App.getUserInfo();
			if (httpResult == null || httpResult.getStatus() != ResultCode.Succeed) {
				showToast(getString(R.string.app_net_error));
				return;
			}
			
			if ("0000".equals(httpResult.getReturnCode())) {
			
				List<String> strs = (List<String>) httpResult.getData();
				// The first element is the video hash id; it is stored as the PK opponent id and
				// formatted into the share URL.
				String VideoHashId = strs.get(0);
				if (strs.size() > 1) {
					String MiniId = strs.get(1);
				}
				KickhallConfig.getInstance().setPkOpponentId(VideoHashId);
				String url = String.format(getString(R.string.pk_kickHall_share_wap_url), VideoHashId);
				// Sex "2" selects the second URL template.
				if ("2".equals(profile.sex)) {
					url = String.format(getString(R.string.pk_kickHall_share_wap_url_for_women), VideoHashId);
				}
				ChallengeApplication context = ChallengeApplication.getContext();
				String text = String.format(getString(R.string.pk_report_my_share_song), context.getSingleSongInfo().songName, VideoHashId);
				// The nickname falls back to an empty string while infomation is null.
				ShareManager.getInstance().shareMusic(this, "http://www.karaoke.example", context.getSingleSongInfo().songName, text, mProfileImgUrl,null, VideoHashId,
						context.getSingleSongInfo().audioUrl, (infomation!=null?infomation.getNickName():""));
			} else {
				// Failure codes are looked up in KickHallRequest.errorMessages, and a toast
				// appears only for mapped codes.
				String errorMsg = KickHallRequest.errorMessages.get(httpResult.getReturnCode());
				if (!StringUtil.isNullOrEmpty(errorMsg)) {
					showToast(errorMsg, httpResult);
				}
			}
			break;
		// 赞
		case 224:
			if ("0000".equals(httpResult.getReturnCode())) {

				// Success increments the shared praise count and re-renders the label from it. It
				// then locks both praise and "so-so", since the two buttons share one appraisal.
				ChallengeApplication.mContext.appreciation_zan++;
				mZanBtn.setText("赞(" + ChallengeApplication.mContext.appreciation_zan + ")");
				mZanBtn.setEnabled(false);
				mCaiBtn.setEnabled(false);
				mZanBtn.setTextColor(Color.parseColor("#ffa673"));
				mCaiBtn.setTextColor(Color.parseColor("#ffa673"));
				startAdd1Anima(mZanAdd1Img);
			} else {
				errMsg = KickHallRequest.errorMessages.get(httpResult.getReturnCode());
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = "赞失败耶！";
				}
				// These four return codes lock both buttons the same way success does. The error
				// toast is still shown, with the mapped message or the default.
				if (httpResult.getReturnCode().equals("11027") || httpResult.getReturnCode().equals("11033")
						|| httpResult.getReturnCode().equals("4001") || httpResult.getReturnCode().equals("4016")) {
					mZanBtn.setEnabled(false);
					mCaiBtn.setEnabled(false);
					mZanBtn.setTextColor(Color.parseColor("#ffa673"));
					mCaiBtn.setTextColor(Color.parseColor("#ffa673"));
				}

				Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
			}
			break;

		// 一般般
		case 225:
			// Mirrors the praise branch, using the shared "so-so" count and animation.
			if ("0000".equals(httpResult.getReturnCode())) {
				ChallengeApplication.mContext.appreciation_cai++;
				mCaiBtn.setText("一般般(" + ChallengeApplication.mContext.appreciation_cai + ")");
				mZanBtn.setEnabled(false);
				mCaiBtn.setEnabled(false);
				mZanBtn.setTextColor(Color.parseColor("#ffa673"));
				mCaiBtn.setTextColor(Color.parseColor("#ffa673"));

				startAdd1Anima(mCaiAdd1Img);
			} else {
				String errorMsg = KickHallRequest.errorMessages.get(httpResult.getReturnCode());
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = "踩失败耶！";
				}
				// Same four codes as for praise lock both buttons.
				if (httpResult.getReturnCode().equals("11027") || httpResult.getReturnCode().equals("11033")
						|| httpResult.getReturnCode().equals("4001") || httpResult.getReturnCode().equals("4016")) {
					mZanBtn.setEnabled(false);
					mCaiBtn.setEnabled(false);
					mZanBtn.setTextColor(Color.parseColor("#ffa673"));
					mCaiBtn.setTextColor(Color.parseColor("#ffa673"));
				}
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			break;
		// 投票
		case 219:
			if ("0000".equals(httpResult.getReturnCode())) {
				// Shows the stored ticket count plus one without writing it back, so "12" displays
				// as "13 票". A non-numeric value throws and is dropped by the caller's catch.
				int tickets = Integer.valueOf(ChallengeApplication.mContext.appreciation_tickets) + 1;
				mPiaoshu_tv.setText(tickets + " 票");
				mToupiaoBtn.setBackgroundResource(R.drawable.pk_newtoupiao_normal);
				mToupiaoBtn.setEnabled(false);
				
				Toast.makeText(this, "投票成功！", Toast.LENGTH_SHORT).show();
			} else {
				String errorMsg = KickHallRequest.errorMessages.get(httpResult.getReturnCode());
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = "投票失败耶！";
				}
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			break;

		}
	}
	/**
	 * Reads the cover and owner ids first, because the photo request, follow requests and player
	 * all use them. The score string is rounded for display, so "87.6" shows as 88. onCreate wraps
	 * this method in a catch-all, so an exception part way skips all later steps, including the
	 * player setup.
	 */
	void initData() {
		mCoverid = ChallengeApplication.mContext.getSingleSongInfo().coverId;
		mHashid = ChallengeApplication.mContext.getSingleSongInfo().hashId;
		initUserAlbumImageFetcher();

		songnameTv.setText(ChallengeApplication.mContext.getSingleSongInfo().songName);
		singerTv.setText(ChallengeApplication.mContext.getSingleSongInfo().singerName);
		mScoreImageView.setText(String.valueOf(Math.round(Double.parseDouble(ChallengeApplication.mContext.mFirstReplayResponseEntity.totalScore))));
		mPiaoshu_tv.setText(ChallengeApplication.mContext.appreciation_tickets + " 票");
		mToupiaoshiting_Btn.setText(ChallengeApplication.mContext.appreciation_listentimes);
		mNameTv.setText(ChallengeApplication.mContext.mReplayResponseEntity.coverUserNickname);
		mFavBtn.setText(ChallengeApplication.mContext.mReplayResponseEntity.fanCount);
		mListenBtn.setText(ChallengeApplication.mContext.mFirstReplayResponseEntity.replayCount);
		mZanBtn.setText("赞(" + ChallengeApplication.mContext.appreciation_zan + ")");
		mCaiBtn.setText("一般般(" + ChallengeApplication.mContext.appreciation_cai + ")");
		UserProfile userInfo = App.getUserInfo();
		if (userInfo != null && !TextUtils.isEmpty(userInfo.userHashId)) {
			// The follow button is hidden when the owner is the logged-in user, or when
			// App.isIhouUserHashId accepts the owner's id.
			if (mHashid.equals(userInfo.userHashId)) {
				mAttentionBtn.setVisibility(View.GONE);
			}
		}
		if (App.isIhouUserHashId(mHashid)) {
			mAttentionBtn.setVisibility(View.GONE);
		}
		// Profile, album and player setup run last, after the ids and labels are in place.
		requestUserInfo();

		initAlbum();

		initPlayerData();
	}
	private void requestUserInfo() {
		String currentHostHashId = mHashid;
		// Sends the owner's hash id together with the logged-in user's; ProfileInfoCallback
		// handles the reply.
		RequestFactory.createRequestWithListener(new UserVisitRequest(currentHostHashId, App.getLoginUserHashId()),
				ApiUrls.getUserInfoUrl(), true, new ProfileInfoCallback(this));
	}

	/**
	 * Binds every view field used elsewhere, so it must run before setListener and initData.
	 */
	void initView() {
		mCircleLayout = (LinearLayout) findViewById(R.id.page_indicator);
		backBtn = (Button) findViewById(R.id.btn_back);
		songnameTv = (TextView) findViewById(R.id.song_name);
		singerTv = (TextView) findViewById(R.id.singer_name);
		scorBtn = (Button) findViewById(R.id.btn_score);
		mScoreImageView = (TextView) findViewById(R.id.score_number_image);
		mSongInfoLayout = findViewById(R.id.mid_layout);

		mSinkdriverImg = (ImageView) findViewById(R.id.img_sinkdriver);
		mKickAlbumLayout = findViewById(R.id.kickalbum_img_layout);
		mUserAlbumLayout = findViewById(R.id.useralbum_wrapper);
		mKickImg = (ImageView) findViewById(R.id.img_kick);
		mAlbumImg = (ImageSwitcher) findViewById(R.id.img_album);
		mPlayerToogleImg = findViewById(R.id.img_play);

		player = (SeekPlayerView) findViewById(R.id.seekplayer_view);
		mDaziImg = findViewById(R.id.img_dazi);

		mShareLayout = findViewById(R.id.share_layout);
		mProfileImg = (ImageView) findViewById(R.id.img_head);
		mNameTv = (TextView) findViewById(R.id.txt_name);
		mFavBtn = (Button) findViewById(R.id.btn_fav);
		mListenBtn = (Button) findViewById(R.id.btn_listen);
		mAttentionBtn = (Button) findViewById(R.id.btn_fav_user);
		mShareBtn = (Button) findViewById(R.id.btn_share);
		mZanBtn = (Button) findViewById(R.id.btn_praise);
		mCaiBtn = (Button) findViewById(R.id.btn_common);
		mCommentBtn = (Button) findViewById(R.id.btn_comment);
		mZanAdd1Img = (ImageView) findViewById(R.id.zan_add1);
		mCaiAdd1Img = (ImageView) findViewById(R.id.cai_add1);

		mToupiaoLayout = findViewById(R.id.toupiao_texiao);
		mPiaoshu_tv = (TextView) findViewById(R.id.piaoshu_toupiao_texiao);
		mToupiaoshiting_Btn = (Button) findViewById(R.id.toupiao_shiting);
		mToupiaoBtn = (Button) findViewById(R.id.btn_toupiao);
		mOpentagLayout = findViewById(R.id.opentag_layout);
		mTagtip2Tv = (TextView) findViewById(R.id.tagtip2);
		mTagLayout = findViewById(R.id.tag_layout);
		mTagFinishBtn = (Button) findViewById(R.id.tag_finish);
		mViewPager = (ViewPager) findViewById(R.id.tag_viewpager);
		mViewPager.setOnPageChangeListener(new SeekPageChangeListener(this));
		// Type 1 shows the kick album, voting and dazi view. Type 2 shows the user album and share
		// bar without dazi. Type 3 shows the kick album with neither voting nor sharing. Any other
		// value leaves the layout's own visibility.
		switch (ChallengeApplication.mContext.appreciation_listentype) {
		case 1:
			mKickAlbumLayout.setVisibility(View.VISIBLE);
			mUserAlbumLayout.setVisibility(View.GONE);
			mToupiaoLayout.setVisibility(View.VISIBLE);
			mShareLayout.setVisibility(View.GONE);
			mDaziImg.setVisibility(View.VISIBLE);
			break;
		case 2:
			mKickAlbumLayout.setVisibility(View.GONE);
			mUserAlbumLayout.setVisibility(View.VISIBLE);
			mToupiaoLayout.setVisibility(View.GONE);
			mShareLayout.setVisibility(View.VISIBLE);
			mDaziImg.setVisibility(View.GONE);
			break;
		case 3:
			mKickAlbumLayout.setVisibility(View.VISIBLE);
			mUserAlbumLayout.setVisibility(View.GONE);
			mToupiaoLayout.setVisibility(View.GONE);
			mShareLayout.setVisibility(View.GONE);
			mDaziImg.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Only result code 257 resumes an action; each branch repeats what the matching click does
	 * once a user is present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 登录成功后继续执行登录前的操作
		if (resultCode == 257) {
			switch (requestCode) {
			case REQUEST_PRAISE_KEY:
				KickHallRequest request = new KickHallRequest(this);
				request.requestPraise(false, mCoverid, ChallengeApplication.mContext.mHosterid);
				break;
			case REQUEST_COMMON_KEY:
				KickHallRequest requestDislike = new KickHallRequest(this);
				requestDislike.requestDislike(false, mCoverid, ChallengeApplication.mContext.mHosterid);
				break;
			case REQUEST_ATTENTION_KEY:
				// The follow state is read again from infomation, which may have loaded while
				// login was shown.
				if (infomation != null) {
					if (infomation.isVip()) {
						startCancelConcernRequest();
					} else {
						startConcernRequest();
					}
				}

				break;
			case REQUEST_VOTE_KEY:
				// Self-voting is checked again because the logged-in user may be the owner.
				if (!mHashid.equals(App.getUserInfo().userHashId)) {
					KickHallRequest requestVote = new KickHallRequest(this);
					requestVote.requestVote(false, ChallengeApplication.mContext.appreciation_kickhallid,
							ChallengeApplication.mContext.appreciation_towho);
				} else {
					Toast.makeText(this, "亲~不能自己给自己投票哦~", Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_TAG_KEY:
				mTagLayout.setVisibility(View.VISIBLE);
				mToupiaoLayout.setVisibility(View.GONE);
				if (mTagList == null) {
					KickHallRequest requestTag = new KickHallRequest(this);
					requestTag.requestTagList(false, 1, ChallengeApplication.mContext.appreciation_kickhallid,
							ChallengeApplication.mContext.appreciation_towho);
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Actions that need a user send an empty or missing user hash id to LoginActivity with a
		// request key; otherwise they call KickHallRequest directly, and replies come back through
		// onSucceedResult.
		switch (v.getId()) {
		case R.id.btn_share:
			UserProfile userInfo = App.getUserInfo();
			if (userInfo == null || TextUtils.isEmpty(userInfo.userHashId)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(intent, 200);
			} else {
				showProgressDialog();
				KickHallRequest request = new KickHallRequest(this);
				request.requestShare(mCoverid, "1");
			}
			break;
		// 赞
		case R.id.btn_praise:
			UserProfile userInfo2 = App.getUserInfo();
			if (userInfo2 == null || TextUtils.isEmpty(userInfo2.userHashId)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(intent, REQUEST_PRAISE_KEY);
			} else {
				KickHallRequest request = new KickHallRequest(this);
				request.requestPraise(false, mCoverid, ChallengeApplication.mContext.mHosterid);
			}
			break;
		// 投票
		case R.id.btn_toupiao:
			UserProfile userInfo4 = App.getUserInfo();
			// Voting also goes to login when the owner hash id is empty, since the self-vote check
			// needs it.
			if (userInfo4 == null || TextUtils.isEmpty(userInfo4.userHashId)
					|| TextUtils.isEmpty(mHashid)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(intent, REQUEST_VOTE_KEY);
			} else {
				if (mHashid.equals(userInfo4.userHashId)) {
					Toast.makeText(this, "亲~不能自己给自己投票哦~", Toast.LENGTH_SHORT).show();
				} else {
					KickHallRequest request = new KickHallRequest(this);
					request.requestVote(false, ChallengeApplication.mContext.appreciation_kickhallid,
							ChallengeApplication.mContext.appreciation_towho);
				}
				
			}

			break;
		case R.id.btn_common:
			UserProfile userInfo3 = App.getUserInfo();
			if (userInfo3 == null || TextUtils.isEmpty(userInfo3.userHashId)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(intent, REQUEST_COMMON_KEY);
			} else {
				KickHallRequest request = new KickHallRequest(this);
				request.requestDislike(false, mCoverid, ChallengeApplication.mContext.mHosterid);
			}
			break;
		// 贴标签
		case R.id.opentag_layout:
			UserProfile userInfo5 = App.getUserInfo();
			if (userInfo5 == null || TextUtils.isEmpty(userInfo5.userHashId)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(intent, REQUEST_TAG_KEY);
			} else {
				mTagLayout.setVisibility(View.VISIBLE);
				mToupiaoLayout.setVisibility(View.GONE);
				if (mTagList == null) {
					KickHallRequest request = new KickHallRequest(this);
					request.requestTagList(false, 1, ChallengeApplication.mContext.appreciation_kickhallid,
							ChallengeApplication.mContext.appreciation_towho);
				}

			}
			break;
		// Closes the tag panel and brings back the vote panel.
		case R.id.tag_finish:
			mTagLayout.setVisibility(View.GONE);
			mToupiaoLayout.setVisibility(View.VISIBLE);
			String mExclusiveList = "";
			String normalList = "";
			// Joins the names from every page with "_" and skips empty pages, so pages returning
			// "a", "" and "b" give "a_b". Exclusive and normal names are joined separately.
			for (int i=0;i<mTagmTagLayoutListList.size();i++){
				if(!TextUtils.isEmpty(mTagmTagLayoutListList.get(i).getExclusiveNames())){
					if (TextUtils.isEmpty(mExclusiveList)) {
						mExclusiveList += mTagmTagLayoutListList.get(i).getExclusiveNames();
					}else{
						mExclusiveList += "_"+mTagmTagLayoutListList.get(i).getExclusiveNames();
					}
				}
				if(!TextUtils.isEmpty(mTagmTagLayoutListList.get(i).getNormalNames())){
					if (TextUtils.isEmpty(normalList)) {
						normalList += mTagmTagLayoutListList.get(i).getNormalNames();
					}else{
						normalList += "_"+mTagmTagLayoutListList.get(i).getNormalNames();
					}
				}
			}
			// Submits only when at least one of the two lists is non-empty.
			if (!StringUtil.isNullOrEmpty(mExclusiveList) || !StringUtil.isNullOrEmpty(normalList)) {
				KickHallRequest request = new KickHallRequest(this);
				request.requestSubmitTags(false, normalList, mExclusiveList,ChallengeApplication.mContext.appreciation_kickhallid,ChallengeApplication.mContext.appreciation_towho);
			}
			break;
		// 评论
		case R.id.btn_comment:
			startSongCommentRequest();
			break;
		case R.id.btn_back:
			 player.destroy();
			finish();
			break;
		case R.id.btn_score:
			// Toggles the score number, using INVISIBLE so the layout keeps its space, and swaps
			// the button image to match.
			if (mScoreImageView.isShown()) {
				mScoreImageView.setVisibility(View.INVISIBLE);
				scorBtn.setBackgroundResource(R.drawable.btn_score_opentop);
			} else {
				mScoreImageView.setVisibility(View.VISIBLE);
				scorBtn.setBackgroundResource(R.drawable.btn_score_close);
			}
			break;
		case R.id.mid_layout:
			// Finishes the first SongPageActivity found in activityList before starting a new one,
			// so going back does not land on a stale song page.
			int count2 = activityList.size();
			for (int i = 0; i < count2; i++) {
				if (activityList.get(i) instanceof SongPageActivity) {
					Activity ct = (Activity) activityList.get(i);
					ct.finish();
					break;
				}
			}
			Intent intent = new Intent(this, SongPageActivity.class);
			intent.putExtra("resource_no", ChallengeApplication.mContext.getSingleSongInfo().resourceNo);
			intent.putExtra("pk_resource_no", ChallengeApplication.mContext.getSingleSongInfo().resourceNo);
			intent.putExtra("resource_name", ChallengeApplication.mContext.getSingleSongInfo().songName);
			intent.putExtra("back", getString(R.string.seekHome));
			intent.putExtra("singer_name", ChallengeApplication.mContext.getSingleSongInfo().singerName);
			startActivity(intent);

			break;
		case R.id.btn_fav_user:
			UserProfile user = App.getUserInfo();
			if (user == null || TextUtils.isEmpty(user.userHashId)) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("is_need_reconnect", false);
				this.startActivityForResult(loginIntent, REQUEST_ATTENTION_KEY);
			} else {
				// While the owner profile is still null the click does nothing. Otherwise isVip
				// picks between unfollow and follow, and only a follow is logged to MobclickAgent.
				if (infomation != null) {
					if (infomation.isVip()) {
						startCancelConcernRequest();
					} else {
						MobclickAgent.onEvent(this, StringEventUnit.EventID_PersonHomepageAttention);
						startConcernRequest();
					}
				}
			}
			break;
		case R.id.img_head:
			// Opens the owner's profile, and only once infomation has loaded.
			if (infomation != null) {
				Intent intent1 = new Intent(this, UserProfileActivity.class);
				intent1.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", infomation.getUserHashId());
				intent1.putExtra("only_title", true);
				this.startActivity(intent1);
			}
			break;
		}

	}
	/**
	 * Shows the "+1" image and restarts its animation from the beginning; fill-after keeps the
	 * final frame.
	 */
	void startAdd1Anima(View v) {
		v.setVisibility(View.VISIBLE);
		v.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.appreciation_add1);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
	
	void setListener() {
		// Registers this activity for every clickable view that onClick switches on.
		backBtn.setOnClickListener(this);
		scorBtn.setOnClickListener(this);
		mSongInfoLayout.setOnClickListener(this);
		mFavBtn.setOnClickListener(this);
		mListenBtn.setOnClickListener(this);
		mAttentionBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mZanBtn.setOnClickListener(this);
		mCaiBtn.setOnClickListener(this);
		mCommentBtn.setOnClickListener(this);
		mToupiaoBtn.setOnClickListener(this);
		mOpentagLayout.setOnClickListener(this);
		mTagFinishBtn.setOnClickListener(this);
		mProfileImg.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 同一时间只保留一个播放页
		if(ListHolder.items.size()>0){
			// Keeps a single player screen: every earlier instance in ListHolder.items is cast to
			// this class and finished. Each one removes itself in its own onDestroy, so the list
			// is not changed during this loop.
			int itemCount = ListHolder.items.size() ;
			for(int i=0;i<itemCount;i++){
				SeekPlayerActivity activity = (SeekPlayerActivity)ListHolder.items.get(i);
				activity.finish();
			}
		}
		ListHolder.items.add(this);
		// Window flags are set before setContentView.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_kickplayer);
		initView();
		setListener();
		// Any exception in initData is ignored, so the refresh timer and work-info request still
		// start.
		try {
			initData();
		} catch (Exception e) {

		}

		updateAppreciateCount();

		getWorkInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Makes pending album loads stop early and flushes the disk cache while paused; onResume
		// lets loads continue.
		if (mUserAlbumImageFetcher != null) {
			mUserAlbumImageFetcher.setExitTasksEarly(true);
			mUserAlbumImageFetcher.flushCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mUserAlbumImageFetcher != null) {
			mUserAlbumImageFetcher.setExitTasksEarly(false);
		}
	}

	/**
	 * Runs the base handling first, then the screen-specific dispatch, discarding any exception so
	 * one malformed reply cannot crash the screen.
	 */
	@Override
	protected void onSucceedResult(int responseType, HttpResult httpResult) {
		super.onSucceedResult(responseType, httpResult);
		try {
			onSucceedResultEx(responseType, httpResult);
		} catch (Exception e) {

		}
	}
	/** 向服务器发出取消关注的用户  */
	protected void startCancelConcernRequest() {
		// Uses the same request body as startConcernRequest, but the relation-cancel URL and
		// cancel tips; false is passed as isConcern.
		FollowUserRequest followUserRequest = new FollowUserRequest(mHashid, App.getLoginUserHashId());
		String followUserUrl = ApiUrls.getRelationCancelUrl();
		String successTip = getString(R.string.concern_cancel_ok);
		String failedTip = getString(R.string.concern_cancel_failed);
		RequestFactory.createRequestWithListener(followUserRequest, followUserUrl, true, new ConcernResponseInvoker(this, successTip, failedTip, false));		
	}
	/** 向服务器发出关注用户的请求 */	
	protected void startConcernRequest() {
		// Follows the owner: the request body holds the owner's and the logged-in user's hash ids,
		// and ConcernResponseInvoker applies the reply.
		FollowUserRequest followUserRequest = new FollowUserRequest(mHashid, App.getLoginUserHashId());
		String followUserUrl = ApiUrls.getRelationAddUrl();
		String successTip = getString(R.string.concern_add_ok);
		String failedTip = getString(R.string.concern_add_failed);
		RequestFactory.createRequestWithListener(followUserRequest, followUserUrl, true, new ConcernResponseInvoker(this, successTip, failedTip, true));
	}

	/**
	 * 提交评论请求
	 */
	public void startSongCommentRequest() {
		// Login here uses startActivity with no request code, so the comment screen is not opened
		// by itself after login.
		UserProfile profile = App.getUserInfo();
		if (profile == null || TextUtils.isEmpty(profile.userHashId)) {
			this.startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		// Opens the comment screen for this cover with appid "1" and the song name as the object
		// name.
		Intent intent = new Intent(this, IhouCommentActivity.class);
		intent.putExtra("appid", "1");
		intent.putExtra("object", mCoverid);
		String songName = ChallengeApplication.mContext.getSingleSongInfo().songName;
		intent.putExtra("objectname", songName);
		this.startActivity(intent);
	}
	
}
