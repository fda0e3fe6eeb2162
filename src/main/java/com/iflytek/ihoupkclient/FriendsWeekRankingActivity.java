/*
 * Shows friends' weekly PK rankings in two lists: people the user follows (request type "2") and
 * mutual follows (type "1"). Only one list is visible at a time. Tapping the cover view toggles
 * mCurrentPosition between 1 and 2 and requests the newly shown list's first page if that list is
 * empty and not already loading. FriendsRankingRequestCallback receives each reply together with
 * its type and a reference to this activity. Both adapters share one ImageFetcher, which is set up
 * in onCreate and closed in onDestroy. The share text depends on the visible list and on whether
 * the user appears in it.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.ItemSummary;
import com.iflytek.http.request.xml.FriendListRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.FriendsWeekRankingAdapter;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class FriendsWeekRankingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Sent with every request; this class only ever asks for page "1".
	 */
	private static final String PAGE_SIZE = "20";
	
	private ImageView mMyConcernBtn;
	private ImageView mBothConcernBtn;
	
	private View mButtonCover;
	
	private TextView mFightRankingTitle;
	
	ListView mMyConcernLv;
	ListView mBothConcernLv;
	
	FriendsWeekRankingAdapter mMyConcernAdapter;
	FriendsWeekRankingAdapter mBothConcernAdapter;
	
	/**
	 * 当前好友排名
	 */
	private int mRanking = 0;
	
	View bottomView;
	
	/**
	 * 当前listview的索引
	 */
	private int mCurrentPosition = 1;
	
	/**
	 * Package-private and filled outside this class; an empty list is what triggers the lazy load
	 * on a toggle.
	 */
	List mBothConcernFriends = new ArrayList();
	List mMyConcernFriends = new ArrayList();
	
	private ImageFetcher mUserTileImageFetcher;
    private static final String USER_TILE_IMAGE_CACHE_DIR = "ActivityListActivityUserTile";
    
    /**
     * Set true before each request so that repeated toggles do not send a duplicate; this class
     * never sets them back to false.
     */
    boolean isMyConcernLoading = false;
    boolean isBothConcernLoading = false;
    
    TextView mEmptyView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_ranking);
		// Must run before initView, because both adapters are built with this fetcher.
		initUserTileImageFetcher();
		
		initTitle();
		
		initView();
	}
	
	

    protected void onResume() {
    	super.onResume();
    	// Lets the fetcher run its image tasks normally again when the screen comes back.
    	mUserTileImageFetcher.setExitTasksEarly(false);
    };
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Frees memory, closes the cache and drops the fetcher, so adapters must not load images
        // after this.
        mUserTileImageFetcher.clearMemoryCache();
        mUserTileImageFetcher.closeCache();
        mUserTileImageFetcher = null;
    }
	
	private void initUserTileImageFetcher() {
        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(this, USER_TILE_IMAGE_CACHE_DIR);
        // The memory cache is turned off, so only the cache under USER_TILE_IMAGE_CACHE_DIR is
        // used. Images are decoded through BitmapMultiInputStream and show the default tile while
        // loading, with no fade-in.
        cacheParams.memoryCacheEnabled = false;
        mUserTileImageFetcher = new ImageFetcher(this, 1000);
        mUserTileImageFetcher.setLoadingImage(R.drawable.default_user_tile_image);
        mUserTileImageFetcher.setImageFadeIn(false);
        mUserTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mUserTileImageFetcher.addImageCache(cacheParams);
    }
	
	private void initTitle() {
		setTitleLabel("好友周排名");
		setLButton(getString(R.string.back), R.drawable.selector_button_back);
		setRButton("分享", R.drawable.selector_button_share);
	}
	
	@Override
	protected void onRButtonClick() {
		showShareMenu();
	}
	
	private void initView() {
		bottomView = getLayoutInflater().inflate(R.layout.progress_spinner_item_normal, null);
		mButtonCover = findViewById(R.id.changeListView);
		mButtonCover.setOnClickListener(this);
		
		mBothConcernBtn = (ImageView) findViewById(R.id.bothConcernBtn);
		mBothConcernBtn.setOnClickListener(this);
		mMyConcernBtn = (ImageView) findViewById(R.id.myConcernBtn);
		mMyConcernBtn.setVisibility(View.VISIBLE);
		mMyConcernBtn.setOnClickListener(this);
		
		mFightRankingTitle = (TextView) findViewById(R.id.fight_ranking_title_text);
		
		mFightRankingTitle.setText(R.string.champion_friend_text);
		mMyConcernLv = (ListView) findViewById(R.id.myConcernLv);
		mBothConcernLv = (ListView) findViewById(R.id.bothConcernLv);
		
		mEmptyView = (TextView)findViewById(R.id.friend_ranking_empty_view);
		
		mMyConcernAdapter = new FriendsWeekRankingAdapter(this,mUserTileImageFetcher);
		mBothConcernAdapter = new FriendsWeekRankingAdapter(this,mUserTileImageFetcher);
		
		mMyConcernLv.setAdapter(mMyConcernAdapter);
		mBothConcernLv.setAdapter(mBothConcernAdapter);
		
		// Position starts at 1, so the "my follows" list loads first and is marked as loading to
		// stop a second request from the toggle.
		isMyConcernLoading = true;
		
		getFriendPkRankList("2", App.getLoginUserHashId(), "1", PAGE_SIZE);
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeListView:
            	// For example, at position 1 a tap moves to 2, shows the mutual list and, if
            	// mBothConcernFriends is empty and not loading, requests type "1". The empty view
            	// is hidden on every toggle.
            	if (mCurrentPosition == 1) {
            		mCurrentPosition = 2;
            		mBothConcernBtn.setVisibility(View.VISIBLE);
            		mMyConcernBtn.setVisibility(View.INVISIBLE);
            		
            		mBothConcernLv.setVisibility(View.VISIBLE);
            		mMyConcernLv.setVisibility(View.GONE);
            		
            		mEmptyView.setVisibility(View.GONE);
            		
            		if (mBothConcernFriends.size() < 1 && !isBothConcernLoading) {
            			isBothConcernLoading = true;
        				getFriendPkRankList("1", App.getLoginUserHashId(), "1", PAGE_SIZE);
        			}
				} else if (mCurrentPosition == 2) {
            		mCurrentPosition = 1;
            		mBothConcernBtn.setVisibility(View.INVISIBLE);
            		mMyConcernBtn.setVisibility(View.VISIBLE);
            		
            		mEmptyView.setVisibility(View.GONE);
            		
            		mMyConcernLv.setVisibility(View.VISIBLE);
            		mBothConcernLv.setVisibility(View.GONE);
            		
            		if (mMyConcernFriends.size() < 1 && !isMyConcernLoading) {
            			isMyConcernLoading = true;
            			getFriendPkRankList("2", App.getLoginUserHashId(), "1", PAGE_SIZE);
            		}
				}
                break;
        }
    }

	/**
	 * Shows progress, then passes the type to the callback so the reply can be routed to the
	 * matching list.
	 */
	private void getFriendPkRankList(String type, String hashId,String page,String size) {
		showProgressDialog();
		FriendListRequest listRequest = new FriendListRequest(type, hashId, page, size);
		RequestFactory.startRequest(listRequest, ApiUrls.getFriendPkRankListUrl(), true, true, new FriendsRankingRequestCallback(this, type));
	}
	
	/**
	 * Scans in order for the login user's hash id. The first match stores its 1-based position, so
	 * index 2 gives rank 3. Without a match, mRanking keeps its earlier value.
	 */
	final boolean isInRanking(List list) {
		boolean inRanking = false;
		for (int i = 0; i < list.size(); i++) {
			ItemSummary media = (ItemSummary) list.get(i);
			if (App.getLoginUserHashId().equals(media.id)) {
				mRanking = i + 1;
				inRanking = true;
				break;
			} 
		}
		return inRanking;
	}
	
	/**
	 * Chooses the list from mCurrentPosition. If the user is in it, the text includes the rank and
	 * nickname; otherwise a generic invite uses only the nickname. The share always carries the
	 * fixed download URL.
	 */
	private void showShareMenu() {
		String shareText = "";
		String referUrl = "http://download.example/app/download.html";
		if (mCurrentPosition == 1) {
			// 我关注的
			if (isInRanking(mMyConcernFriends)) {
				shareText = String.format(getString(R.string.share_my_concern_text), mRanking + "", App.getUserInfo().nickName);
			} else {
				shareText = String.format(getString(R.string.share_my_concern_ranking_text), App.getUserInfo().nickName);
			}
		} else if (mCurrentPosition == 2){
			// 互相关注的
			if (isInRanking(mBothConcernFriends)) {
				shareText = String.format(getString(R.string.share_my_concern_text), mRanking + "", App.getUserInfo().nickName);
			} else {
				shareText = String.format(getString(R.string.share_my_concern_ranking_text), App.getUserInfo().nickName);
			}
		}
		
		ShareManager.getInstance().shareNormal(this, referUrl, "示例站点", shareText, null, 
				null, "http://download.example/app/download.html");
	}
}
