/*
 * Shows a campaign page: a header with a sign-up button, summary text and two board tabs sits
 * above a paged list of ranked songs. On resume it fetches the campaign config, and a "0000" reply
 * fills the header and requests the first page of the selected board. Each board reply is appended
 * to that board's own list, with its own page index and completion flag. All three request kinds
 * report to completeRequest and requestError, which tell them apart by URL substring. Sign-up
 * checks login, then asks the server about the user's membership and opens the matching screen.
 * One managed dialog with id 0 is the wait indicator for every request.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;

import com.iflytek.challenge.control.AutoTextView;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.download.service.DownloadItemService;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.CredentialInfo;
import com.iflytek.http.request.entity.SongInfo;
import com.iflytek.http.request.json.PlainResponse;
import com.iflytek.http.request.xml.ActivityNoRequest;
import com.iflytek.http.request.xml.ActivityRankParserXml;
import com.iflytek.http.request.xml.ActivityUserRequest;
import com.iflytek.http.request.xml.ChartRequestXml;
import com.iflytek.http.request.xml.ItemListResponseXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.ReplayRequest;
import com.iflytek.ihoupkclient.adapter.WopaiRankAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WopaiHomePageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, LoadMoreCallback, OnCancelProgressListener, HttpRequestListener {

	/**
	 * Page size sent as a string with every board request. With 20 per page, a board of 45 entries
	 * needs three requests: pages 0, 1 and 2.
	 */
	private final String PAGESIZE = "20";

	private static final int AFTER_LOGIN_GO_EXTRAACTIVITY = 0x101;// 登录页面的请求码及登录成功的结果码
	private static final int AFTER_LOGIN_SEND_ORDER_SMS = 0x102;// 登录完成后的另一请求码

	private static final String USER_TILE_IMAGE_CACHE_DIR = "WopaiHomePageActivityUserTile";

	// 点击时间控制
	private static final long CLICK_TIME_INTERVAL = 10 * 60 * 1000;

	private MoreListView mRankLv;
	private TextView mMoreInformationTv;

	/**
	 * 包含总榜和人气榜切换的按钮
	 */
	private TextView mTotalRankTv;
	private TextView mPopularRankTv;
	/**
	 * True while the total board tab is selected. Every board action branches on it to pick that
	 * board's rank number, page index, list and completion flag.
	 */
	private boolean mTotalRankState = true;
	/**
	 * Time of the last request that counted against the interval for each board. Zero means never
	 * requested, or reset after a failed reply, and it makes judgeTimeInterval allow the next
	 * request.
	 */
	private long mTotalRankLastTime = 0;
	private long mPopularRankLastTime = 0;

	private AutoTextView mSummaryTv;
	private ScrollView mScrollView;

	// 我要报名
	private Button mSignUpBtn;
	private String mUsrHashid;
	private ImageFetcher mUserTileImageFetcher;

	private WopaiRankAdapter mRankAdapter;
	/**
	 * Rows accumulated per board. Each successful page is appended, and switching tabs within the
	 * interval hands the other list to the adapter without fetching.
	 */
	private List mTotalRankList;
	private List mPopularRankList;

	private String mActivityNo;
	private int mActivityServiceType; // 活动类型

	/**
	 * 获取活动信息的请求
	 */
	private PostRequest mActvityInfoRequest = null;

	/**
	 * 等待框取消时需要取消的请求
	 */
	private ReplayRequest mRequestReplay;

	/**
	 * 总榜和人气榜标志
	 */
	private String mTotalRankNo;
	private String mPopularityRankNo;
	/**
	 * Board number of the most recent rank request, overwritten by every requestActivityRank call.
	 * completeRequest compares it with both board numbers to decide which list and index a reply
	 * belongs to.
	 */
	private String mRankNo;

	/**
	 * 总榜已经加载的页信息
	 */
	private int mLeftRankIndex = 0;

	/**
	 * 人气榜已经加载的页信息
	 */
	private int mRightRankIndex = 0;

	public boolean mIsLoadMore;
	private ItemListResponseXml mRankListEntity;

	/**
	 * 等待框是否正在显示
	 */
	private boolean isWaitDlgShow = false;

	/**
	 * 当前总榜是否已全部加载: 仅仅用于加载更多
	 */
	private boolean mIsTotalRequestOver = false;

	/**
	 * 当前人气榜的加载是否结束: 仅仅用于加载更多
	 */
	private boolean mIsPopularityRequestOver = false;

	/**
	 * Parsed campaign config. Until it holds a config with a ruleUrl, isActivityInfoAvailable is
	 * false, and tab loading, sign-up and the detail link do nothing.
	 */
	private ConfigWrapper mActivityInfoEntity;

	private LoadingDialog mWaitingProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the app-level init flag is not set, the process is killed before super.onCreate, so
		// nothing below runs.
		if (!App.mInitAppTag) {
			// 应用未初始化时强制杀死进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.bottom_nav_main_wopai_layout);

			// The fetcher must exist before initView, because the rank adapter is built with it.
			initUserTileImageFetcher();
			initView();
			mActivityNo = getIntent().getStringExtra(IntentKeys.activityNo);
			mActivityServiceType = getIntent().getIntExtra(IntentKeys.activityServiceType, 0);

			startService();

			// Caches the hash id if a user is already logged in. isLogin falls back to
			// App.getUserInfo when this stays null.
			if (App.getUserInfo() != null && App.getUserInfo().userHashId != null) {
				mUsrHashid = App.getUserInfo().userHashId;
			}
		}
	}

	/**
	 * 初始化界面: 活动头部视图和排行列表
	 */
	private void initView() {

		// The header is inflated without a parent and added to the list as a non-selectable
		// header, so its controls scroll with the rows.
		View activityHeadView = LayoutInflater.from(this).inflate(R.layout.wopai_new_layout, null);

		mScrollView = (ScrollView) activityHeadView.findViewById(R.id.wopai_scroll_view);

		mRankLv = (MoreListView) findViewById(R.id.listview);
		mRankLv.setLoadMoreListener(this);
		ListViewUtil.setOverscrollFooter(mRankLv, getResources().getDrawable(R.drawable.header_overscroll_footer));

		//用于解决listView和scrollView的相互滚动
		mScrollView.setOnTouchListener(this);
		// Both views share onTouch, which decides whether the scroll view's parent may intercept
		// gestures.
		mRankLv.setOnTouchListener(this);

		// 我要报名
		mSignUpBtn = (Button) activityHeadView.findViewById(R.id.wopai_sign_up_btn);
		mSignUpBtn.setOnClickListener(this);

		mMoreInformationTv = (TextView) activityHeadView.findViewById(R.id.more_information_tv);
		mMoreInformationTv.setOnClickListener(this);

		mTotalRankTv = (TextView) activityHeadView.findViewById(R.id.total_rank_tv);
		mTotalRankTv.setOnClickListener(this);

		mPopularRankTv = (TextView) activityHeadView.findViewById(R.id.popular_rank_tv);
		mPopularRankTv.setOnClickListener(this);

		mSummaryTv = (AutoTextView) activityHeadView.findViewById(R.id.auto_text_view_summary);
		mSummaryTv.setTextSize(14.0F);
		mSummaryTv.setColorHex("88", "88", "88");

		// On screens 320 pixels wide or narrower, the row divider height is set to 3.
		if (AppUtil.getScreenSize(this)[0] <= 320) {
			mRankLv.setDividerHeight(3);
		}

		mRankLv.addHeaderView(activityHeadView, null, false);

		mTotalRankList = new ArrayList();
		mPopularRankList = new ArrayList();
		mRankAdapter = new WopaiRankAdapter(this, mUserTileImageFetcher);
		mRankLv.setAdapter(mRankAdapter);
		mRankLv.setOnItemClickListener(this);

	}

	private void initUserTileImageFetcher() {
		// The avatar fetcher gets a disk cache under its own directory name, with memory caching
		// turned off in the params. It also gets the default avatar as placeholder and
		// BitmapMultiInputStream as stream type.
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, USER_TILE_IMAGE_CACHE_DIR);
		cacheParams.memoryCacheEnabled = false;
		mUserTileImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
		// 设置缺省图片
		mUserTileImageFetcher.setLoadingImage(R.drawable.default_huiyuan);
		// 禁用渐变动画效果
		mUserTileImageFetcher.setImageFadeIn(false);
		// 设置图片输入流参数和缓存参数
		mUserTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		mUserTileImageFetcher.addImageCache(cacheParams);
	}

	/**
	 * Fills the header from the config and requests the first page of whichever tab is selected.
	 * The sign-up button becomes INVISIBLE, keeping its space, when joinButtonIsShow is "0". Item
	 * 0 supplies the total board's label and number, and item 1 the popular board's. With fewer
	 * than two items no rank request is made, and both board numbers stay null.
	 */
	private void setViewContext(AppConfig appConfig, boolean isActivityViewInfoPrompt) {

		// 设置报名按钮的文字
		if ("0".equals(appConfig.joinButtonIsShow)) {
			mSignUpBtn.setVisibility(View.INVISIBLE);
		} else {
			mSignUpBtn.setVisibility(View.VISIBLE);
			mSignUpBtn.setText(appConfig.joinButtonText);
		}

		TextView helpUrl = (TextView) findViewById(R.id.topic_title);
		helpUrl.setText(appConfig.helpUrl);
		helpUrl.setVisibility(View.VISIBLE);
		helpUrl.setMaxWidth(1000);

		setLButton("活动", R.drawable.topic_back_btn);

		// The summary arrives with literal backslash-n pairs, which are turned into real line
		// breaks.
		mSummaryTv.setText(appConfig.shareUrl.replace("\\n", "\n"));

		if (appConfig.items != null && appConfig.items.size() > 1) {

			mTotalRankTv.setText(((CredentialInfo) appConfig.items.get(0)).account);
			mPopularRankTv.setText(((CredentialInfo) appConfig.items.get(1)).account);

			mTotalRankNo = ((CredentialInfo) appConfig.items.get(0)).token;
			mPopularityRankNo = ((CredentialInfo) appConfig.items.get(1)).token;

			// 初始化当前选中的榜单
			if (mTotalRankState) {
				requestActivityRank(mTotalRankNo, mLeftRankIndex);
				// Stamping the time here makes a tab switch within the next ten minutes reuse the
				// loaded list instead of requesting again.
				mTotalRankLastTime = System.currentTimeMillis();
			} else {
				requestActivityRank(mPopularityRankNo, mRightRankIndex);
				mPopularRankLastTime = System.currentTimeMillis();
			}

		}
	}

	/**
	 * Starts the download service, which onDestroy stops.
	 */
	private void startService() {
		// 启动下载服务
		Intent downloadItemService = new Intent(this, DownloadItemService.class);
		startService(downloadItemService);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);

		mUserTileImageFetcher.setExitTasksEarly(false);

		// The config is requested only while no request object is held. requestError clears that
		// object, so a failed load is retried on the next resume.
		if (mActvityInfoRequest == null) {
			requestActivityInfo(mActivityNo);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
		// Mirrors onResume: the fetcher flag is set here and cleared there. The cache is flushed
		// and the memory cache cleared each time the page leaves the foreground.
		mUserTileImageFetcher.setExitTasksEarly(true);
		mUserTileImageFetcher.flushCache();
		mUserTileImageFetcher.clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wopai_sign_up_btn:
			onClickSignUpBtn();
			break;

		case R.id.more_information_tv:
			onClickMoreInformationTv();
			break;

		case R.id.total_rank_tv:
			onClickTotalRankTv();
			break;

		case R.id.popular_rank_tv:
			onClickPopularRankTv();
			break;

		case R.id.more_btn:
			onClickMoreBtn();
			break;
		}
	}

	/**
	 * 注册、或登录/...
	 */
	private void onClickSignUpBtn() {
		// When logged in, and unless Util rejects this campaign type, the hash id is refreshed and
		// the server is asked about membership; the reply is handled in the getuser branch of
		// completeRequest. When not logged in, login opens, and the flow continues in
		// onActivityResult.
		if (isLogin()) {
			if (Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType)) {
				ToastHelper.showResourceToast(this, R.string.unicom_version_msg);
			} else {
				mUsrHashid = App.getUserInfo().userHashId;
				if (isActivityInfoAvailable()) {
					requsetIsActivityUsr(mUsrHashid);
				}
			}
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), AFTER_LOGIN_GO_EXTRAACTIVITY);
		}
	}

	private boolean isLogin() {
		// True when either the cached hash id or the app's current user carries a non-blank hash
		// id.
		return !StringUtil.isNullOrWhiteSpace(mUsrHashid) || (App.getUserInfo() != null && !StringUtil.isNullOrWhiteSpace(App.getUserInfo().userHashId));
	}

	/**
	 * 查看活动说明页面
	 */
	private void onClickMoreInformationTv() {
		if (isActivityInfoAvailable()) {
			Intent intent = new Intent(this, ActivityDetailActivity.class);
			intent.putExtra(IntentKeys.activityName, mActivityInfoEntity.config.helpUrl);
			intent.putExtra(IntentKeys.activityUrl, mActivityInfoEntity.config.downloadUrl);
			startActivity(intent);
		}
	}

	private boolean isActivityInfoAvailable() {
		// ruleUrl is the value later passed as the campaign number to the sign-up and song
		// screens, so it must be present.
		return mActivityInfoEntity != null && mActivityInfoEntity.config != null && mActivityInfoEntity.config.ruleUrl != null;
	}

	/**
	 * 点击总榜
	 */
	private void onClickTotalRankTv() {
		// Acts only when the tab actually changes, so tapping the selected tab does nothing.
		if (!mTotalRankState) {
			mTotalRankState = true;
			mTotalRankTv.setBackgroundResource(R.drawable.topic_black_press_background);
			mPopularRankTv.setBackgroundResource(R.drawable.topic_black_background);
			if (isActivityInfoAvailable()) {
				// judgeTimeInterval also stamps the time when it returns true. A new request asks
				// for page mLeftRankIndex, the first page not yet loaded, and the reply is
				// appended. Otherwise the cached list is shown as is.
				if (judgeTimeInterval()) {
					showWaitDlg();
					requestActivityRank(mTotalRankNo, mLeftRankIndex);
				} else {
					mRankAdapter.updateRankList(mTotalRankList);
				}
			}
		}
	}

	/**
	 * 点击人气榜
	 */
	private void onClickPopularRankTv() {
		// Mirror of onClickTotalRankTv for the popular board, using mRightRankIndex and
		// mPopularRankList.
		if (mTotalRankState) {
			mTotalRankState = false;
			mPopularRankTv.setBackgroundResource(R.drawable.topic_black_press_background);
			mTotalRankTv.setBackgroundResource(R.drawable.topic_black_background);
			if (isActivityInfoAvailable()) {
				if (judgeTimeInterval()) {
					showWaitDlg();
					requestActivityRank(mPopularityRankNo, mRightRankIndex);
				} else {
					mRankAdapter.updateRankList(mPopularRankList);
				}
			}
		}
	}

	/**
	 * 判断点击的时间与上次的请求同一个Rankno的时间间隔
	 */
	private boolean judgeTimeInterval() {
		// Returns true, and records the current time, when the selected board was never stamped or
		// its stamp is more than 600000 ms old. Example: stamped at time t, a check at t plus 5
		// minutes returns false, while one at t plus 10 minutes 1 second returns true and stamps
		// again.
		boolean flag = false;
		if (mTotalRankState) {
			if (mTotalRankLastTime == 0 || (System.currentTimeMillis() - mTotalRankLastTime > CLICK_TIME_INTERVAL)) {
				mTotalRankLastTime = System.currentTimeMillis();
				flag = true;
			}
		} else {
			if (mPopularRankLastTime == 0 || (System.currentTimeMillis() - mPopularRankLastTime > CLICK_TIME_INTERVAL)) {
				mPopularRankLastTime = System.currentTimeMillis();
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 点击加载更多
	 */
	private void onClickMoreBtn() {
		// Requests the next unloaded page of the selected board.
		if (mTotalRankState) {
			requestActivityRank(mTotalRankNo, mLeftRankIndex);
		} else {
			requestActivityRank(mPopularityRankNo, mRightRankIndex);
		}
	}

	/**
	 * 请求活动信息的参数
	 * 
	 * @param activityNo
	 *            活动的编号
	 */
	private void requestActivityInfo(String activityNo) {

		showWaitDlg();
		// Keeps the returned request object, which onResume uses as the marker that the config was
		// already requested.
		mActvityInfoRequest = RequestFactory.createRequestWithListener(new ActivityNoRequest(activityNo), ApiUrls.getActivityUrl(), true, this);
	}

	/**
	 * 请求活动的排行
	 * 
	 * @param rankNo
	 *            活动的榜上标志,即总榜和热度榜
	 */
	private void requestActivityRank(String rankNo, int pageIndex) {
		showWaitDlg();
		// mRankNo must be set before the request starts so that completeRequest can match the
		// reply to a board.
		mRankNo = rankNo;
		RequestFactory.startRequest(new ChartRequestXml(rankNo, String.valueOf(pageIndex), PAGESIZE), ApiUrls.getWopaiBoardUrl(), true, true, this);
	}

	/**
	 * 请求用户是否是一个活动用户
	 * 
	 * @param userHashId
	 */
	private void requsetIsActivityUsr(String userHashId) {
		showWaitDlg();
		RequestFactory.startRequest(new ActivityUserRequest(userHashId), ApiUrls.getWopaiUserUrl(), true, true, this);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		dismissWaitDlg();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String urlString) {
		MusicLog.printLog("wopai_url", request.getUrlString());
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream byteArrayOutputStream) {
		// mIsLoadMore is set back to false on every completion, whatever the outcome. autoLoadMore
		// only fires while it is false, and sets it true itself.
		mIsLoadMore = false;
		dismissWaitDlg();
		MusicLog.printLog("wopai_resp", byteArrayOutputStream.toString());
		MusicLog.printLog("wopai_url", request.getUrlString());

		// Replies are routed by URL substring, one branch per endpoint.
		if (request.getUrlString().contains("/wopai/custom/getboard")) {
			mRankListEntity = new ItemListResponseXml(byteArrayOutputStream.toString());
			// On success the board's page index advances and its rows are appended. Once the list
			// size reaches totalCount, the board is marked complete and load-more stops requesting
			// it. Example with totalCount 45: sizes go 20, then 40, then 45, which sets the flag.
			if (mRankListEntity.returnCode != null && "0000".equals(mRankListEntity.returnCode)) {

				if (mRankNo.equals(mTotalRankNo)) {
					mLeftRankIndex++;
					mTotalRankList.addAll(mRankListEntity.items);
					if (mTotalRankList.size() >= mRankListEntity.totalCount) {
						mIsTotalRequestOver = true;
					}
				} else if (mRankNo.equals(mPopularityRankNo)) {
					mRightRankIndex++;
					mPopularRankList.addAll(mRankListEntity.items);
					if (mPopularRankList.size() >= mRankListEntity.totalCount) {
						mIsPopularityRequestOver = true;
					}
				}
				initRankList();
			} else {
				// On failure the board's stamp is reset to zero, so the next switch to that tab
				// requests again.
				if (mRankNo.equals(mTotalRankNo)) {
					mTotalRankLastTime = 0;
				} else if (mRankNo.equals(mPopularityRankNo)) {
					mPopularRankLastTime = 0;
				}
				ToastHelper.showResourceToastOnUi(this, R.string.net_error_wangluoyichang);
			}
		} else if (request.getUrlString().contains("wopai/custom/getuser")) {

			// dismissWaitDlg checks isWaitDlgShow, so calling it a second time here has no effect.
			dismissWaitDlg();

			MusicLog.printLog("wopai_resp", byteArrayOutputStream.toString());
			PlainResponse response = new PlainResponse(byteArrayOutputStream.toString());
			// "0000" means the user is already in the campaign and leads to the song screen.
			// Otherwise, registerIsAllow "0" shows the server's prompt and disables the greyed
			// sign-up button, and any other value opens registration. The campaign number passed
			// on is the config's ruleUrl, and the program number is its version.
			if (response.returnCode == null) {
				ToastHelper.showResourceToast(this, R.string.net_error_wangluoyichang);
			} else if (response.returnCode.equals("0000")) {

				Intent intent = new Intent(this, UnicomSongResourceActivity.class);
				intent.putExtra(IntentKeys.activityNo, mActivityInfoEntity.config.ruleUrl);
				intent.putExtra(IntentKeys.activityProgramNo, mActivityInfoEntity.config.version);
				startActivity(intent);
			} else if ("0".equals(mActivityInfoEntity.config.registerIsAllow)) {
				ToastHelper.showTextToast(this, mActivityInfoEntity.config.registerPrompt);
				mSignUpBtn.setBackgroundResource(R.drawable.more_download_gray);
				mSignUpBtn.setClickable(false);
			} else {
				Intent intent = new Intent(this, WopaiRegisterActivity.class);
				intent.putExtra(IntentKeys.loginUserHashId, mUsrHashid);
				intent.putExtra(IntentKeys.activityNo, mActivityInfoEntity.config.ruleUrl);
				intent.putExtra(IntentKeys.activityProgramNo, mActivityInfoEntity.config.version);
				startActivity(intent);
			}
		} else if (request.getUrlString().contains("v10/activity/activity/getactivity")) {
			MusicLog.printLog("wopai_resp", byteArrayOutputStream.toString());
			// The parsed wrapper's name field carries the status code. On "0000", setViewContext
			// fills the page and starts the first rank request.
			mActivityInfoEntity = new ActivityRankParserXml(byteArrayOutputStream).getResult();
			if (mActivityInfoEntity.name != null && mActivityInfoEntity.name.equalsIgnoreCase("0000")) {
				setViewContext(mActivityInfoEntity.config, false);
			} else {
				dismissWaitDlg();
				ToastHelper.showResourceToastOnUi(this, R.string.net_error_wangluoyichang);
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String errorMessage) {
		// Only a config failure clears mActvityInfoRequest, so onResume retries it. Board and user
		// failures just close the dialog and show a toast.
		if (request.getUrlString().contains("wopai/custom/getboard")) {
			mIsLoadMore = false;
			dismissWaitDlg();
			ToastHelper.showResourceToast(this, R.string.net_error_wangluoyichang);
		} else if (request.getUrlString().contains("wopai/custom/getuser")) {
			dismissWaitDlg();
			ToastHelper.showResourceToast(this, R.string.net_error_wangluoyichang);
		} else if (request.getUrlString().contains("v10/activity/activity/getactivity")) {
			mActvityInfoRequest = null;
			dismissWaitDlg();
			ToastHelper.showResourceToastOnUi(this, R.string.net_error_wangluoyichang);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Continues sign-up only when login returns this same code as its result. It re-reads the
		// hash id and repeats the checks of onClickSignUpBtn.
		if (requestCode == AFTER_LOGIN_GO_EXTRAACTIVITY || requestCode == AFTER_LOGIN_SEND_ORDER_SMS) {

			if (resultCode == AFTER_LOGIN_GO_EXTRAACTIVITY) {

				if (App.getUserInfo() != null && App.getUserInfo().userHashId != null) {
					mUsrHashid = App.getUserInfo().userHashId;

					if (Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType)) {
						ToastHelper.showResourceToast(this, R.string.unicom_version_msg);
					} else if (isActivityInfoAvailable()) {
						requsetIsActivityUsr(mUsrHashid);
					}
				} else {
					ToastHelper.showResourceToastOnUi(this, R.string.net_error_wangluoyichang);
				}
			}
		}
	}

	@Override
	public void autoLoadMore() {
		// The flag blocks repeated triggers while a page is loading. completeRequest and the board
		// branch of requestError reset it. When the selected board is complete, no request is
		// sent.
		if (!mIsLoadMore) {
			mIsLoadMore = true;
			final boolean isShowRequestLoadingDialog = mTotalRankState ? !mIsTotalRequestOver : !mIsPopularityRequestOver;
			if (isShowRequestLoadingDialog) {
				showWaitDlg();
				onClickMoreBtn();
			}
		}
	}

	@Override
	public void onClickLoadMore() {
		// Same as autoLoadMore but without the mIsLoadMore guard, so each tap on an incomplete
		// board sends a request.
		final boolean isShowRequestLoadingDialog = mTotalRankState ? !mIsTotalRequestOver : !mIsPopularityRequestOver;
		if (isShowRequestLoadingDialog) {
			showWaitDlg();
			onClickMoreBtn();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 builds a new LoadingDialog whose cancel calls onCancelProgressBar. Because
		// dismissWaitDlg uses removeDialog, Android calls this method again on the next
		// showDialog(0). Other ids return whichever dialog was built last.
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
	public void onCancelProgressBar(LoadingDialog progressBar) {
		if (mRequestReplay != null) {
			mRequestReplay.cancelRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only rows of the rank list are handled, and the header is non-selectable. position and
		// the wrapped adapter both count the header, so getItem yields the row's SongInfo, which
		// is passed on with the user hash id.
		if (view.getParent() == mRankLv) {
			if (position < parent.getAdapter().getCount()) {
				SongInfo obj = (SongInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(WopaiHomePageActivity.this, WopaiAppreciateActivity.class);
				intent.putExtra(IntentKeys.loginUserHashId, mUsrHashid);
				intent.putExtra(IntentKeys.woPairankInfo, obj);
				startActivity(intent);
			} else {
				return;
			}
		}
	}

	private void initRankList() {
		// Hands the selected board's list to the adapter and refreshes it.
		if (mTotalRankState) {
			mRankAdapter.updateRankList(mTotalRankList);
		} else {
			mRankAdapter.updateRankList(mPopularRankList);
		}
		mRankAdapter.notifyDataSetChanged();

		// The page index is incremented before this runs. So the list jumps to the top after a
		// board's first or second page, and keeps its position from the third page on.
		if (mTotalRankState) {
			// 加载页数不超过2时回到列表顶部
			if (mLeftRankIndex <= 2) {
				mRankLv.setSelection(0);
			}
		} else {
			if (mRightRankIndex <= 2) {
				mRankLv.setSelection(0);
			}
		}

	}

	private void showWaitDlg() {
		// The flag keeps showDialog(0) from running again while the dialog is up. Several paths
		// call showWaitDlg twice, such as a tab click followed by requestActivityRank.
		synchronized (this) {
			if (!isWaitDlgShow) {
				isWaitDlgShow = true;
				showDialog(0);
			}
		}
	}

	private void dismissWaitDlg() {
		synchronized (this) {
			// Clearing the flag lets the next showWaitDlg show a newly built dialog.
			if (isWaitDlgShow) {
				isWaitDlgShow = false;
					removeDialog(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the download service started in onCreate, then clears and closes the fetcher's
		// caches and drops the fetcher.
		stopService(new Intent(this, DownloadItemService.class));

		mUserTileImageFetcher.clearMemoryCache();
		mUserTileImageFetcher.closeCache();
		mUserTileImageFetcher = null;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list lets the scroll view's parent intercept. Touching the scroll view
		// forbids its parent to intercept, so the inner scroll view keeps the gesture. Returning
		// false leaves normal touch handling to each view.
		if (v == mRankLv) {
			mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
		} else if (v == mScrollView) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}

		return false;
	}

}
