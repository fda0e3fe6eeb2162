/*
 * Shows one playlist's user ranking, taking the playlist and first ranking page from serializable
 * intent extras, as RankListActivity.gotoRankListDetailActivity sends them. initViews builds the
 * header, list and footer from those extras, and the footer's "more" button loads further pages
 * through startPkTopUserRequest, whose callback gets the page type. Follow and unfollow requests
 * report to ConcernResponseInvoker. On success it flips the cached row's enabled flag through
 * doConcernRequestSuccess, and on failure it toggles the row's button back. onCreate has to read
 * the extras before initViews and create the image fetcher before the adapter that uses it.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.PlaylistInfo;
import com.iflytek.http.request.entity.RankUserInfo;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.http.request.xml.ViewerRankRequest;
import com.iflytek.http.request.xml.ViewerRankResult;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.RankListDetailAdapter;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 排行榜详情界面
 */
@SuppressWarnings("unused")
public class RankListDetailActivity extends BaseActivity {
    private static final boolean ENABLE_SECOND_CONFIRM = false;
    public static final String EXTRA_LIVE_PK_RANK_INFO = "com.iflytek.ihoupk.intent.extra.LIVE_PK_RANK_INFO";
    public static final String EXTRA_PK_TOP_USER_ENTITY = "com.iflytek.ihoupk.intent.extra.PK_TOP_USER_ENTITY";
    private static final String TAG = "RankListDetailActivity";
    private static final boolean DEBUG = true;
    private static final String IMAGE_CACHE_DIR = "RankListDetailActivityUserTile";

    protected ImageFetcher mImageFetcher;
    protected TextView mTitleTextView;
    protected TextView mRankTextView;
    protected ListView mListView;
    protected Button mMoreBtn;
    /**
     * Holds only the ranking-page request; follow requests are not stored, so cancelling the
     * dialog does not cancel them.
     */
    protected PostRequest mCurrentRequest;

    /**
     * Both stay null if the matching extra is missing or of another type, and initViews then sets
     * up nothing.
     */
    PlaylistInfo mLivePKRankInfo;
    ViewerRankResult mPkTopUserEntity;

    RankListDetailAdapter mRankListDetailAdapter;

