/*
 * Shows one event's home page. It loads the event configuration by number, fills a list header
 * with the title, summary image and text, a sign-up button and two ranking tabs, and pages the
 * rankings into a list with load-more. The configuration response drives the rest: setViewContext
 * takes the two rank numbers from its items and starts the first ranking loader, and when the
 * ordering fields are present it either queries order status (logged in) or reveals the membership
 * link. Actions that need a login go through LoginActivity and resume in onActivityResult by
 * request code. Each network call shows one shared waiting dialog, guarded by isWaitDlgShow, which
 * the callbacks dismiss.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.iflytek.http.request.PagedListLoader;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.RequestError;
import com.iflytek.http.request.RequestListener;
import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.CredentialInfo;
import com.iflytek.http.request.entity.TokenResponse;
import com.iflytek.http.request.xml.ActivityNoRequest;
import com.iflytek.http.request.xml.ActivityRankParserXml;
import com.iflytek.http.request.xml.ActivityUserRequest;
import com.iflytek.http.request.xml.BizUserRequest;
import com.iflytek.http.request.xml.ProfileResultParser;
import com.iflytek.http.request.xml.StringTriple;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.ReplayRequest;
import com.iflytek.ihoupkclient.adapter.UnicomRankAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.CustomDialog;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.SmsUtil;
import com.iflytek.util.SmsUtil.ISendSmsListener;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.ImageFetcher.InputStreamParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the listener for clicks, touches, dialog cancel, the config requests,
 * both paged ranking loaders and the SMS sender, so each callback tells its source apart by
 * comparing the request object against the stored fields.
 */
