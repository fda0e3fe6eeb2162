/*
 * Shows a user's profile page: a header with user details and a follow button, a photo strip, and
 * a pager of three load-more lists for works, members and matches. loadUser sets userHashId,
 * clears the lists and requests user info. The first info response binds the header and requests
 * the photos, and the photo response fills the strip and asks for the first works page.
 * RequestFactory replies reach completeRequest and handleResponse, which tell the calls apart by
 * the static URL fields, while works and match pages and delete or cancel results arrive in
 * onSucceedResult by request code. Login, VIP, image and member screens are opened for a result,
 * and onActivityResult resumes a pending follow or refreshes the header.
 */
package cn.weldabex.ui.profile.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.logic.friend.db.FriendDatabase;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallRankModel;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.view.ScrollCallback;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.main.MainActivityGroup;
import cn.weldabex.ui.profile.adapter.MatchListAdapter;
import cn.weldabex.ui.profile.adapter.MemberListAdapter;
import cn.weldabex.ui.profile.adapter.PhotoAdapter;
import cn.weldabex.ui.profile.adapter.PhotoPagerAdapter;
import cn.weldabex.ui.profile.adapter.ProfileWorkAdapter;
import cn.weldabex.ui.profile.view.SliderLinearLayout;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.ChallengeRequest;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.http.request.xml.ImageListXml;
import com.iflytek.http.request.xml.PkTopsSummary;
import com.iflytek.http.request.xml.PkUserRecordListXmlParser;
import com.iflytek.http.request.xml.ResultHolder;
import com.iflytek.http.request.xml.UserInfoParser;
import com.iflytek.http.request.xml.UserRankRequest;
import com.iflytek.http.request.xml.UserVisitRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.FunsListActivity;
import com.iflytek.ihoupkclient.ImageDetailActivity;
import com.iflytek.ihoupkclient.ImageGridActivity;
import com.iflytek.ihoupkclient.LeaguerActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.util.DensityUtil;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.widget.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActivityHost, ScrollCallback, HttpRequestListener {
	public static boolean isActive = true;

	/**
	 * Request code for LoginActivity; on RESULT_OK, onActivityResult carries out the follow or
	 * unfollow that was waiting for the login.
	 */
	private int loginRequestCode = 100;
	/**
	 * Request code for LeaguerActivity; a result code of 1 turns on the VIP badge.
	 */
	private int leaguerRequestCode = 110;

	/**
	 * Paging flags for the three lists; resetLists clears all six, and the response handlers set
	 * them again after each page.
	 */
	boolean isLoadingWorks = false;
	boolean isLoadingKick = false;
	boolean isLoadingFollow = false;
	boolean hasMoreFuns = false;
	boolean hasMoreKick = false;
	boolean hasMoreFollow = false;
	/**
	 * Parsed from the user's getFansNum value in bindUserInfo; keeps its previous value when that
	 * text is not an integer.
	 */
	int userScore = 0;
	/**
	 * True when the starting intent's key_switch_to_tab extra is -2; in that mode loadUser skips
	 * the empty view, onKeyDown declines keys, and returning from the follower list reloads the
	 * user info.
	 */
	boolean isOwnTabMode = false;
	/**
	 * Turns true once a user-info response arrives while userInfoEntity is already filled; from
	 * then on that response closes the dialog instead of requesting the photos again.
	 */
	boolean isFirstLoad = false;

	boolean isFollowing = false;
	boolean worksLoaded = false;
	boolean kickLoaded = false;

	/**
	 * Load-more listeners built with this activity; initViews attaches them to the funs, kick and
	 * follow lists in that order.
	 */
	LoadMoreCallback funsScrollListener = new FirstListLoadMoreListener(this);
	LoadMoreCallback kickScrollListener = new SecondListLoadMoreListener(this);
	LoadMoreCallback followScrollListener = new ThirdListLoadMoreListener(this);


	// 操作参数
	public String userHashId; // 用户hashid


	// 数据实体
	PhotoAlbum userPhotoEntity; // 用户照片
	/**
	 * Last parsed user-info response; the follow button and the post-login step read its isVip()
	 * value as the follow state.
	 */
	UserDetail userInfoEntity; // 用户详情实体
	/**
	 * Request codes for FunsListActivity, chosen by type in openFunsList; returning from it
	 * reloads the user info under the rule in onActivityResult.
	 */
	int followerRequestCode = 100;
	int funsRequestCode = 101;


	// 请求参数
	String pendingWorkId;
	/**
	 * Ids of the work being deleted and the match being cancelled, kept until the matching branch
	 * of onSucceedResult removes that row.
	 */
	String pendingCancelId;
	/**
	 * Static, so all instances share them; each request method stores its URL here before sending,
	 * and handleResponse identifies a reply by the part of the URL before "?".
	 */
	public static String userInfoUrl;
	public static String worksUrl;
	public static String funsListUrl;


	// 视图变量
	MainActivityGroup parentGroup;
	Button backButton; // 返回按钮
	TextView titleTextView; // 标题
	ImageView avatarImageView; // 头像
	TextView nameTextView;
	TextView powerTextView;
	TextView moodTextView;
	TextView signTextView;
	TextView scoreTextView;
	TextView fansCountTextView; // 粉丝数
	TextView followCountTextView; // 关注数
	Button followButton; // 关注按钮
	Button messageButton;
	TextView levelTextView;
	ImageView vipImageView;
	TextView emptyWorksView;
	TextView addWorksView;
	HorizontalListView photoListView;
	TextView tabFirstTextView;
	TextView tabSecondTextView;
	TextView tabThirdTextView;
	TextView extraTextView;
	TextView fansLabelTextView;
	TextView tabWorksTextView;
	TextView tabEmptyTextView;



	/**
	 * Holds the kick, funs and follow list views as pages 0, 1 and 2; the three tab texts select
	 * those pages in onClick.
	 */
	ViewPager contentPager;
	List pageViews;

	SliderLinearLayout sliderLayout;
	MoreListView funsListView;
	MoreListView kickListView;
	MoreListView followListView;
	/**
	 * All three adapters share userTileFetcher for their images.
	 */
	MemberListAdapter funsAdapter;
	ProfileWorkAdapter kickAdapter;
	MatchListAdapter followAdapter;


	// 图片获取器
	private ImageFetcher tileFetcher;
	private ImageFetcher userTileFetcher;
	private ImageFetcher thumbFetcher;


	/**
	 * Clears the flags and all three adapters, then copies userHashId into a field of each
	 * adapter; it dereferences the adapters, so initViews must have run and userHashId must
	 * already be set.
	 */
	public void resetLists() {
		this.isLoadingWorks = false;
		this.isLoadingKick = false;
		this.isLoadingFollow = false;
		this.hasMoreFuns = false;
		this.hasMoreKick = false;
		this.hasMoreFollow = false;
		if (kickAdapter != null) kickAdapter.clearSongs();
		if (funsAdapter != null) funsAdapter.clearItems();
		if (followAdapter != null) followAdapter.clearMatches();
		this.kickAdapter.activeSongId = userHashId;
		this.funsAdapter.currentUserId = userHashId;
		this.followAdapter.currentUserId = userHashId;
	}

	/**
	 * A null id means the logged-in user's own profile: the id comes from App.getUserInfo() and
	 * the message button is shown. Any other id is used as given and, outside own-tab mode, the
	 * empty view covers the loading area. userHashId must be set before resetLists copies it and
	 * before requestUserInfo sends it.
	 */
	public void loadUser(String userId) {
		if (userId == null) {
			this.userHashId = App.getUserInfo().userHashId;
			messageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_msg_bg));
			messageButton.setVisibility(View.VISIBLE);
		} else {
			this.userHashId = userId;
			if (!this.isOwnTabMode) showEmptyView();
		}
		// Records a visit only when someone is logged in and the target is neither the viewer nor
		// an account that isIhouUserHashId accepts.
		if (App.getUserInfo() != null && !App.isMyself(userHashId) && !App.isIhouUserHashId(userHashId)) {
			MobclickAgent.onEvent(this, StringEventUnit.EventID_OTHERUSERPROFILE);
		}
		this.resetLists();
		requestUserInfo();
	}

	// 请求用户资料
	public void requestUserInfo() {
		showProgressDialog();
		// The URL goes into static userInfoUrl before sending so handleResponse can recognise the
		// reply; the dialog stays open until that reply or an error closes it.
		this.userInfoUrl = ApiUrls.getUserInfoUrl();
		// Sends the viewed id together with the logged-in id.
		BaseRequestXml request = new UserVisitRequest(userHashId, App.getLoginUserHashId());
		RequestFactory.createRequestWithListener(request, this.userInfoUrl, true, this);
	}

	// 删除作品
	public void deleteWork(String hashId) {
		// Remembered so that the delete branch of onSucceedResult can remove this work from
		// kickAdapter on success.
		this.pendingWorkId = hashId;
		KickHallRequest request = new KickHallRequest(UserProfileActivity.this);
		request.deleteWork(false, hashId);
	}

	// 取消挑战
	public void cancelChallenge(String hashId) {
		// Remembered so that the cancel branch of onSucceedResult can remove this match from
		// followAdapter on success.
		this.pendingCancelId = hashId;
		KickHallRequest request = new KickHallRequest(UserProfileActivity.this);
		request.cancelChallenge(false, hashId);
	}


	/**
	 * 加载下一页粉丝
	 */
	final void loadFunsPage() {
		// The page index comes from getIntNextPageIndex on the adapter and the page size is fixed
		// at 10; both are sent as strings.
		int nextIndex = getIntNextPageIndex(funsAdapter);
		BaseRequestXml request = new UserRankRequest(this.userHashId, "" + nextIndex, "10");
		// Stored before sending so that the funs branch of handleResponse can match the reply.
		UserProfileActivity.funsListUrl = ApiUrls.getUserPkListUrl();
		RequestFactory.createRequestWithListener(request, UserProfileActivity.funsListUrl, true, this);
	}

	/**
	 * 获取下一页用户作品
	 */
	final void loadWorksPage() {
		// Requests the next page of this user's works; handleResponse calls this first once the
		// photo reply has been handled.
		int next = getIntNextPageIndex(kickAdapter);
		KickHallRequest request = new KickHallRequest(this);
		request.loadKickList(false, next, this.userHashId);
	}

	final void loadFollowPage() {
		// Same paging as loadWorksPage, but for the follow list and its adapter.
		int next = getIntNextPageIndex(followAdapter);
		KickHallRequest request = new KickHallRequest(this);
		request.loadFollowList(false, next, this.userHashId);
	}


	/**
	 * 初始化图片加载器
	 */
	private void initImageFetchers() {
		initUserTileFetcher();
		initThumbFetcher();
		initTileFetcher();
	}


	/**
	 * 初始化用户头像图片加载器
	 */
	private void initUserTileFetcher() {
		// Each fetcher gets a memory cache share of 0.1 through setMemCacheSizePercent, shows
		// default_header while loading, and reads through BitmapMultiInputStream.
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "PersonalHomepageActivityUserTile");
		cacheParams.setMemCacheSizePercent(this, 0.1f);

		userTileFetcher = new ImageFetcher(this, 112);
		userTileFetcher.setLoadingImage(R.drawable.default_header);
		userTileFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		userTileFetcher.addImageCache(cacheParams);
	}

	/**
	 * 初始化缩略图加载器
	 */
	private void initThumbFetcher() {
		// Feeds the photo strip's PhotoAdapter; it is set up like the avatar fetcher but uses the
		// cache name "thumbs".
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		cacheParams.setMemCacheSizePercent(this, 0.1f);

		thumbFetcher = new ImageFetcher(this, 112);
		thumbFetcher.setLoadingImage(R.drawable.default_header);
		thumbFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		thumbFetcher.addImageCache(cacheParams);
	}


	/**
	 * 初始化磁片图加载器
	 */
	private void initTileFetcher() {
		// Uses the same cache name as the avatar fetcher; only the constructor number differs, 100
		// instead of 112.
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "PersonalHomepageActivityUserTile");
		cacheParams.setMemCacheSizePercent(this, 0.1f);

		tileFetcher = new ImageFetcher(this, 100);
		tileFetcher.setLoadingImage(R.drawable.default_header);
		tileFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		tileFetcher.addImageCache(cacheParams);
	}


	private void showEmptyView() {
		// Hides the loading container and shows the empty text instead; a tap on it goes to
		// BackClickListener.
		View loadingContainerView = findViewById(R.id.profile_loading_container_view);
		loadingContainerView.setVisibility(View.GONE);
		TextView emptyView = (TextView) findViewById(R.id.profile_empty_view);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(R.string.profile_user_tile_highlight);
		emptyView.setOnClickListener(new BackClickListener(this));
	}


	void initViews() {
		View headerView = findViewById(R.id.header_layout);
		// getParent() is cast to MainActivityGroup; without a parent this is null, which onResume
		// checks and onScroll catches.
		parentGroup = ((MainActivityGroup) getParent());

		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("个人中心");
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setVisibility(View.GONE);
		findViewById(R.id.setting_button).setVisibility(View.GONE);
		avatarImageView = (ImageView) findViewById(R.id.profile_avatar_image_view);
		nameTextView = (TextView) findViewById(R.id.profile_nick_text_view);
		vipImageView = (ImageView) findViewById(R.id.profile_vip_image_view);
		powerTextView = (TextView) findViewById(R.id.profile_power_text_view);
		moodTextView = (TextView) findViewById(R.id.profile_passion_text_view);
		signTextView = (TextView) findViewById(R.id.profile_signature_text_view);
		scoreTextView = (TextView) findViewById(R.id.profile_score_text_view);
		fansLabelTextView = (TextView) findViewById(R.id.profile_popularity_text_view);
		fansCountTextView = (TextView) findViewById(R.id.profile_fans_count_text_view);
		followCountTextView = (TextView) findViewById(R.id.profile_form_count_text_view);
		followButton = (Button) findViewById(R.id.profile_follow_button);
		messageButton = (Button) findViewById(R.id.profile_message_button);
		levelTextView = (TextView) findViewById(R.id.profile_level_text_view);
		emptyWorksView = (TextView) findViewById(R.id.profile_empty_works_view);
		addWorksView = (TextView) findViewById(R.id.profile_add_works_view);
		photoListView = (HorizontalListView) findViewById(R.id.profile_photo_list_view);
		tabFirstTextView = (TextView) findViewById(R.id.profile_tab_first_text_view);
		tabSecondTextView = (TextView) findViewById(R.id.profile_tab_second_text_view);
		tabThirdTextView = (TextView) findViewById(R.id.profile_tab_third_text_view);
		extraTextView = (TextView) findViewById(R.id.profile_tab_extra_text_view);
		tabWorksTextView = (TextView) findViewById(R.id.tab_works_text_view);
		tabEmptyTextView = (TextView) findViewById(R.id.tab_empty_text_view);

		contentPager = (ViewPager) findViewById(R.id.profile_content_view_pager);


		LayoutInflater layoutInflater = getLayoutInflater();
		// Each list is inflated from the same layout and found by the same id, so all three list
		// views carry R.id.members_list_view; onItemClick therefore tells rows apart by their tag
		// rather than by the list.
		LinearLayout funsContainerView = (LinearLayout) layoutInflater.inflate(R.layout.subview_more_list_view, null);
		LinearLayout kickContainerView = (LinearLayout) layoutInflater.inflate(R.layout.subview_more_list_view, null);
		LinearLayout followContainerView = (LinearLayout) layoutInflater.inflate(R.layout.subview_more_list_view, null);
		this.funsListView = (MoreListView) funsContainerView.findViewById(R.id.members_list_view);
		this.kickListView = (MoreListView) kickContainerView.findViewById(R.id.members_list_view);
		this.followListView = (MoreListView) followContainerView.findViewById(R.id.members_list_view);
		// Each list view is detached from its inflated container, because a view that still has a
		// parent cannot be added elsewhere as a pager page.
		funsContainerView.removeView(funsListView);
		kickContainerView.removeView(kickListView);
		followContainerView.removeView(followListView);


		// The adapters take userTileFetcher, so initImageFetchers must run before this.
		kickAdapter = new ProfileWorkAdapter(this, userTileFetcher);
		kickListView.setAdapter(kickAdapter);
		kickListView.setOnItemClickListener(this);
		kickListView.setLoadMoreListener(kickScrollListener);

		funsAdapter = new MemberListAdapter(this, userTileFetcher);
		funsListView.setAdapter(funsAdapter);
		funsListView.setOnItemClickListener(this);
		funsListView.setLoadMoreListener(funsScrollListener);

		this.followAdapter = new MatchListAdapter(this, userTileFetcher);
		followListView.setAdapter(followAdapter);
		followListView.setOnItemClickListener(this);
		followListView.setLoadMoreListener(followScrollListener);

		// Page order kick, funs, follow matches tab indexes 0, 1 and 2 in onClick.
		pageViews = new ArrayList();
		pageViews.add(kickListView);
		pageViews.add(funsListView);
		pageViews.add(followListView);
		contentPager.setAdapter(new PhotoPagerAdapter(pageViews));
		contentPager.setOnPageChangeListener(new TabPageChangeListener(this));


		sliderLayout = (SliderLinearLayout) findViewById(R.id.slider_linear_layout);
		// The slider gets the same three lists and registers this activity as its ScrollCallback.
		sliderLayout.setTabViews(kickListView, funsListView, followListView);

		sliderLayout.setHeaderListener(this);
	}

	@Override
	public void onScroll(int top) {
		try {
			parentGroup.showContainerPage(top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户信息进行界面绑定
	 *
	 * @param user 用户资料
	 */
	void bindUserInfo(UserDetail user) {
		// Refreshes this user's friend record under the logged-in id, but only when a logged-in
		// hash id is present.
		if (!StringUtil.isNullOrEmpty(App.getUserInfo().userHashId)) {
			FriendDatabase.getInstance(UserProfileActivity.this).updateFriendInfo(
					App.getUserInfo().userHashId, user.getUserHashId(), user.getNickName(), user.getAvatar());
		}
		// Appending "" turns a null nickname into the text "null" before conversion.
		nameTextView.setText(StringUtil.fromHttpToString(user.getNickName() + ""));
		// The badge shows when getWinRate() is the text "true", or on one's own profile as a VIP;
		// the nickname is limited to 100 dp with the badge and 125 dp without, and the message
		// button text follows the same choice.
		if ("true".equals(user.getWinRate()) || (userHashId.equals(App.getUserInfo().userHashId) && App.getUserInfo().vip)) {
			vipImageView.setVisibility(View.VISIBLE);
			nameTextView.setMaxWidth(DensityUtil.dip2px(UserProfileActivity.this, 100));
			messageButton.setText(getString(R.string.profile_subscribe_vip));
		} else {
			vipImageView.setVisibility(View.GONE);
			nameTextView.setMaxWidth(DensityUtil.dip2px(UserProfileActivity.this, 125));
			messageButton.setText(getString(R.string.profile_subscribe_common));
		}
		userTileFetcher.loadImage(user.getAvatar(), avatarImageView);
		// An address of "未知" is skipped, so the signature view keeps whatever text it already has.
		if (!"未知".equals(user.getAddress())) {
			signTextView.setText(user.getAddress());
		}
		// Sex 2 puts the woman icon to the right of the name, 1 the man icon, and any other value
		// no icon.
		if (user.getSex() == 2) {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iconfont_woman, 0);
		} else if (user.getSex() == 1) {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iconfont_man, 0);
		} else {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		levelTextView.setText(StringUtil.fromHttpToString(user.getIntroduction()));
		String scoreString = user.getFansNum();
		// For example "37" shows 37 and sets userScore, while "" or null makes Integer.valueOf
		// throw, so "--" is shown and userScore keeps its old value.
		try {
			this.userScore = Integer.valueOf(scoreString);
			scoreTextView.setText("" + this.userScore);
		} catch (Exception ex) {
			scoreTextView.setText("--");
			Logger.d("UserProfileActivity", ex.getMessage());
		}
		fansCountTextView.setText(user.getFollowerNum());
		powerTextView.setText("实力:" + user.getStrength());
		moodTextView.setText("人气:" + user.getPopularity());
		// The follow button appears only for a logged-in viewer on someone else's profile that
		// isIhouUserHashId rejects, and its label follows user.isVip().
		if (App.getUserInfo()!=null && !App.isMyself(userHashId) && !App.isIhouUserHashId(userHashId)) {
			updateFollowButton(user.isVip());
			followButton.setVisibility(View.VISIBLE);
		} else {
			followButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 根据用户关注状态刷新关注按钮
	 *
	 * @param isFollow 用户是否已经被关注
	 */
	void updateFollowButton(boolean isFollow) {
		// Only the label depends on isFollow; both states use bg_profile_message.
		if (isFollow) {
			followButton.setText("取消关注");
			followButton.setBackgroundResource(R.drawable.bg_profile_message);
		} else {
			followButton.setText("关  注");
			followButton.setBackgroundResource(R.drawable.bg_profile_message);
		}
	}

	void bindListeners() {
		// The buttons, the add-works view and the three tabs go to onClick; the score and
		// popularity label get ConcernClickListener with 1, and the two counts get it with 0.
		followButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		scoreTextView.setOnClickListener(new ConcernClickListener(this, 1));
		fansLabelTextView.setOnClickListener(new ConcernClickListener(this, 1));
		fansCountTextView.setOnClickListener(new ConcernClickListener(this, 0));
		followCountTextView.setOnClickListener(new ConcernClickListener(this, 0));
		addWorksView.setOnClickListener(this);
		tabFirstTextView.setOnClickListener(this);
		tabSecondTextView.setOnClickListener(this);
		tabThirdTextView.setOnClickListener(this);
	}

	/**
	 * 关注用户
	 */
	protected void requestFollow() {
		// Both follow calls send the same FollowUserRequest with the viewed id and the logged-in
		// id; they differ only in the URL, the toast texts and the boolean given to
		// FollowRequestCallback, which is true here and false for unfollow.
		FollowUserRequest request = new FollowUserRequest(this.userHashId, App.getLoginUserHashId());
		String url = ApiUrls.getRelationAddUrl();
		String successMessage = getString(R.string.profile_follow_success_message);
		String failureMessage = getString(R.string.profile_follow_failure_message);
		FollowRequestCallback baseHttpRequest = new FollowRequestCallback(this, successMessage, failureMessage, true);
		RequestFactory.createRequestWithListener(request, url, true, baseHttpRequest);
	}

	protected void requestUnfollow() {
		// Mirror of requestFollow, sent to the relation-cancel URL.
		FollowUserRequest request = new FollowUserRequest(this.userHashId, App.getLoginUserHashId());
		String url = ApiUrls.getRelationCancelUrl();
		String successMessage = getString(R.string.profile_unfollow_success_message);
		String failureMessage = getString(R.string.profile_unfollow_failure_message);
		FollowRequestCallback baseHttpRequest = new FollowRequestCallback(this, successMessage, failureMessage, false);
		RequestFactory.createRequestWithListener(request, url, true, baseHttpRequest);
	}

	private void requestPhotoList() {
		// The user id and "1" are built into the URL, so the body is an EmptyRequest; the URL is
		// kept in static worksUrl so handleResponse can match the reply.
		BaseRequestXml request = new EmptyRequest();
		this.worksUrl = ApiUrls.getUserPhotosUrl(this.userHashId, "1");
		RequestFactory.createRequestWithListener(request, this.worksUrl, true, this);
	}

	void openFunsList(ResultHolder tabEntity, String type) {
		Intent intent = new Intent(UserProfileActivity.this, FunsListActivity.class);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.HOME_PAGE_TAB_ITEM_ENTITY", tabEntity);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.ACTIVITY_TYPE", type);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASHID", this.userHashId);
		// Only the types "FollowerListActivity" and "FunsListActivity" start the screen, each with
		// its own request code; any other type builds the intent but starts nothing.
		if ("FollowerListActivity".equals(type)) {
			startActivityForResult(intent, followerRequestCode);
		} else if ("FunsListActivity".equals(type)) {
			startActivityForResult(intent, funsRequestCode);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LeaguerActivity returning 1 turns on the VIP look, the same as the VIP branch of
		// bindUserInfo.
		if (requestCode == leaguerRequestCode && resultCode == 1) {
			vipImageView.setVisibility(View.VISIBLE);
			nameTextView.setMaxWidth(DensityUtil.dip2px(UserProfileActivity.this, 100));
			messageButton.setText(getString(R.string.profile_subscribe_vip));
		}

		// An album edited in the image screens replaces userPhotoEntity and redraws the strip by
		// the same rules as the photo branch of handleResponse: when empty, the owner sees the add
		// view and others see the empty text.
		if (resultCode == RESULT_OK
				&& requestCode == AppConstants.requestImage) {

			Object c = data.getSerializableExtra("userphotoentity");
			if (c instanceof PhotoAlbum) {
				userPhotoEntity = (PhotoAlbum) c;

				if (userPhotoEntity.photos == null
						|| userPhotoEntity.photos.size() == 0) {
					if (App.isMyself(userHashId)) {
						emptyWorksView.setVisibility(View.GONE);
						photoListView.setVisibility(View.GONE);
						addWorksView.setVisibility(View.VISIBLE);
					} else {
						emptyWorksView.setVisibility(View.VISIBLE);
						photoListView.setVisibility(View.GONE);
						addWorksView.setVisibility(View.GONE);
					}
				} else {
					emptyWorksView.setVisibility(View.GONE);
					photoListView.setVisibility(View.VISIBLE);
					addWorksView.setVisibility(View.GONE);

					// The photo adapter is created once and reused; later albums only call
					// setData.
					if (photoAdapter == null) {
						photoAdapter = new PhotoAdapter(UserProfileActivity.this, thumbFetcher);
						photoListView.setAdapter(photoAdapter);
						photoListView.setOnItemClickListener(this);
					}
					photoAdapter.setData(userPhotoEntity);
				}
			}
		}

		// After a login started from the follow button succeeds, the waiting action runs: unfollow
		// if the cached info says isVip(), otherwise follow; if no user info was loaded yet,
		// nothing happens.
		if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
			if (userInfoEntity != null) {
				boolean isFollowed = userInfoEntity.isVip();
				if (isFollowed) {
					requestUnfollow();
				} else {
					requestFollow();
				}
			}
		}

		// By Java precedence this reads (isOwnTabMode and followerRequestCode) or funsRequestCode,
		// so returning from the funs list always reloads the user info, while the follower list
		// does so only in own-tab mode.
		if (this.isOwnTabMode && requestCode == this.followerRequestCode
				|| requestCode == this.funsRequestCode) {
			this.requestUserInfo();
		}
	}

	/**
	 * Null until the first non-empty album arrives; then handleResponse and onActivityResult share
	 * it.
	 */
	private PhotoAdapter photoAdapter;


	private void handleResponse(BaseHttpRequest request, ByteArrayOutputStream response) {
		// The request URL is matched by its part before "?" to tell which call answered; a URL
		// without "?" makes indexOf return -1 and substring throws, which completeRequest reports
		// as a data error.
		String className = request.getUrlString().substring(0, request.getUrlString().indexOf("?"));
		// On the first reply, with no earlier entity, isFirstLoad stays false, so the header is
		// bound and the photos are requested with the dialog still open. A later reply, for
		// example a refresh from onActivityResult, finds an entity, sets isFirstLoad, binds and
		// closes the dialog. A missing result or a code other than "0000" shows the data error.
		if (userInfoUrl.substring(0, userInfoUrl.indexOf("?")).equals(className)) {
			if (userInfoEntity != null) isFirstLoad = true;
			userInfoEntity = new UserInfoParser(response).getResult();
			if (userInfoEntity != null && "0000".equalsIgnoreCase(userInfoEntity.mReturnCode)) {
				bindUserInfo(userInfoEntity);
				if (!isFirstLoad) {
					this.requestPhotoList();
				} else {
					closeProgressDialog();
				}
			} else {
				ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
				closeProgressDialog();
			}
		} else if (worksUrl.substring(0, worksUrl.indexOf("?")).equals(className)) {
			// Fills the strip or the empty views, then requests the first works page, which chains
			// the works list onto the profile load.
			userPhotoEntity = new ImageListXml(response).getResult();

			if (userPhotoEntity.photos == null
					|| userPhotoEntity.photos.size() == 0) {
				if (App.isMyself(userHashId)) {
					emptyWorksView.setVisibility(View.GONE);
					photoListView.setVisibility(View.GONE);
					addWorksView.setVisibility(View.VISIBLE);
				} else {
					emptyWorksView.setVisibility(View.VISIBLE);
					photoListView.setVisibility(View.GONE);
					addWorksView.setVisibility(View.GONE);
				}
			} else {

				emptyWorksView.setVisibility(View.GONE);
				photoListView.setVisibility(View.VISIBLE);
				addWorksView.setVisibility(View.GONE);

				if (photoAdapter == null) {
					photoAdapter = new PhotoAdapter(UserProfileActivity.this, thumbFetcher);
					photoListView.setAdapter(photoAdapter);
					photoListView.setOnItemClickListener(this);
				}
				photoAdapter.setData(userPhotoEntity);
			}

			worksLoaded = true;
			loadWorksPage();
		} else if (UserProfileActivity.funsListUrl.substring(0, UserProfileActivity.funsListUrl.indexOf("?")).equals(className)) {
			this.funsListView.setFooterDividersEnabled(true);
			PkTopsSummary summary = new PkUserRecordListXmlParser(response).getResponse();
			if ("0000".equalsIgnoreCase(summary.returnCode)) {
				// An empty page sets hasMoreFuns to true and removes the footer.
				if (summary.pkRanks == null || summary.pkRanks.isEmpty()) {
					this.hasMoreFuns = true;
					this.funsListView.removeFooter();
				} else {
					this.funsAdapter.addItems(summary.pkRanks);
					this.isLoadingWorks = false;
					// totalCount is compared as text with the adapter count: a total of "20" with
					// 20 rows gives true, and the footer then shows loading only once
					// getIntNextPageIndex exceeds 2, otherwise it is removed; unequal counts show
					// the footer text.
					this.hasMoreFuns = summary.totalCount.equals("" + this.funsAdapter.getCount());
					if (this.hasMoreFuns) {
						if (this.getIntNextPageIndex(funsAdapter) > 2) {
							this.funsListView.showFooterLoading();
						} else {
							this.funsListView.removeFooter();
						}
					} else {
						this.funsListView.showFooterText(null);
					}
				}
			} else {
				this.funsListView.setFooterText(this.getString(R.string.err_network), false);
				this.isLoadingWorks = false;
				this.hasMoreFuns = false;
				ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
			}
			// The dialog closes on success and on failure alike.
			closeProgressDialog();
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMessage) {
		ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
		closeProgressDialog();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String messsage) {

	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream response) {
		// Any failure while parsing or binding is logged and reported, and the progress dialog
		// is closed.
		try {
			handleResponse(request, response);
		} catch (Exception exception) {
			Logger.d("UserProfileActivity", "" + exception.getMessage());
			ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
			closeProgressDialog();
		}
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
		closeProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Read once per click; null or an empty hash id counts as logged out.
		UserProfile profile = App.getUserInfo();

		switch (v.getId()) {
			case R.id.profile_follow_button: /* 关注按钮 */
				// Logged-out viewers are sent to LoginActivity, and the follow or unfollow then
				// runs in onActivityResult on RESULT_OK.
				if (profile == null || TextUtils.isEmpty(profile.userHashId)) {
					Intent intent = new Intent(UserProfileActivity.this, LoginActivity.class);
					intent.putExtra("is_need_reconnect", false);
					startActivityForResult(intent, loginRequestCode);
					return;
				}
				// userInfoEntity.isVip() is read as the follow state; only the follow path records
				// the analytics event.
				if (userInfoEntity != null) {
					if (userInfoEntity.isVip()) {
						requestUnfollow();
					} else {
						MobclickAgent.onEvent(this, StringEventUnit.EventID_PersonHomepageAttention);
						requestFollow();
					}
				}
				break;
			case R.id.profile_message_button:
			{
				// Always opens LeaguerActivity, whatever label bindUserInfo gave the button.
				Intent intent = new Intent(this, LeaguerActivity.class);
				startActivityForResult(intent, leaguerRequestCode);
			}
			break;

			case R.id.profile_tab_first_text_view:
				contentPager.setCurrentItem(0);
				break;
			case R.id.profile_tab_second_text_view:
				contentPager.setCurrentItem(1);
				break;
			case R.id.profile_tab_third_text_view:
				contentPager.setCurrentItem(2);
				break;
			case R.id.profile_add_works_view:
				// The grid receives the current album, and its result comes back under
				// requestImage.
				Intent intent = new Intent(this, ImageGridActivity.class);
				intent.putExtra("userhashid", userHashId);
				intent.putExtra("userphotoentity", userPhotoEntity);
				startActivityForResult(intent, AppConstants.requestImage);
				break;
		}
	}

	/**
	 * Built with this activity when the instance is created; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver mediaUpdateReceiver = new MediaUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(UserProfileActivity.this, StringEventUnit.EventID_UserProfile, App.getLoginUserHashId());
		setContentView(R.layout.activity_profile);
		// Fetchers come before views because the adapters take userTileFetcher, and views come
		// before the listeners and loadUser, which use the buttons and adapters.
		initImageFetchers();
		initViews();
		bindListeners();

		// A tab extra of -2 selects own-tab mode and must be set before loadUser reads it; the
		// default -1 and any other value leave it off.
		int position = getIntent().getIntExtra("key_switch_to_tab", -1);
		this.isOwnTabMode = position == -2;

		// A missing user-id extra gives null, which loadUser takes as the logged-in user's own
		// profile.
		loadUser(getIntent().getStringExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID"));

		IntentFilter filter = new IntentFilter("cn.weldabex.boradcast.mediaplayer.update");
		registerReceiver(mediaUpdateReceiver, filter);
		// Starts SeekManager for this activity; onDestroy pauses it if it is still playing.
		SeekManager.getInstance().start(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the three fetcher caches, unregisters the receiver, and pauses playback if
		// SeekManager is still playing.
		userTileFetcher.closeCache();
		thumbFetcher.closeCache();
		tileFetcher.closeCache();

		if (this.mediaUpdateReceiver != null) {
			unregisterReceiver(this.mediaUpdateReceiver);
		}
		if (SeekManager.getInstance().isPlaying()) {
			SeekManager.getInstance().togglePlayPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In own-tab mode every key returns false without calling super, so this activity neither
		// consumes the key nor runs its default Back handling.
		if (this.isOwnTabMode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// When hosted in a parent group, ProfileRefreshRunnable is posted on a new Handler for the
		// calling thread and runs after 1000 ms.
		if (parentGroup != null) {
			Handler handler = new Handler();
			handler.postDelayed(new ProfileRefreshRunnable(this), 1000);
		}
		// Clears the two static in-progress flags of ProfileWorkAdapter each time the screen comes
		// back.
		ProfileWorkAdapter.colorringInProgress = false;
		ProfileWorkAdapter.shareInProgress = false;
	}

	@Override
	protected void onSucceedResult(int requestCode, HttpResult result) {
		List list;
		int count;
		super.onSucceedResult(requestCode, result);
		switch (requestCode) {
			// Fills the works list, using kickAdapter's default layout only on one's own profile.
			// count comes from response.getType() and is compared as text with the adapter count:
			// 25 and 25 give hasMoreKick true, and the footer then shows loading once
			// getIntNextPageIndex exceeds 2, otherwise it is removed; unequal counts show the
			// footer text.
			case 208: {
				this.kickListView.setFooterDividersEnabled(true);
				if ("0000".equals(result.getReturnCode())) {
					KickPayload response = (KickPayload) result.getData();
					list = (List) response.getPayload();
					count = response.getType();
					if (list.size() > 0) {
						String userid = App.getUserInfo().userHashId;
						if (userHashId.equals(userid)) {
							kickAdapter.isDefaultLayout = true;
						} else {
							kickAdapter.isDefaultLayout = false;
						}
						kickAdapter.addSongs(list);
						this.isLoadingKick = false;
						this.hasMoreKick = ("" + count).equals("" + kickAdapter.getCount());
						if (this.hasMoreKick) {
							if (this.getIntNextPageIndex(kickAdapter) > 2) {
								this.kickListView.showFooterLoading();
							} else {
								this.kickListView.removeFooter();
							}
						} else {
							this.kickListView.showFooterText(null);
						}
					} else {
						// An empty page sets hasMoreKick to true and removes the footer.
						this.hasMoreKick = true;
						this.kickListView.removeFooter();
					}
					closeProgressDialog();
				} else {
					// On a code other than "0000" the footer shows the network error and both
					// works flags are cleared.
					this.kickListView.setFooterText(this.getString(R.string.err_network), false);
					this.isLoadingKick = false;
					this.hasMoreKick = false;
					ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
				}
				break;
			}
			// Delete result: "0000" removes pendingWorkId from kickAdapter and "3002" gets its own
			// message; any other code is looked up in KickHallRequest.errorMessages, with a
			// default text when the code has no entry.
			case 213: {
				if ("0000".equals(result.getReturnCode())) {
					Toast.makeText(this, "删除翻唱作品成功", Toast.LENGTH_SHORT).show();
					this.kickAdapter.removeSong(this.pendingWorkId);
				} else if ("3002".equals(result.getReturnCode())) {
					ToastHelper.showTextToast(this, "该作品为馆主展示（踢馆挑战、资格测试）作品，不可删除");
				} else {
					String message = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
					Toast.makeText(this, TextUtils.isEmpty(message) ? "删除翻唱作品失败耶！" : message,
							Toast.LENGTH_SHORT).show();
				}
				this.closeProgressDialog();
				break;
			}
			// Follow-list page: the same paging rules as the works branch, applied to
			// followAdapter.
			case 209: {
				this.followListView.setFooterDividersEnabled(true);
				if ("0000".equals(result.getReturnCode())) {
					KickPayload response = (KickPayload) result.getData();
					list = (List) response.getPayload();
					count = response.getType();
					if (list.size() > 0) {
						this.followAdapter.addMatches(list);
						this.isLoadingFollow = false;
						this.hasMoreFollow = ("" + count).equals("" + this.followAdapter.getCount());
						if (this.hasMoreFollow) {
							if (this.getIntNextPageIndex(followAdapter) > 2) {
								this.followListView.showFooterLoading();
							} else {
								this.followListView.removeFooter();
							}
						} else {
							this.followListView.showFooterText(null);
						}
					} else {
						this.hasMoreFollow = true;
						this.followListView.removeFooter();
					}
				} else {
					this.followListView.setFooterText(this.getString(R.string.err_network), false);
					this.isLoadingFollow = false;
					this.hasMoreFollow = false;
					ToastHelper.showResourceToast(UserProfileActivity.this, R.string.err_data);
				}
				break;
			}
			// Cancel result: "0000" removes pendingCancelId from followAdapter; any other code
			// uses the same error lookup as the delete branch.
			case 220: {
				if ("0000".equals(result.getReturnCode())) {
					Toast.makeText(this, "取消踢馆请求成功", Toast.LENGTH_SHORT).show();
					this.followAdapter.removeMatch(this.pendingCancelId);
				} else {
					String message = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
					Toast.makeText(this, TextUtils.isEmpty(message) ? "取消请求失败耶！" : message,
							Toast.LENGTH_SHORT).show();
				}
				this.closeProgressDialog();
				break;
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent intent;
		switch (adapter.getId()) {
			// All three lists share this id, so the row's tag under tv_item_work_title decides: a
			// BattleRecord opens its challenge detail, and a KickhallRankModel does nothing.
			case R.id.members_list_view:
				Object tag = view.getTag(R.id.tv_item_work_title);
				if (tag instanceof BattleRecord) {
					BattleRecord entity = (BattleRecord) tag;
					requestDetail(entity);
				} else if (tag instanceof KickhallRankModel) {
				}
				break;
			case R.id.profile_photo_list_view:
				// A non-negative id opens the detail view at that position with the whole album; a
				// negative id opens the grid instead.
				if (id >= 0) {
					intent = new Intent(this, ImageDetailActivity.class);
					intent.putExtra("extra_image", userPhotoEntity);
					intent.putExtra("extra_image_index", position);
					intent.putExtra("userhashid", userHashId);
					intent.putExtra("can_goto_image_grid", true);
					startActivityForResult(intent, AppConstants.requestImage);
				} else {
					intent = new Intent(this, ImageGridActivity.class);
					intent.putExtra("userhashid", userHashId);
					intent.putExtra("userphotoentity", userPhotoEntity);
					startActivityForResult(intent, AppConstants.requestImage);
				}
				break;
		}
	}

	// 请求挑战详情
	private void requestDetail(BattleRecord entity) {
		String songId = entity.battleId;
		// Rows without a battleId are ignored; otherwise dialog 0 is shown and
		// ListenMusicRequestCallback receives the record along with the reply.
		if (!StringUtil.isNullOrEmpty(songId)) {
			showDialog(0);
			RequestFactory.createRequestWithListener(
					new ChallengeRequest(songId), ApiUrls.getChallengeInfoUrl(),
					true, new ListenMusicRequestCallback(this, entity));
		}
	}
}
