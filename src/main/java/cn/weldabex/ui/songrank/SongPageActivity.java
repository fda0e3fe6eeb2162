/*
 * Shows one song's page: a header with the song's details and a four-tab ViewPager of lists (best
 * covers, kick-hall records, user tiles, friend rankings), plus collect toggling, kick-hall host
 * flows and entry into a PK live room. onCreate builds the image fetchers, tabs, pages and
 * adapters, reads the intent, then requests the song info and the first best-list page. Every
 * network reply returns through onResult, keyed by an integer request id, which fills the matching
 * adapter, updates the loading flags and footers, and chains follow-up requests. Tabs other than
 * the first load lazily in selectTab, only while their adapter is empty and no request is in
 * flight. Kick state is shared across screens through the KickhallConfig singleton, and room entry
 * ends in update, which launches PkLiveActivity once a room address event arrives.
 */
package cn.weldabex.ui.songrank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.findsong.db.UserSongDbHelper;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallModel;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.GotItDialog;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.LostHostDialog;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.adapter.ViewPagerAdapter;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import cn.weldabex.ui.kickhall.activity.KickHallQualify;
import cn.weldabex.ui.kickhall.activity.QualifiedToKickHall;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;
import cn.weldabex.ui.songrank.adapter.KickHallRecordAdapter;
import cn.weldabex.ui.songrank.adapter.RankFriendsAdapter;
import cn.weldabex.ui.songrank.adapter.SongRankAdapter;
import cn.weldabex.ui.songrank.adapter.UserTileAdapter;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.adapter.onUserTileClickListener;
import com.iflytek.util.AsynTask;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONArray;

/**
 * Implements Observer so that PK events can reach update; onDestroy removes this instance from
 * PkManager's observers.
 */
public class SongPageActivity extends BaseActivity implements Observer {

    private static final String TAG = "SongPageActivity";

    /**
     * Request code that onActivityResult answers by hiding the login prompt on the friend-rank tab
     * and requesting its first page.
     */
    private static final int LOGIN_FOR_MY_COLLECT = 16;

    MoreListView bestListView = null;
    MoreListView pkListView = null;
    private ListView userTileListView = null;
    TextView hintTextView;
    private TextView emptyTipView;
    MoreListView rankListView = null;

    SongRankAdapter bestAdapter = null;
    private KickHallRecordAdapter pkAdapter = null;
    UserTileAdapter userTileAdapter = null;
    RankFriendsAdapter rankAdapter = null;

    private TextView loginTipView;
    private TextView loginButton;

    private TextView[] tabTextViews = null;
    private ImageView[] tabImageViews = null;
    private ImageView collectImageView = null;

    /**
     * Stays -1 until initTabViews sets it to the number of tab labels (4), so a selectTab call
     * before that styles nothing.
     */
    private int tabCount = -1;

    /**
     * Each list has a loading flag and a loaded-all flag. The loading flag is set when selectTab
     * issues a first-page request and cleared by the matching onResult case. The loaded-all flag
     * becomes true when the adapter's count equals the total reported by the server, or when a
     * page comes back empty.
     */
    boolean bestLoading = false;
    boolean bestLoadedAll = false;
    boolean pkLoading = false;
    boolean pkLoadedAll = false;
    boolean rankLoading = false;
    boolean rankLoadedAll = false;
    /**
     * Mirrors the server's collected state from the song info reply and is flipped only after a
     * successful add or cancel reply, so toggleCollect always picks the opposite operation.
     */
    boolean isCollected = false;

    private String resourceNo = "";
    private String singerName = "";
    /**
     * Taken from the intent first, then replaced by the song info reply; toggleCollect uses it on
     * the third tab whenever it is non-null.
     */
    String pkResourceNo = "";
    private String resourceName = "";
    private String fromWhere = "";
    private boolean isKick;
    private String backLabel;

    // 进入房间时的请求码
    private int requestCode;

    private PkUserInfo pkUser;

    public ImageFetcher imageFetcher;

    /**
     * Last song info model received in onResult, kept for logging and later use.
     */
    KickhallModel banner;

    // 用户信息
    private onUserTileClickListener userTileClickListener = new UserTileClickListener(
            SongPageActivity.this);
    LoadMoreCallback bestLoadListener = new ListLoadMoreListener(
            SongPageActivity.this);
    LoadMoreCallback pkLoadListener = new RankLoadMoreListener(
            SongPageActivity.this);

    LoadMoreCallback userTileLoadListener = new NoOpLoadMoreListener(
            SongPageActivity.this);

    private ImageFetcher headerImageFetcher;
    private ImageFetcher userTileImageFetcher;

    LoadMoreCallback rankLoadListener = new HistoryLoadMoreListener(
            SongPageActivity.this);
    ViewPager viewPager = null;

    /**
     * enterRoom reads its count and total to refuse a full room, and update reads its nickname,
     * userId and pkRecord to build the room intent.
     */
    MemberEntry roomManager;

    /**
     * Raw list shared by reference with UserTileAdapter; sortUserTiles reorders it in place, so
     * the adapter sees the new order.
     */
    List userTileList = new ArrayList();

    public boolean isReady = false;

    /**
     * Passed to PkManager when the user-tile tab is first initialized.
     */
    public Handler handler = new ResultHandler(this);

    /**
     * Set by onRestart so that the next best-list page replaces the old items instead of being
     * appended to them.
     */
    private boolean refreshBest = false;

