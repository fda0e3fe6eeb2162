/*
 * Shows a song-battle ranking as a day, week or month list, each loaded page by page from the
 * server. Each RankType enum constant caches its own loaded list and the login hash id that list
 * was fetched for, and since enum constants are process-wide singletons that cache outlives the
 * activity. A rank-type choice goes through onRankTypeButtonClick, which either reuses the cached
 * list or calls startPkTopsRequest, whose callback is given the type and page type.
 * startPkTopUserRequest fetches the first 20 ranked users of one playlist, and
 * gotoRankListDetailActivity opens the detail screen with a playlist and its user ranking.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.home.view.FightLayout;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.PlaylistInfo;
import com.iflytek.http.request.xml.PkTopsRequest;
import com.iflytek.http.request.xml.ViewerRankRequest;
import com.iflytek.http.request.xml.ViewerRankResult;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.RankListAdapter;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class RankListActivity extends BaseActivity {
    /**
     * Values of the intent extra "type" read by getData. initUiState turns each into a simulated
     * click on the matching button, and any other value loads nothing there, leaving onResume to
     * click the default day button.
     */
    public static final int DAY_TYPE = 1;                                                                       //日榜关键词
    public static final int WEEK_TYPE = 2;                                                                      //周榜关键词
    public static final int MONTH_TYPE = 3;                                                                     //月榜关键词
    private static final String TAG = "RankListActivity";
    private static final boolean DEBUG = true;
    private static final String IMAGE_CACHE_DIR = "RankListActivityUserTile";

    ListView mListView;
    Button mButtonDay;
    Button mButtonWeek;
    Button mButtonMonth;
    private Button mMoreBtn;
    private ImageFetcher mImageFetcher;
    RankListAdapter mRankListAdapter;
    /**
     * Starts as RANK_TYPE_NONE, which has a null stored hash id, so if getData selected nothing,
     * the first onResume sees a changed user and clicks the default button.
     */
    RankType mCurrentRankType = RankType.RANK_TYPE_NONE;
    /**
     * Only the latest list or user-ranking request is kept, so cancelling the loading dialog
     * cancels that one and not earlier requests still in flight.
     */
    private PostRequest mCurrentRequest;

    /**
     * Each constant carries the type code sent in the XML request plus a per-type cache: the
     * loaded list, the total count and the login hash id the list belongs to.
     */
    public static enum RankType {
        RANK_TYPE_NONE("-1"),
        RANK_TYPE_DAY("1"),
        RANK_TYPE_WEEK("2"),
        RANK_TYPE_MONTH("3");

        private final String mXmlRequestRankType;          //请求xml中的type类型
        private List mRankList;
        private int mTotalCount;
        private String mRequestUserHashId;               //请求的哈希id

        private RankType(String xmlRequestRankType) {
            this.mXmlRequestRankType = xmlRequestRankType;
            mRankList = null;
            mTotalCount = 0;
            mRequestUserHashId = null;
        }

        List getRankList() {
            return mRankList;
        }

        int getTotalCount() {
            return mTotalCount;
        }

        String toXmlRequestRankType() {
            return mXmlRequestRankType;
        }

        void setRankList(List rankList, String loginUserHashId) {
            mRankList = rankList;
            mRequestUserHashId = loginUserHashId;
        }

        void setTotalCount(int totalCount) {
            mTotalCount = totalCount;
        }

        /**
         * Rounds the cached row count up to whole pages, so a partial page counts as loaded. With
         * page size 4 and 9 rows, (9 + 3) / 4 = 3, so "4" is returned; with no list, "1". The 4
         * must match the page size that startPkTopsRequest sends.
         */
        String getNextPageIndex() {
            int pageIndex = 0;
            if (mRankList != null) {
                int mPageSize = NumberConverter.String2Int("4", 4);
                pageIndex = (mRankList.size() + mPageSize - 1) / mPageSize;
            }
            pageIndex += 1;
            return String.valueOf(pageIndex);
        }

        /**
         * 登录用户是否改变
         */
        boolean isRequestUserHashIdChanged() {
            // The stored id is null until setRankList runs, and equalsIgnoreCase(null) is false,
            // so a type whose list was never fetched reports a change.
            String loginUserHashId = App.getLoginUserHashId();
            return !loginUserHashId.equalsIgnoreCase(mRequestUserHashId);
        }

    }

    /**
     * 自定义按钮点击事件监听器
     */
    private android.view.View.OnClickListener mButtonClickListener = new RankTypeClickListener(this);
    private RankListAdapter.InternalViewClickListener mItemClickListener = new RankItemClickListener(this);

    /**
     * 自定义more button点击事件监听器
     */
    private android.view.View.OnClickListener mMoreButtonClickListener = new RankRefreshClickListener(this);

    /**
     * 检查“更多”按钮是否需要显示
     */
    final void checkMoreButtonNeedVisible(RankType rankType) {
        // The flag is never set to true, so the footer "more" button stays hidden for every rank
        // type and the argument is not read.
        boolean moreBtnVisible = false;
        mMoreBtn.setVisibility(moreBtnVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 查找被选中的button
     */
    final Button findSelectButton() {
        // Week is checked before month, and day is returned when neither is selected, even if day
        // itself is not selected.
        Button selected = null;
        if (mButtonWeek.isSelected())
            selected = mButtonWeek;
        else if (mButtonMonth.isSelected())
            selected = mButtonMonth;
        if (selected == null)
            selected = mButtonDay;
        return selected;
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.list_rank);
        //日排行榜
        mButtonDay = (Button) findViewById(R.id.btn_rank_day);
        //周排行榜
        mButtonWeek = (Button) findViewById(R.id.btn_rank_week);
        //月排行榜
        mButtonMonth = (Button) findViewById(R.id.btn_rank_month);
    }

    private void getData() {
        Intent intent = getIntent();
        // The "type" extra is optional; without it no list is requested here.
        if (intent.getExtras() != null) {
            if (intent.getExtras().get("type") != null) {
                int rankListtype = intent.getExtras().getInt("type");
                initUiState(rankListtype);
            }
        }
    }

    /**
     * Unlike the detail screen's version, this does not add the "only_title" extra.
     */
    final void gotoPersonalHomepageActivity(String userHashId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userHashId);
        startActivity(intent);
    }

    final void gotoRankListDetailActivity(PlaylistInfo livePkRankInfo, ViewerRankResult pkTopUserEntity) {
        Intent intent = new Intent(this, RankListDetailActivity.class);
        intent.putExtra(RankListDetailActivity.EXTRA_LIVE_PK_RANK_INFO, livePkRankInfo);
        intent.putExtra(RankListDetailActivity.EXTRA_PK_TOP_USER_ENTITY, pkTopUserEntity);
        startActivity(intent);
    }

    private void initDouMenu() {
        FightLayout fightLayout = (FightLayout) findViewById(R.id.fight_layout);
        fightLayout.setActivity(this);
    }
    /**
     * 初始化title
     */
    private void initTitle(){
        // 初始化标题
        setLButton(getString(R.string.back), R.drawable.back);
        setTitleLabel("斗歌榜");
    }

    /**
     * 初始化ui状态
     */
    private void initUiState(int rankListtype) {
        //根据rankListtype类型初始化UI
        switch (rankListtype) {
            case DAY_TYPE:
                // Calls the shared listener directly, as a tap would, so a preset tab goes through
                // the same path as user input.
                mButtonClickListener.onClick(mButtonDay);
                break;
            case WEEK_TYPE:
                mButtonClickListener.onClick(mButtonWeek);
                break;
            case MONTH_TYPE:
                mButtonClickListener.onClick(mButtonMonth);
                break;
        }
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        // All three buttons share one listener, which lets initUiState and onResume reuse it for
        // simulated clicks.
        mButtonDay.setOnClickListener(mButtonClickListener);
        mButtonWeek.setOnClickListener(mButtonClickListener);
        mButtonMonth.setOnClickListener(mButtonClickListener);

        // Init image fetcher
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.1f);

        mImageFetcher = new ImageFetcher(this, getResources()
                .getDimensionPixelSize(R.dimen.default_user_icon_width));
        mImageFetcher.setLoadingImage(R.drawable.user_default_icon);
        mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        mImageFetcher.addImageCache(cacheParams);
        View loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.list_more, null);
        // The footer is added before the adapter is set, since older ListView versions reject
        // addFooterView after setAdapter.
        mListView.addFooterView(loadMoreView);
        mMoreBtn = (Button) loadMoreView.findViewById(R.id.live_more_btn);
        mMoreBtn.setOnClickListener(mMoreButtonClickListener);
        mMoreBtn.setVisibility(View.GONE);
        mRankListAdapter = new RankListAdapter(this, mImageFetcher, mItemClickListener);
        ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(R.drawable.ic_listview_overscroll_footer_bg));
        mListView.setAdapter(mRankListAdapter);
        mListView.setOnScrollListener(new DisableImageFetcherScrollListener(
                mImageFetcher));
    }

    /**
     * rankType按钮点击事件
     */
    final void onRankTypeButtonClick(RankType rankType) {
        // Re-selecting the tab already shown does nothing unless the logged-in user has changed
        // since its list was fetched.
        if (mCurrentRankType == rankType && !rankType.isRequestUserHashIdChanged()) {
            return;
        }
        mCurrentRankType = rankType;
        // A user change or an empty cache forces page 1 to be requested (page type 0); otherwise
        // the cached list is shown with no network call.
        if (rankType.isRequestUserHashIdChanged() || rankType.getRankList() == null
                || rankType.getRankList().size() <= 0) {
            // 登录用户改成，强制重新请求
            startPkTopsRequest(rankType, 0);
        } else {
            mRankListAdapter.setRankList(rankType.getRankList());
            checkMoreButtonNeedVisible(rankType);
            mRankListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送PK榜用户数据请求
     */
    final void startPkTopUserRequest(PlaylistInfo livePlaylistInfo) {
        // Returns before the dialog is shown when the playlist or its title is missing; the title
        // is the first request argument.
        if (livePlaylistInfo == null || StringUtil.isNullOrEmpty(livePlaylistInfo.title)) {
            return;
        }
        showDialog(0);
        // Asks for page "1" with size "20", the same page size RankListDetailActivity uses when it
        // loads further pages.
        ViewerRankRequest request = new ViewerRankRequest(livePlaylistInfo.title, App.getLoginUserHashId(),
                "1", "20");
        mCurrentRequest = RequestFactory.createRequestWithListener(request,
                ApiUrls.getPkTopUserUrl(), true, new RankDetailHttpCallback(this, livePlaylistInfo));
    }

    /**
     * 发送PK榜请求，用来刷新榜单列表数据
     */
    final void startPkTopsRequest(RankType rankType, int pageType) {
        // The dialog is shown first so that cancelling it reaches onCancelProgressBar, which
        // cancels mCurrentRequest.
        showDialog(0);
        String pageIndex = "1";
        // 请求下一页时按已加载条数计算页码
        if (pageType == 1) {
            pageIndex = rankType.getNextPageIndex();
        }
        String xmlRequestRankType = rankType.toXmlRequestRankType();
        // The last argument, "4", is the page size and must stay in step with
        // RankType.getNextPageIndex.
        PkTopsRequest request = new PkTopsRequest(xmlRequestRankType, "3",
                App.getLoginUserHashId(), pageIndex, "4");
        mCurrentRequest = RequestFactory.createRequestWithListener(request,
                ApiUrls.getPkTopsUrl(), true, new RankListRequestCallback(this,
                        rankType, pageType));
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {
        super.onCancelProgressBar(dialog);
        // mCurrentRequest is null until the first request starts.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancelRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_list_view_activity_content);
        // findViews must run before initViews, which registers listeners on the buttons it finds,
        // and before getData, whose simulated clicks pass those buttons to the listener.
        findViews();
        initViews();
        initTitle();
        getData();
        //初始化斗歌榜页面斗图布局
        initDouMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    /* 监听back键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called and the event is still passed to super, so both handle the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the screen is in the background, pending image loads stop early and the caches are
        // flushed and emptied; onResume turns loading back on.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
        mImageFetcher.clearMemoryCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImageFetcher.setExitTasksEarly(false);
        // If a different user is logged in than the one the current list belongs to, clicking the
        // selected tab reloads it; otherwise the rows are only redrawn.
        if (mCurrentRankType.isRequestUserHashIdChanged()) {
            findSelectButton().performClick();
        } else {
            mRankListAdapter.notifyDataSetChanged();
        }
    }
}
