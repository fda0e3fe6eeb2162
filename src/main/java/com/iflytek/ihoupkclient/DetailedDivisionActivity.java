/*
 * Lists the rooms of one category, read from RoomChannelDao, and keeps their state and user counts
 * current from PkManager events. A search box swaps the list's adapter between the full room list
 * and a filtered copy. Entering a room goes through toPkPlatform, which checks the room is
 * unfinished and starts an asynchronous platform task. A later ROOM_ADDRESS event then launches
 * PkLiveActivity with the room, the user and the node address. onCreate must build the image
 * fetcher, the views, the category id and the room list in that order, because each step uses the
 * results of the earlier ones.
 */
package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.db.RoomChannelDao;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeGroup;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.ihoupkclient.adapter.DivisionAdapter;
import com.iflytek.util.AsynTask;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 子专区列表
 * 
 */
public class DetailedDivisionActivity extends BaseActivity implements View.OnClickListener, Observer {
    private ListView                 mListView;
    private static final String      ROOM_IMAGE_CACHE_DIR  = "Room";
    private ImageFetcher             mImageFetcher;
    private static final int         REFRESH_VIEW_MSG      = 0x100;
    private static final int         REFRESH_VIEW_DELAY    = 5000;

    private TextView                 mTitleNameTv;
    private ChallengeGroup           mRoomCategory;
    private boolean                  mLoginFlag             = false;
    DivisionAdapter                  mAdapter;
    private List                     mRooms;
    boolean                          mIsNeedRefreshView    = true;
    /**
     * Room being entered. It is read by toPkPlatform, onActivityResult and the ROOM_ADDRESS event.
     */
    ChallengeInfo                    mRoomInfo;
    private String                   mCategoryId;
    /**
     * A result of 257 for this request code retries entering the room with freshly read user info.
     */
    private static final int         RQ_CODE               = 9527;
    private static final int         RQCODE_PKLIVE         = 1;
    private BroadcastReceiver        mReceiver;
    /**
     * User details sent to PkLiveActivity. They are refreshed before each attempt to enter a room.
     */
    private PkUserInfo      mUsrInfo;
    /**
     * True between onResume and onPause.
     */
    private boolean                  mIsShow;
    EditText                         mSearchEditText;                  // 搜索频道输入框
    private ImageButton              mClearSearch;                     // 清除输入库内容按钮
    private DivisionAdapter          mSearchResultAdapter;             // 搜索结果集
    private ImageButton              mStartSearch;                     // 搜索按钮


    /**
     * Shared between searches. Each search and each resetAdapter clears it first.
     */
    private List                     mSearchRoomsList    = new ArrayList();

    private Handler                  mHandler              = new DivisionRefreshHandler(this);

