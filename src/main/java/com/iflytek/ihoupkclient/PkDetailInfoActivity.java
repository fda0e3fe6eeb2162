/*
 * Lists PK rooms under three tabs: in-progress, waiting, and a square of district channels. The
 * screen also searches those tabs and opens a live room. onCreate wires the views, adapters, a
 * 20-second room-sync timer and a PkManager observer. Tab clicks go through changeButtonSelected
 * and setViewContent, which put the in-progress and waiting adapters on the plain list, or the
 * district adapter on the list with the district header. refreshPkingView and refreshUnMatchView
 * draw the two challenge lists and keep the user's place using the snapshot that
 * onScrollStateChanged records when scrolling stops. Entering a room takes two steps: an AsynTask
 * asks for the room address, then update opens PkLiveActivity when a ROOM_ADDRESS event arrives.
 */
package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.db.RoomChannelDao;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.datastructure.UserInfo;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeGroup;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.ihoupkclient.adapter.DivisionAdapter;
import com.iflytek.ihoupkclient.adapter.PkDistrictListAdapter;
import com.iflytek.ihoupkclient.adapter.PkWaitingInfoAdapter;
import com.iflytek.ihoupkclient.adapter.PkingRoomListAdapter;
import com.iflytek.ihoupkclient.adapter.onUserTileClickListener;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.AsynTask;
import com.iflytek.util.AsynTask.IAsynTaskListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import android.content.Context;
import java.util.Comparator;

/**
 * Implements its own text, click, touch, scroll, item-click, tile-click, async-task and observer
 * callbacks, so one instance listens to its views, to the AsynTask it starts and to PkManager.
 */
public class PkDetailInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        onUserTileClickListener, IAsynTaskListener, Observer {
    public static final String TAG = "PkDetailInfoActivity";
    /**
     * Separate disk cache directory names keep avatars, room images and district icons in separate
     * image caches.
     */
    public static final String USER_TILE_IMAGE_CACHE_DIR = "PkDetailInfoActivityUserTile";
    private static final String ROOM_IMAGE_CACHE_DIR = "Room";
    private static final String DISTRICT_IMAGE_CACHE_DIR = "District";
    /**
     * Codes posted to mHandler. The refresh methods drop queued REFRESH_PKING_VIEW_MSG and
     * REFRESH_UNMATCH_VIEW_MSG messages. ENABLE_REFRESH_MSG is posted 3 s after a room-address
     * task finishes, and MSG_REFRESH_VISIBLE_INDEX after a list update that could not re-anchor
     * the scroll.
     */
    static final int REFRESH_PKING_VIEW_MSG = 256;
    static final int REFRESH_UNMATCH_VIEW_MSG = 257;
    static final int ENABLE_REFRESH_MSG = 258;
    /**
     * Sent to notifyHandler rather than mHandler when a touch scroll or fling starts; any queued
     * copy is removed first, so at most one waits at a time.
     */
    public static final int REFRESH = 10000;
    static final int MSG_REFRESH_VISIBLE_INDEX = 260;
    private static final int REFRESH_DELAY_TIME = 5000;
    /**
     * Force flags read by the refresh methods: when one is set, a full reload with scroll
     * re-anchoring replaces the cheap notifyDataSetChanged, and the flag is cleared after that
     * reload.
     */
    private boolean mPkingNeedRefreshTag;
    private boolean mWaitingNeedRefreshTag;

    /**
     * Request codes for startActivityForResult. onActivityResult maps each back to a room entry,
     * and update checks REQUESTCODE_WAITING to pass along the left player's id.
     */
    public static final int REQUESTCODE_PKING = 0x1111;
    public static final int REQUESTCODE_WAITING = 0x1112;
    private static final int REQUESTCODE_PK_SQUARE = 0x1113;
    /**
     * Static, so it is shared by every instance of this screen. initTitle overwrites it from the
     * intent on each create. A non-empty value switches to song mode: song title, hidden search
     * and hidden square tab.
     */
    public static String mSongNo;
    /**
     * Static and reassigned by initVisibleSize from the screen height. mLastViblePos copies it at
     * construction, before this instance's onCreate has run initVisibleSize, so it sees 3 or the
     * value left by an earlier instance.
     */
    private static int INIT_VISIBLE_NUM = 3;
    private String mSongName;

    // View
    private View mSearchLayout;
    private EditText mSearchEditText;
    private ImageButton mStartSearch;
    private ImageButton mClearSearch;

    Button mPkIngBtn;
    Button mWaitingForPkBtn;
    Button mPkSquareBtn;

    private ListView mDetailInfoListView;
    private ListView mDetailInfoListViewWithHeader;
    private View mHeaderView;

    private TextView mNoContentTip;

    private ImageFetcher mUserTileImageFetcher;
    private ImageFetcher mRoomImageFetcher;
    private ImageFetcher mDistrictImageFetcher;

    private boolean mIsWaitDlgShow;
    private boolean mIsWaitRecvRoomData;

    // adapter
    private PkingRoomListAdapter mPkingAdapter;
    private PkWaitingInfoAdapter mWaitingAdapter;
    private PkDistrictListAdapter mPkDistrictListAdapter;
    private DivisionAdapter mDivisionAdapter;

    /**
     * One listener instance is shared by the three tab buttons in initView, and it is given this
     * activity.
     */
    private View.OnClickListener mBtnOnclickListener = new PkTabClickListener(this);
    private boolean mIsShow;
    boolean mBlockRefreshView; // when set, the list views are not refreshed.
    private boolean mIsPkingViewNeedRefresh;
    private boolean mIsUnMatchViewNeedRefresh;
    /**
     * Set to false when a refresh arrives while the list is moving, which marks the rows on screen
     * as older than the data.
     */
    private boolean mIsMostNewList = true;
    /**
     * True from the start of a touch scroll or fling until the list goes idle. Refreshes that
     * arrive meanwhile leave the adapters untouched.
     */
    boolean mListviewIsFling = false;

    /**
     * Pixel offset of the first visible child's top edge. scrollToPosition reuses it, so the
     * anchor row comes back at the same vertical offset.
     */
    private int mLastTop;
    private int mLastViblePos = INIT_VISIBLE_NUM;
    private int mFistViblePos;
    /**
     * Read by the fling branch of onScrollStateChanged to decide whether a fling has reached
     * either end of the list.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Last keyword per tab. setViewContent restores it into the search box when that tab is shown
     * again, and resetAdapter clears it.
     */
    private String mPkingSearchKeyword = null;
    private String mWaitingSearchKeyword = null;
    private String mDistrictSearchKeyword = null;

    /**
     * Id and name of the user's own district channel, set by initPkDistrictListAdapter and sent to
     * DetailedDivisionActivity when the header entry is clicked.
     */
    private String categoryId;
    private String categoryName;

    private ImageView mPkDistrictIv;
    private TextView mPkDistrictTv;

    private View mPkDistrictView;
    /**
     * Room picked by a row tap, quick join or the square list. startPKLiveActivity, onExecuteTask
     * and update all read it, so it must be set before any room entry starts.
     */
    private MemberEntry mCurChallengeItemInfo;
    /**
     * Request code of the entry in progress, kept so that update can tell a waiting-room entry
     * from the others.
     */
    private int mRequestCode;
    /**
     * Set from a ROOM_ADDRESS event in single-challenge song mode, then passed as the node address
     * by the song-mode startPKLiveActivity. It is empty until then.
     */
    private String roomUrl = "";// 房间地址

    /**
     * Challenge ids of the rooms in the user's district channel, filled by SyncRoomAll. The same
     * set object is given to App and to every waiting adapter, and it is passed with search
     * results and quick-join candidates to the Util room filters.
     */
    HashSet mPkRoomsID = new HashSet();
    /**
     * Handler registered with PkManager in createHandler. onDestroy sets its stopped flag and
     * drops the reference.
     */
    private PkListRefreshHandler notifyHandler;

    // user information
    private PkUserInfo mUsrInfo;
    /**
     * Search results for the two list tabs, reused across searches. initSearchList clears and
     * refills them, and resetAdapter clears them.
     */
    private List mSearchPkingList;
    private List mSearchWaitingList;

