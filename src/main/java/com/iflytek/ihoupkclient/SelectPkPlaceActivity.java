/*
 * Lets the user pick a PK room, either by browsing districts loaded from RoomChannelDao or by
 * searching room names in ChallengeCache, and then starts a PK for it. A room click stores the
 * room in mSelection and calls startPk. If nobody is logged in, it first opens LoginActivity and
 * resubmits the request when that returns. submitPkRequest checks the room's capacity and runs an
 * AsynTask. The activity also observes PkManager, and a ROOM_ADDRESS event opens PkLiveActivity
 * for the stored room. The static accessors at the end give the separate listener and runnable
 * classes access to private views, adapters and dialogs.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.util.AsynTask;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.db.RoomChannelDao;

import com.iflytek.datastructure.UserInfo;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeGroup;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihoupkclient.adapter.DivisionAdapter;
import com.iflytek.ihoupkclient.adapter.PkDistrictListAdapter;

import unnamed.PkTracker;
import unnamed.DistrictSelectListener;
import unnamed.SearchTextWatcher;
import unnamed.HeaderClickListener;
import unnamed.PkTaskListener;
import unnamed.ShowLoadingRunnable;
import unnamed.ShowRoomErrorRunnable;
import unnamed.ToastUtil;

/**
 * PK场地选择页面
 */