    /**
     * Requires mCategoryId from initView and mImageFetcher from initRoomImageFetcher. mRooms is
     * the same list that initAdapterData updates in place.
     */
    private void creatAdapter() {
        mRooms = RoomChannelDao.getInstance(this).queryRoomsByChannel(mCategoryId);
        mAdapter = new DivisionAdapter(this, mRooms, mImageFetcher);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Pairs with showWaitDlg, which shows dialog id 0.
     */
    final void dismissWaitDlg() {
        removeDialog(0);
    }

    /**
     * The scroll listener receives mImageFetcher, so initRoomImageFetcher must run before this
     * method.
     */
    private void findViewById() {
        mTitleNameTv = (TextView) findViewById(R.id.title_name_tv);
	mSearchEditText = (EditText) findViewById(R.id.et_search);
	mSearchEditText.addTextChangedListener(new SearchTextWatcher(this));
	mStartSearch = (ImageButton) findViewById(R.id.ib_start_search);
        mClearSearch = (ImageButton) findViewById(R.id.ib_clear_search);
        mStartSearch.setOnClickListener(this);
        mClearSearch.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.lv_rooms);
        ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(R.drawable.ic_selector_listview_overscroll_footer));
        mListView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
        mListView.setDividerHeight(1);
        mListView.setOnScrollListener(new DisableImageFetcherScrollListener(mImageFetcher));
        mListView.setOnItemClickListener(new DivisionItemClickListener(this));
    }

    /**
     * Used when no platform user is available. Only hashId is set, to an empty string.
     */
    private PkUserInfo getDefaultInfo() {
        PkUserInfo message = new PkUserInfo();
        message.hashId = "";
        return message;
    }


    // 获取用户信息
    private PkUserInfo getUserInfo() {
        PkUserInfo message = new PkUserInfo();
        message.hashId = App.getUserInfo().userHashId; // 平台用户账号
        message.nickname = App.getUserInfo().nickName; // 平台用户昵称
        message.userId = App.getUserInfo().userId; // 平台用户ID
        message.picUrl = App.getUserInfo().avatar; // 平台用户头像url地址
        message.level = App.getUserInfo().vipLevel; // 平台用户等级
        
        return message;
    }

    /**
     * Builds the fetcher with a memory-cache setting of 0.1, the cache directory name "Room" and
     * the channel icon size, and reads images through BitmapMultiInputStream.
     */
    private void initRoomImageFetcher() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, ROOM_IMAGE_CACHE_DIR);
        params.setMemCacheSizePercent(this, 0.1f);
        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.channel_ico_size));
        mImageFetcher.setLoadingImage(R.drawable.ic_loading_me);
        mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mImageFetcher.addImageCache(params);
    }

    /*-----------------搜索------begin-------*/
    
    /**
     * 搜索
     * @param roomsName
     * @param todoList
     * @return  true
     */
    private boolean initSearchList(String roomsName, List todoList) {
	// Case-insensitive substring match over a fresh DAO query for the category, skipping rooms
	// with a null name. A query of "ab" keeps "Abc Room" and "my lab". An empty query keeps every
	// named room. Always returns true.
	boolean result = true;
	todoList.clear();
	roomsName = roomsName.toLowerCase();
	List<ChallengeInfo> allList = RoomChannelDao.getInstance(this).queryRoomsByChannel(mCategoryId);
	for(ChallengeInfo challengeInfo : allList) {
	    if(challengeInfo.challengeName != null){
		if(challengeInfo.challengeName.toLowerCase().contains(roomsName)){
		    todoList.add(challengeInfo);
		}
	    }
	}
	return result;
    }

    
    /*---------------搜索-------end------*/

    private void initView() {
        // Reads the category id and title from the "categoryId" and "title" extras. A null intent
        // leaves both null.
        Intent intent = getIntent();
        String categryName = null;
        if (intent != null) {
            mCategoryId = intent.getStringExtra("categoryId");
            categryName = intent.getStringExtra("title");
        }
        mTitleNameTv.setText(categryName);
    }

    /** 重置列表数据 */
    final void resetAdapter() {
	mSearchRoomsList.clear();
	mListView.setAdapter(mAdapter);
	mAdapter.notifyDataSetChanged();
    }

    /** 显示等待对话框 */
     final void showWaitDlg() {
        showDialog(0);
    }

    /**
     * A finished room only shows a toast. Otherwise the challenge resource number is cleared,
     * NodeJsInvoker.getInstance() is called with its result discarded, and an AsynTask is started
     * whose listener receives this activity and the room.
     */
    private void startPKLiveActivity(final ChallengeInfo roomInfo, final PkUserInfo message) {
        if (roomInfo.isFinished()) {
            ToastHelper.showResourceToast(this, R.string.room_finished);
        } else {
            App.mChallengeResourceNo = null;
            NodeJsInvoker.getInstance();
            AsynTask task = new AsynTask();
            task.setAsynTaskListener(new PkPlatformTaskListener(this, roomInfo));
            task.startTask();
        }
    }
    
    /**
     * Builds a new adapter over the shared search list on every search.
     */
    final void startSearch(String roomsName) {
	if(initSearchList(roomsName, mSearchRoomsList)){
	    mSearchResultAdapter = new DivisionAdapter(this, mSearchRoomsList, mImageFetcher);
	    mListView.setAdapter(mSearchResultAdapter);
	}
    }

    /** 唱聊平台 */
    final void toPkPlatform() {
        if (App.getUserInfo() != null) {
            this.mUsrInfo = getUserInfo();
            startPKLiveActivity(mRoomInfo, getUserInfo());
        } else {
            this.mUsrInfo = getDefaultInfo();
            startPKLiveActivity(mRoomInfo, getDefaultInfo());
        }
    }

    /**
     * The message must be a map from challengeId to ChallengeInfo. State and currentCount are
     * copied into each matching room of mRooms. For rooms r1 and r2 and data holding r2, only r2
     * changes and the method returns true. If no id matches, it returns false and no redraw is
     * needed.
     */
    public boolean initAdapterData(Object message) {

        boolean isNeedRefresh = false;
        Map data = (Map) message;
        List roomList = mRooms;
        Iterator iterator = roomList.iterator();
        while (iterator.hasNext()) {
            ChallengeInfo info = (ChallengeInfo) iterator.next();
            String id = info.challengeId;
            if (data.containsKey(id)) {
                ChallengeInfo newInfo = (ChallengeInfo) data.get(id);
                info.state = newInfo.state;
                info.currentCount = newInfo.currentCount;
                isNeedRefresh = true;
            }
        }

        return isNeedRefresh;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 38183 from the live screen is only logged.
        if (requestCode == RQ_CODE) {
            if (resultCode == 257) {
                this.mUsrInfo = getUserInfo();
                startPKLiveActivity(mRoomInfo, this.mUsrInfo);
            }
        } else if (requestCode == RQCODE_PKLIVE) {// 直播数据返回
            if (resultCode == 38183) {
                MusicLog.printLog("zzwang2", "go homepage");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
	// The text is read before the switch, but only the search branch uses it.
	String roomsNmae = mSearchEditText.getText().toString();
	switch (v.getId()) {
	    case R.id.ib_clear_search:
		mSearchEditText.setText("");
		resetAdapter();
		break;
	    case R.id.ib_start_search:
		// Empty or whitespace-only input shows a toast and no search runs.
		if(StringUtil.isNullOrWhiteSpace(roomsNmae)){
		    Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
		    break;
		}
		startSearch(roomsNmae);
		break;
	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_division);
	PkManager.getInstance().addObserver(this);
        initRoomImageFetcher();
        findViewById();
        initView();
        creatAdapter();
        mReceiver = new ActivityFinishReceiver(this);
	// Called last, after mRooms exists, so REGION_ROOM updates have a list to merge into. The
	// value 2005 is passed as it stands.
	PkManager.getInstance().entrySence(2005,mCategoryId);
    }

    @Override
    protected void onDestroy() {
	PkManager.getInstance().deleteObserver(this);
        super.onDestroy();
        mImageFetcher.closeCache();
        // Removes the receiver that onResume registered.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsShow = false;
        // Stops pending image work and flushes and frees the caches while the screen is hidden.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
        mImageFetcher.clearMemoryCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsShow = true;
        mImageFetcher.setExitTasksEarly(false);
	
        // update ignores events while paused, so both adapters are redrawn here to show the
        // current data.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
	if (null != mSearchResultAdapter) {
	    mSearchResultAdapter.notifyDataSetChanged();
	}
        final IntentFilter intentFilter = new IntentFilter();
        // A "com.iflytek.gohomepage" broadcast finishes this screen through
        // ActivityFinishReceiver.
        intentFilter.addAction("com.iflytek.gohomepage");
        registerReceiver(mReceiver, intentFilter);
    }

    /** 接收PK事件通知 */
    @Override
    public void update(Observable observable, Object data) {
        // Events arriving while paused are dropped, as are null maps and maps without a "_type"
        // key. Event types without a case are ignored.
        if (!isPaused) {
            Map map = (Map) data;
            if (map == null || !map.containsKey("_type"))
                return;
            PkEventType eventType = (PkEventType) map.get("_type");
            switch (eventType) {
            case REGION_ROOM:
                boolean isNeedRefresh = initAdapterData(data);
                if (isNeedRefresh && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case ROOM_ADDRESS: {
                // Dialog and toast work is posted to the UI thread, because this callback may
                // arrive on another thread.
                runOnUiThread(new DismissWaitDialogRunnable(this));
                String roomNodeAddr = (String) map.get("room_address");
                if (StringUtil.isNullOrEmpty(roomNodeAddr)) {
                    runOnUiThread(new ShowToastRunnable(this));
                    return;
                } else {
                    // Launches PkLiveActivity for result. Room parameters are added only when
                    // mRoomInfo is set, and the user and node address are always added.
                    mLoginFlag = false;
                    Intent intent = new Intent(DetailedDivisionActivity.this, PkLiveActivity.class);
                    if (mRoomInfo != null) {
                        PkLiveParams params = new PkLiveParams(mRoomInfo.challengeName, mRoomInfo.challengeId);
                        intent.putExtra(IntentKeys.roomInfo, params);
                    }
                    intent.putExtra(IntentKeys.usrInfo, mUsrInfo);
                    intent.putExtra(IntentKeys.roomNodeAddr, roomNodeAddr);
                    startActivityForResult(intent, RQCODE_PKLIVE);
                    break;
                }

            }
            }
        }
    }
}