    /**
     * Snapshot of the entries on screen when scrolling last stopped, or the first INIT_VISIBLE_NUM
     * entries after a first load. The refresh methods use it to choose between a redraw and a
     * reload, and to find where to scroll after a reload.
     */
    List mVisibleRoomsInfoList;
    /**
     * Full data for the in-progress and waiting tabs. creatAdapter creates them empty, and
     * sortByTime and sortByWaitCount sort them in place.
     */
    List mPkingChallengeList;
    List mWaitingChallengeList;

    /**
     * Registered for the go-home-page action in each onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new HomePageReceiver(this);

    private Handler mHandler = new PkDetailMessageHandler(this);

    /**
     * Square search results, shown through a DivisionAdapter in the plain list view.
     */
    private List mSearchRoomsList = new ArrayList();

    /**
     * Deselects all three tabs, then selects the tab for id and tells PkManager which scene is
     * active: scene 2001 for in-progress, 2002 for waiting, and leaveSence for the square. It
     * updates tab state and the empty tip; setViewContent swaps the list content.
     */
    final void changeButtonSelected(int id) {
        mPkIngBtn.setSelected(false);
        mWaitingForPkBtn.setSelected(false);
        mPkSquareBtn.setSelected(false);
        // Resets the empty tip to its default text before each tab decides whether to show it.
        mNoContentTip.setText(2131296636);
        switch (id) {
        case R.id.pk_pking_button: {
            // In song mode, both list tabs keep the song title and keep the search bar hidden.
            if (!TextUtils.isEmpty(mSongNo)) {
                setTitleLabel(mSongName);
                mSearchLayout.setVisibility(View.GONE);
            }
            mPkIngBtn.setSelected(true);
            // The tip follows whatever this adapter holds at the moment, which may be search
            // results rather than the full list.
            if (mPkingAdapter.getList().isEmpty()) {
                mNoContentTip.setVisibility(View.VISIBLE);
            } else {
                mNoContentTip.setVisibility(View.GONE);
            }
            PkManager.getInstance().entrySence(
                    2001,
                    null);
            break;
        }
        case R.id.pk_waiting_button: {
            if (!TextUtils.isEmpty(mSongNo)) {
                setTitleLabel(mSongName);
                mSearchLayout.setVisibility(View.GONE);
            }
            mWaitingForPkBtn.setSelected(true);

            if (mWaitingAdapter.getList().isEmpty()) {
                mNoContentTip.setVisibility(View.VISIBLE);
            } else {
                mNoContentTip.setVisibility(View.GONE);
            }
            PkManager.getInstance().entrySence(
                    2002,
                    null);
            break;
        }
        case R.id.pk_square_button: // pk广场
        {
            mNoContentTip.setVisibility(View.GONE);
            // Clearing the box fires afterTextChanged, which resets the list of the tab that
            // findSelectButton reports. While all tabs are deselected, that tab is already the
            // square.
            mSearchEditText.setText("");
            mSearchLayout.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(this, StringEventUnit.EventID_HomepagePKSquare);
            FlowerCollector.onEvent(this, StringEventUnit.EventID_HomepagePKSquare);
            mPkSquareBtn.setSelected(true);
            // Leaves whichever scene a list tab entered, since the square enters none of its own.
            PkManager.getInstance().leaveSence();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Falls back to the square button whenever neither list tab is selected. That includes the
     * moment in changeButtonSelected when all three are cleared, and the first onResume before any
     * tab is chosen.
     */
    final Button findSelectButton() {
        if (mPkIngBtn.isSelected()) {
            return mPkIngBtn;
        }
        if (mWaitingForPkBtn.isSelected()) {
            return mWaitingForPkBtn;
        } else {
            return mPkSquareBtn;
        }
    }

    /**
     * Records the visible range and first-row offset of the plain list, then appends the entries
     * at those positions to mVisibleRoomsInfoList. It does not clear the snapshot, so
     * onScrollStateChanged runs resetVisiblePosition first. This list has no header, so list
     * positions equal adapter indexes.
     */
    final void getPkingListviewVisiblePosition(boolean isPking) {
        mFistViblePos = mDetailInfoListView.getFirstVisiblePosition();
        mLastViblePos = mDetailInfoListView.getLastVisiblePosition();
        Logger.d("zzwang2", "mFistViblePos>>>" + mFistViblePos + "   " + mLastViblePos);
        View v = mDetailInfoListView.getChildAt(0);
        if (null != v) {
            // Example: when the first row sticks 35 px above the list top, getTop gives -35, and
            // scrollToPosition reuses that offset.
            mLastTop = v.getTop();
        } else {
            mLastTop = 0;
        }
        // With no children, the last position is below the first, so nothing is added. The bounds
        // check also skips indexes at or past the adapter's size.
        if (mLastViblePos >= mFistViblePos) {
            if (isPking) {
                int size = mPkingAdapter.getList().size();
                for (int i = mFistViblePos; i <= mLastViblePos; i++) {
                    if (i >= 0 && i < size) {
                        mVisibleRoomsInfoList.add(mPkingAdapter.getList().get(i));
                    }
                }
            } else {
                int size = mWaitingAdapter.getList().size();
                for (int i = mFistViblePos; i <= mLastViblePos; i++) {
                    if (i >= 0 && i < size) {
                        mVisibleRoomsInfoList.add(mWaitingAdapter.getList().get(i));
                    }
                }
            }
        }
    }

    /**
     * Opens the profile screen for the tapped user; onTileClick only calls this with a non-empty
     * hash id.
     */
    private void gotoPersonalHomepageActivity(String userHashId) {
        Intent intent = new Intent(PkDetailInfoActivity.this, UserProfileActivity.class);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userHashId);
        startActivity(intent);
    }

    /**
     * Chooses the identity for entering mCurChallengeItemInfo. A signed-in user, meaning an App
     * user with a non-empty hash id, goes straight in. A guest enters in-progress and square rooms
     * with the empty-hash identity, but a waiting room first needs login. The login result returns
     * through onActivityResult with the same request code.
     */
    private void handEnterPkLiveActivity(int requestCode) {
        if (App.getUserInfo() != null && !StringUtil.isNullOrEmpty(App.getUserInfo().userHashId)) {
            mUsrInfo = getUserInfo();
            startPKLiveActivity(getUserInfo(), requestCode);
        } else {
            if (requestCode != REQUESTCODE_WAITING) {
                mUsrInfo = getDefaultUsrInfo();
                startPKLiveActivity(getDefaultUsrInfo(), requestCode);
            } else {
                Intent intent = new Intent(PkDetailInfoActivity.this, LoginActivity.class);
                intent.putExtra("is_need_reconnect", false);
                this.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Case-insensitive substring search over in-progress or waiting entries. An entry matches on
     * its nickname, or failing that on its PK record's end time or either side's name. The loop
     * runs over a fresh copy of dataList. It always returns true, so callers always install
     * resultList. Example: keyword "Ann" becomes "ann" and matches the nickname "Joanna".
     */
    private boolean initSearchList(List dataList, String searchKeyword, List resultList) {
        resultList.clear();
        searchKeyword = searchKeyword.toLowerCase();
        List copyList = new ArrayList(dataList);
        for (Object object : copyList) {
            MemberEntry item = (MemberEntry) object;

            boolean bool = false;
            if (item != null) {
                if (item.nickname != null && item.nickname.toLowerCase().contains(searchKeyword.toLowerCase())) {
                    bool = true;
                } else {
                    if (item.pkRecord != null) {
                        if (item.pkRecord.endTime != null && item.pkRecord.endTime.toLowerCase().contains(searchKeyword)) {
                            bool = true;
                        } else if (item.pkRecord.left != null && item.pkRecord.left.name != null && item.pkRecord.left.name.toLowerCase().contains(searchKeyword)) {
                            bool = true;
                        } else if (item.pkRecord.right != null && item.pkRecord.right.name != null && item.pkRecord.right.name.toLowerCase().contains(searchKeyword)) {
                            bool = true;
                        }
                    }
                }
            }
            if (bool) {
                resultList.add(item);
            }
        }
        // The matches then go through Util.removePkRooms together with the district room ids.
        if (mPkRoomsID != null) {
            Util.removePkRooms(resultList, mPkRoomsID);
        }
        return true;
    }

    /**
     * Square variant: matches the keyword against each cached challenge's name, then passes the
     * matches and mPkRoomsID to Util.removeRandomPkRooms. An empty cache gives an empty result,
     * and it also always returns true.
     */
    private boolean initSearchList(String searchKeyword, List resultList) {
        resultList.clear();
        searchKeyword = searchKeyword.toLowerCase();
        List copyList = new ArrayList(ChallengeCache.getInstance().getChallenges());
        for (Object object : copyList) {

            ChallengeInfo item = (ChallengeInfo) object;

            boolean bool = false;
            if (item != null) {
                if (item.challengeName != null) {
                    if (item.challengeName != null && item.challengeName.toLowerCase().contains(searchKeyword)) {
                        bool = true;
                    }
                }
            }
            if (bool) {
                resultList.add(item);
            }
        }
        if (mPkRoomsID != null) {
            Util.removeRandomPkRooms(resultList, mPkRoomsID);
        }
        return true;
    }

    /**
     * Must run after initView, because song mode hides mSearchLayout and the square button, which
     * initView looks up.
     */
    private void initTitle() {

        this.setTitleLabel(this.getString(2131296571));
        this.setLButton(this.getString(2131296661), 2130838365);
        this.setRButton(this.getString(2131296577), 2130838324);

        // The song number and name come from the launching intent; a missing number leaves the
        // screen in normal mode.
        mSongNo = this.getIntent().getStringExtra("mSongNo");
        mSongName = this.getIntent().getStringExtra("mSongName");
        if (!TextUtils.isEmpty(mSongNo)) {
            this.setTitleLabel(mSongName);
            mSearchLayout.setVisibility(View.GONE);
            mPkSquareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and listeners for two list views. The plain list serves the in-progress and
     * waiting tabs and all search results. The header list serves the square, and its inflated
     * header holds the quick-join button and the user's district entry.
     */
    private void initView() {

        mSearchLayout = PkDetailInfoActivity.this.findViewById(R.id.search_layout);

        mSearchEditText = (EditText) this.findViewById(R.id.pk_search_content);
        mSearchEditText.addTextChangedListener(this);
        mStartSearch = (ImageButton) this.findViewById(R.id.pk_beggin_search);
        mClearSearch = (ImageButton) this.findViewById(R.id.pk_clear_search);

        mPkIngBtn = (Button) this.findViewById(R.id.pk_pking_button);
        mWaitingForPkBtn = (Button) this.findViewById(R.id.pk_waiting_button);
        mPkSquareBtn = (Button) this.findViewById(R.id.pk_square_button);

        mDetailInfoListView = (ListView) this.findViewById(R.id.detail_info_listview);
        mDetailInfoListViewWithHeader = (ListView) this.findViewById(R.id.detail_info_listview_with_header);

        mNoContentTip = (TextView) this.findViewById(R.id.no_content_tip);

        mPkIngBtn.setOnClickListener(mBtnOnclickListener);
        mWaitingForPkBtn.setOnClickListener(mBtnOnclickListener);
        mPkSquareBtn.setOnClickListener(mBtnOnclickListener);

        mStartSearch.setOnClickListener(this);
        mClearSearch.setOnClickListener(this);

        mDetailInfoListView.setOnItemClickListener(this);
        mDetailInfoListView.setOnTouchListener(this);
        mDetailInfoListView.setOnScrollListener(this);
        // The header list gets item clicks but no scroll or touch listener, so scrolling it never
        // records a snapshot.
        mDetailInfoListViewWithHeader.setOnItemClickListener(this);

        mHeaderView = LayoutInflater.from(this).inflate(2130903202, null, false);
        mQuickJoinButton = mHeaderView.findViewById(R.id.join_button);
        mPkDistrictView = mHeaderView.findViewById(R.id.layout_pk_district);
        mPkDistrictView.setOnClickListener(this);
        mPkDistrictIv = (ImageView) mHeaderView.findViewById(R.id.image_pk_district);
        mPkDistrictTv = (TextView) mHeaderView.findViewById(R.id.text_pk_district);
        // The header is added before any adapter is set on this list, which older platform
        // versions require. The header then takes position 0, and getItemAtPosition in onItemClick
        // accounts for that.
        mDetailInfoListViewWithHeader.addHeaderView(mHeaderView);
        mDetailInfoListViewWithHeader.setHeaderDividersEnabled(false);

        mQuickJoinButton.setOnClickListener(this);
        ListViewUtil.setOverscrollFooter(PkDetailInfoActivity.this.mDetailInfoListView, PkDetailInfoActivity.this.getResources().getDrawable(2130838416));
        ListViewUtil.setOverscrollFooter(PkDetailInfoActivity.this.mDetailInfoListViewWithHeader, PkDetailInfoActivity.this.getResources().getDrawable(2130838416));
    }

    /**
     * Tab-click entry point: shows that tab's list and restores its saved keyword into the search
     * box.
     */
    final void processButtonClick(View view) {
        setViewContent(view, true);
    }

    /**
     * Redraws the in-progress tab when a refresh is pending. While refreshes are blocked, it only
     * drops queued messages. An empty list shows the tip. A first load fills the adapter and seeds
     * the snapshot. Later loads while idle redraw in place when every snapshot entry is still
     * present and no force flag is set; otherwise they reload and re-anchor the scroll. During a
     * fling nothing is drawn.
     */
    final void refreshPkingView() {
        if (mBlockRefreshView) {
            mHandler.removeMessages(REFRESH_PKING_VIEW_MSG);
            return;
        }

        if (!mIsPkingViewNeedRefresh) {
            return;
        }
        // Consumes the pending flag before the work, so a repeat call without a new request
        // returns at once.
        mIsPkingViewNeedRefresh = false;
        if (null == mPkingAdapter) {
            return;
        }
        mHandler.removeMessages(REFRESH_PKING_VIEW_MSG);

        if (mPkingChallengeList.isEmpty()) {
            mDetailInfoListView.setVisibility(View.GONE);
            mNoContentTip.setVisibility(View.VISIBLE);
        } else {
            mDetailInfoListView.setVisibility(View.VISIBLE);
            mNoContentTip.setVisibility(View.GONE);

            Logger.d("xinsheng", "mPkingChallengeList>>>" + mPkingChallengeList.size() + "  " + mFistViblePos + "  " + mLastViblePos + "   " + mVisibleRoomsInfoList.size());

            if (mPkingAdapter.getList().size() == 0) {
                // First load: the leading INIT_VISIBLE_NUM entries become the snapshot, since
                // nothing has been scrolled yet.
                mPkingAdapter.notifyRefresh(mPkingChallengeList);
                initVisibleList(true);
            } else {
                if (!mListviewIsFling) {
                    if (contansAllVisibleInfo(mPkingChallengeList) && !mPkingNeedRefreshTag) {
                        mPkingAdapter.notifyDataSetChanged();
                    } else {
                        updateChallengeList(true);
                        mPkingNeedRefreshTag = false;
                    }
                } else {
                    // Skips drawing while the list moves; the next refresh after the list goes
                    // idle decides again.
                    mIsMostNewList = false;
                }
            }
        }

    }

    /**
     * Same flow for the waiting tab, except that an empty snapshot also forces a full reload and
     * reseeding.
     */
    final void refreshUnMatchView() {
        if (mBlockRefreshView) {
            mHandler.removeMessages(REFRESH_UNMATCH_VIEW_MSG);
            return;
        }
        if (!mIsUnMatchViewNeedRefresh) {
            return;
        }
        mIsUnMatchViewNeedRefresh = false;
        if (null == mWaitingAdapter) {
            return;
        }

        mHandler.removeMessages(REFRESH_UNMATCH_VIEW_MSG);

        if (mWaitingChallengeList.isEmpty()) {
            mDetailInfoListView.setVisibility(View.GONE);
            mNoContentTip.setVisibility(View.VISIBLE);
        } else {
            mDetailInfoListView.setVisibility(View.VISIBLE);
            mNoContentTip.setVisibility(View.GONE);
            Logger.d("xinsheng", "mWaitingChallengeList>>>" + mWaitingChallengeList.size() + "  " + mFistViblePos + "  " + mLastViblePos + "   " + mVisibleRoomsInfoList.size());

            // An empty snapshot, for example right after resetVisiblePosition, would make
            // contansAllVisibleInfo return true, so it is reseeded here instead.
            if (mWaitingAdapter.getList().size() == 0 || mVisibleRoomsInfoList.size() == 0) {
                mWaitingAdapter.notifyRefresh(mWaitingChallengeList);
                initVisibleList(false);
            } else {
                if (!mListviewIsFling) {
                    if (contansAllVisibleInfo(mWaitingChallengeList) && !mWaitingNeedRefreshTag) {
                        mWaitingAdapter.notifyDataSetChanged();
                    } else {
                        updateChallengeList(false);
                        mWaitingNeedRefreshTag = false;
                    }
                } else {
                    mIsMostNewList = false;
                }
            }
        }
    }

    /**
     * Pushes a list into the tab's adapter and sets the empty tip from that list; a null list
     * counts as empty.
     */
    private void refreshListView(List roomsInfoList, boolean isPking) {
        Logger.d(TAG, "refreshListView  mListviewIsFling = " + mListviewIsFling);

        if (roomsInfoList == null || roomsInfoList.isEmpty()) {
            mNoContentTip.setVisibility(View.VISIBLE);
        } else {
            mNoContentTip.setVisibility(View.GONE);
        }

        if (isPking) {
            mPkingAdapter.notifyRefresh(roomsInfoList);
        } else {
            mWaitingAdapter.notifyRefresh(roomsInfoList);
        }
    }

    /**
     * Drops the selected tab's search state and builds a new adapter over the full list. The new
     * adapter is not attached to a view here; setViewContent attaches it afterwards. For the
     * square, only an existing division adapter is notified.
     */
    private void resetAdapter() {
        Button pressBtn = findSelectButton();
        switch (pressBtn.getId()) {
        case R.id.pk_pking_button:
            mPkingSearchKeyword = null;
            mSearchPkingList.clear();
            // The adapter wraps mPkingChallengeList again, replacing any adapter built over search
            // results.
            mPkingAdapter = new PkingRoomListAdapter(PkDetailInfoActivity.this, mPkingChallengeList, mUserTileImageFetcher, PkDetailInfoActivity.this);
            break;
        case R.id.pk_waiting_button:
            mWaitingSearchKeyword = null;
            mSearchWaitingList.clear();
            mWaitingAdapter = new PkWaitingInfoAdapter(PkDetailInfoActivity.this, mWaitingChallengeList, mUserTileImageFetcher, PkDetailInfoActivity.this);
            mWaitingAdapter.setPkRoomsID(mPkRoomsID);
            break;
        case R.id.pk_square_button:
            mDistrictSearchKeyword = null;
            mSearchRoomsList.clear();
            if (null != mDivisionAdapter) {
                mDivisionAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Used when the search box becomes blank.
     */
    private void resetListView() {
        resetAdapter();
        Button pressBtn = findSelectButton();
        // Passes false so setViewContent does not set the search text again, which would fire
        // afterTextChanged once more.
        setViewContent(pressBtn, false);
    }

    /**
     * Forgets the snapshot and the recorded range; refreshUnMatchView reseeds the snapshot on its
     * next pass.
     */
    final void resetVisiblePosition() {
        mFistViblePos = 0;
        mLastViblePos = 0;
        mVisibleRoomsInfoList.clear();
    }

    /**
     * Scrolls the plain list so the anchor entry keeps its slot on screen. visiblePos is the
     * entry's new index and firstVisiblePos is its slot in the snapshot. Their difference is the
     * new first row, clamped to at least 0 and so that the snapshot still fits before the end.
     * Example: index 7, slot 1, snapshot of 4, list of 9 gives 6, and 9 < 6 + 4 clamps it to 5.
     */
    private void scrollToPosition(int visiblePos, int size, int firstVisiblePos, boolean isPking) {

        if (visiblePos != -1) {
            visiblePos = visiblePos - firstVisiblePos;
            if (visiblePos <= 0) {
                visiblePos = 0;
            } else if (size < visiblePos + mVisibleRoomsInfoList.size()) {
                visiblePos = size - mVisibleRoomsInfoList.size();
            }
            // setSelectionFromTop puts that row at the saved pixel offset mLastTop.
            mDetailInfoListView.setSelectionFromTop(visiblePos, mLastTop);
        }

    }

    /**
     * Shows the list for the given tab. Both list tabs use the plain list with a 20 px divider and
     * their own adapter. The square uses the header list with a 2 px divider and builds its
     * district fetcher and adapter the first time. With setHintText, the tab's saved keyword or an
     * empty text goes into the search box, which fires afterTextChanged.
     */
    private void setViewContent(View view, boolean setHintText) {
        switch (view.getId()) {
        case R.id.pk_pking_button: {
            mDetailInfoListView.setVisibility(View.VISIBLE);
            mDetailInfoListViewWithHeader.setVisibility(View.GONE);
            mDetailInfoListView.setDivider(PkDetailInfoActivity.this.getResources().getDrawable(2130838416));
            mDetailInfoListView.setDividerHeight(20);
            mDetailInfoListView.setAdapter(mPkingAdapter);
            mSearchEditText.setHint(2131296284);
            if (setHintText) {
                if (StringUtil.isNullOrEmpty(mPkingSearchKeyword)) {
                    mSearchEditText.setText("");
                } else {
                    mSearchEditText.setText(mPkingSearchKeyword);
                }
            }
            mPkingAdapter.notifyDataSetChanged();
            break;
        }
        case R.id.pk_waiting_button: {
            mDetailInfoListView.setVisibility(View.VISIBLE);
            mDetailInfoListViewWithHeader.setVisibility(View.GONE);
            mDetailInfoListView.setDivider(PkDetailInfoActivity.this.getResources().getDrawable(2130838416));
            mDetailInfoListView.setDividerHeight(20);
            mDetailInfoListView.setAdapter(mWaitingAdapter);
            mSearchEditText.setHint(2131296284);
            if (setHintText) {
                if (StringUtil.isNullOrEmpty(mWaitingSearchKeyword)) {
                    mSearchEditText.setText("");
                } else {
                    mSearchEditText.setText(mWaitingSearchKeyword);
                }

            }
            mWaitingAdapter.notifyDataSetChanged();
            break;
        }
        case R.id.pk_square_button:
            mDetailInfoListView.setVisibility(View.GONE);
            mDetailInfoListViewWithHeader.setVisibility(View.VISIBLE);
            mDetailInfoListViewWithHeader.setDivider(PkDetailInfoActivity.this.getResources().getDrawable(2130838416));
            mDetailInfoListViewWithHeader.setDividerHeight(2);
            // The district fetcher must exist before initPkDistrictListAdapter loads the header
            // icon with it. If the channel query returns null, the adapter stays null and is built
            // again on the next visit.
            if (mPkDistrictListAdapter == null) {
                initDistrictImageFetcher();
                initPkDistrictListAdapter();
            }
            mDetailInfoListViewWithHeader.setAdapter(mPkDistrictListAdapter);
            mSearchEditText.setHint(2131296283);
            if (setHintText) {
                if (StringUtil.isNullOrEmpty(mDistrictSearchKeyword)) {
                    mSearchEditText.setText("");
                } else {
                    mSearchEditText.setText(mDistrictSearchKeyword);
                }
            }
        default:
            break;
        }
    }

    /**
     * Orders the in-progress list with ComparatorPKChallenge, newest timestamp first. An exception
     * from the sort is swallowed, and the list keeps the order the sort reached.
     */
    final void sortByTime() {
        ComparatorPKChallenge com = new ComparatorPKChallenge(this);
        // Sets this JVM-wide property before each sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            Collections.sort(mPkingChallengeList, com);
        } catch (Exception e) {
        }
    }

    /**
     * Orders the waiting list by ascending getScore, with null entries first; exceptions are
     * swallowed as in sortByTime.
     */
    final void sortByWaitCount() {
        ComparatorChallenge com = new ComparatorChallenge(this);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            Collections.sort(mWaitingChallengeList, com);
        } catch (Exception e) {
        }
    }

    /**
     * Enters mCurChallengeItemInfo's room unless its count has reached its total, which shows a
     * full-room toast instead. It records the request code for update, clears the challenge
     * resource number and blocks list refreshes. It then starts an AsynTask whose onExecuteTask
     * asks for the room address. onFinishTask posts ENABLE_REFRESH_MSG 3 s later, and onResume
     * also lifts the block.
     */
    private void startPKLiveActivity(PkUserInfo usrInfo, int requestCode) {
        if (mCurChallengeItemInfo.count >= mCurChallengeItemInfo.total) {
            ToastHelper.showResourceToastOnUi(this, 2131296469);
        } else {
            mRequestCode = requestCode;
            App.mChallengeResourceNo = null;
            mBlockRefreshView = true;
            NodeJsInvoker.getInstance();
            AsynTask asyn = new AsynTask();
            asyn.setAsynTaskListener(this);
            asyn.startTask();
        }
    }

    /**
     * Song-mode entry. A signed-in user is required; otherwise login starts with request code 200,
     * and onActivityResult resumes here. It then picks a random cached challenge, tags
     * App.mChallengeResourceNo with the song number and opens the live room with roomUrl as node
     * address. An empty cache shows a toast and clears the tag.
     */
    private void startPKLiveActivity() {
        PkUserInfo usrInfo = getUserInfo();
        if (usrInfo == null) {
            Intent intent = new Intent(PkDetailInfoActivity.this, LoginActivity.class);
            intent.putExtra("is_need_reconnect", false);
            this.startActivityForResult(intent, 200);
        } else {
            List challengeList = ChallengeCache.getInstance().getChallenges();
            int cnt = challengeList.size();
            if (cnt <= 0) {
                App.mChallengeResourceNo = null;
                ToastHelper.showTextToastOnUi(this, getString(2131296379));
            } else {
                App.mChallengeResourceNo = mSongNo;
                // Math.random() lies in [0, 1), so with cnt = 5 the cast gives 0 to 4; the clamp
                // keeps any result at cnt - 1 or below.
                int random = (int) (Math.random() * cnt);
                if (random >= cnt) {
                    random = cnt - 1;
                }
                ChallengeInfo challengeInfo = (ChallengeInfo) challengeList.get(random);
                MemberEntry roomsInfo = new MemberEntry(challengeInfo, null);
                if (roomsInfo.count >= roomsInfo.total) {
                    ToastHelper.showResourceToastOnUi(this, 2131296469);
                    return;
                }

                Intent intent = new Intent(this, PkLiveActivity.class);
                intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(roomsInfo.nickname, roomsInfo.userId));
                intent.putExtra(IntentKeys.usrInfo, usrInfo);
                intent.putExtra(IntentKeys.roomNodeAddr, roomUrl);

                // 38184 matches no case in onActivityResult, so coming back from this room takes
                // the default branch there.
                this.startActivityForResult(intent, 38184);
            }
        }
    }

    /**
     * Searches the selected tab and shows the results in the plain list, including for the square,
     * whose header list is hidden. resetAdapter runs first so the old keyword and results are
     * cleared. Each result adapter is then created over the search list with
     * setRefreshAble(false).
     */
    private void startSearch(String searchKeyword) {
        mDetailInfoListView.setVisibility(View.VISIBLE);
        mDetailInfoListViewWithHeader.setVisibility(View.GONE);
        resetAdapter();
        Button pressBtn = findSelectButton();
        switch (pressBtn.getId()) {
        case R.id.pk_pking_button:
            mPkingSearchKeyword = searchKeyword;
            if (initSearchList(mPkingChallengeList, searchKeyword, mSearchPkingList)) {
                mPkingAdapter = new PkingRoomListAdapter(PkDetailInfoActivity.this, mSearchPkingList, mUserTileImageFetcher, PkDetailInfoActivity.this);
                mDetailInfoListView.setAdapter(mPkingAdapter);
                mPkingAdapter.setRefreshAble(false);
            }
            break;
        case R.id.pk_waiting_button:
            mWaitingSearchKeyword = searchKeyword;
            if (initSearchList(mWaitingChallengeList, searchKeyword, mSearchWaitingList)) {
                mWaitingAdapter = new PkWaitingInfoAdapter(PkDetailInfoActivity.this, mSearchWaitingList, mUserTileImageFetcher, PkDetailInfoActivity.this);
                mWaitingAdapter.setPkRoomsID(mPkRoomsID);
                mDetailInfoListView.setAdapter(mWaitingAdapter);
                mWaitingAdapter.setRefreshAble(false);
            }
            break;
        case R.id.pk_square_button:
            mDistrictSearchKeyword = searchKeyword;
            if (initSearchList(searchKeyword, mSearchRoomsList)) {
                mDivisionAdapter = new DivisionAdapter(PkDetailInfoActivity.this, mSearchRoomsList, mRoomImageFetcher);
                mDetailInfoListView.setDivider(PkDetailInfoActivity.this.getResources().getDrawable(2130837928));
                mDetailInfoListView.setAdapter(mDivisionAdapter);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Finds where a snapshot entry sits now by comparing PK titles. Entries without a PK record
     * never match, and null or empty input gives -1.
     */
    private int getVisibleIndex(List dataList, MemberEntry visibleRoom) {
        int index = -1;
        if (dataList != null && dataList.size() > 0 && visibleRoom != null) {

            for (int i = 0; i < dataList.size(); i++) {
                MemberEntry loopPkingRoomsInfo = (MemberEntry) dataList.get(i);
                if (loopPkingRoomsInfo.pkRecord != null && visibleRoom.pkRecord != null && loopPkingRoomsInfo.pkRecord.pkTitle.equals(visibleRoom.pkRecord.pkTitle)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * True when every snapshot entry is still in dataList by its equals, and also when the
     * snapshot is empty. It stops at the first missing entry.
     */
    private boolean contansAllVisibleInfo(List dataList) {
        boolean result = true;
        for (MemberEntry roomInfo : (List<MemberEntry>) mVisibleRoomsInfoList) {
            if (!dataList.contains(roomInfo)) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reloads a tab and tries to keep the user's place. The first snapshot entry, in snapshot
     * order, that still exists fixes the scroll target, and the method returns right after
     * scrolling. MSG_REFRESH_VISIBLE_INDEX is posted only when no snapshot entry survives, or when
     * either list is empty.
     */
    private void updateChallengeList(List dataList, boolean isPkingList, long time) {
        if (!mVisibleRoomsInfoList.isEmpty() && !dataList.isEmpty()) {
            for (int i = 0; i < mVisibleRoomsInfoList.size(); i++) {
                MemberEntry roomsInfo = (MemberEntry) mVisibleRoomsInfoList.get(i);
                int visibleIndex = getVisibleIndex(dataList, roomsInfo);
                if (visibleIndex != -1) {
                    refreshListView(dataList, isPkingList);
                    // i is the survivor's slot in the snapshot, so the entry goes back to the same
                    // distance from the top row.
                    scrollToPosition(visibleIndex, dataList.size(), i, isPkingList);
                    return;
                }
            }
            refreshListView(dataList, isPkingList);
        } else {
            refreshListView(dataList, isPkingList);
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_VISIBLE_INDEX);
    }

    /**
     * Sets the empty-tip text for the tab, with a separate variant in song mode, then reloads that
     * tab. Any exception from the reload is swallowed.
     */
    final void updateChallengeList(boolean isPking) {
        try {
            if (isPking) {
                if (TextUtils.isEmpty(mSongNo)) {
                    mNoContentTip.setText(2131296476);
                } else {
                    mNoContentTip.setText(2131296634);
                }
                updateChallengeList(mPkingChallengeList, isPking, 2000L);
            } else {
                if (TextUtils.isEmpty(mSongNo)) {
                    mNoContentTip.setText(2131296477);
                } else {
                    mNoContentTip.setText(2131296635);
                }
                updateChallengeList(mWaitingChallengeList, isPking, 2000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Avatar loader shared by the list-tab adapters; it must exist before creatAdapter hands it to
     * them. Each fetcher sizes its memory cache at 10 percent and uses its own disk directory.
     */
    private void initUserTileImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, USER_TILE_IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.10f);
        mUserTileImageFetcher = new ImageFetcher(this, this.getResources().getDimensionPixelSize(2131230748));
        mUserTileImageFetcher.setLoadingImage(2130838151);
        mUserTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mUserTileImageFetcher.addImageCache(cacheParams);
    }

    private void initRoomImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, ROOM_IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.10f);
        mRoomImageFetcher = new ImageFetcher(this, this.getResources().getDimensionPixelSize(2131230776));
        mRoomImageFetcher.setLoadingImage(2130837711);
        mRoomImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mRoomImageFetcher.addImageCache(cacheParams);
    }

    /**
     * Decodes district images at half the screen width, for example 540 px on a 1080 px wide
     * display. It is created only when the square is first shown, so onPause, onResume and
     * onDestroy check it for null.
     */
    private void initDistrictImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, DISTRICT_IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.10f);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDistrictImageFetcher = new ImageFetcher(this, dm.widthPixels / 2);
        mDistrictImageFetcher.setLoadingImage(2130838211);
        mDistrictImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        mDistrictImageFetcher.addImageCache(cacheParams);
    }

    /**
     * Creates the empty data, search and snapshot lists and the two list-tab adapters over the
     * data lists. The waiting adapter also gets the district room id set.
     */
    private void creatAdapter() {
        mSearchPkingList = new ArrayList();
        mSearchWaitingList = new ArrayList();
        mVisibleRoomsInfoList = new ArrayList();
        mPkingChallengeList = new ArrayList();
        mWaitingChallengeList = new ArrayList();
        mWaitingAdapter = new PkWaitingInfoAdapter(this, mWaitingChallengeList, mUserTileImageFetcher, this);
        mWaitingAdapter.setPkRoomsID(mPkRoomsID);

        mPkingAdapter = new PkingRoomListAdapter(this, mPkingChallengeList, mUserTileImageFetcher, this);
        initVisibleSize();
    }

    /**
     * Picks how many leading rows form the first snapshot from the screen height in pixels. 1200
     * and up gives 4. 1000 to 1199, or exactly 960, gives 3. Other heights from 900 to 999 give 4,
     * 700 to 899 give 3, 400 to 699 give 2, and anything lower gives 3.
     */
    private void initVisibleSize() {
        int[] size = AppUtil.getScreenSize(this);
        int height = size[1];
        if (height >= 1200) {
            INIT_VISIBLE_NUM = 4;
        } else if (height >= 1000 || height == 960) {
            INIT_VISIBLE_NUM = 3;
        } else if (height >= 900) {
            INIT_VISIBLE_NUM = 4;
        } else if (height >= 700) {
            INIT_VISIBLE_NUM = 3;
        } else if (height >= 400) {
            INIT_VISIBLE_NUM = 2;
        } else {
            INIT_VISIBLE_NUM = 3;
        }
    }

    /**
     * Seeds the snapshot with at most INIT_VISIBLE_NUM leading entries. They come from the data
     * list for in-progress, and from the waiting adapter's current list otherwise. It appends
     * without clearing.
     */
    private void initVisibleList(boolean isPking) {
        if (isPking) {
            for (int i = 0; i < mPkingChallengeList.size() && i < INIT_VISIBLE_NUM; i++) {
                mVisibleRoomsInfoList.add(mPkingChallengeList.get(i));
            }
        } else {
            for (int i = 0; i < mWaitingAdapter.getList().size() && i < INIT_VISIBLE_NUM; i++) {
                mVisibleRoomsInfoList.add(mWaitingAdapter.getList().get(i));
            }
        }
    }

    /**
     * Builds the square's channel list from the local channel table. A null query result leaves
     * the adapter unset.
     */
    private void initPkDistrictListAdapter() {
        List<ChallengeGroup> groups = RoomChannelDao.getInstance(this).queryChannels();
        if (groups != null) {
            List list = new ArrayList();
            String districtID = App.getDistrictID();
            for (ChallengeGroup group : groups) {
                if (group == null) {
                    continue;
                }
                // The channel matching the user's district id fills the header entry: icon, name,
                // and the categoryId and categoryName used when it is clicked. A blank district id
                // matches nothing.
                if (!StringUtil.isNullOrWhiteSpace(districtID) && districtID.equals(group.groupId)) {
                    mPkDistrictView.setVisibility(View.VISIBLE);
                    categoryId = group.groupId;
                    categoryName = group.groupName;
                    mDistrictImageFetcher.loadImage(group.groupIcon, mPkDistrictIv);
                    mPkDistrictTv.setText(categoryName);
                } else {
                    // Every other channel becomes a UserInfo item carrying the group name as
                    // nickname, the icon as token and the group id as session id.
                    UserInfo item = new UserInfo();
                    item.setNickName(group.groupName);
                    item.setToken(group.groupIcon);
                    item.setSessionId(group.groupId);
                    list.add(item);
                }
            }
            mPkDistrictListAdapter = new PkDistrictListAdapter(this, list, mDistrictImageFetcher);
            mPkDistrictListAdapter.setListener(new DistrictChooseListener(this));
        }
    }

    /**
     * Copies the signed-in user's fields into a PkUserInfo for the live room; returns null when
     * the app has no user.
     */
    private PkUserInfo getUserInfo() {
        PkUserInfo usrInfo = null;
        if (App.getUserInfo() != null) {
            usrInfo = new PkUserInfo();
            usrInfo.nickname = App.getUserInfo().nickName;
            usrInfo.hashId = App.getUserInfo().userHashId;
            usrInfo.userId = App.getUserInfo().userId;
            usrInfo.picUrl = App.getUserInfo().avatar;
            usrInfo.level = App.getUserInfo().vipLevel;
        }

        return usrInfo;
    }

    /**
     * Guest identity, marked only by an empty hashId (the room reads it so).
     */
    private PkUserInfo getDefaultUsrInfo() {
        PkUserInfo usrInfo = new PkUserInfo();
        usrInfo.hashId = "";
        return usrInfo;

    }

    /**
     * Registers notifyHandler with PkManager. onCreate runs this before any scroll, since
     * onScrollStateChanged posts to it without a null check.
     */
    private void createHandler() {
        notifyHandler = new PkListRefreshHandler(this);
        PkManager.getInstance().setHandler(notifyHandler);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including programmatic setText calls, and logs a search event to
        // both analytics collectors before acting.
        MobclickAgent.onEvent(this, StringEventUnit.EventID_HomepageSearch);
        FlowerCollector.onEvent(this, StringEventUnit.EventID_HomepageSearch);
        String searchKeyword = mSearchEditText.getText().toString();
        // Non-blank text searches; blank or whitespace-only text restores the full list.
        if (!StringUtil.isNullOrWhiteSpace(searchKeyword)) {
            startSearch(searchKeyword);
        } else {
            resetListView();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Collects a map's values in key-set order. Keys must be Strings and values MemberEntry, or
     * the casts throw. An empty map gives an empty list.
     */
    public List map2list(Map m) {
        Iterator t = m.keySet().iterator();
        List list = new ArrayList();

        while (t.hasNext()) {
            String key = ((String) t.next()).toString();
            MemberEntry room = (MemberEntry) m.get(key);
            list.add(m.get(key));
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent recvIntent) {
        super.onActivityResult(requestCode, resultCode, recvIntent);

        // Only result code 257 continues an interrupted entry. Request code 200 resumes the
        // song-mode path, and the three room codes retry mCurChallengeItemInfo with the user who
        // is now signed in.
        if (resultCode != 257) {
            return;
        }

        switch (requestCode) {
        case 200: {
            startPKLiveActivity();
            break;
        }

        case REQUESTCODE_WAITING: {
            startPKLiveActivity(getUserInfo(), REQUESTCODE_WAITING);
            break;
        }

        case REQUESTCODE_PKING: {
            startPKLiveActivity(getUserInfo(), REQUESTCODE_PKING);
            break;
        }

        case REQUESTCODE_PK_SQUARE: {
            startPKLiveActivity(getUserInfo(), REQUESTCODE_PK_SQUARE);
            break;
        }

        default:
            break;
        }
    }

    /**
     * Handles quick join, the search and clear buttons, and the header's district entry. The box
     * text is read once at the start for the search case.
     */
    @Override
    public void onClick(View v) {
        String searchKeyword = mSearchEditText.getText().toString();
        switch (v.getId()) {

        case R.id.join_button:
            MobclickAgent.onEvent(this, StringEventUnit.EventID_RandomJoinPkActivity);
            FlowerCollector.onEvent(this, StringEventUnit.EventID_RandomJoinPkActivity);
            // Quick join picks a random room from the list that Util.removeRandomPkRooms returns
            // for the cache and mPkRoomsID. It wraps the room as a MemberEntry and enters it with
            // the square request code. A null cache or empty result does nothing.
            List challengeList = ChallengeCache.getInstance().getChallenges();

            if (challengeList != null) {
                List randomList = Util.removeRandomPkRooms(challengeList, mPkRoomsID);
                int cnt = randomList.size();
                if (cnt > 0) {
                    int random = (int) (Math.random() * cnt);
                    if (random >= cnt) {
                        random = cnt - 1;
                    }
                    // Reset to null first, so a failed conversion, whose exception is swallowed,
                    // cannot leave the previous room selected.
                    mCurChallengeItemInfo = null;
                    try {
                        mCurChallengeItemInfo = new MemberEntry((ChallengeInfo) randomList.get(random),
                                null);
                    } catch (Exception e) {
                    }
                    if (mCurChallengeItemInfo != null) {
                        handEnterPkLiveActivity(REQUESTCODE_PK_SQUARE);
                    }
                }
            }
            break;

        case R.id.pk_beggin_search:
            if (StringUtil.isNullOrWhiteSpace(searchKeyword)) {
                ToastHelper.showResourceToast(this, 2131296455);
            } else {
                startSearch(searchKeyword);
            }
            break;

        case R.id.pk_clear_search:
            // setText fires afterTextChanged, which restores the full list.
            mSearchEditText.setText("");
            break;

        case R.id.layout_pk_district:
            // Opens the channel detail only inside the daily PK window. Outside it, a toast puts
            // the app's begin and end times into its message.
            if (Util.isInPkTime()) {
                Intent intent = new Intent(this, DetailedDivisionActivity.class);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("title", categoryName);
                this.startActivity(intent);
            } else {
                String timeText = String.format("很抱歉，活动于每天%s至%s进行，请稍后关注", App.getBeginTime(), App.getEndTime());
                ToastHelper.showTextToast(this, timeText);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. SyncRoomAll fills mPkRoomsID early. The user tile fetcher must exist
        // before creatAdapter, and initView must run before initTitle. The timer and refresh
        // handler start last.
        super.onCreate(savedInstanceState);
        setContentView(2130903175);
        SyncRoomAll();
        PkManager.getInstance().addObserver(this);
        initUserTileImageFetcher();
        initRoomImageFetcher();
        initView();
        initTitle();
        creatAdapter();
        syncRoomInfoTimer();
        createHandler();
        String extra = this.getIntent().getStringExtra(IntentKeys.activityNo);
        // An activityNo extra of "301" opens straight on the square. Because a tab is then
        // selected, the first onResume only re-enters scenes instead of clicking the in-progress
        // tab.
        if ("301".equals(extra)) {
            resetVisiblePosition();
            changeButtonSelected(mPkSquareBtn.getId());
            processButtonClick(mPkSquareBtn);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and onResume, closes the image caches and
        // leaves the scene. The timer is cancelled so RoomInfoSyncTask stops running, and the
        // refresh handler gets its stopped flag.
        PkDetailInfoActivity.this.unregisterReceiver(mReceiver);
        PkManager.getInstance().deleteObserver(this);
        super.onDestroy();
        mUserTileImageFetcher.closeCache();
        mRoomImageFetcher.closeCache();
        if (mDistrictImageFetcher != null)
            mDistrictImageFetcher.closeCache();
        PkManager.getInstance().leaveSence();
        if (mSyncRoomInfoTimer != null) {
            mSyncRoomInfoTimer.cancel();
        }

        if (null != notifyHandler) {
            notifyHandler.stopped = true;
            notifyHandler = null;
        }
    }

    /**
     * Called by the AsynTask started in startPKLiveActivity to request the address for the current
     * room's user id; update handles ROOM_ADDRESS events.
     */
    @Override
    public void onExecuteTask(AsynTask task) {
        WebSocketInvoker.getInstance().getRoomAddress(mCurChallengeItemInfo.userId);
    }

    /**
     * Posts ENABLE_REFRESH_MSG 3 s after the address request finishes.
     */
    @Override
    public void onFinishTask(AsynTask task) {
        mHandler.sendEmptyMessageDelayed(ENABLE_REFRESH_MSG, 3000);
    }

    /**
     * Routes a tap by the selected tab. In-progress and waiting rows are MemberEntry items entered
     * with their own request code. Elsewhere, ChallengeInfo items are wrapped as MemberEntry and
     * entered as square rooms. Other item types are ignored. isSingleChallenge is cleared so a
     * later ROOM_ADDRESS event takes update's normal path.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        isSingleChallenge = false;
        Object item = parent.getItemAtPosition(position);
        switch (findSelectButton().getId()) {
        case R.id.pk_waiting_button: {
            if (item instanceof MemberEntry) {
                MobclickAgent.onEvent(this, StringEventUnit.EventID_HomepageChallenge);
                FlowerCollector.onEvent(this, StringEventUnit.EventID_HomepageChallenge);
                mCurChallengeItemInfo = (MemberEntry) item;
                handEnterPkLiveActivity(REQUESTCODE_WAITING);
            }
            break;
        }
        case R.id.pk_pking_button: {
            if (item instanceof MemberEntry) {
                MobclickAgent.onEvent(this, StringEventUnit.EventID_HomepagePkActivity);
                FlowerCollector.onEvent(this, StringEventUnit.EventID_HomepagePkActivity);
                mCurChallengeItemInfo = (MemberEntry) item;
                handEnterPkLiveActivity(REQUESTCODE_PKING);
            }
            break;
        }
        default:
            // goto division
            if (item instanceof ChallengeInfo) {
                mCurChallengeItemInfo = new MemberEntry((ChallengeInfo) item, null);
                handEnterPkLiveActivity(REQUESTCODE_PK_SQUARE);
            }
            break;
        }
    }

    /**
     * On the square, Back while the plain list shows search results clears the box instead of
     * leaving. The text watcher then brings back the header list. Any other key, or Back
     * elsewhere, goes to the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findSelectButton().getId() == R.id.pk_square_button) {
                if (mDetailInfoListView.getVisibility() == View.VISIBLE) {
                    mSearchEditText.setText("");
                    return flag;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes each fetcher drop pending work, write its disk cache and free its memory cache. It
     * also leaves the PK scene, which onResume re-enters.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsShow = false;
        mUserTileImageFetcher.setExitTasksEarly(true);
        mUserTileImageFetcher.flushCache();
        mUserTileImageFetcher.clearMemoryCache();
        mRoomImageFetcher.setExitTasksEarly(true);
        mRoomImageFetcher.flushCache();
        mRoomImageFetcher.clearMemoryCache();
        if (mDistrictImageFetcher != null) {
            mDistrictImageFetcher.setExitTasksEarly(true);
            mDistrictImageFetcher.flushCache();
            mDistrictImageFetcher.clearMemoryCache();
        }

        PkManager.getInstance().leaveSence();
    }

    /**
     * Right title button. With both a song name and number, it joins a random room for that song
     * in single-challenge mode; otherwise it opens song search from this screen.
     */
    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        if (!StringUtil.isNullOrEmpty(mSongName)) { // 有歌曲则加入挑战赛
            if (!StringUtil.isNullOrEmpty(mSongNo)) {
                isSingleChallenge = true;
                startPKLiveActivity();
            } else {
                isSingleChallenge = false;
                Intent intent = new Intent(this, FindSongMainActivity.class);
                intent.putExtra("findsong_from_key", 1);
                startActivity(intent);
            }
        } else { // 没有歌曲则去点歌
            isSingleChallenge = false;
            Intent intent = new Intent(this, FindSongMainActivity.class);
            intent.putExtra("findsong_from_key", 1);
            startActivity(intent);
        }

    }

    /**
     * Registers the home-page receiver, lifts the refresh block set while entering a room, resumes
     * image loading and re-enters the scene of the selected list tab.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.gohomepage");

        PkDetailInfoActivity.this.registerReceiver(mReceiver, filter);
        mIsShow = true;
        mBlockRefreshView = false;
        mUserTileImageFetcher.setExitTasksEarly(false);
        mRoomImageFetcher.setExitTasksEarly(false);
        if (mDistrictImageFetcher != null) {
            mDistrictImageFetcher.setExitTasksEarly(false);
        }

        if (mPkIngBtn.isSelected() || mWaitingForPkBtn.isSelected() || mPkSquareBtn.isSelected()) {
            if (mPkIngBtn.isSelected()) {
                PkManager.getInstance().entrySence(
                        2001,
                        null);
            } else if (mWaitingForPkBtn.isSelected()) {
                PkManager.getInstance().entrySence(
                        2002,
                        null);
            }
        } else {
            // On the first resume no tab is selected, so the simulated click runs the shared tab
            // listener for the in-progress tab.
            mPkIngBtn.performClick();
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * When idle, rebuilds the snapshot from the visible rows of the current list tab, then lets
     * refreshes draw. A touch scroll or fling posts a single REFRESH to notifyHandler and marks
     * the list as moving.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // 当不滚动时
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            resetVisiblePosition();
            if (findSelectButton().getId() == R.id.pk_pking_button) {
                getPkingListviewVisiblePosition(true);
            } else if (findSelectButton().getId() == R.id.pk_waiting_button) {
                getPkingListviewVisiblePosition(false);
            }
            mListviewIsFling = false;
            break;
        // 开始滚动
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            notifyHandler.removeMessages(REFRESH);
            notifyHandler.sendEmptyMessage(REFRESH);
            mListviewIsFling = true;
            break;
        // 松手之后拖动
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            // A fling does not count as moving when the stored first item is 0 or the stored
            // counts show the last row.
            if ((firstVisibleItem == 0) || (visibleItemCount + firstVisibleItem == totalItemCount)) {
                mListviewIsFling = false;
            } else {
                notifyHandler.removeMessages(REFRESH);
                notifyHandler.sendEmptyMessage(REFRESH);
                mListviewIsFling = true;
            }
            break;
        }
    }

    @Override
    public void onStartTask(AsynTask task) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Profile taps from adapter rows; an empty hash id is ignored.
     */
    @Override
    public void onTileClick(String userHashId) {

        if (!StringUtil.isNullOrEmpty(userHashId)) {
            gotoPersonalHomepageActivity(userHashId);
        }
    }

    /**
     * Returns false, so the list view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return false;
    }

    /**
     * Fills mPkRoomsID with the ids of the rooms in the user's district channel and publishes the
     * set to App. It then asks the socket layer to sync counts for every cached challenge id.
     */
    public void SyncRoomAll() {
        Set roomSet = ChallengeCache.getInstance().getChallengeIds();
        List channelRoomsList = RoomChannelDao.getInstance(this).queryRoomsByChannel(App.getDistrictID());
        if (channelRoomsList != null) {
            for (Object object : channelRoomsList) {
                ChallengeInfo roomsInfo = (ChallengeInfo) object;
                if (roomsInfo != null) {
                    mPkRoomsID.add(roomsInfo.challengeId);
                }
            }
            App.setRoomIDSet(mPkRoomsID);
        }
        JSONArray array = new JSONArray();
        for (Object object : roomSet) {
            String roomID = (String) object;
            array.put(roomID);
        }
        Logger.d(TAG, "初始化同步所有房间人数与等待人数");
        // Nothing is sent when the cache holds no ids.
        if (array.length() > 0) {
            WebSocketInvoker.getInstance().syncRoomInfo(array);
        }

    }

    /**
     * Created with the activity and cancelled in onDestroy.
     */
    Timer mSyncRoomInfoTimer = new Timer();

    /**
     * 描述：定时消息更新mSyncRoomInfoTimer
     */
    public void syncRoomInfoTimer() {
        // Runs RoomInfoSyncTask 20 s after the call and then every 20 s, on the Timer's own thread
        // rather than the UI thread.
        RoomInfoSyncTask updateRoomTimerTask = new RoomInfoSyncTask(
                PkDetailInfoActivity.this);
        mSyncRoomInfoTimer.schedule(updateRoomTimerTask, 20000, 20000);
    }

    /**
     * Set only on onRButtonClick's song path, and cleared by its other paths and by onItemClick.
     * update uses it to tell a song-mode address answer from a normal room entry.
     */
    boolean isSingleChallenge = false;
    private View mQuickJoinButton;

    /**
     * Handles PkManager notifications that are maps with a "_type" key; every type other than
     * ROOM_ADDRESS is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        // isPaused comes from the base activity; events while paused are dropped.
        if (isPaused) {
            return;
        }
        Map retData = (Map) data;
        if (retData == null || !retData.containsKey("_type")) {
            return;
        }

        if (retData.get("_type") == PkEventType.ROOM_ADDRESS) {
            String roomAddress = (String) retData.get("room_address");
            // In song mode, the address is kept in roomUrl and the song-mode entry runs. That
            // entry picks its own random room.
            if (!StringUtil.isNullOrEmpty(mSongNo) && isSingleChallenge && !StringUtil.isNullOrEmpty(roomAddress)) {
                roomUrl = roomAddress;
                startPKLiveActivity();
            } else if (StringUtil.isNullOrEmpty(roomAddress)) {
                // An empty address shows a toast, posted to the UI thread.
                runOnUiThread(new PkDetailToastRunnable(PkDetailInfoActivity.this));
            } else {
                // Otherwise, opens the live room of mCurChallengeItemInfo with the received
                // address.
                Intent intent = new Intent(this, PkLiveActivity.class);
                intent.putExtra(IntentKeys.roomInfo,
                        new PkLiveParams(mCurChallengeItemInfo.nickname,
                                mCurChallengeItemInfo.userId));
                // Falls back to the guest identity when nobody is signed in.
                mUsrInfo = getUserInfo(); // 获取用户信息
                if (mUsrInfo == null) {
                    mUsrInfo = getDefaultUsrInfo();
                }
                intent.putExtra(IntentKeys.usrInfo, mUsrInfo);
                intent.putExtra(IntentKeys.roomNodeAddr, roomAddress);
                // For waiting rooms, the left player's id is sent as the login hash id, and the
                // record's start time becomes the challenge resource number.
                if (mRequestCode == REQUESTCODE_WAITING && mCurChallengeItemInfo.pkRecord != null) {
                    intent.putExtra(IntentKeys.loginUserHashId, mCurChallengeItemInfo.pkRecord.getLeftId());
                    App.mChallengeResourceNo = mCurChallengeItemInfo.pkRecord.startTime;
                }

                startActivity(intent);
                // Asks PkManager to connect its websocket again once the live room has been
                // started.
                PkManager.getInstance().connectWebsocket(); // 重新建立连接
            }

        }

    }

	static class HomePageReceiver extends BroadcastReceiver {

		final PkDetailInfoActivity activity;

		HomePageReceiver(PkDetailInfoActivity pkdetailinfoactivity) {
			activity = pkdetailinfoactivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Compares by getScore, ascending, with nulls ordered before non-null entries.
	 */
	public static class ComparatorChallenge implements
			Comparator<MemberEntry> {

		final PkDetailInfoActivity activity;

		public ComparatorChallenge(PkDetailInfoActivity pkdetailinfoactivity) {
			activity = pkdetailinfoactivity;
		}


		/**
		 * Example: scores 5 and 3 give 1, so the entry scored 3 sorts first.
		 */
		public int compare(MemberEntry object1, MemberEntry object2) {
			if (object1 == null && object2 == null) {
				return 0;
			} else if (object1 != null && object2 == null) {
				return 1;
			} else if (object1 == null && object2 != null) {
				return -1;
			} else {
				int val1 = object1.getScore();
				int val2 = object2.getScore();
				return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
			}
		}
	}

	/**
	 * Orders non-null entries by timestamp, newest first, with nulls first.
	 */
	public static class ComparatorPKChallenge implements
			Comparator<MemberEntry> {

		final PkDetailInfoActivity activity;

		public ComparatorPKChallenge(PkDetailInfoActivity pkdetailinfoactivity) {
			activity = pkdetailinfoactivity;
		}


		/**
		 * Example: timestamps 100 and 200 give 1, putting the entry with 200 ahead.
		 */
		public int compare(MemberEntry object1, MemberEntry object2) {
			if (object1 == null && object2 == null) {
				return 0;
			}
			if (object1 != null && object2 == null) {
				return 1;
			}
			if (object1 == null && object2 != null) {
				return -1;
			} else {
				return object1.timestamp < object2.timestamp ? 1 : -1;
			}
		}
	}
}