public class UnicomHomePageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, OnCancelProgressListener, 
                                                                    HttpRequestListener, RequestListener, ISendSmsListener
{

    /**
     * Request codes for startActivityForResult that onActivityResult routes on; for both login
     * codes it continues only when the login screen returns AFTER_LOGIN_GO_EXTRAACTIVITY (257) as
     * the result code.
     */
    private static final int AFTER_LOGIN_GO_EXTRAACTIVITY = 257;
    private static final int AFTER_LOGIN_SEND_ORDER_SMS = 258;
    private static final int AFTER_DETAIL_WEBVIEW = 259;
    /**
     * Equals 600,000 ms; judgeTimeInterval reloads a tab only when its last load is older than
     * this, so switching back to a tab after 9 minutes shows the cached list, while after 11
     * minutes it reloads.
     */
    private static final long CLICK_TIME_INTERVAL = 1000 * 60 * 10;    //刷新列表时间间隔/10分钟
    
    /**
    * 文件缓存的目录名
    */
   private static final String USER_TILE_IMAGE_CACHE_DIR = "UnicomHomePageActivityUserTile";
    /**
     * Sized to the profile dimension and handed to the rank adapter in initView, so it must be
     * built before initView runs, which is why onCreate calls the init methods first.
     */
    private ImageFetcher mUserTileImageFetcher;
    /**
     * Used only for the single summary picture in the header.
     */
    private ImageFetcher mSummaryImageFetcher;
    private MoreListView mRankLv;
    private Button mSignUpBtn;
    /**
     * Hold the last items received for each tab; onRequestSuccess replaces the whole content with
     * the loader's list, and a tab switch within the refresh interval shows them again without a
     * request.
     */
    private List mTotalRankList;
    private List mPopularRankList;
    private TextView mTotalRankTv;
    /**
     * True while the total-ranking tab is selected; every tab switch also copies it into the
     * adapter's mTotalRankState. Its default of true makes the total tab the first one loaded.
     */
    boolean mTotalRankState = true;
    private TextView mPopularRankTv;
    private ScrollView mScrollView;
    private UnicomRankAdapter mRankAdapter;
    private TextView mMoreInformationTv;
    private ImageView mSummaryIv;
    private AutoTextView mSummaryTv;
    CustomDialog dialog;
    private LoadingDialog mWaitingProgressBar;
    private String mActivityNo;//活动id号
    /**
     * Null until the config response is parsed; isActivityInfoAvailable and isActivityCanOrder
     * guard every later read of its config.
     */
    private ConfigWrapper mActivityInfoEntity;
    private ReplayRequest mRequestReplay;
    /**
     * Taken from config items 0 and 1 in setViewContext and passed to every new PagedListLoader;
     * they stay null when the config has fewer than two items.
     */
    private String mTotalRankNo;
    private String mPopularityRankNo;
    /**
     * Set from the app's user info when already logged in, or after login; it is sent with the
     * rank, sign-up and order requests and appended to the order SMS.
     */
    private String mUsrHashid;
    /**
     * Time of the last load for each tab in milliseconds; 0 means never loaded, which makes
     * judgeTimeInterval return true.
     */
    private long mTotalRankLastTime = 0;
    private long mPopularRankLastTime = 0;
    /**
     * Replaced by a fresh loader when a tab switch needs a reload; setViewContext reuses an
     * existing one so loadMore continues its paging.
     */
    PagedListLoader mTotalRankRequest;
    PagedListLoader mPopularityRankRequest;
    /**
     * A non-null value means the config request was issued: onResume only requests when it is
     * null, and requestError resets it so the next resume retries.
     */
    private PostRequest mActvityInfoRequest = null;
    /**
     * Kept only so completeRequest and requestError can recognise the sign-up check response by
     * identity.
     */
    private PostRequest mActvitySignUpRequest = null;
    StringTriple mActivityOrderEntity;
    
    /**
     * Created lazily on the first order SMS and released in onDestroy.
     */
    private SmsUtil mSmsSender = null;
    
    TextView mOpenMemberTv; //开通会员
    /**
     * Static copies of the order tip, SMS number and SMS content, cleared in onCreate and filled
     * only after a config that allows ordering, so they stay null otherwise.
     */
    public static String ORDER_TIP = null;
    public static String ORDER_SMS_NUMBER = null;
    public static String ORDER_SMS_CONTENT = null;
    /**
     * Set just before each requestOrderInfo call: USE_FOR_QUERY_ONLY after the config loads for a
     * logged-in user, USE_FOR_QUERY_AND_ORDER from the membership dialog or after the order login.
     */
    OrderFlag mOrderFlag = OrderFlag.NONE_USE; //用于开通成为会员
    
    /**
    * 是否正在显示等待对话框
    */
   private boolean isWaitDlgShow = false;
   /**
    * Read from the intent, defaulting to 0; checked together with Util.isNeedSetdata before
    * sign-up proceeds.
    */
   private int mActivityServiceType;
   private boolean mIsTotalRequestOver = false;
   private boolean mIsPopularityRequestOver = false;
   /**
    * Force the next switch to the popularity tab (mIsJustLogin) or the total tab
    * (mIsJustLoginTotal) to reload regardless of the interval; set after login and when a loader
    * ends with no items.
    */
   private boolean mIsJustLogin = false; //是否刚刚登陆
   private boolean mIsJustLoginTotal = false; //是否刚刚登陆（总表）
   
   private boolean isPopRankMoreBtnVisible;
   private boolean isTotalRankMoreBtnVisible;
   /**
    * Cleared whenever a ranking page arrives in onRequestSuccess.
    */
   public boolean mIsLoadMore = false; //是否正在加载更多
   /**
    * Load-more callback from the list, wrapped in a helper that holds this activity.
    */
   private LoadMoreCallback mGetMoreNoticeListener = new UnicomHomePageLoadMoreListener(this);
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// When the app was not initialised, for example a process restored straight into this
    	// screen, the process is killed before super.onCreate, so no layout is built.
    	if(!App.mInitAppTag)
        {
    		android.os.Process.killProcess(android.os.Process.myPid());
    		System.exit(0);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_homepage_activity);
        // Both fetchers come before initView because the adapter created there takes
        // mUserTileImageFetcher.
        initUserTileImageFetcher();
        initSummaryImageFetcher();
        initView();
        // Only stored here; the config request itself waits for onResume.
        mActivityNo = getIntent().getStringExtra(IntentKeys.activityNo);
        mActivityServiceType = getIntent().getIntExtra(IntentKeys.activityServiceType, 0);
        // Starts the download service, which onDestroy stops.
        startService();
        if(App.getUserInfo() != null && App.getUserInfo().userHashId != null)
            mUsrHashid = App.getUserInfo().userHashId;
        // Clearing the statics keeps order values from an earlier event from showing until this
        // event's config arrives.
        ORDER_TIP = null;
        ORDER_SMS_NUMBER = null;
        ORDER_SMS_CONTENT = null;
    }

    /** 
     * 初始化DownloadService服务 
     */  
    private void startService() {  
        Intent intent = new Intent(this,DownloadItemService.class);  
        this.startService(intent);  
    }  
    
    /**
     * Builds the avatar fetcher with a disk cache only (memory cache off), a default placeholder,
     * no fade-in and BitmapMultiInputStream as the stream type.
     */
    private void initUserTileImageFetcher() {
        // 图像混存参数
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,USER_TILE_IMAGE_CACHE_DIR);
        cacheParams.memoryCacheEnabled = false; // 不采用内存的缓存机制
        
        mUserTileImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.live_profile_size));
        mUserTileImageFetcher.setLoadingImage(R.drawable.defualt_picture);
        mUserTileImageFetcher.setImageFadeIn(false);
        // 设置特殊的InputStream参数
        InputStreamParams isp = new InputStreamParams(BitmapMultiInputStream.class);
        mUserTileImageFetcher.setInputStreamParams(isp);
        mUserTileImageFetcher.addImageCache(cacheParams);
    }
    
    /**
     * Same setup as the avatar fetcher but with a 1000-pixel target size, the app icon as
     * placeholder and the same cache directory name.
     */
    private void initSummaryImageFetcher() {
        // 图像混存参数
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,USER_TILE_IMAGE_CACHE_DIR);
        cacheParams.memoryCacheEnabled = false; // 不采用内存的缓存机制
        
        mSummaryImageFetcher = new ImageFetcher(this, 1000);
        mSummaryImageFetcher.setLoadingImage(R.drawable.icon);
        mSummaryImageFetcher.setImageFadeIn(false);
        // 设置特殊的InputStream参数
        InputStreamParams isp = new InputStreamParams(BitmapMultiInputStream.class);
        mSummaryImageFetcher.setInputStreamParams(isp);
        mSummaryImageFetcher.addImageCache(cacheParams);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Both analytics collectors are told the page resumed; onPause reports the matching pause.
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);
        
        // Undoes the exit-early flag that onPause sets, so image loads run again.
        mUserTileImageFetcher.setExitTasksEarly(false);
        
        //请求活动详情
        if(mActvityInfoRequest == null)
        {
            // After a successful load the request field stays non-null, so later resumes do not
            // fetch the config again.
            requestActivityInfo(mActivityNo);
        }
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);
        
        //清空内存缓存
        mUserTileImageFetcher.setExitTasksEarly(true);
        // Pending cache writes are flushed before the memory cache is dropped.
        mUserTileImageFetcher.flushCache();
        mUserTileImageFetcher.clearMemoryCache();
        
        if(mSmsSender != null)
        {
            // Detached so SMS results after pause do not call into the paused screen; sendOrderSms
            // attaches it again on the next send.
            mSmsSender.setListener(null);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the service started in onCreate.
        stopService(new Intent(this,DownloadItemService.class));
        //清空内存缓存并关闭文件缓存
        mUserTileImageFetcher.clearMemoryCache();
        // The avatar fetcher's file cache is closed and the field nulled, so no fetcher call may
        // follow onDestroy.
        mUserTileImageFetcher.closeCache();
        mUserTileImageFetcher = null;
        
        // Drops the listener and context held by the sender before releasing it.
        if(mSmsSender != null)
        {
            mSmsSender.setListener(null);
            mSmsSender.setContext(null);
            mSmsSender = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 0:
                mWaitingProgressBar = new LoadingDialog(this);
                mWaitingProgressBar.setCancelListener(this);
                break;
            default:
                break;
        }
        return mWaitingProgressBar;
    }
    
    /**
     * 取消了等待对话框
     */
    @Override
    public void onCancelProgressBar(LoadingDialog progressBar)
    {
        
        if(mRequestReplay != null)
        {
            mRequestReplay.cancelRequest();
        }
        
        //取消请求
        if(mTotalRankState)
        {
            if(mTotalRankRequest != null)
            {
                mTotalRankRequest.cancel();
                // With no items gathered, the tab is flagged for a forced reload on its next
                // switch and shown empty; otherwise the partial pages are copied in and drawn.
                if(mTotalRankRequest.getAllItems().size() == 0)
                {//没有排行榜
                	mIsJustLoginTotal = true;
                	mTotalRankList.clear();
                	mRankAdapter.updateRankList(mTotalRankList);
                }
                else
                {
                	mTotalRankList.clear();
                	mTotalRankList.addAll(mTotalRankRequest.getAllItems());
            		initRankList();
                }
            }
        }
        else
        {
            // Same handling for the popularity tab, whose forced-reload flag is mIsJustLogin.
            if(mPopularityRankRequest != null)
            {
                mPopularityRankRequest.cancel();
                if(mPopularityRankRequest.getAllItems().size() == 0)
                {//没有排行榜
                	mIsJustLogin = true;
                	mPopularRankList.clear();
                	mRankAdapter.updateRankList(mPopularRankList);
                }
                else
                {
                	mPopularRankList.clear();
                	mPopularRankList.addAll(mPopularityRankRequest.getAllItems());
                	initRankList();
                }
            }
        }
    }

    
    /**
     * The header is inflated on its own and added to the rank list, so header views are looked up
     * through header.findViewById while the list comes from the content view.
     */
    private void initView(){
        
        View header = LayoutInflater.from(this).inflate(R.layout.unicom_home_page_lv_header, null);
        
        mOpenMemberTv = (TextView)header.findViewById(R.id.tv_open_member);
        // Underlines the membership label; it uses a touch listener instead of a click listener so
        // onTouch can change its colour on press.
        mOpenMemberTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mOpenMemberTv.setOnTouchListener(this);
        mScrollView = (ScrollView)header.findViewById(R.id.unicom_new_notice_scroll_view);
        
        mRankLv = (MoreListView)findViewById(R.id.unicom_homepage_lv);//排行榜(包括下面的加载更多)
        mRankLv.setLoadMoreListener(mGetMoreNoticeListener);
        ListViewUtil.setOverscrollFooter(mRankLv, getResources().getDrawable(R.drawable.unicom_news_bottom_loading_bg));
        // The scroll view inside the header and the list both report touches so onTouch can stop
        // the list from stealing the summary scroll.
        mScrollView.setOnTouchListener(this);
        mRankLv.setOnTouchListener(this);
        
        mSignUpBtn = (Button)header.findViewById(R.id.unicom_new_notice_sign_btn);//“参与活动按钮”
        mSignUpBtn.setOnClickListener(this);
        
        mMoreInformationTv = (TextView)header.findViewById(R.id.unicom_new_notice_more_information_tv);//更多资讯
        mMoreInformationTv.setOnClickListener(this);
        
        mTotalRankTv = (TextView)header.findViewById(R.id.unicom_new_notice_total_rank_tv); //总排行
        mTotalRankTv.setOnClickListener(this);
        
        mPopularRankTv = (TextView)header.findViewById(R.id.unicom_new_notice_popular_rank_tv); //人气总表
        mPopularRankTv.setOnClickListener(this);
        
        mSummaryIv = (ImageView)header.findViewById(R.id.unicom_new_notice_summary_pic_iv); //活动简图
        
        mSummaryTv = (AutoTextView)header.findViewById(R.id.unicom_new_notice_more_text_tv);//活动简介
        mSummaryTv.setTextSize((float)14);
        mSummaryTv.setColorHex("88", "88", "88");
        int [] size = AppUtil.getScreenSize(this);
        // Screens 320 pixels wide or less get a divider height of 3.
        if(size[0] <= 320)
        {
            mRankLv.setDividerHeight(3);
        }
        // The header is added before setAdapter and is not selectable.
        mRankLv.addHeaderView(header, null, false);
        
        mTotalRankList = new ArrayList();
        mPopularRankList = new ArrayList();
        // The adapter gets the avatar fetcher and the starting tab; later tab switches write its
        // mTotalRankState directly.
        mRankAdapter = new UnicomRankAdapter(this,mUserTileImageFetcher,mTotalRankState);
        mRankLv.setAdapter(mRankAdapter);
        mRankLv.setOnItemClickListener(new UnicomHomePageItemClickListener(this));
    }
    
    /**
     * 创建活动配置Http请求
     */
    private void requestActivityInfo(String activityNo)
    {
        showWaitDlg();
        // Stored both for identity checks in the callbacks and to stop onResume from repeating the
        // request.
        mActvityInfoRequest = RequestFactory.createRequestWithListener(new ActivityNoRequest(activityNo), ApiUrls.getActivityUrl(), true,this);
    }
    
    /**
     * 判断活动是否能订购
     */
    private boolean isActivityCanOrder()
    {
        return (isActivityInfoAvailable()
                && !StringUtil.isNullOrWhiteSpace(mActivityInfoEntity.config.bizId)
                && !StringUtil.isNullOrWhiteSpace(mActivityInfoEntity.config.smsAccessNumber)
                && !StringUtil.isNullOrWhiteSpace(mActivityInfoEntity.config.smsContent));
    }
    
    /**
     * 活动配置信息是否可用
     */
    private boolean isActivityInfoAvailable()
    {
        return (mActivityInfoEntity != null && mActivityInfoEntity.config != null && mActivityInfoEntity.config.ruleUrl != null);
    }
    /**
     * Asks the server whether the user already joined this event; completeRequest then opens the
     * song screen, refuses, or opens registration.
     */
    private void requsetIsActivityUsr(String usrHashId,String ruleUrl)
    {
        showWaitDlg();
        mActvitySignUpRequest = RequestFactory.createRequestWithListener(new ActivityUserRequest(usrHashId,ruleUrl), ApiUrls.getIsActivityUserUrl(), true,this);

    }
    
    /**
     * 请求作品封面的评价
     */
    final void appreciateNetCover(String coverNo, String senderId, String content)
    {
        // Kept in a field so cancelling the waiting dialog can cancel this reply request.
        mRequestReplay = new ReplayRequest(this, coverNo, mActivityInfoEntity, senderId, content, new UnicomHomePageReplayListener(this));
        mRequestReplay.startRequest();
    }
    
    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos)
    {
        if(request.equals(mActvitySignUpRequest))
        {
            dismissWaitDlg();
            TokenResponse result = new ProfileResultParser(baos).getResult();
                // Return code "0000" with token "true" opens the song screen; "0000" with any
                // other token either disables sign-up when registerIsAllow is "0" or opens
                // registration; any other code shows the network error toast.
                if(result.mReturnCode.equals("0000"))
                {
                    if(result.token.equals("true"))
                    {
                        Intent intent = new Intent(UnicomHomePageActivity.this,UnicomSongResourceActivity.class);
                        // The config's ruleUrl goes as the activity number and its version as the
                        // program number.
                        intent.putExtra(IntentKeys.activityNo,mActivityInfoEntity.config.ruleUrl);
                        intent.putExtra(IntentKeys.activityProgramNo,mActivityInfoEntity.config.version);
                        startActivity(intent);
                    }
                    else if("0".equals(mActivityInfoEntity.config.registerIsAllow))
                    {//禁止注册
                        ToastHelper.showTextToast(this,  mActivityInfoEntity.config.registerPrompt);
                        // The button stays disabled for the rest of this activity's life.
                        mSignUpBtn.setBackgroundResource(R.drawable.unicom_sing_up_btn_s_pic);
                        mSignUpBtn.setClickable(false);
                    }
                    else
                    {
                        Intent intent = new Intent(UnicomHomePageActivity.this,UnicomRegisterActivity.class);
                        intent.putExtra(IntentKeys.loginUserHashId,mUsrHashid);
                        intent.putExtra(IntentKeys.activityNo,mActivityInfoEntity.config.ruleUrl);
                        intent.putExtra(IntentKeys.activityProgramNo,mActivityInfoEntity.config.version);
                        startActivity(intent);
                    }
                }
                else
                {
                    ToastHelper.showResourceToast(this, R.string.tip_network_error);
                }
            
        }
        else if(request.equals(mActvityInfoRequest))
        {
            // Only a parsed name equal to "0000", ignoring case, counts as a usable config;
            // anything else dismisses the dialog and shows an error.
            mActivityInfoEntity = new ActivityRankParserXml(baos).getResult();
            if(mActivityInfoEntity.name != null && mActivityInfoEntity.name.equalsIgnoreCase("0000"))
            {
                // The waiting dialog is left open here; the ranking or order callbacks dismiss it.
                setViewContext(mActivityInfoEntity.config,false);
                if(isActivityCanOrder())
                {
                    if(isLogin())
                    {
                        // A logged-in user only gets an order status query; a user who is not
                        // logged in sees the membership link instead.
                        mOrderFlag = OrderFlag.USE_FOR_QUERY_ONLY;
                        requestOrderInfo();
                    }
                    else
                    {
                        mOpenMemberTv.setVisibility(View.VISIBLE);
                    }
                    // Published only when ordering is possible, so they stay null from onCreate
                    // otherwise.
                    ORDER_TIP = mActivityInfoEntity.config.orderTip;
                    ORDER_SMS_NUMBER = mActivityInfoEntity.config.smsAccessNumber;
                    ORDER_SMS_CONTENT = mActivityInfoEntity.config.smsContent;
                }
            }
            else
            {
                dismissWaitDlg();
                ToastHelper.showResourceToastOnUi(this, R.string.tip_network_error);
            }

        }
    }
    private void setViewContext(AppConfig result,boolean init)
    {
        // "0" hides the button but keeps its space; any other value, including null, shows it with
        // joinButtonText.
        if("0".equals(result.joinButtonIsShow))
        {//是否显示 0：不显示 1：显示
            mSignUpBtn.setVisibility(View.INVISIBLE);
        }
        else
        {
            mSignUpBtn.setVisibility(View.VISIBLE);
            mSignUpBtn.setText(result.joinButtonText);
        }
        TextView actionName = (TextView)findViewById(R.id.act_title_tv);
        actionName.setText(result.helpUrl);
        actionName.setVisibility(View.VISIBLE);
        actionName.setMaxWidth(1000);
        setLButton("活动",R.drawable.top_back_bg);
        Log.v("devlog", result.appName);
        mSummaryImageFetcher.loadImage(result.appName, mSummaryIv);
        mSummaryTv.setText(result.shareUrl);
        // Needs at least two items: item 0 gives the total tab and item 1 the popularity tab, each
        // with account as the label and token as the rank number; with fewer items no ranking is
        // requested.
        if(result.items != null && result.items.size() > 1)
        {
            mTotalRankTv.setText(((CredentialInfo)result.items.get(0)).account);
            mPopularRankTv.setText(((CredentialInfo)result.items.get(1)).account);
            mTotalRankNo = ((CredentialInfo)result.items.get(0)).token;
            mPopularityRankNo = ((CredentialInfo)result.items.get(1)).token;
            // Only the selected tab loads now; the other tab's time is still 0, so its first
            // switch triggers a load.
            if(mTotalRankState)
            {
                if(mTotalRankRequest == null)
                {
                    mTotalRankRequest = new PagedListLoader(mUsrHashid, mTotalRankNo, this);
                }
                mTotalRankRequest.loadMore();
                // Starts the refresh interval for the tab just requested.
                mTotalRankLastTime = System.currentTimeMillis();
            }
            else
            {
                if(mPopularityRankRequest == null)
                {
                    mPopularityRankRequest = new PagedListLoader(mUsrHashid, mPopularityRankNo, this);
                }
                mPopularityRankRequest.loadMore(); //请求总榜请求
                mPopularRankLastTime = System.currentTimeMillis();
            }
        }

    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.unicom_new_notice_sign_btn: //点击参与活动按钮
                onClickSignUpBtn();
                break;
            case R.id.unicom_new_notice_popular_rank_tv:
                onClickPopularRankTv();
                break;
            case R.id.unicom_new_notice_total_rank_tv:
                onClickTotalRankTv();
                break;
            case R.id.unicom_new_notice_more_information_tv:
                onClickMoreInformationTv();
                break;
            case R.id.btn_more: //直接点击加载更多
            	onClickMoreBtn();
            	break;
            // The confirm button orders at once when logged in; otherwise it goes through login
            // with AFTER_LOGIN_SEND_ORDER_SMS and resumes in onActivityResult.
            case R.id.btn_dialog_confirm_ok://开通会员
                dialog.cancel();
                if(isLogin())
                {
                    mUsrHashid = App.getUserInfo().userHashId;
                    mOrderFlag = OrderFlag.USE_FOR_QUERY_AND_ORDER;
                    requestOrderInfo();
                }
                else
                {
                    startActivityForResult(new Intent(UnicomHomePageActivity.this, LoginActivity.class), AFTER_LOGIN_SEND_ORDER_SMS);
                }
                break;
            case R.id.btn_dialog_confirm_cancel:
                dialog.cancel();
                // Cancelling the dialog switches to the popularity tab, which does nothing if that
                // tab is already selected.
                onClickPopularRankTv();
                break;
            default:
                break;
        }
    }
    /**
     * Logged-in users pass a version check and, once the config is loaded, the join check; others
     * go to login first; if the config has not loaded, nothing happens.
     */
    private void onClickSignUpBtn()
    {

        if(isLogin())
        {

            // Refuses with a toast when Util.isNeedSetdata holds and the service type is not
            // accepted.
            if(Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType))
            {
                ToastHelper.showResourceToast(this, R.string.lost_activity_version);
            }
            else
            {
                mUsrHashid = App.getUserInfo().userHashId;
                if(isActivityInfoAvailable())
                {
                    //加载获奖标记
                    requsetIsActivityUsr(mUsrHashid,mActivityInfoEntity.config.ruleUrl);
                }
            }
        }
        else
        {

            //先登录
            Intent intent = new Intent(UnicomHomePageActivity.this, LoginActivity.class);
            // The result comes back to onActivityResult, which runs the join check if login
            // succeeded.
            startActivityForResult(intent, AFTER_LOGIN_GO_EXTRAACTIVITY);

        }

    }
    
    final boolean isLogin()
    {
        return !StringUtil.isNullOrWhiteSpace(mUsrHashid) 
                || (App.getUserInfo() != null && !StringUtil.isNullOrWhiteSpace(App.getUserInfo().userHashId));
    }
    @Override
    public void startHttpRequest(BaseHttpRequest request, String cmdid)
    {
        
    }
    
    @Override
    public void cancelHttpRequest(BaseHttpRequest request)
    {
        
    }
    
    /**
     * A failed join check only dismisses and toasts; a failed config request also clears its field
     * so the next onResume asks again.
     */
    @Override
    public void requestError(BaseHttpRequest request, String errorInfo)
    {
        if(request.equals(mActvitySignUpRequest)) //配置
        {
            dismissWaitDlg();
            ToastHelper.showResourceToast(this, R.string.tip_network_error);
        }
        else if(request.equals(mActvityInfoRequest))
        {
            mActvityInfoRequest = null;
            dismissWaitDlg();
            ToastHelper.showResourceToastOnUi(this, R.string.tip_network_error);
        }
    }
    
    final void showWaitDlg()
    {
        synchronized (this)
        {
            if (!isWaitDlgShow)
            {
                isWaitDlgShow = true;
                showDialog(0);
            }
        }
    }
    
    final void dismissWaitDlg()
    {
        synchronized (this)
        {
            if (isWaitDlgShow)
            {
                isWaitDlgShow = false;
                removeDialog(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode == AFTER_LOGIN_GO_EXTRAACTIVITY) || (requestCode == AFTER_LOGIN_SEND_ORDER_SMS) )
        {
            if(resultCode == AFTER_LOGIN_GO_EXTRAACTIVITY)
            {
                //登陆成功,去动感奇遇
                if(App.getUserInfo() == null || App.getUserInfo().userHashId == null)
                {//登陆失败
                    ToastHelper.showResourceToastOnUi(this, R.string.tip_network_error);
                    return;
                }
                // Rankings are loaded with the user's hash id, so both tabs are flagged to reload
                // on their next switch after a login.
                mUsrHashid = App.getUserInfo().userHashId;
                mIsJustLogin = true; 
                mIsJustLoginTotal = true; 
                if(Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType))
                {
                    ToastHelper.showResourceToast(this, R.string.lost_activity_version);
                }
                else
                {
                    if (isActivityInfoAvailable())
                    {
                        // The order login goes straight to the order query; the sign-up login runs
                        // the join check.
                        if(requestCode == AFTER_LOGIN_SEND_ORDER_SMS)
                        {
                            //是用于订购
                            mOrderFlag = OrderFlag.USE_FOR_QUERY_AND_ORDER;
                            requestOrderInfo();
                        }
                        else
                        {
                            //彩铃下载，准备跳转
                            requsetIsActivityUsr(mUsrHashid,mActivityInfoEntity.config.ruleUrl);

                        }
                    }
                }
            }
        }
        else if(requestCode == AFTER_DETAIL_WEBVIEW)
        {
            // Result code 4097 from the detail screen runs the same path as tapping the sign-up
            // button.
            if(resultCode == 4097)
            {//参与活动
                onClickSignUpBtn();
            }
        }

    }
    private void onClickMoreInformationTv()
    {
        if (isActivityInfoAvailable())
        {
            Intent intent = new Intent(this, ActivityDetailActivity.class);
            intent.putExtra(IntentKeys.activityName, mActivityInfoEntity.config.helpUrl);
            intent.putExtra(IntentKeys.activityUrl, mActivityInfoEntity.config.downloadUrl);
            intent.putExtra(IntentKeys.activityServiceType, mActivityServiceType);
            intent.putExtra("mActivityInfoEntity", mActivityInfoEntity);
            startActivityForResult(intent, AFTER_DETAIL_WEBVIEW);
        }
    }
    private void onClickTotalRankTv()
    {
        if(!mTotalRankState)
        {
            mTotalRankState = true;
            mRankAdapter.mTotalRankState = true;
            mTotalRankTv.setBackgroundResource(R.drawable.unicom_rank_btn_s_pic);
            mPopularRankTv.setBackgroundResource(R.drawable.unicom_rank_btn_n_pic);
            if(isActivityInfoAvailable())
            {
                // mTotalRankState is already true here, so judgeTimeInterval checks and resets the
                // total tab's timestamp; setting the state after this call would test the wrong
                // tab.
                if(judgeTimeInterval() || mIsJustLoginTotal)
                {
                    // A new loader replaces the old one and its gathered pages.
                    mTotalRankRequest = new PagedListLoader(mUsrHashid, mTotalRankNo, this);
                    showWaitDlg();
                    mTotalRankRequest.loadMore(); //请求排行总表请求
                    mIsJustLoginTotal = false;
                }
                else
                {
                    mRankAdapter.updateRankList(mTotalRankList);
                }
            }
        }
    }
    
    /**
     * @return 如果达到了刷新间隔,返回true,
     */
    private boolean judgeTimeInterval()
    {
        boolean ret = false;
        if(mTotalRankState)
        {
            if(mTotalRankLastTime == 0 || (System.currentTimeMillis() - mTotalRankLastTime) > CLICK_TIME_INTERVAL)
            {
                mTotalRankLastTime = System.currentTimeMillis();
                ret = true;
            }
        }
        else
        {
            if(mPopularRankLastTime == 0 || (System.currentTimeMillis() - mPopularRankLastTime) > CLICK_TIME_INTERVAL)
            {
                mPopularRankLastTime = System.currentTimeMillis();
                ret = true;
            }
        }
        return ret;
    }
    private void onClickPopularRankTv()
    {
        if(mTotalRankState)
        {
            mTotalRankState = false;
            mRankAdapter.mTotalRankState = false;
            mPopularRankTv.setBackgroundResource(R.drawable.unicom_rank_btn_s_pic);
            mTotalRankTv.setBackgroundResource(R.drawable.unicom_rank_btn_n_pic);
            if(isActivityInfoAvailable())
            {
                if(judgeTimeInterval() || mIsJustLogin)
                {
                    mPopularityRankRequest = new PagedListLoader(mUsrHashid, mPopularityRankNo, this);
                    showWaitDlg();
                    mPopularityRankRequest.loadMore(); //请求总榜请求
                    mIsJustLogin = false;
                }
                else
                {
                    mRankAdapter.updateRankList(mPopularRankList);
                }
            }
        }
    }
    
    private void requestOrderInfo()
    {
        showWaitDlg();
        RequestFactory.createRequestWithListener(new BizUserRequest(mUsrHashid,mActivityInfoEntity.config.bizId), ApiUrls.getActivityOrderStatusUrl(), true,new UnicomHomePageHttpListener(this));
    }
    
    @Override
    public void onRequestSuccess(PagedListLoader request, List list)
    {
        dismissWaitDlg();
        mIsLoadMore = false;
        if(mTotalRankRequest == request)
        {
            mTotalRankList.clear();
            mTotalRankList.addAll(list);
        }
        else if(mPopularityRankRequest == request)
        {
            mPopularRankList.clear();
            mPopularRankList.addAll(list);
        }
        initRankList();
    }
    
    @Override
    public void onRequestCancel(PagedListLoader request)
    {

    }
    
    @Override
    public void onRequestError(PagedListLoader request, RequestError error)
    {
        dismissWaitDlg();
        ToastHelper.showResourceToastOnUi(this, R.string.tip_network_error);
        if(mTotalRankRequest == request)
        {
            if(mTotalRankRequest.getAllItems().size() == 0)
            {//没有排行榜
                mIsJustLoginTotal = true;
            	mTotalRankList.clear();
            	mRankAdapter.updateRankList(mTotalRankList);
            	mRankAdapter.notifyDataSetChanged();
            }
        }
        else if(mPopularityRankRequest == request)
        {
            if(mPopularityRankRequest.getAllItems().size() == 0)
            {//没有排行榜
            	mIsJustLogin = true;
                mPopularRankList.clear();
                mRankAdapter.updateRankList(mPopularRankList);
                mRankAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 更新排行榜
     */
    private void initRankList()
    {
    	if(mTotalRankState)
    	{
    		mRankAdapter.updateRankList(mTotalRankList);
    		if(mTotalRankRequest.isItemsLoaded())
	        {
	            isTotalRankMoreBtnVisible = false;
	        }
	        else
	        {
	            isTotalRankMoreBtnVisible = true;
	        }
    	}
    	else
    	{
    		mRankAdapter.updateRankList(mPopularRankList);
    		if(mPopularityRankRequest.isItemsLoaded())
	        {
	            isPopRankMoreBtnVisible = false;
	        }
	        else
	        {
	            isPopRankMoreBtnVisible = true;
	        }
    	}
    	mRankAdapter.notifyDataSetChanged();
    	if(mTotalRankState)
    	{
    		// Only a first page scrolls to the top, so loading later pages keeps the user's
    		// position.
    		if(mTotalRankRequest.getPage() == 1)
    		{
    			 mRankLv.setSelection(0);//滚动到第一项
    		}
    	}
    	else
    	{
    		if(mPopularityRankRequest.getPage() == 1)
    		{
    			 mRankLv.setSelection(0);//滚动到第一项
    		}
    	}
    }
    
    final void onClickMoreBtn()
    {
    	if((mTotalRankRequest == null || !mTotalRankRequest.isLoading()) 
    			&& (mPopularityRankRequest == null || !mPopularityRankRequest.isLoading()))
    	{
    		showWaitDlg();
            if (mTotalRankState)
            {
                mTotalRankRequest.loadMore();
            }
            else
            {
                mPopularityRankRequest.loadMore();
            }
    	}
    }
    
    @Override
    public void onSendSmsSuccess()
    {
        ToastHelper.showResourceToastOnUi(this,R.string.program_sign_up_success);
        mSmsSender.setListener(null);
    }

    @Override
    public void onSendSmsFailed()
    {
        ToastHelper.showResourceToastOnUi(this,R.string.net_error);
        mSmsSender.setListener(null);
    }

    @Override
    public void onSendSmsDelivered()
    {
        mSmsSender.setListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (v.getId())
        {
            case R.id.tv_open_member:
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mOpenMemberTv.setTextColor(Color.WHITE);
                        break;
                    case MotionEvent.ACTION_UP:
                        mOpenMemberTv.setTextColor(0xFFFF0000);
                        onClickOpenMemberTv();
                        break;
                }
                return true;
            case R.id.unicom_new_notice_scroll_view:
                // A touch in the summary scroll view stops its parent from intercepting, so the
                // text scrolls instead of the list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.unicom_homepage_lv:
                // A touch on the list lets the parent intercept again, undoing the scroll view's
                // request.
                mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
    /**
     * 显示开通会员对话框
     */
    private void onClickOpenMemberTv()
    {
        dialog = new CustomDialog(this).createCommonDlg(R.layout.unicom_sure_dialog, 0, 0);
        TextView tipTv = (TextView)dialog.getView().findViewById(R.id.tv_dialog_content);
        tipTv.setText(mActivityInfoEntity.config.orderTip);
        Button confirmBtn = (Button)dialog.getView().findViewById(R.id.btn_dialog_confirm_ok);
        confirmBtn.setText("成为会员");
        confirmBtn.setOnClickListener(this);
        Button cancelBtn = (Button)dialog.getView().findViewById(R.id.btn_dialog_confirm_cancel);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(this);
        // The dismiss listener is set through a static setter on CustomDialog, not on this dialog
        // object.
        CustomDialog.setIDismissListener(new UnicomHomePageDismissListener(this));
        dialog.show();
    }
    
    final boolean isOrdered(StringTriple result)
    {
        return (("0000".equalsIgnoreCase(result.first) && "1".equalsIgnoreCase(result.third))
                || "2".equalsIgnoreCase(result.third));
    }
    
    final boolean isBizCanOrder(StringTriple result)
    {
        return ("10011".equalsIgnoreCase(result.first)
                || ("0000".equalsIgnoreCase(result.first) && ("3".equalsIgnoreCase(result.third) 
                        || "4".equalsIgnoreCase(result.third)
                        || "5".equalsIgnoreCase(result.third) 
                        || "6".equalsIgnoreCase(result.third)))
                );
    }
    final boolean isRequestSuccess(StringTriple result)
    {
        return "0000".equalsIgnoreCase(result.first)
                || "10010".equalsIgnoreCase(result.first)
                || "4005".equalsIgnoreCase(result.first)
                || "10011".equalsIgnoreCase(result.first);
    }
    
    final String getOrderErrTip(StringTriple result)
    {
        if(isOrdered(result))
        {
            return getString(R.string.orded_tip);
            
        }
        else if (!isBizCanOrder(result))
        {
            if ("10010".equalsIgnoreCase(result.first))
            {
                return getString(R.string.biz_order_busy);
            }
            else if ("4005".equalsIgnoreCase(result.first))
            {
                return getString(R.string.order_highanti_tip);
            }
        }
        return getString(R.string.tip_network_error);
    }
    final void sendOrderSms()
    {
        if(isActivityCanOrder())
        {
            if(mSmsSender == null)
            {
                mSmsSender = new SmsUtil();
                // The application context is kept, which outlives this activity.
                mSmsSender.setContext(getApplicationContext());
            }
            // Attached again on each send, since the SMS callbacks and onPause detach it.
            mSmsSender.setListener(this);
            mSmsSender.sendSms(mActivityInfoEntity.config.smsAccessNumber,mActivityInfoEntity.config.smsContent + mUsrHashid);
        }
    }
    @Override
    public void onPermissionDenied(String smsAccessNumber, String smsContent) {
        mSmsSender.setListener(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = String.format("开通业务申请发送失败，请编辑%s发送到%s进行业务开通。", smsContent, smsAccessNumber);
        builder.setTitle(getString(R.string.network)).setMessage(msg)
                .setIcon(R.drawable.alert);
        builder.setPositiveButton(R.string.ok, new DialogClickListener(this));
        AlertDialog ringSettingDialog = builder.create();
        ringSettingDialog.show();
    }
}
