/*
 * Lists the user's Sina Weibo friends in pages of 10 and filters them through a search box.
 * initView creates the SinaWeibo object and asks for page 0. onComplete handles action 2: it
 * parses users into SinaFriendsInfo, appends them to infos, updates the loaded flag and page
 * counter, gives the list to the adapter and posts a refresh to the UI thread. Text changes and
 * the delete key run the filter, and tapping a friend opens InviteDetailActivity with the friend's
 * name. Avatars load through an ImageFetcher with a disk cache and no memory cache.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihoupkclient.adapter.SinaFriendsAdapter;
import com.iflytek.ihoupkclient.adapter.SinaFriendsInfo;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaFriendsActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, Filterable,
		PlatformActionListener {
	
	public static final String WEIBO_FRIENDS_NAME = "weibo_friends_name";
	private static final String USER_TILE_IMAGE_CACHE_DIR = "ActivityListActivityUserTile";
	public static String mSystemVersion = null;
	
	MoreListView mSinaFriendLv;
	SinaFriendsAdapter mAdapter;
	/**
	 * Accumulates every page received so far, and the adapter is given this whole list.
	 */
	List infos;

	SinaWeibo weibo;

	boolean isDataLoading = false;
	boolean isDataLoaded = false;
	/**
	 * Counts completed friend responses, including ones without users, and is used to judge
	 * whether all pages have arrived.
	 */
	int mWorkRequestIndex = 0;
	
	private ImageFetcher mUserTileImageFetcher;
	
	/**
	 * 搜索框
	 */
	private EditText mSearchEdit;
	/**
	 * 清除搜索框图标
	 */
	private ImageView mBtnClearSearch;
		
	/** 过滤器 */
	private SinaFriendsFilter mFilter;

	
	
	/**
	 * 获取新浪好友
	 */
	final void getSinaFriendsRequest(int page,int count) {
		// The listener is set to this activity on each call before listFriend(count, page, null)
		// starts.
		showProgressDialog();
		weibo.setPlatformActionListener(this);
		weibo.listFriend(count, page, null);
	}
	
	
	final Object mLock = new Object();
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only action code 2 is handled, the same code that onError and onCancel check.
		if (action == 2) {
			closeProgressDialog();
			isDataLoading = false;
			// The cast unboxes the value, so the response must carry total_number.
			int totalNum = (Integer) res.get("total_number");

			if (res.get("users") != null) {
				List friends = parserSinaFriends((ArrayList) res.get("users"));
				// With 35 friends the list is done once 35 <= 10 * (index + 1), which first holds
				// at index 3. With 10 or fewer friends, a page shorter than 10 ends it.
				if (totalNum > 10) {
					isDataLoaded = totalNum <= 10 * (mWorkRequestIndex + 1);
				}else{
					if(friends.size()<10){
						isDataLoaded = true;
					}else{
						isDataLoaded = false;
					}
				}
				infos.addAll(friends);
			} else {
				isDataLoaded = true;
			}

			if (isDataLoaded) {
				mSinaFriendLv.showFooterLoading();
			} else {
				mSinaFriendLv.showFooterText((String) null);
			}
			// Advanced even when the response has no users.
			mWorkRequestIndex++;

			mAdapter.setData(infos);
			// The adapter is notified on the UI thread through runOnUiThread.
			runOnUiThread(new SinaFriendsNotifyRunnable(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		if (action == 2) {
			closeProgressDialog();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 2) {
			closeProgressDialog();
		}
	}

	private void initTitle() {
		setTitleLabel(R.string.biaoti_invite_sina_friends);
		setLButton(getString(R.string.btn_back), R.drawable.ic_btn_back);
	}
	
	private void initUserTileImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, USER_TILE_IMAGE_CACHE_DIR);
		// Only the disk cache is used; memory caching is turned off.
		cacheParams.memoryCacheEnabled = false;

		mUserTileImageFetcher = new ImageFetcher(this, 1000);

		mUserTileImageFetcher.setLoadingImage(R.drawable.image_default_head);
		mUserTileImageFetcher.setImageFadeIn(false);
		mUserTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class));
		mUserTileImageFetcher.addImageCache(cacheParams);

	}
	
	private void initView(){
		mSinaFriendLv = (MoreListView) findViewById(R.id.sina_friend_lv);
		// myWorkMoreListener is a field initializer, so it already exists when onCreate runs.
		mSinaFriendLv.setLoadMoreListener(myWorkMoreListener);
		mSinaFriendLv.setMoreState(11);

		mSinaFriendLv.setOnItemClickListener(this);

		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchEdit.setText("");
		mSearchEdit.setOnKeyListener(this);
		mSearchEdit.addTextChangedListener(this);

		// 获得新浪Weibo对象
		weibo = new SinaWeibo(this);
		mBtnClearSearch = (ImageView) findViewById(R.id.ic_clear_search);
		mBtnClearSearch.setOnClickListener(this);
		
		// The list must exist before the first request, whose results are appended to it.
		infos = new ArrayList();
		mAdapter = new SinaFriendsAdapter(this,mUserTileImageFetcher);
		mSinaFriendLv.setAdapter(mAdapter);
		// Loads the first page, page 0 with 10 friends per page.
		getSinaFriendsRequest(0,10);
	}
	
	/**
	 * 滚动监听到尾部自动获取更多
	 */
	LoadMoreCallback myWorkMoreListener = new SinaFriendsLoadMoreListener(this);
	
	/**
	 * Reads screen_name and avatar_large from each user map; a missing key leaves that field null.
	 */
	private List parserSinaFriends(ArrayList friends){
		List infos = new ArrayList();
		for (int i = 0; i < friends.size(); i++) {
			HashMap hashMap = (HashMap) friends.get(i);
			String screen_name = (String) hashMap.get("screen_name");
			String avatar_large = (String) hashMap.get("avatar_large");
			
			SinaFriendsInfo tempInfos = new SinaFriendsInfo();
			tempInfos.name = screen_name;
			tempInfos.headUrl = avatar_large;
			infos.add(tempInfos);
		}
		return infos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_friends);
		// The fetcher is set up before initView, which passes it to the adapter.
		initUserTileImageFetcher();
		initTitle();
		initView();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image caches and drops the fetcher reference.
		mUserTileImageFetcher.clearMemoryCache();
		mUserTileImageFetcher.closeCache();
		mUserTileImageFetcher = null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the end of the data, such as a footer row, are ignored.
		if (mAdapter.getData() != null && position < mAdapter.getData().size()) {
			String companyName = ((SinaFriendsInfo) mAdapter.getData().get(
					position)).name;
			Intent intent = new Intent(this, InviteDetailActivity.class);
			intent.putExtra(WEIBO_FRIENDS_NAME, companyName);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_clear_search:
			mSearchEdit.setText("");
			mBtnClearSearch.setVisibility(ImageView.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Delete refilters with the current text. Returning false lets the EditText still handle
		// the key.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			EditText edittext = (EditText) v;
			String name = edittext.getText().toString();
			getFilter().filter(name);
		}
		return false;
	}

	/**
	 * 过滤文本框中的输入
	 * 
	 * @param editable
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		String edittext = editable.toString();
		// Every text change refilters the list with the full text.
		getFilter().filter(edittext);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * 检测添加文本
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (s.length() > 0) {
			mBtnClearSearch.setVisibility(ImageView.VISIBLE);
		} else {
			mBtnClearSearch.setVisibility(ImageView.GONE);
		}
	}

	/**
	 * 获取好友列表的过滤器
	 */
	@Override
	public Filter getFilter() {
		// The filter is created on first use and reused after that.
		if (mFilter == null) {
			mFilter = new SinaFriendsFilter(this);
		}
		return mFilter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets image loading run again after the screen returns.
		mUserTileImageFetcher.setExitTasksEarly(false);
	}
}
