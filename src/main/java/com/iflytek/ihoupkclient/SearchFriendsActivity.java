/*
 * Searches users by a keyword that is checked like a nickname, and lists them page by page with
 * their avatars and follow state. A search click validates the trimmed input, resets the list and
 * the paging fields, and requests page 1 with size 10. The list's load-more listener calls
 * getMoreMyWork for the page held in mWorkRequestIndex, and each request hands
 * SearchFriendsRequestCallback to RequestFactory. mFriendList is shared with the adapter, and
 * onResume rewrites its follow flags from App's concern-state map. The image fetcher is created
 * before the adapter, paused and flushed in onPause, and closed in onDestroy.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.ParamEncoder;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.FriendEntry;
import com.iflytek.http.request.xml.ChatHistoryRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.SearchFriendsAdapter;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索新朋友界面
 * 
 */
public class SearchFriendsActivity extends BaseActivity implements View.OnClickListener{
	private EditText mSearchInputEditText;
	private ImageView mClearImageView;
	private Button mSearchButton;
	private Button mBackButton;
	SearchFriendsAdapter mAdapter;
	TextView mEmptyView;
	MoreListView mFriendsLv;
	/**
	 * 当前页码
	 */
	int mWorkRequestIndex = 1;
	/**
	 * 是否正在加载列表数据
	 */
	boolean isDataLoading = false;
	/**
	 * 数据是否加载结束
	 */
	boolean isDataLoaded = false;
	/**
	 * 已加载的好友列表
	 */
	List mFriendList;
	/**
	 * Built with this activity as a field initialiser, before onCreate runs; initListner attaches
	 * it to the list.
	 */
	LoadMoreCallback myWorkMoreListener = new SearchFriendsLoadMoreListener(this);
	
	/**
	 * 搜索内容
	 */
	private String mKeyWord ;
	
	/**
	 * Disk cache folder name for the avatar images on this screen.
	 */
	private static final String IMAGE_CACHE_DIR = "RankListDetailActivityUserTile";
	protected ImageFetcher mImageFetcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friends_activity_layout);
		// Must run before initView, because initView hands mImageFetcher to the adapter.
		// initListner must come after initView because it uses the views found there.
		initImageFetcher();
		initView();
		initListner();
	}
  
	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		//修改关注状态
		if(mFriendList != null){
			for(int i=0; i<mFriendList.size(); i++){
				// App.getConcernState() is looked up by userHashId. A missing entry returns null
				// and leaves that friend's isFollowed as it was.
				Boolean isFollow = (Boolean) App.getConcernState().get(((FriendEntry)mFriendList.get(i)).userHashId);
				if(null != isFollow){
					((FriendEntry)mFriendList.get(i)).isFollowed = isFollow;
				}
			}
			// Sets the same list again so the adapter picks up the changed flags.
			mAdapter.setData(mFriendList);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		mImageFetcher.clearMemoryCache();
	}
    
	@Override
	public void onDestroy() {
	  super.onDestroy();
	  mImageFetcher.closeCache();
	}
	
	/**
	 * 拉取好友列表
	 * @param keyWord
	 * @param hashId
	 * @param start
	 * @param size
	 */
	private void getCoverListRequest(String keyWord, String hashId,
			String start, String size) {
		showProgressDialog();
		// Only the copy sent with the request is encoded; mKeyWord stays raw, as it is passed to
		// the adapter.
		keyWord = ParamEncoder.encode(keyWord);
		ChatHistoryRequest request = new ChatHistoryRequest(keyWord, hashId, start,
				size);
		 RequestFactory.startRequest(request, ApiUrls.getSearchUserListUrl(), true,
				 true, new SearchFriendsRequestCallback(this));

	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		mClearImageView = (ImageView) findViewById(R.id.clear_icon);
		mSearchButton = (Button) findViewById(R.id.search_btn);
		mBackButton = (Button) findViewById(R.id.back_icon);
		mSearchInputEditText = (EditText) findViewById(R.id.search_input);
		mFriendsLv = (MoreListView) findViewById(R.id.friends_list);
		mEmptyView = (TextView)findViewById(R.id.empty_view);
		mAdapter = new SearchFriendsAdapter(this,mImageFetcher);
		mFriendsLv.setAdapter(mAdapter);
		mFriendList =  new ArrayList();
	}
	
	protected void initImageFetcher() {
	    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
	                this, IMAGE_CACHE_DIR);
	    cacheParams.setMemCacheSizePercent(this, 0.1f); // Set memory cache to
	                                                    // 10% of app memory
	
	    // The ImageFetcher takes care of loading images into our ImageView
	    // children asynchronously
	    mImageFetcher = new ImageFetcher(
	        this, getResources().getDimensionPixelSize(R.dimen.tile_icon_size));
	    mImageFetcher.setLoadingImage(R.drawable.user_hand_portrait);
	    ImageFetcher.InputStreamParams isParams = new ImageFetcher.InputStreamParams(
	        BitmapMultiInputStream.class);
	    mImageFetcher.setInputStreamParams(isParams);
	    mImageFetcher.addImageCache(cacheParams);
	}
	/**
	 * 初始化监听器
	 */
	private void initListner(){
		mClearImageView.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mFriendsLv.setLoadMoreListener(myWorkMoreListener);
		mFriendsLv.setOnItemClickListener(new SearchFriendsItemClickListener(this));
	}

	/**
     * 点击监听器
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.clear_icon:
			mSearchInputEditText.setText("");
			break;
		case R.id.search_btn:
			// The input is trimmed first, so text made only of spaces counts as empty and shows a
			// toast without sending a request.
			if(TextUtils.isEmpty(mSearchInputEditText.getText().toString().trim())){
				ToastHelper.showTextToast(this, "请输入搜索内容");
				return;
			}
			// The keyword must pass the same check as a nickname; otherwise the nick_illegal
			// message is shown and nothing is sent.
			boolean isLegal = Util.isLegalNickName(mSearchInputEditText.getText().toString().trim());
			if(!isLegal){
				ToastHelper.showResourceToast(this, R.string.nick_illegal);
				return;
			}
			mKeyWord = mSearchInputEditText.getText().toString().trim();
			// Clearing the shared list and setting it again empties the screen before new results
			// arrive, and the paging fields return to their first-page values.
			mFriendList.clear();
			mAdapter.setData(mFriendList);
			mAdapter.setKeyWord(mKeyWord);
			mWorkRequestIndex = 1;
			isDataLoading = false;
			isDataLoaded = false;
			mFriendsLv.showFooterClickable();
			// The first page is 1 and the page size is 10, both sent as strings; getMoreMyWork
			// uses the same size so the pages line up.
			getCoverListRequest(mKeyWord, App.getLoginUserHashId(), 1
					+ "", 10 + "");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取更多好友
	 */
	final void getMoreMyWork() {
		// Reuses the last searched keyword, so this is only meaningful after a search has set
		// mKeyWord.
		getCoverListRequest(mKeyWord, App.getLoginUserHashId(),
				 mWorkRequestIndex + "", 10
						+ "");
	}
}