public class SelectPkPlaceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
Observer {
    
    /**
     * REQUEST_PK comes back from LoginActivity and leads to a resubmit. REQUEST_FROM_WAITTING tags
     * the launch of PkLiveActivity.
     */
    private static final int REQUEST_PK = 0x1110;
    private static final int REQUEST_FROM_WAITTING = 0x1111;
    
    /**
     * Room chosen in the list, set on each room click and read later by update when building the
     * room parameters; null until the first click.
     */
    private ChallengeInfo mSelection;
    
    // 地区信息列表
    private List<UserInfo> mDistricts;
    
    // 地区原始数据列表
    private List<ChallengeGroup> mRawDistricts;
    
    // 地区列表适配器
    private PkDistrictListAdapter mDistrictAdapter;
    
    /**
     * Handed to the district adapter in loadDistricts, so taps on district rows go through it
     * rather than through onItemClick.
     */
    private PkDistrictListAdapter.OnItemChooseListener mAdapterListener = new DistrictSelectListener(this);
    /**
     * Assigned from outside through setRoomAdapter. showDistrictList puts it back on the room
     * list, replacing any search-result adapter.
     */
    private DivisionAdapter mRoomAdapter;
    
    private EditText mEditSearch;
    private ListView mListDistrict;
    private ListView mListRoom;
    private ImageFetcher mDistrictImageFetcher;
    private ImageFetcher mRoomImageFetcher;
    private View mHeaderView;
    private View mHeaderAction;
    
    // 显示使用搜索返回的结果
    private boolean mShowSearchResult = false;
    /// 搜索结果, 已过滤
    private List<ChallengeInfo> mRoomSearchResults = new ArrayList<ChallengeInfo>();

    private ImageButton mBtnGoSearch;
    private ImageButton mBtnReset;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The layout must be set before bindViews can find views. setupHeader needs the header
	// inflated in bindViews. loadDistricts needs both the list and mDistrictImageFetcher, so it
	// runs last.
	setContentView(R.layout.pk_select_place_page);
	// Registered here and removed in onDestroy, so update only reaches the activity while it
	// exists.
	PkManager.getInstance().addObserver(this);
	bindViews();
	initDistrictFetcher();
	initRoomFetcher();
	setupHeader();
	readIntent();
	loadDistricts();
    }
    
    @Override
    protected void onDestroy() {
	// Deregistered before teardown so no PkManager event arrives while the activity is being
	// destroyed.
	PkManager.getInstance().deleteObserver(this);
	super.onDestroy();
	mDistrictImageFetcher.closeCache();
	mRoomImageFetcher.closeCache();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While search results are shown, Back returns to the district list instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mShowSearchResult) {
            showDistrictList();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only result code 257 together with REQUEST_PK resubmits, and buildUserRequest then reads
	// App.getUserInfo(), which the login is expected to have filled.
	if (resultCode == 257) {
	    switch (requestCode) {
	    case REQUEST_PK:
		submitPkRequest(buildUserRequest(), REQUEST_PK);
		break;
	    }
	} else if (requestCode == REQUEST_FROM_WAITTING && resultCode == 38183) {
	    MusicLog.printLog("zzwang2", "go homepage");
	}
    }
    
    @Override
    public void onClick(View v) {
        // Read before the switch. Only the search button uses the text.
        String search = mEditSearch.getText().toString();
	switch (v.getId()) {
	case R.id.button_search:
	    // Blank or whitespace-only text shows a toast and leaves the current list as it is.
	    if (StringUtil.isNullOrWhiteSpace(search)) {
	        ToastUtil.showMessage(SelectPkPlaceActivity.this, R.string.search_word_and_result_toast);
	        return;
	    }
	    showSearchResults(search);
	    break;
	case R.id.button_delete:
	    mEditSearch.setText("");
	    showDistrictList();
	    break;
	default:
	    break;
	}
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Pausing stops pending image loads early, writes the disk caches out and frees both
        // memory caches. onResume turns loading back on.
        mDistrictImageFetcher.setExitTasksEarly(true);
        mDistrictImageFetcher.flushCache();
        mDistrictImageFetcher.clearMemoryCache();
        mRoomImageFetcher.setExitTasksEarly(true);
        mRoomImageFetcher.flushCache();
        mRoomImageFetcher.clearMemoryCache();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        mDistrictImageFetcher.setExitTasksEarly(false);
        mRoomImageFetcher.setExitTasksEarly(false);
        
        // 刷新地区列表
        if (mDistrictAdapter != null) {
            // Null when RoomChannelDao returned no districts in loadDistricts.
            mDistrictAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	// Holds the row's item, not an adapter.
	Object adapter = adapterView.getItemAtPosition(position);
	// Only room rows start a PK; header rows or other item types are ignored.
	if (adapter instanceof ChallengeInfo) {
	    mSelection = (ChallengeInfo) adapter;
	    startPk(REQUEST_PK);
	}
    }
    
    @Override
    public void update(Observable observable, Object data) {
	// Events that arrive while isPaused is set are dropped, so none of them open the live page.
	if (!isPaused) {
	    Map<String, Object> map = (Map<String, Object>) data;
	    if (map == null) {
		return;
	    }
	    
	    // Only ROOM_ADDRESS events are handled. The loading dialog is posted to the UI thread
	    // because update runs on whichever thread notifies the observer.
	    if (map.containsKey("_type")
		    && map.get("_type") == PkEventType.ROOM_ADDRESS) {
		
        	    runOnUiThread(new ShowLoadingRunnable(this));
        	    
        	    String roomAddress = (String)map.get("room_address");
        	    // A null or empty address shows the room error instead of navigating.
        	    if (StringUtil.isNullOrEmpty(roomAddress)) {
        		runOnUiThread(new ShowRoomErrorRunnable(this));
        	    } else {
        		Intent intent = new Intent(SelectPkPlaceActivity.this, PkLiveActivity.class);
        		// Uses mSelection, which onItemClick set before the PK request started.
        		intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(mSelection.challengeName, mSelection.challengeId));
        		intent.putExtra(IntentKeys.usrInfo, buildUserRequest());
        		intent.putExtra(IntentKeys.roomAddress, roomAddress);
        		startActivityForResult(intent, REQUEST_FROM_WAITTING);
        	    }
	    }
	}
    }
    
    private void initDistrictFetcher() {
	ImageCache.ImageCacheParams imageCacheParams =
		new ImageCache.ImageCacheParams(this, "District");
	imageCacheParams.setMemCacheSizePercent(this, 0.1f);
	
	final DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	// Uses half the screen width as the image size, e.g. 360 pixels on a 720-pixel-wide display.
	mDistrictImageFetcher
		= new ImageFetcher(this, metrics.widthPixels / 2);
	mDistrictImageFetcher.setLoadingImage(R.drawable.pk_loading);
	mDistrictImageFetcher.setInputStreamParams(
		new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
	mDistrictImageFetcher.addImageCache(imageCacheParams);
    }
    
    private void initRoomFetcher() {
	ImageCache.ImageCacheParams imageCacheParams =
		new ImageCache.ImageCacheParams(this, "Room");
	imageCacheParams.setMemCacheSizePercent(this, 0.1f);
	
	// Room covers use the list item width from the dimension resource, not the screen size.
	mRoomImageFetcher = new ImageFetcher(this,
		getResources().getDimensionPixelSize(R.dimen.pk_cover_list_item_width));
	mRoomImageFetcher.setLoadingImage(R.drawable.pk_loading_test);
	mRoomImageFetcher.setInputStreamParams(
		new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
	mRoomImageFetcher.addImageCache(imageCacheParams);
    }
    
    private void readIntent() {
	getIntent();
    }
    
    private void bindViews() {
        mBtnGoSearch = (ImageButton)findViewById(R.id.button_search);
        mBtnGoSearch.setOnClickListener(this);
        mBtnReset = (ImageButton)findViewById(R.id.button_delete);
        mBtnReset.setOnClickListener(this);
        mEditSearch = (EditText)findViewById(R.id.pk_search);
        mEditSearch.addTextChangedListener(new SearchTextWatcher(this));
	mListDistrict = (ListView)findViewById(R.id.pk_district_list);
	mListRoom = (ListView)findViewById(R.id.pk_place_list);
	// Only the room list uses this activity as its item listener.
	mListRoom.setOnItemClickListener(this);
	
	ListViewUtil.setOverscrollFooter(mListDistrict, getResources().getDrawable(R.drawable.ic_action_arrow_right));
	ListViewUtil.setOverscrollFooter(mListRoom, getResources().getDrawable(R.drawable.ic_action_arrow_right));
	
	// Inflated without a parent. setupHeader attaches it to the district list.
	mHeaderView = LayoutInflater.from(this).inflate(R.layout.pk_place_list_header, null, false);
	mHeaderAction = mHeaderView.findViewById(R.id.pk_action);
    }
    
    private void setupHeader() {
	// The header is added before loadDistricts calls setAdapter, which ListView requires on older
	// platform versions.
	mListDistrict.addHeaderView(mHeaderView);
	mListDistrict.setHeaderDividersEnabled(false);
	
	mHeaderAction.setOnClickListener(new HeaderClickListener(this));
    }
    
    private void loadDistricts() {
	mRawDistricts = RoomChannelDao.getInstance(this).queryChannels();
	// With no channel data, no adapter is created and mDistrictAdapter stays null, which onResume
	// checks for.
	if (mRawDistricts == null) {
	    return;
	}
	
	mDistricts = new ArrayList<UserInfo>();
	for (ChallengeGroup data: mRawDistricts) {
	    // Each group is packed into a UserInfo for the adapter: groupName goes to nickname,
	    // groupIcon to token, groupId to sessionId.
	    UserInfo district = new UserInfo();
	    district.setNickName(data.groupName);
	    district.setToken(data.groupIcon);
	    district.setSessionId(data.groupId);
	    
	    mDistricts.add(district);
	}
	mDistrictAdapter = new PkDistrictListAdapter(this, 
		mDistricts,
		mDistrictImageFetcher);
	mDistrictAdapter.setListener(mAdapterListener);
	mListDistrict.setAdapter(mDistrictAdapter);
    }
    
    private void showDistrictList() {
	// Clears the search flag, swaps which list is visible and restores the stored room adapter,
	// which may be null.
	mShowSearchResult = false;
	mListDistrict.setVisibility(View.VISIBLE);
	mListRoom.setVisibility(View.GONE);

	mListRoom.setAdapter(mRoomAdapter);
    }
    
    private void startPk(int requestSource) {
	// A logged-out user goes to LoginActivity with the same request code. onActivityResult
	// continues the request on result 257.
	if (App.getUserInfo() == null) {
		Intent pkLogin = new Intent(SelectPkPlaceActivity.this, LoginActivity.class);
		startActivityForResult(pkLogin, requestSource);
	} else {
	    submitPkRequest(buildUserRequest(), requestSource);
	}
    }
    
    /**
     * Start the pk request task.
     */
    private void submitPkRequest(PkUserInfo userInfo, final int requestSource) {
	// A full room is refused, e.g. 8 of 8 places taken shows the limit toast and starts nothing.
	if (mSelection.currentCount >= mSelection.targetCount) {
	    ToastUtil.showMessage(this, R.string.pk_room_limit);
	} else {
	    // Each accepted request calls PkTracker.sync and then runs a new AsynTask, whose callbacks
	    // go to PkTaskListener.
	    PkTracker.sync();
	    
	    AsynTask asynTask = new AsynTask();
	    asynTask.setAsynTaskListener(new PkTaskListener(this));
	    asynTask.startTask();
	}
    }
    
    private void showLoadingDialog() {
	// Dialog id 0 is the loading dialog. removeDialog discards it, so the next showDialog builds
	// it again.
	showDialog(0);
    }
    
    private void dismissLoadingDialog() {
	removeDialog(0);
    }
    
    /**
     * Search rooms by given <code>search</code>.
     * 
     * @param search
     */
    private void showSearchResults(String search) {
    	// This does not change mShowSearchResult. That flag is set from outside through
    	// setShowSearchResult.
    	mListRoom.setVisibility(View.VISIBLE);
    	mListDistrict.setVisibility(View.GONE);
    	
    	// Each search makes a new DivisionAdapter over the shared, refilled mRoomSearchResults
    	// list.
    	if (filterRooms(search, mRoomSearchResults)) {
    	    DivisionAdapter adapter
            	    = new DivisionAdapter(this, mRoomSearchResults, mRoomImageFetcher);
            mListRoom.setAdapter(adapter);
    	}
    }
    
    /**
     *  Filter rooms by given <code>input</code> from <code>ChallengeCache</code>
     * 
     * @param input key word of room title
     * @param result result list.
     * @return always true.
     */
    private boolean filterRooms(String input, List<ChallengeInfo> result) {
    	// Matching is a case-insensitive substring test, e.g. "rock" matches "Rock Hall" and "Hard
    	// ROCK". Rooms without a name are skipped. The cache list is copied before the loop.
    	result.clear();
    	input = input.toLowerCase();
    	List<ChallengeInfo> rooms = new ArrayList<ChallengeInfo>(ChallengeCache.getInstance().getChallenges());
    	for (ChallengeInfo room: rooms) {
    	    if (room.challengeName == null) {
    		continue;
    	    }
    	    if (room.challengeName.toLowerCase().contains(input)) {
    		result.add(room);
    	    }
    	}
    	return true;
    }
    
    private PkUserInfo buildUserRequest() {
	// Reads App.getUserInfo() for each field, so a user must be logged in when this is called.
	PkUserInfo userInfo = new PkUserInfo();
	userInfo.nickname = App.getUserInfo().nickName;
	userInfo.userId = App.getUserInfo().userId;
	userInfo.hashId = App.getUserInfo().userHashId;
	userInfo.picUrl = App.getUserInfo().avatar;
        userInfo.level = App.getUserInfo().vipLevel;
	return userInfo;
    }
    
    // 供外部监听器访问的方法
    
    public static EditText getSearchEdit(SelectPkPlaceActivity activity) {
        // Static accessors used by the listener and runnable classes this activity creates.
        return activity.mEditSearch;
    }
    
    public static DivisionAdapter setRoomAdapter(SelectPkPlaceActivity activity, DivisionAdapter adapter) {
        activity.mRoomAdapter = adapter;
        return adapter;
    }
    
    public static void searchFor(SelectPkPlaceActivity activity, String search) {
        activity.showSearchResults(search);
    }
    
    public static boolean setShowSearchResult(SelectPkPlaceActivity activity, boolean show) {
        activity.mShowSearchResult = show;
        return show;
    }
    
    public static void backToDistrictList(SelectPkPlaceActivity activity) {
        activity.showDistrictList();
    }
    
    public static ListView getDistrictList(SelectPkPlaceActivity activity) {
        return activity.mListDistrict;
    }
    
    public static ListView getRoomList(SelectPkPlaceActivity activity) {
        return activity.mListRoom;
    }
    
    public static ImageFetcher getRoomImageFetcher(SelectPkPlaceActivity activity) {
        return activity.mRoomImageFetcher;
    }
    
    public static DivisionAdapter getRoomAdapter(SelectPkPlaceActivity activity) {
        return activity.mRoomAdapter;
    }
    
    public static void openLoadingDialog(SelectPkPlaceActivity activity) {
        activity.showLoadingDialog();
    }
    
    public static ChallengeInfo getSelection(SelectPkPlaceActivity activity) {
        return activity.mSelection;
    }
    
    public static void closeLoadingDialog(SelectPkPlaceActivity activity) {
        activity.dismissLoadingDialog();
    }
}
