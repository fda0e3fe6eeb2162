/*
 * Lists one user's PK battle history page by page and opens battle details or player profiles from
 * it. onCreate reads the viewed user's hash id, sets up the avatar fetcher that the adapter uses,
 * builds the list with a "more" footer and requests page 1. Both request methods show dialog 0 and
 * keep the request in mCurrentRequest, so cancelling the dialog cancels it. Results go to
 * ChallengeHistoryHttpCallback and ChallengeInfoHttpCallback, which receive this activity.
 * mChallengeHistoryList and mTotalCount drive paging and the more button, and the fetcher is
 * paused in onPause, resumed in onResume and its cache closed in onDestroy.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.xml.ChallengeRequest;
import com.iflytek.http.request.xml.UserRankRequest;
import com.iflytek.ihoupkclient.adapter.PkHistoryAdapter;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class PkHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PkHistoryAdapter.IAdapterBtnClickListener {
    public static final String EXTRA_USER_HASH_ID = "com.iflytek.ihoupk.intent.extra.USER_HASH_ID";

    private static final String USER_TILE_IMAGE_CACHE_DIR = "PkHistoryActivityUserTile";

    View mNoHistoryTip;
    ListView mListView;
    protected Button mMoreBtn;

    /**
     * Items are read as BattleRecord by list position; while it is null, paging starts at page 1
     * and the more button stays hidden.
     */
    List mChallengeHistoryList;

    PkHistoryAdapter mAdapter;

    protected BattleRecord mCurChallengeInfo;

    /**
     * Total number of records for the user, compared with the loaded count to decide whether more
     * pages exist.
     */
    int mTotalCount = 0;

    private String mViewUserHashId;

    private PostRequest mCurrentRequest;

    private ImageFetcher mUserTileImageFetcher;

    @Override
    public void onCancelProgressBar(LoadingDialog dialog){
        super.onCancelProgressBar(dialog);
        // Cancels only the most recently started request, whether history or battle detail.
        mCurrentRequest.cancelRequest();
    }

    private View.OnClickListener mMoreButtonClickListener = new HistoryRefreshClickListener(this);

    /**
     * Example: a total of 45 with 40 loaded shows the button; 45 of 45, or a null list, hides it.
     */
    final void checkMoreButtonNeedVisible() {
        if (mChallengeHistoryList != null && mTotalCount > mChallengeHistoryList.size()) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    private void findview() {
        mNoHistoryTip = findViewById(R.id.no_history_tip);

        mListView = (ListView) findViewById(R.id.pk_list);

        ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(
                R.drawable.overscroll_glow));

        mListView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        View footerView = LayoutInflater.from(this).inflate(R.layout.more_btn, null);
        mListView.addFooterView(footerView);

        mMoreBtn = (Button) footerView.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(mMoreButtonClickListener);
        mMoreBtn.setVisibility(View.GONE);

        // The adapter takes mViewUserHashId and the fetcher, so onCreate must call getExtras and
        // initImageFetcher before findview.
        mAdapter = new PkHistoryAdapter(this, mViewUserHashId, mUserTileImageFetcher);
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            mViewUserHashId = intent.getStringExtra(EXTRA_USER_HASH_ID);
        }
    }

    private String getNextPageIndex() {
        int currPageIndex = 0;
        if (mChallengeHistoryList != null) {
            int pageSize = NumberConverter.String2Int("20", 20);
            // Rounds the loaded count up to whole pages of 20: 40 items give 2, so "3" is
            // requested next; 41 give 3, so "4".
            currPageIndex = (mChallengeHistoryList.size() + pageSize - 1) / pageSize;
        }
        currPageIndex++;// next page index
        return String.valueOf(currPageIndex);
    }

    private void gotoPersonalHomepageActivity(String userHashId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra(EXTRA_USER_HASH_ID, userHashId);
        startActivity(intent);
    }

    private void initImageFetcher() {
        initUserTileImageFetcher();
    }

    private void initUserTileImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
                USER_TILE_IMAGE_CACHE_DIR);

        // Set memory cache to 10% of mem class
        cacheParams.setMemCacheSizePercent(this, 0.1f);

        mUserTileImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(
                R.dimen.user_tile_size));
        mUserTileImageFetcher.setLoadingImage(R.drawable.default_user_tile);
        mUserTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        mUserTileImageFetcher.addImageCache(cacheParams);
    }

    /**
     * request pk history list
     * 
     * @param pageType 1 loads the next page, any other value the first page
     */
    final void requestChallengeHistory(int pageType) {
        // Without a viewed user's hash id, neither the dialog nor a request is started.
        if (!StringUtil.isNullOrEmpty(mViewUserHashId)) {
            showDialog(0);

            String pageIndex = "1";
            if (pageType == 1) {
                pageIndex = getNextPageIndex();
            }

            UserRankRequest request = new UserRankRequest(mViewUserHashId, pageIndex,
                    "20");
            mCurrentRequest = RequestFactory.createRequestWithListener(request,
                    ApiUrls.getUserPkListUrl(), true, new ChallengeHistoryHttpCallback(this,
                            pageType));
        }
    }

    private void requestHistoryInfo(String battleId) {
        if (!StringUtil.isNullOrEmpty(battleId)) {
            showDialog(0);

            ChallengeRequest request = new ChallengeRequest(battleId);
            mCurrentRequest = RequestFactory.createRequestWithListener(request,
                    ApiUrls.getChallengeInfoUrl(), true, new ChallengeInfoHttpCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_history);
        getExtras();
        initImageFetcher();
        findview();
        requestChallengeHistory(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUserTileImageFetcher.closeCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped record is kept in mCurChallengeInfo alongside the detail request for its
        // battleId.
        mCurChallengeInfo = (BattleRecord) mChallengeHistoryList.get(position);
        requestHistoryInfo(((BattleRecord) mChallengeHistoryList.get(position)).battleId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending image work, writes the disk cache out and drops the memory cache; onResume
        // re-enables loading.
        mUserTileImageFetcher.setExitTasksEarly(true);
        mUserTileImageFetcher.flushCache();
        mUserTileImageFetcher.clearMemoryCache();
    }

    @Override
    public void onPlayBtnClick(int position) {
        mCurChallengeInfo = (BattleRecord) mChallengeHistoryList.get(position);
        requestHistoryInfo(((BattleRecord) mChallengeHistoryList.get(position)).battleId);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserTileImageFetcher.setExitTasksEarly(false);
        if (mAdapter != null) {
            // Rebinds the rows so avatars reload after onPause cleared the memory cache.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserCardClick(int position) {
        // Any exception, for example a record without a hoster or challenger, is logged and no
        // profile opens.
        try {
            String hashId = ((BattleRecord) mChallengeHistoryList.get(position)).hoster.userHashId;
            // open the profile of the other side of the battle
            if (mViewUserHashId.equalsIgnoreCase(hashId)) {
                hashId = ((BattleRecord) mChallengeHistoryList.get(position)).challenger.userHashId;
                gotoPersonalHomepageActivity(hashId);
            } else {
                gotoPersonalHomepageActivity(hashId);
            }
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }
}