    /**
     * 检查“更多”按钮是否需要显示
     * description: 如果需要显示，则同时设置为可见
     */
    void checkMoreButtonNeedVisible() {
        // Shows the button while the server's total exceeds the rows held. A totalCount of "45"
        // with 20 users makes it visible, and with 45 users hides it. A non-numeric total parses
        // to 0 and hides it.
        if (mPkTopUserEntity != null && mPkTopUserEntity.users != null
                && NumberConverter.String2Int(mPkTopUserEntity.totalCount, 0) > mPkTopUserEntity.users.size()) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds the loaded row count up to whole pages of 20 and asks for the next one. 40 rows give
     * (40 + 19) / 20 = 2, so "3"; 45 rows give 3, so "4"; no data gives "1". The 20 must match the
     * page size sent in startPkTopUserRequest.
     */
    private String getNextPageIndex() {
        int pageIndex = 0;
        if (mPkTopUserEntity != null && mPkTopUserEntity.users != null) {
            int mPageSize = NumberConverter.String2Int("20", 20);
            pageIndex = (mPkTopUserEntity.users.size() + mPageSize - 1) / mPageSize;
        }
        pageIndex += 1;
        return String.valueOf(pageIndex);
    }

    /**
     * 自定义more button点击事件监听器
     */
    private android.view.View.OnClickListener mMoreButtonClickListener = new PkTopUserClickListener(this);

    /**
     * 发送PK榜用户数据请求
     */
    final void startPkTopUserRequest(PlaylistInfo livePlaylistInfo, int pageType) {
        // A missing playlist or empty title returns before the dialog is shown, so no dialog is
        // left open.
        if (livePlaylistInfo == null || StringUtil.isNullOrEmpty(livePlaylistInfo.title)) {
            return;
        }
        showDialog(0);
        String pageIndex = "1";
        // 请求下一页时按已加载条数计算页码
        if (pageType == 1) {
            pageIndex = getNextPageIndex();
        }
        // Page size "20" pairs with getNextPageIndex.
        ViewerRankRequest request = new ViewerRankRequest(livePlaylistInfo.title,
                App.getLoginUserHashId(), pageIndex, "20");
        mCurrentRequest = RequestFactory.createRequestWithListener(request,
                ApiUrls.getPkTopUserUrl(), true, new PkTopUserRequestCallback(
                        this, pageType));
    }

    protected void doConcernRequestSuccess(int mIndex) {
        // An index at or past the end of the list is ignored. enabled is a Boolean object, so the
        // null check has to come before the negation unboxes it, and a null flag is left as it is.
        if (mPkTopUserEntity.users.size() > mIndex) {
            if (((RankUserInfo) mPkTopUserEntity.users.get(mIndex)).enabled != null) {
                // 改变关注状态
                ((RankUserInfo) mPkTopUserEntity.users.get(mIndex)).enabled = !((RankUserInfo) mPkTopUserEntity.users.get(mIndex)).enabled;
            }
        }
    }

    protected void findViews() {
        // findViews sets the content view itself, so it must run before any findViewById call,
        // including those in initViews.
        setContentView(R.layout.rank_list_view_detail_activity_content);
        mTitleTextView = (TextView) findViewById(R.id.biaoti_name);
        mRankTextView = (TextView) findViewById(R.id.paiming_num);
        mListView = (ListView) findViewById(R.id.rank_list_detail_listview);
    }

    /**
     * 在Intent中获取PlayInfo
     */
    protected void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable obj = intent.getSerializableExtra(EXTRA_LIVE_PK_RANK_INFO);
            // instanceof rejects both a missing extra (null) and one of an unexpected class.
            if (obj instanceof PlaylistInfo) {
                mLivePKRankInfo = (PlaylistInfo) obj;
            }
            Serializable obj1 = intent.getSerializableExtra(EXTRA_PK_TOP_USER_ENTITY);
            if (obj1 instanceof ViewerRankResult) {
                mPkTopUserEntity = (ViewerRankResult) obj1;
            }
        }
    }

    protected void gotoPersonalHomepageActivity(String userHashId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userHashId);
        //只显示标题栏，隐藏菜单栏
        intent.putExtra("only_title", true);
        startActivity(intent);
    }

    protected void initImageFetcher() {
        // Init image fetcher
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.1f);

        mImageFetcher = new ImageFetcher(this, getResources()
                .getDimensionPixelSize(R.dimen.rank_list_detail_user_icon_width));
        mImageFetcher.setLoadingImage(R.drawable.user_default_icon);
        mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mImageFetcher.addImageCache(cacheParams);
    }

    protected void initViews() {
        if (mLivePKRankInfo != null) {
            mTitleTextView.setText(String.format(getString(R.string.ranklist_detail_title_pattern_text),
                    StringUtil.getEmptyOrSrc(mLivePKRankInfo.id)));
            if (mPkTopUserEntity != null) {
                // The header is hidden when no one is logged in or the server sent no rank. A rank
                // of "0", a negative value or a non-numeric rank (parsed as -1) shows the
                // not-ranked text. Any other value, such as "7", is shown as it is.
                if (StringUtil.isNullOrEmpty(App.getLoginUserHashId())
                        || StringUtil.isNullOrEmpty(mPkTopUserEntity.viewerRank)) {
                    // 未登录用户则不显示整个头部
                    findViewById(R.id.rank_list_detail_header).setVisibility(View.GONE);
                } else if (NumberConverter.String2Int(mPkTopUserEntity.viewerRank, -1) <= 0) {
                    findViewById(R.id.rank_list_detail_header).setVisibility(View.VISIBLE);
                    mRankTextView.setText("未进入排行榜");
                } else {
                    findViewById(R.id.rank_list_detail_header).setVisibility(View.VISIBLE);
                    mRankTextView.setText(mPkTopUserEntity.viewerRank);
                }

                View loadMoreView = LayoutInflater.from(this).inflate(
                        R.layout.list_more, null);
                // The footer is added before setAdapter, since older ListView versions reject
                // footers added afterwards.
                mListView.addFooterView(loadMoreView);
                mMoreBtn = (Button) loadMoreView.findViewById(R.id.live_more_btn);
                mMoreBtn.setOnClickListener(mMoreButtonClickListener);
                checkMoreButtonNeedVisible();
                mRankListDetailAdapter = new RankListDetailAdapter(this, mPkTopUserEntity.users, mImageFetcher,
                        mItemInternalClickListener);
                ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(R.drawable.ic_listview_overscroll_footer_bg));
                mListView.setOnItemClickListener(mOnItemClickListener);
                mListView.setOnScrollListener(new DisableImageFetcherScrollListener(mImageFetcher));
                mListView.setAdapter(mRankListDetailAdapter);
                mListView.invalidate();
            }
        }
    }

    /**
     * Same request body as startConcernRequest; only the URL and the toast texts differ. The
     * position lets a success update that row's cached flag, and the button lets a failure toggle
     * it back.
     */
    protected void startCancelConcernRequest(String userHashId, Button buttonForDisable, int position) {
        FollowUserRequest request = new FollowUserRequest(userHashId, App.getLoginUserHashId());
        String url = ApiUrls.getRelationCancelUrl();
        String successTip = getString(R.string.cancel_concern_success_tip);
        String failedTip = getString(R.string.cancel_concern_failed_tip);
        ConcernResponseInvoker callback = new ConcernResponseInvoker(this, buttonForDisable, successTip, failedTip, position);
        RequestFactory.createRequestWithListener(request, url, true, callback);
    }

    protected void startConcernRequest(String userHashId, Button buttonForDisable, int position) {
        FollowUserRequest request = new FollowUserRequest(userHashId, App.getLoginUserHashId());
        String url = ApiUrls.getRelationAddUrl();
        String successTip = getString(R.string.concern_success_tip);
        String failedTip = getString(R.string.concern_failed_tip);
        ConcernResponseInvoker callback = new ConcernResponseInvoker(this, buttonForDisable, successTip, failedTip, position);
        RequestFactory.createRequestWithListener(request, url, true, callback);
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {
        super.onCancelProgressBar(dialog);
        // In this class showDialog(0) is only called by startPkTopUserRequest, which assigns
        // mCurrentRequest right after.
        mCurrentRequest.cancelRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        findViews();
        initImageFetcher();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
        mImageFetcher.clearMemoryCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImageFetcher.setExitTasksEarly(false);
        // The adapter exists only when both extras were present.
        if (mRankListDetailAdapter != null) {
            mRankListDetailAdapter.notifyDataSetChanged();
        }
    }

    protected AdapterView.OnItemClickListener mOnItemClickListener = new RankListItemClickListener(this);

    /**
     * 自定义按钮点击事件监听器
     */
    protected RankListDetailAdapter.InternalViewClickListener mItemInternalClickListener = new RankListConcernClickListener(this);

    /**
     * Callback for a single follow or unfollow request. It keeps that row's button and position so
     * the response changes only that row.
     */
    public class ConcernResponseInvoker extends NullRequestListener {
        final RankListDetailActivity activity;
        private String mSuccessTip;
        private String mFailedTip;
        private Button mButton;
        private int mIndex;

        ConcernResponseInvoker(RankListDetailActivity activity, Button buttonForDisable, String successTip, String failedTip, int position) {
            this.activity = activity;
            mSuccessTip = successTip;
            mFailedTip = failedTip;
            mButton = buttonForDisable;
            mIndex = position;
        }

        @Override
        public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos) {
            ReturnStatus returnStatus = new SuggestFeedBackResponseXml(baos).getResponse();
            // Three return codes count as success; any other code takes the same path as a network
            // error.
            if ("0000".equalsIgnoreCase(returnStatus.mReturnCode) || "4002".equalsIgnoreCase(returnStatus.mReturnCode) || "4014".equalsIgnoreCase(returnStatus.mReturnCode)) {
                // An empty tip suppresses the toast.
                if (!StringUtil.isNullOrEmpty(mSuccessTip)) {
                    Toast.makeText(activity, mSuccessTip, Toast.LENGTH_SHORT).show();
                }
                // 修改rank list数据
                activity.doConcernRequestSuccess(mIndex);
            } else {
                if (!StringUtil.isNullOrEmpty(mFailedTip)) {
                    Toast.makeText(activity, mFailedTip, Toast.LENGTH_SHORT).show();
                }
                // 还原button操作
                RankListDetailAdapter.toggleConcernButtonState(mButton);
            }
        }

        @Override
        public void requestError(BaseHttpRequest request, String statusCode) {
            if (!StringUtil.isNullOrEmpty(mFailedTip)) {
                Toast.makeText(activity, mFailedTip, Toast.LENGTH_SHORT).show();
            }
            // 还原button操作
            RankListDetailAdapter.toggleConcernButtonState(mButton);
        }
    }

}