    /**
     * 标签改变时的处理
     *
     * @param page 目的页
     */
    @SuppressWarnings("unchecked")
    void selectTab(int page) {
        // Highlights the chosen tab's text and shows only its indicator image; all other tabs get
        // the normal colour and an invisible indicator.
        for (int i = 0; i < tabCount; i++) {
            if (i == page) {
                tabTextViews[i].setTextColor(getResources().getColor(
                        R.color.tb_tab_item_font_color_focussed));
                tabImageViews[i].setVisibility(View.VISIBLE);
            } else {
                tabTextViews[i].setTextColor(getResources().getColor(
                        R.color.tb_tab_item_font_color_normal));
                tabImageViews[i].setVisibility(View.INVISIBLE);
            }
        }

        // Page indices match the order in which initListViews adds the pages: 0 best, 1 kick
        // records, 2 user tiles, 3 friend rank. Each list requests page 1 only if its adapter is
        // empty and nothing is in flight, so flipping back to a loaded tab issues no new request.
        switch (page) {
            case 0:
                if (bestAdapter.getCount() < 1 && !bestLoading) {
                    bestLoading = true;
                    new KickHallRequest(this).requestBestList(false, resourceNo, 1);
                }
                break;
            case 1:
                if (pkAdapter.getCount() < 1 && !pkLoading) {
                    pkLoading = true;
                    new KickHallRequest(this).requestKickRecordList(false, resourceNo, 1);
                }
                break;
            case 2:
                // Builds the user-tile adapter on first selection only; later selections do
                // nothing because the adapter already exists.
                initUserTileList();
                break;
            case 3:
                // Friend ranking needs a logged-in user with a hash id. Without one the tab shows
                // the login prompt and button, and drops the list footer so no load-more is
                // offered.
                if (App.getUserInfo() == null
                        || TextUtils.isEmpty(App.getUserInfo().userHashId)) {
                    loginTipView.setVisibility(View.VISIBLE);
                    loginTipView.setText(R.string.rank_login_tip);
                    loginButton.setVisibility(View.VISIBLE);
                    rankListView.removeFooter();
                    loginButton
                            .setOnClickListener(new SongPageClickListener(this));
                } else {
                    // The loading flag is set before the request goes out, so a second tab switch
                    // while the reply is pending cannot send a duplicate request.
                    if (rankAdapter.getCount() < 1 && !rankLoading) {
                        rankLoading = true;
                        new KickHallRequest(this).requestFriendRankList(false, resourceNo, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示歌曲信息
     */
    private void showSongInfo(KickhallModel data) {
        TextView headLeftTopTextView = (TextView) findViewById(R.id.song_info_sing_time);
        TextView headLeftTextView = (TextView) findViewById(R.id.song_info_hot_number);
        TextView headRightTopTextView = (TextView) findViewById(R.id.song_info_song_name);
        TextView headRightTextView = (TextView) findViewById(R.id.song_info_sing_number);
        TextView headRightTextTitleView = (TextView) findViewById(R.id.song_info_tip_hot_number);

        // Sets the label of the ranking field's title view.
        headRightTextTitleView.setText("热度指数");

        collectImageView = (ImageView) findViewById(R.id.mark_song_icon);

        headRightTopTextView.setText(data.getResourceName());
        headLeftTopTextView.setText(data.getSingerName());

        // 显示歌曲热度
        headLeftTextView.setText(String.valueOf(data.getHotScore()));

        // 显示歌榜排名
        headRightTextView.setText(String.valueOf(data.getRank()));

        // A value of -1 is shown as "--" instead of the number; for example, a rank of -1 first
        // prints "-1" and is then overwritten here.
        if (data.getRank() == -1) {
            headRightTextView.setText("--");
        }

        if (data.getHotScore() == -1) {
            headLeftTextView.setText("--");
        }

        TextView headLeftBottomTextView = (TextView) findViewById(R.id.song_info_song_type);
        String typeTxt = "";
        // Singer types 1 to 4 choose the ranking label, and types 3 and 4 share the same one. Any
        // other value leaves the label empty and also blanks the rank number set above.
        switch (data.getSingerType()) {
            case 1:
                typeTxt = "男声歌榜排名";
                break;
            case 2:
                typeTxt = "女声歌榜排名";
                break;
            case 3:
                typeTxt = "组合歌榜排名";
                break;
            case 4:
                typeTxt = "组合歌榜排名";
                break;
            default:
                headRightTextView.setText("");
                break;
        }
        headLeftBottomTextView.setText(typeTxt);

        ImageView image = (ImageView) findViewById(R.id.expandChildImage);
        // The logo loads asynchronously through the header fetcher, so onCreate must build that
        // fetcher before any song info reply arrives.
        headerImageFetcher.loadImage(data.getLogoUrl(), image);
        ImageView header = (ImageView) findViewById(R.id.mark_song_icon_zone);

        // The icon reflects the stored state. Clicks on the icon and on its surrounding zone are
        // handled by SongPageClickListener.
        isCollected = data.isCollected();
        if (isCollected) {
            collectImageView.setImageResource(R.drawable.song_store_icon_d);
        } else {
            collectImageView.setImageResource(R.drawable.song_store_icon_n);
        }

        /**
         * 监听事件
         */
        collectImageView.setOnClickListener(new SongPageClickListener(this));

        header.setOnClickListener(new SongPageClickListener(this));
    }

    /*
     * 调起个人pk房间
     */
    private void enterRoom(PkUserInfo usr, int reqValue) {
        // Refuses entry once the member count reaches the room's total (for example 8 of 8). In
        // that case it returns before storing the request code or starting the task.
        if (roomManager.count >= roomManager.total) {
            ToastHelper.showResourceToastOnUi(SongPageActivity.this,
                    R.string.pk_live_room_full);
            return;
        }
        // Recorded before the async task starts so that update, which runs later, sees the code
        // for this entry.
        this.requestCode = reqValue;
        NodeJsInvoker.getInstance();

        // The connection work runs in an AsynTask whose callbacks go to SongTaskListener; the room
        // address comes back later through update.
        AsynTask task = new AsynTask();
        task.setAsynTaskListener(new SongTaskListener(this));
        task.startTask();
    }

    /**
     * 转到用户个人资料
     */
    void openUserProfile(String userHashId) {
        // The profile screen receives the user to show through this hash-id extra.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID",
                userHashId);
        startActivity(intent);
    }

    /**
     * Appends a page to the friend-rank adapter and refreshes the list.
     */
    private void fillRankList(ArrayList dataList) {
        rankAdapter.addSongs(dataList);
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * 读取从外部传递过来的参数
     */
    private void readIntentExtras() {
        // Reads every song parameter from the launching intent, falls back to the query-button
        // text when no back label is given, and publishes the song id, name and singer to the
        // shared KickhallConfig. viewPager must already exist, so initTabViews has to run first.
        if (getIntent() != null) {
            Intent intent = getIntent();
            this.resourceNo = intent.getStringExtra("resource_no");
            this.resourceName = intent.getStringExtra("resource_name");
            this.singerName = intent.getStringExtra("singer_name");
            this.fromWhere = intent.getStringExtra("from_where");
            this.pkResourceNo = intent.getStringExtra("pk_resource_no");
            this.backLabel = intent.getStringExtra("back");
            if (StringUtil.isNullOrEmpty(backLabel)) {
                backLabel = getString(R.string.button_query);
            }
            this.isKick = intent.getBooleanExtra("is_kick", false);

            KickhallConfig.getInstance().setResourceNo(resourceNo);
            KickhallConfig.getInstance().setResourceName(resourceName);
            KickhallConfig.getInstance().setSingerName(singerName);

            // 默认跳到那个tab上
            int tabIndex = intent.getIntExtra("tab_index", 0);
            // Opens the requested tab; with no extra the pager stays on the first tab.
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 检测用户是否登录，并作相应处理。
     */
    void checkLoginAndEnter(int requestCode) {
        // Without a logged-in user, request code 4370 goes to the login screen for a result, and
        // onActivityResult re-enters with the current user once login returns. Other codes enter
        // at once as a guest. Each branch builds a fresh user object for enterRoom, separate from
        // the one kept in pkUser.
        if (App.getUserInfo() == null) {
            // 除4370之外的请求以游客身份直接进入房间，不需要登录
            if (4370 == requestCode) {
                // 跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("is_need_reconnect", false);
                startActivityForResult(intent, requestCode);
            } else {
                pkUser = createGuestUser();
                enterRoom(createGuestUser(), requestCode);
            }

        } else {
            pkUser = createCurrentUser();
            enterRoom(createCurrentUser(), requestCode);
        }
    }

    /**
     * Appends a page of kick-hall records to their adapter and refreshes the list.
     */
    private void fillPkList(ArrayList dataList) {
        pkAdapter.addRecords(dataList);
        pkAdapter.notifyDataSetChanged();
    }

    /**
     * 标题栏：左按钮，中间歌名
     */
    private void setupTitleBar() {
        // Uses the song name from the intent as the title and the back label resolved in
        // readIntentExtras for the left button.
        this.setTitleLabel(this.resourceName);
        this.setLButton(this.backLabel, R.drawable.btn_back_s);
    }

    @SuppressWarnings("unchecked")
    private void fillBestList(ArrayList dataList) {
        // After a restart that set refreshBest, the old items are cleared so that page 1 replaces
        // the list; the flag is then reset so later pages append.
        if (refreshBest) {
            Logger.d(TAG, "fillBestConverData >>>>>> refresh best song data");
            bestAdapter.getItems().clear();
            refreshBest = false;
        }

        bestAdapter.addSongs(dataList);
        bestAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化标签
     */
    private void initTabViews() {
        viewPager = (ViewPager) findViewById(R.id.rank_vp_detail);
        TextView bestTab = (TextView) findViewById(R.id.song_best_tv);
        TextView pkTab = (TextView) findViewById(R.id.song_pk_tv);
        TextView singTab = (TextView) findViewById(R.id.song_person_tv);
        TextView rankTab = (TextView) findViewById(R.id.song_rank_tv);
        ImageView bestTabImage = (ImageView) findViewById(R.id.song_best_dv);
        ImageView pkTabImage = (ImageView) findViewById(R.id.song_pk_dv);
        ImageView singTabImage = (ImageView) findViewById(R.id.song_person_dv);
        ImageView rankTabImage = (ImageView) findViewById(R.id.song_rank_dv);

        bestTab.setOnClickListener(new SongPageClickListener(this));
        pkTab.setOnClickListener(new SongPageClickListener(this));
        singTab.setOnClickListener(new SongPageClickListener(this));
        rankTab.setOnClickListener(new SongPageClickListener(this));

        // The array order fixes the tab indices used by selectTab and must match the page order in
        // initListViews.
        this.tabTextViews = new TextView[] {bestTab, pkTab, singTab, rankTab};
        this.tabImageViews = new ImageView[] {bestTabImage, pkTabImage,
                singTabImage, rankTabImage};

        tabCount = tabTextViews.length;
    }

    /**
     * Builds the user-tile fetcher with a 10% memory cache and tiles sized by the default
     * tile-height dimension, showing the default user icon while loading. It runs lazily from
     * initUserTileList.
     */
    private void initUserTileImageFetcher() {
        Logger.d(TAG, "initUserTileImageFetcher >>>>");

        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, "header_image");
        cacheParams.setMemCacheSizePercent(this, 0.10f);

        int dimension = getResources().getDimensionPixelSize(
                R.dimen.user_tile_default_height);

        // The ImageFetcher takes care of loading images into our ImageView
        // children asynchronously
        userTileImageFetcher = new ImageFetcher(this, dimension);
        userTileImageFetcher
                .setLoadingImage(R.drawable.kick_hall_user_icon_default);
        userTileImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        userTileImageFetcher.addImageCache(cacheParams);
    }

    /**
     * Builds the header fetcher sized to the screen width, showing the banner placeholder while
     * the song logo loads. It shares the "header_image" cache name with the other two fetchers.
     */
    private void initHeaderImageFetcher() {
        Logger.d(TAG, "initHeaderImageFetcher >>>>>>>");
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, "header_image");
        cacheParams.setMemCacheSizePercent(this, 0.10f);

        int dimension = getWindowManager().getDefaultDisplay().getWidth();

        // The ImageFetcher takes care of loading images into our ImageView
        // children asynchronously
        headerImageFetcher = new ImageFetcher(this, dimension);
        headerImageFetcher
                .setLoadingImage(R.drawable.pk_kick_hall_banner_bg_default);
        headerImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        headerImageFetcher.addImageCache(cacheParams);
    }

    /**
     * 图片载入控件
     */
    private void initImageFetcher() {
        // Builds the public fetcher, configured the same way as the header fetcher, for use
        // outside this activity's own header.
        Logger.d(TAG, "initHeaderImageFetcher >>>>>>>");
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, "header_image");
        cacheParams.setMemCacheSizePercent(this, 0.10f);

        int dimension = getWindowManager().getDefaultDisplay().getWidth();

        // The ImageFetcher takes care of loading images into our ImageView
        // children asynchronously
        imageFetcher = new ImageFetcher(this, dimension);
        imageFetcher.setLoadingImage(R.drawable.pk_kick_hall_banner_bg_default);
        imageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        imageFetcher.addImageCache(cacheParams);
    }

    /**
     * Inflates the four tab pages and wires them into the pager. The list order best, kick
     * records, user tiles, friend rank is the index order that selectTab and toggleCollect rely
     * on.
     */
    private void initListViews() {
        final List<View> views = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(this);

        final View bestView = inflater.inflate(R.layout.common_listview, null);
        bestListView = (MoreListView) bestView.findViewById(R.id.common_list);

        View singView = inflater.inflate(R.layout.user_grid_view, null);
        userTileListView = (ListView) singView
                .findViewById(R.id.mu_user_list_view);
        hintTextView = (TextView) singView
                .findViewById(R.id.no_hot_person_pk_tip);

        final View pkView = inflater.inflate(R.layout.pk_list, null);
        pkListView = (MoreListView) pkView.findViewById(R.id.sf_list);
        emptyTipView = (TextView) pkView.findViewById(R.id.sf_emptyText);
        // 默认为不显示
        emptyTipView.setVisibility(View.GONE);

        final View rankView = inflater.inflate(R.layout.rank_friends_list, null);
        rankListView = (MoreListView) rankView.findViewById(R.id.ff_list);

        loginTipView = (TextView) rankView.findViewById(R.id.ld_login_tip_tv);
        loginButton = (TextView) rankView.findViewById(R.id.ld_login_bt);

        views.add(bestView);
        views.add(pkView);
        views.add(singView);
        views.add(rankView);

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);

        // Page swipes are handed to TabPageChangeListener.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * The null check makes this a one-time setup: it creates the tile fetcher and adapter, wires
     * the item click listener and hands the handler to PkManager.
     */
    private void initUserTileList() {
        if (userTileAdapter == null) {
            initUserTileImageFetcher();

            userTileAdapter = new UserTileAdapter(SongPageActivity.this,
                    userTileList, userTileImageFetcher, userTileClickListener);

            userTileListView.setAdapter(userTileAdapter);
            userTileListView
                    .setOnItemClickListener(new SongSelectListener(this));

            PkManager.getInstance().setHandler(handler);
        }
    }

    /**
     * Created after readIntentExtras because the adapter needs fromWhere from the intent;
     * onNewIntent later updates it in place.
     */
    private void initBestList() {
        bestAdapter = new SongRankAdapter(this, fromWhere);
        bestListView.setAdapter(bestAdapter);
        bestListView.setLoadMoreListener(bestLoadListener);
        bestListView
                .setOnItemClickListener(new FirstListItemClickListener(this));
    }

    /**
     * Wires the friend-rank adapter, its load-more callback and its row click listener.
     */
    private void initRankList() {
        rankAdapter = new RankFriendsAdapter(this);
        rankListView.setAdapter(rankAdapter);
        rankListView
                .setLoadMoreListener(rankLoadListener);
        rankListView
                .setOnItemClickListener(new SecondListItemClickListener(this));
    }

    /**
     * The kick-record list has no item click listener here, only load-more.
     */
    private void initPkList() {
        pkAdapter = new KickHallRecordAdapter(this);
        pkListView.setAdapter(pkAdapter);
        pkListView.setLoadMoreListener(pkLoadListener);
    }

    /**
     * 创建游客用户(item)
     */
    private PkUserInfo createGuestUser() {
        // A guest is identified only by an empty hash id, with no nickname or picture.
        PkUserInfo item = new PkUserInfo();
        item.hashId = "";
        return item;
    }

    /**
     * 创建当前登录用户(item)
     */
    private PkUserInfo createCurrentUser() {
        // Returns null when nobody is logged in; update falls back to a guest in that case.
        PkUserInfo item = null;
        if (App.getUserInfo() != null) {
            item = new PkUserInfo();
            item.hashId = App.getUserInfo().userHashId;
            item.nickname = App.getUserInfo().nickName;
            item.userId = App.getUserInfo().userId;
            item.picUrl = App.getUserInfo().avatar;
            item.level = App.getUserInfo().vipLevel;
        }
        return item;
    }

    /**
     * 加载下一页数据
     */
    final void loadNextBestPage() {
        // Derives the next page index from the items already held by the adapter, using the
        // inherited helper, and requests that page of the best list.
        int nextIdx = getIntNextPageIndex(bestAdapter);
        KickHallRequest request = new KickHallRequest(this);
        request.requestBestList(false, resourceNo, nextIdx);
    }

    /**
     * Requests the next page of kick-hall records, worked out from the adapter's current size.
     */
    final void loadNextPkPage() {
        int nextIdx = getIntNextPageIndex(pkAdapter);
        KickHallRequest request = new KickHallRequest(this);
        request.requestKickRecordList(false, resourceNo, nextIdx);
    }

    /**
     * Requests the next page of the friend rank, worked out from the adapter's current size.
     */
    final void loadNextRankPage() {
        int nextIdx = getIntNextPageIndex(rankAdapter);
        KickHallRequest request = new KickHallRequest(this);
        request.requestFriendRankList(false, resourceNo, nextIdx);
    }

    /**
     * The system property is JVM-wide, so every later Arrays/Collections sort in the process also
     * uses the legacy merge sort. If the comparator throws, the list keeps whatever order it had.
     */
    final void sortUserTiles() {
        LiveItemTimeComparator comparator = new LiveItemTimeComparator(this);

        // UserTiles排序，使用旧的归并排序实现，排序异常时忽略
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        try {
            Collections.sort(this.userTileList, comparator);
        } catch (Exception e) {
        }
    }

    /**
     * 收藏/取消收藏
     */
    final void toggleCollect() {
        // On the user-tile tab (index 2) a non-null pkResourceNo is used with flag "2"; otherwise
        // the song id is used with flag "1". For example, pkResourceNo "abc" on tab 2 sends
        // cancelCollect(false, "abc", "2") when the song is already collected. Only the reply
        // updates isCollected and the icon.
        if (viewPager.getCurrentItem() == 2) {
            // 第三个标签页有pkResourceNo时使用pkResourceNo
            String nresId = resourceNo;
            String flags = "1";

            if (pkResourceNo != null) {
                nresId = pkResourceNo;
                flags = "2";
            }

            if (isCollected) {
                // 调用取消的接口
                KickHallRequest request = new KickHallRequest(this);
                request.cancelCollect(false, nresId, flags);
            } else {
                KickHallRequest request = new KickHallRequest(this);
                request.addCollect(false, nresId, flags);
            }
        } else {
            // 其他标签页都用 resourceNo
            if (isCollected) {
                // 调用取消的接口
                KickHallRequest request = new KickHallRequest(this);
                request.cancelCollect(false, resourceNo, "1");
            } else {
                KickHallRequest request = new KickHallRequest(this);
                request.addCollect(false, resourceNo, "1");
            }
        }
    }

    /**
     * Collects the map's values in its key-iteration order. Each value is cast to MemberEntry, so
     * any other value type throws ClassCastException; an empty map gives an empty list.
     */
    public List valuesToList(Map map) {
        Iterator<String> keyIter = map.keySet().iterator();
        String key;
        List list = new ArrayList();
        while (keyIter.hasNext()) {
            key = keyIter.next().toString();
            MemberEntry entry = (MemberEntry) map.get(key);
            list.add(map.get(key));
        }
        return list;
    }

    /**
     * Copies every cached challenge id into a JSON array and asks the socket layer to sync room
     * and waiting counts. Nothing is sent when the cache holds no ids.
     */
    public void syncRoomCounts() {
        Set<String> set = ChallengeCache.getInstance().getChallengeIds();
        JSONArray array = new JSONArray();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            array.put(key);
        }
        Logger.d(TAG, "初始化同步所有房间人数与等待人数");
        if (array.length() > 0) {
            WebSocketInvoker.getInstance().syncRoomInfo(array);
        }
    }

    /**
     * Only result code 257 runs the per-request actions below. Apart from that, a RESULT_OK for
     * request 100 closes this screen, and every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 257) {
            switch (requestCode) {
                case 1:
                    if (resultCode == 257) {
                        // Retries the collect toggle once the launched screen returns with the
                        // expected result.
                        toggleCollect();
                    }
                    break;
                case 2:
                    if (resultCode == 257) {
                        showProgressDialog();
                        // Starts a kick of the host whose id was stored in KickhallConfig, showing
                        // progress until its reply arrives.
                        KickHallRequest kickHallRequest = new KickHallRequest(this);
                        kickHallRequest.startKickHoster(true, KickhallConfig.getInstance().getKickHosterId());
                    }
                    break;
                case 3:
                    if (resultCode == 257) {
                        showProgressDialog();
                        // Starts grabbing the host seat for the song id held in KickhallConfig.
                        KickHallRequest kickHallRequest = new KickHallRequest(this);
                        kickHallRequest.startGrabHoster(true, KickhallConfig.getInstance().getResourceNo());
                    }
                    break;
                case LOGIN_FOR_MY_COLLECT:
                    // Hides the login prompt and loads the first friend-rank page now that the
                    // user has logged in.
                    loginButton.setVisibility(View.GONE);
                    loginTipView.setVisibility(View.GONE);
                    KickHallRequest friendsRequest = new KickHallRequest(this);
                    friendsRequest.requestFriendRankList(false, resourceNo, 1);
                    break;
                case 4369:
                    // Both room-entry codes re-enter with the logged-in user, who now exists after
                    // returning from login.
                    enterRoom(createCurrentUser(), 4369);
                    break;
                case 4370:
                    enterRoom(createCurrentUser(), 4370);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    /**
     * Order matters: fetchers come first because showSongInfo uses the header fetcher,
     * initTabViews finds the pager before initListViews fills it, and the pk and rank adapters
     * exist before the intent may switch tabs. The progress dialog opened at the end is closed by
     * the song info reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.song_info_rank_pager);

        initImageFetcher();
        initHeaderImageFetcher();

        initTabViews();
        initListViews();

        initPkList();
        initRankList();

        readIntentExtras();

        initBestList();

        // 标题栏设置
        setupTitleBar();

        // 拉取歌曲信息
        new SongPageManager(this).requestSongInfo(false, resourceNo);

        // 加载第一页
        KickHallRequest pkRequest = new KickHallRequest(this);
        pkRequest.requestBestList(false, resourceNo, 1);

        // 显示进度提示框
        showProgressDialog();

    }

    @Override
    protected void onDestroy() {
        // Detaches from PkManager so that no more room events reach this activity after it is
        // destroyed.
        super.onDestroy();

        PkManager.getInstance().deleteObserver(this);
        PkManager.getInstance().leaveSence();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance updates only the origin and the tab. The song id and other extras keep
        // their first values, and the best adapter is told the new origin and redrawn.
        this.fromWhere = intent.getStringExtra("from_where");

        int tabIndex = intent.getIntExtra("tab_index", 0);
        viewPager.setCurrentItem(tabIndex);

        bestAdapter.setFromWhere(this.fromWhere);
        bestAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Dismisses the player wait dialog before the activity goes into the background.
        PlayerManager.getInstance().dismissWaitDlg(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d(TAG, "onRestart >>>>>>>");
        // After a successful host grab, the best list is requested again from page 1; refreshBest
        // makes fillBestList replace the old rows rather than duplicate them.
        if (KickhallConfig.getInstance().getKickType() == KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL) {
            refreshBest = true;
            KickHallRequest pkRequest = new KickHallRequest(this);
            pkRequest.requestBestList(false, resourceNo, 1);
        }
    }

    /**
     * Dispatches replies by request id, and ids handled nowhere below go to the base class. Every
     * list case treats an HttpResult as success only when its status is Succeed and its return
     * code is "0000".
     */
    @Override
    public void onResult(int what, HttpResult result) {
        ArrayList arrayList;
        int total;
        int size;
        switch (what) {
            case 227:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        String type = (String) result.getData();
                        // An empty data string opens the qualification screen. Otherwise the
                        // shared kick type chooses between grabbing the host seat and kicking the
                        // current host, and any other state shows a cover-state-changed toast.
                        if (StringUtil.isNullOrEmpty(type)) {
                            closeProgressDialog();
                            Intent intent = new Intent();
                            intent.setClass(this, QualifiedToKickHall.class);
                            startActivity(intent);
                        } else {
                            if (KickType.KICKHALL_GRAP_HOSTER_ING == KickhallConfig
                                    .getInstance().getKickType()) {
                                KickHallRequest request = new KickHallRequest(this);
                                request.grabHoster(false, resourceNo,
                                        KickhallConfig.getInstance().getCoverId());
                            } else if (KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig
                                    .getInstance().getKickType()) {
                                KickHallRequest request = new KickHallRequest(this);
                                request.kickHoster(false,
                                        KickhallConfig.getInstance().getResourceNo(),
                                        KickhallConfig.getInstance().getCoverId(),
                                        KickhallConfig.getInstance().getKickHosterId());
                            } else {
                                showToast(getResources().getString(R.string.kick_hall_cover_state_change));
                            }
                        }
                    }
                } else {
                    closeProgressDialog();
                }

                break;
            case 202:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        KickPayload object = (KickPayload) result.getData();
                        // The payload's type field carries the server's total item count. For
                        // example, with total 25 and 25 rows now in the adapter, the list is
                        // complete and loses its footer; with 20 rows the footer stays for
                        // load-more.
                        total = object.getType();
                        arrayList = (ArrayList) object.getPayload();
                        size = arrayList.size();
                        Log.i(TAG, "There are " + size + " items");
                        if (size > 0) {
                            // 设置FootView可用
                            bestListView.setFooterDividersEnabled(true);
                            fillBestList(arrayList);
                            bestLoading = false;
                            bestLoadedAll = bestAdapter.getCount() == total;
                            if (bestLoadedAll) {
                                bestListView.removeFooter();
                            } else {
                                bestListView.showFooterText(null);
                            }
                        } else {
                            // An empty page means there is nothing more to fetch, so paging stops.
                            bestLoadedAll = true;
                            bestListView.removeFooter();
                        }
                    }
                } else {
                    // A failed request shows a load-failed footer and clears the loading flag, so
                    // the list can try again.
                    bestListView.setFooterDividersEnabled(true);
                    bestListView.setFooterText(getString(R.string.load_failed), false);
                    bestLoading = false;
                    ToastHelper.showResourceToast(SongPageActivity.this,
                            R.string.remote_data_error);
                }

                break;
            case 206:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        KickPayload object = (KickPayload) result.getData();

                        total = object.getType();
                        arrayList = (ArrayList) object.getPayload();
                        size = arrayList.size();
                        if (size > 0) {
                            // 设置FootView可用
                            rankListView.setFooterDividersEnabled(true);
                            Logger.i(TAG, "There are " + size + " items");
                            // 隐藏登录的TIP
                            loginTipView.setVisibility(View.GONE);
                            fillRankList(arrayList);
                            rankLoading = false;
                            // Compares the server total with the adapter count; while rows remain,
                            // the footer is removed and added back so it is present for the next
                            // load-more.
                            rankLoadedAll = total == rankAdapter.getCount();
                            if (rankLoadedAll) {
                                rankListView.removeFooter();
                            } else {
                                rankListView.showFooterText(null);
                                rankListView.removeFooter();
                                rankListView.addFooter();
                            }
                        } else {
                            // No friend-rank rows: paging stops and the login-tip view is reused
                            // to show the no-data message.
                            rankLoadedAll = true;
                            rankLoading = false;
                            rankListView.removeFooter();
                            // 没有数据
                            loginTipView.setText(R.string.rank_no_data);
                            // 显示
                            loginTipView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rankListView.setFooterDividersEnabled(true);
                    rankListView.setFooterText(getString(R.string.load_failed), false);
                    rankLoading = false;
                    ToastHelper.showResourceToast(SongPageActivity.this,
                            R.string.remote_data_error);
                }

                break;
            case 203:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        KickPayload object = (KickPayload) result.getData();
                        total = object.getType();
                        arrayList = (ArrayList) object.getPayload();
                        size = arrayList.size();
                        if (size > 0) {
                            // 设置FootView可用
                            pkListView.setFooterDividersEnabled(true);

                            Logger.i(TAG, "共有高手踢馆 " + size + " 条数据");
                            // 隐藏空视图提示
                            emptyTipView.setVisibility(View.GONE);
                            fillPkList(arrayList);

                            pkLoading = false;
                            pkLoadedAll = total == pkAdapter.getCount();
                            if (pkLoadedAll) {
                                pkListView.removeFooter();
                            } else {
                                pkListView.showFooterText(null);
                            }
                        }

                        // Checked after any page, so an empty kick-record list always ends up
                        // showing the empty-score tip.
                        if (pkAdapter.getCount() <= 0) {
                            emptyTipView.setText(getString(R.string.kick_hall_score_empty));
                            emptyTipView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A reply with a non-"0000" code stops paging for the kick records.
                        pkLoading = false;
                        pkLoadedAll = true;
                        pkListView.removeFooter();
                    }
                } else {
                    pkListView.setFooterDividersEnabled(true);
                    pkListView.setFooterText(getString(R.string.load_failed), false);
                    pkLoading = false;
                    ToastHelper.showResourceToast(SongPageActivity.this,
                            R.string.remote_data_error);
                }
                break;
            case 204:
            case 214:
                // Ids 204 and 214 share this handling. Success asks for the user info, code
                // "11013" opens the qualification screen, and other codes show their mapped error
                // text if there is one.
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        // 获取用户信息
                        KickHallRequest request = new KickHallRequest(this);
                        request.requestUserInfo(false);
                    } else if (!StringUtil.isNullOrEmpty(retCode)
                            && retCode.equals("11013")) {
                        closeProgressDialog();
                        // 踢馆资格验证
                        Intent intent = new Intent();
                        intent.setClass(this, KickHallQualify.class);
                        startActivity(intent);
                    } else {
                        closeProgressDialog();
                        String rtn = (String) KickHallRequest.errorMessages.get(result
                                .getReturnCode());
                        if (!StringUtil.isNullOrEmpty(rtn)) {
                            showToast(rtn, result);
                        }
                    }
                    // Recorded whatever the return code was: 214 marks a host grab in progress,
                    // 204 a pending host kick. Case 227 later branches on this shared state.
                    KickhallConfig.getInstance().setKickType(what == 214 ?
                            KickType.KICKHALL_GRAP_HOSTER_ING :
                            KickType.KICKHALL_PRE_KICK_HOSTER);
                } else {
                    closeProgressDialog();
                    showToast(getString(R.string.remote_data_error), result);
                }
                break;
            case 210:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        // On success the icon switches to collected, observers of the user song
                        // list URI are notified, and the flag flips. A mapped error message is
                        // preferred over the generic failure toast.
                        collectImageView.setImageResource(R.drawable.song_store_icon_d);
                        showToast("已将此歌收藏到我的歌单!");
                        getContentResolver().notifyChange(UserSongDbHelper.songListUri, null);
                        isCollected = !isCollected;
                    } else {
                        String rtn = (String) KickHallRequest.errorMessages.get(result
                                .getReturnCode());
                        if (!StringUtil.isNullOrEmpty(rtn)) {
                            showToast(rtn, result);
                        } else {
                            showToast("收藏失败!");
                        }
                    }
                } else {
                    showToast(getString(R.string.remote_data_error));
                }
                break;
            case 211:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        // Mirrors the collect case: the icon switches to uncollected, the song
                        // list URI is notified, and the flag flips only on success.
                        collectImageView.setImageResource(R.drawable.song_store_icon_n);
                        showToast("已将此歌从我的歌单里移除");
                        getContentResolver().notifyChange(UserSongDbHelper.songListUri, null);
                        isCollected = !isCollected;
                    } else {
                        String rtn = (String) KickHallRequest.errorMessages.get(result
                                .getReturnCode());
                        if (!StringUtil.isNullOrEmpty(rtn)) {
                            showToast(rtn, result);
                        } else {
                            showToast("取消收藏失败!");
                        }
                    }
                } else {
                    showToast(getString(R.string.remote_data_error));
                }
                break;
            case 215:
                // The progress dialog closes before the reply is inspected. The host id is stored
                // even when it is empty, but only a non-empty id during a grab in progress moves
                // the state to successful, opens the version confirmation and finishes this
                // screen.
                closeProgressDialog();
                if (result != null) {
                    if (result.getStatus() == ResultCode.Succeed) {
                        String retCode = result.getReturnCode();
                        if ("0000".equals(retCode)) {
                            KickhallConfig config = KickhallConfig.getInstance();

                            String kickHosterId = (String) result.getData();
                            config.setKickHosterId(kickHosterId);

                            if (!StringUtil.isNullOrEmpty(kickHosterId)) {
                                if (KickType.KICKHALL_GRAP_HOSTER_ING == config.getKickType()) {
                                    config.setKickType(KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL);
                                    startActivity(new Intent(this, ConfirmVersionAcitivy.class));
                                    finish();
                                }
                            }
                        } else {
                            // Any non-"0000" reply here opens the lost-host dialog.
                            startActivity(new Intent(this, LostHostDialog.class));
                        }
                    }
                }

                break;
            case 216:
                closeProgressDialog();
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        // The confirmation dialog appears only while a host kick is pending;
                        // failures show the mapped error text if one exists.
                        if (KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig.getInstance().getKickType()) {
                            startActivity(new Intent(this, GotItDialog.class));
                        }
                    } else {
                        String str = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(str)) {
                            ToastHelper.showTextToastOnUi(SongPageActivity.this, str);
                        }
                    }
                } else {
                    showToast(getString(R.string.remote_data_error));
                }
                break;
            case 300:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    String retCode = result.getReturnCode();
                    if ("0000".equals(retCode)) {
                        // Song info updates the kick flag, singer and pk resource id before the
                        // header is drawn. A song without a kick hall shows the empty tip and
                        // loses the kick-list footer; otherwise the kick adapter receives the room
                        // model.
                        KickhallModel object = (KickhallModel) result.getData();
                        banner = object;
                        isKick = object.isKick();
                        singerName = object.getSingerName();
                        pkResourceNo = object.getPkResourceNo();

                        Logger.i(TAG, "banner 的数据为: " + banner.toString());

                        showSongInfo(object);
                        if (!isKick) {

                            emptyTipView.setText(R.string.music_no_kickhall);
                            emptyTipView.setVisibility(View.VISIBLE);

                            pkListView.removeFooter();
                        } else {
                            pkAdapter.setRoom(object);
                        }
                    }
                } else {
                    // A failed song info request still gives the kick adapter an empty model, and
                    // the progress dialog closes on every path.
                    pkAdapter.setRoom(new KickhallModel());
                }
                closeProgressDialog();
                break;
            default:
                super.onResult(what, result);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Map<String, Object> param = (Map<String, Object>) data;
        // Only events whose "_type" entry is the room-address event are acted on; all others are
        // ignored.
        if (param != null && param.containsKey("_type") && param.get("_type") == PkEventType.ROOM_ADDRESS) {
            String roomAddress = (String) param.get("room_address");
            Intent intent = new Intent(SongPageActivity.this,
                    PkLiveActivity.class);
            intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(roomManager.nickname,
                    roomManager.userId));
            // The room is entered as the logged-in user when there is one, otherwise as a guest.
            pkUser = createCurrentUser();
            if (pkUser == null) {
                pkUser = createGuestUser();
            }

            intent.putExtra(IntentKeys.usrInfo, pkUser);
            intent.putExtra(IntentKeys.roomNodeAddr, roomAddress);

            // Only an entry started with request code 4370 that has a PK record passes that
            // record's left id as the login hash id and publishes its start time through App.
            if (4370 == requestCode
                    && roomManager.pkRecord != null) {
                intent.putExtra(IntentKeys.loginUserHashId,
                        roomManager.pkRecord.getLeftId());
                App.mChallengeResourceNo = roomManager.pkRecord.startTime;
            }
            startActivity(intent);

            // The websocket connection starts after the live room activity has been launched.
            PkManager.getInstance().connectWebsocket();
        }
    }
}
