/*
 * Shows one user's profile in two parts. A non-selectable header holds name, avatar, four counts,
 * follow and unfollow buttons and a horizontal photo strip. Below it is a list of battle records
 * with a load-more footer. userHashId comes from the launching Intent and drives the requests,
 * each sent through RequestFactory with a callback or listener built with this activity. The
 * public methods, such as bindHomeInfo, setupUserList, setFollowState and
 * updateLoadMoreVisibility, are the hooks open to those objects. Selecting a row fetches that
 * battle's detail; selecting a friend reloads the page for another user.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.ihou.app.App;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.widget.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import unnamed.ProfileHandler;
import unnamed.FollowCallback;
import unnamed.LoadMoreListener;
import unnamed.FollowClickListener;
import unnamed.UnfollowClickListener;
import unnamed.PhotoMoreClickListener;
import unnamed.PhotoItemClickListener;
import unnamed.SilentHomeInfoCallback;
import unnamed.HomeInfoCallback;
import unnamed.PhotoDetailCallback;
import unnamed.PhotoListCallback;
import unnamed.TabClickListener;
import unnamed.UserListCallback;
import unnamed.UserListAdapter;
import unnamed.UserSelectListener;
import cn.weldabex.ui.profile.adapter.PhotoAdapter;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.UserDetail;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.ChallengeRequest;
import com.iflytek.http.request.xml.UserRankRequest;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.http.request.xml.UserVisitRequest;
import com.iflytek.http.request.xml.ResultHolder;

/**
 * Personal Homepage
 */
public class PersonalHomepageActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, UserSelectListener {

    /**
     * Last request started by the photo, list and profile loaders; follow and unfollow requests
     * are not stored here, so onCancelProgressBar cancels whichever of the others started last.
     */
    private PostRequest currentRequest;

    /** Personal user's hashID */
    public String userHashId;
    /** User List */
    public List dataList;
    /** Avatar ImageFetcher */
    private ImageFetcher avatarFetcher;
    /** Thum ImageFetcher */
    private ImageFetcher thumbFetcher;
    /** User List */
    private ListView listView;
    /** User's name view */
    private TextView nameText;
    /** User's avatar image view */
    private ImageView avatarImage;
    /** First Statics Text */
    private TextView firstStatText;
    /** Second Statics Text */
    private TextView secondStatText;
    /** Signature Text */
    private TextView signatureText;
    /** Third Statics Text */
    private TextView thirdStatText;
    /** Fourth Statics Text */
    private TextView fourthStatText;
    /** Location Text */
    private TextView locationText;
    /** Photo List */
    private HorizontalListView photoList;
    /** Empty photo hint */
    private TextView emptyPhotoHint;
    /** Second Hint Text */
    private TextView hintText;
    /** Follow Button */
    private View followButton;
    /** Unfollow Button */
    private View unfollowButton;

    private UserListAdapter userListAdapter;
    private PhotoAdapter photoAdapter;
    /**
     * Record last picked from the list; set before its detail is requested.
     */
    public BattleRecord selectedItem;
    /**
     * Photo album returned to onActivityResult and handed to photoAdapter.
     */
    public PhotoAlbum photoEntity;

    /**
     * Total record count used by updateLoadMoreVisibility, which compares it with dataList's size.
     */
    public int totalCount = 0;
    private View fansTab;
    private View followTab;
    /**
     * Starts true and is not reassigned in this class, so cancelling the loading dialog finishes
     * the activity.
     */
    private boolean finishOnCancel = true;
    private boolean cancelledByUser = false;

    private Handler profileHandler = new ProfileHandler(this);

    // LoadMore Button
    protected Button loadMoreButton;
    private View.OnClickListener loadMoreListener = new LoadMoreListener(this);

    /**
     * Request user's photo detail
     * 
     * @param photoId
     *            Photo ID
     */
    private void requestPhotoDetail(String photoId) {
        // A null or empty photo ID does nothing: no dialog, no request, and currentRequest keeps
        // its previous value.
        if (!StringUtil.isNullOrEmpty(photoId)) {
            showDialog(0);
            currentRequest = RequestFactory.createRequestWithListener(
                    new ChallengeRequest(photoId),
                    ApiUrls.getChallengeInfoUrl(), true,
                    new PhotoDetailCallback(this));
        }
    }

    /**
     * Request user list
     * 
     * @param hashId
     *            User's hashID
     * @param type
     *            User list type
     */
    public void requestUserList(String hashId, String type) {
        showDialog(0);
        // The fans URL is used only when type equals FunsListActivity's fans type; any other type,
        // including null, gets the follows URL. Both ask for page "1".
        currentRequest = RequestFactory.createRequestWithListener(
                new EmptyRequest(), FunsListActivity.TYPE_FUNS_LIST_ACTIVITY.equals(type)
                ? ApiUrls.getFansUrl("1") : ApiUrls.getFollowsUrl("1"), true, new UserListCallback(this));
    }

    /**
     * setup the data list
     *
     * @param list data list
     */
    public void setupUserList(List list) {
        // Replaces the list and builds a new adapter over it, so later position lookups in
        // onItemClick, onFriendSelected and onUserSelected index this list.
        dataList = list;
        userListAdapter = new UserListAdapter(
                this, dataList, userHashId, avatarFetcher);
        userListAdapter
                .setUserSelectListener(this);
        listView.setAdapter(userListAdapter);
    }

    /**
     * Bind the home info to the view
     * 
     * @param info Home page info
     */
    public void bindHomeInfo(UserDetail info) {
        nameText.setText(StringUtil.fromHttpToString(info.getNickName() + " "));
        avatarFetcher.loadImage(info.getAvatar(), avatarImage);
        signatureText.setText(info.getIntroduction());
        locationText.setText(StringUtil.fromHttpToString(info.getAddress()));
        secondStatText.setText(info.getFollowerNum());
        firstStatText.setText(info.getFansNum());
        thirdStatText.setText(info.getPopularity());
        fourthStatText.setText(info.getTotalCount());

        // Sex 1 and 2 each put a drawable to the right of the name; any other value leaves the
        // name's drawables unchanged.
        switch (info.getSex()) {
            case 1:
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        2130837854, 0);
                break;
            case 2:
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        2130838197, 0);
                break;
            default:
                break;

        }

        // Follow controls are hidden when no one is logged in, the profile is the viewer's own, or
        // App.isIhouUserHashId matches it; for that last case the first two counts show "--"
        // instead of the server numbers.
        if (StringUtil.isNullOrEmpty(App
                .getLoginUserHashId()) || App.isMyself(userHashId) ||
                App.isIhouUserHashId(userHashId)) {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.GONE);
            // Show placeholders instead of the counts
            if (App.isIhouUserHashId(userHashId)) {
                secondStatText.setText("--");
                firstStatText.setText("--");
            }
        } else {
            // Otherwise the button state comes from info.isVip(): true shows unfollow, false shows
            // follow.
            setFollowState(info.isVip());
        }
    }

    /**
     * Open the Funs list
     *
     * @param tabItem Tab Item
     *
     * @param activityType
     *            Activity type
     */
    public void openFunsList(ResultHolder tabItem, String activityType) {
        // The three extras carry the tab item, the list type and this page's user to
        // FunsListActivity.
        Intent intent = new Intent(this, FunsListActivity.class);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.HOME_PAGE_TAB_ITEM_ENTITY", tabItem);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.ACTIVITY_TYPE", activityType);
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASHID", userHashId);
        startActivity(intent);
    }

    /**
     * Set the follow state
     * @param followed flag: whether it is followed
     */
    public void setFollowState(boolean followed) {
        if (followed) {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Follow the user
     */
    public void followUser() {
        // Follow and unfollow send the same body, shown user plus logged-in user, to different
        // URLs. The callback gets two strings and a flag, true here. No dialog is shown and the
        // request is not kept in currentRequest.
        FollowUserRequest entity = new FollowUserRequest(userHashId,
                App.getLoginUserHashId());
        RequestFactory.createRequestWithListener(entity,
                ApiUrls.getRelationAddUrl(), true,
                new FollowCallback(this,
                        getString(2131296442),
                        getString(2131296443), true));
    }

    /**
     * UnFollow the user
     */
    public void unfollowUser() {
        // Same body as followUser, sent to the cancel URL with the callback flag false.
        FollowUserRequest entity = new FollowUserRequest(userHashId,
                App.getLoginUserHashId());
        RequestFactory.createRequestWithListener(entity,
                ApiUrls.getRelationCancelUrl(), true,
                new FollowCallback(this,
                        getString(2131296444),
                        getString(2131296445), false));
    }

    /**
     * Load the list of this user
     * @param page 1 loads the next page, any other value the first page
     */
    public void loadPhotos(int page) {
        // Without a user hash ID no dialog appears and no request is sent.
        if (!StringUtil.isNullOrEmpty(userHashId)) {
            showDialog(0);
            String count = "20";
            String index = "1";
            // page 1 asks for the page after what dataList already holds; any other page asks for
            // index "1". The page size sent is "20", and page is also handed to PhotoListCallback.
            if (page == 1) {
                index = nextPageNumber();
            }
            currentRequest = RequestFactory.createRequestWithListener(new UserRankRequest(
                    userHashId, index, count), ApiUrls.getUserPkListUrl(),
                    true, new PhotoListCallback(this, page));
        }
    }

    /**
     * Read extras from the intent
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // userHashId stays null when the extra is absent; then loadPhotos and both profile
            // loads do nothing.
            userHashId = intent.getStringExtra(
                    "com.iflytek.ihoupk.intent.extra.USER_HASH_ID");
        }
    }

    /**
     * Initialize the bitmap image fetcher
     */
    private void initImageFetchers() {
        // avatarFetcher must exist before setupUserList, which hands it to the user list adapter.
        initAvatarFetcher();
        initThumbFetcher();
    }

    /**
     * Initialize the avatar fetcher
     */
    private void initAvatarFetcher() {
        // Each fetcher has its own cache name, may use a tenth of memory for its memory cache, and
        // reads bitmaps through BitmapMultiInputStream.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, "PersonalHomepageActivityUserTile");
        cacheParams.setMemCacheSizePercent(this, 0.1f);
        avatarFetcher = new ImageFetcher(this,
                getResources().getDimensionPixelSize(2131230758));
        avatarFetcher.setLoadingImage(
                2130837999);
        avatarFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        avatarFetcher.addImageCache(cacheParams);
    }

    /**
     * Initialize the thumbnail fetcher
     */
    private void initThumbFetcher() {
        // Same setup as the avatar fetcher, with the "thumbs" cache name and a different target
        // size.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, "thumbs");
        cacheParams.setMemCacheSizePercent(this, 0.1f);
        thumbFetcher = new ImageFetcher(this, getResources()
                .getDimensionPixelSize(2131230751));
        thumbFetcher.setLoadingImage(2130837999);
        thumbFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        thumbFetcher.addImageCache(cacheParams);
    }

    /**
     * Initialize the views
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.slideView);
        ListViewUtil.setOverscrollFooter(listView, getResources().getDrawable(
                2130838210));
        listView.setOnItemClickListener(this);
        View headerView = LayoutInflater.from(this).inflate(
                2130903136, null);
        nameText = (TextView) headerView.findViewById(R.id.userName);
        avatarImage = (ImageView) headerView.findViewById(R.id.avatar);
        firstStatText = (TextView) headerView.findViewById(R.id.fansCount);
        secondStatText = (TextView) headerView.findViewById(R.id.followCount);
        signatureText = (TextView) headerView.findViewById(R.id.signature);
        thirdStatText = (TextView) headerView.findViewById(R.id.threetimeCount);
        fourthStatText = (TextView) headerView.findViewById(R.id.uploadCount);
        locationText = (TextView) headerView.findViewById(R.id.location);
        followButton = headerView.findViewById(R.id.follow);
        followButton.setOnClickListener(new FollowClickListener(this));
        unfollowButton = headerView.findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(new UnfollowClickListener(this));
        fansTab = headerView.findViewById(R.id.fans_layout);
        // The fans tab passes 0 and the follow tab passes 1 to TabClickListener.
        fansTab.setOnClickListener(new TabClickListener(this, 0));
        followTab = headerView.findViewById(R.id.follow_layout);
        followTab.setOnClickListener(new TabClickListener(this, 1));

        emptyPhotoHint = (TextView) headerView.findViewById(R.id.photolist_empty_hint);
        hintText = (TextView) headerView.findViewById(R.id.photolist_empty_text);
        // The viewer's own profile gets different empty-photo texts and a clickable hint; other
        // users' hints get no click listener.
        if (App.isMyself(userHashId)) {
            emptyPhotoHint.setText(2131296446);
            emptyPhotoHint.setOnClickListener(new PhotoMoreClickListener(this));
            hintText.setText(2131296447);
        } else {
            emptyPhotoHint.setText(2131296448);
            hintText.setText(2131296449);
        }

        // Create a new Adapter
        photoList = (HorizontalListView) headerView.findViewById(R.id.photoList);
        photoAdapter = new PhotoAdapter(this, thumbFetcher);
        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(new PhotoItemClickListener(this));
        // The header is added as not selectable, which puts it at position 0 and shifts list rows
        // by one in onItemClick.
        listView.addHeaderView(headerView, null, false);
        View footerView = LayoutInflater.from(this).inflate(
                2130903127, null);
        listView.addFooterView(footerView);
        loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(loadMoreListener);
        // Hidden until updateLoadMoreVisibility finds a total larger than dataList's size.
        loadMoreButton.setVisibility(View.GONE);
    }

    /**
     * Load the user profile
     */
    private void loadUserProfile() {
        if (!StringUtil.isNullOrEmpty(userHashId)) {
            // Shows dialog 0 and keeps the request; loadUserProfileSilently sends the same request
            // without a dialog and with a different callback.
            showDialog(0);
            currentRequest = RequestFactory.createRequestWithListener(
                    new UserVisitRequest(userHashId,
                            App.getLoginUserHashId()),
                    ApiUrls.getUserInfoUrl(), true,
                    new HomeInfoCallback(this));
        }
    }

    /**
     * Load the user profile silently
     */
    private void loadUserProfileSilently() {
        if (!StringUtil.isNullOrEmpty(userHashId)) {
            currentRequest = RequestFactory.createRequestWithListener(
                    new UserVisitRequest(userHashId,
                            App.getLoginUserHashId()),
                    ApiUrls.getUserInfoUrl(), true,
                    new SilentHomeInfoCallback(this));
        }
    }

    /**
     * Switch user to show
     * @param hashId User's Hash ID
     */
    private void switchUser(String hashId) {
        // Hide load-more first so the previous user's footer state does not carry over; both
        // profile loads then run for the new ID, and the silent one, started second, ends up in
        // currentRequest.
        loadMoreButton.setVisibility(View.GONE);
        userHashId = hashId;
        loadUserProfile();
        loadUserProfileSilently();
    }

    /**
     * Update the visibility of the loadMoreButton
     */
    public void updateLoadMoreVisibility() {
        // Example: totalCount 45 with 40 records loaded shows the button; 45 loaded, or dataList
        // null, hides it.
        if (dataList != null && totalCount > dataList.size()) {
            loadMoreButton.setVisibility(View.VISIBLE);
        } else {
            loadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Obtain the next page's page number
     * @return next page's page nubmer
     */
    private String nextPageNumber() {
        int loaded = 0;
        if (dataList != null) {
            int countPerPage = NumberConverter.String2Int(
                    "20", 20);
            // Counts full or partial pages already held by rounding up. Example: 45 records at 20
            // per page give (45 + 19) / 20 = 3, so "4" is returned; null or empty data returns
            // "1".
            loaded = (dataList.size() + countPerPage - 1)
                    / countPerPage;
        }
        return String.valueOf(loaded + 1);
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position,
                            long id) {

        MobclickAgent.onEvent(this, StringEventUnit.EventID_ListenMusic);

        // position - 1 skips the header row: the first record is at list position 1 and dataList
        // index 0.
        selectedItem = (BattleRecord) dataList.get(position - 1);

        requestPhotoDetail(selectedItem.battleId);
    }

    @Override
    public void onFriendSelected(int position) {
        try {
            // If the shown user hosted the record, switch to the challenger, otherwise to the
            // host; the comparison ignores case. Any exception, such as a null hash ID or a bad
            // position, is only logged.
            if (userHashId.equalsIgnoreCase(((BattleRecord) dataList
                    .get(position)).hoster.hashId)) {
                switchUser(((BattleRecord) dataList
                        .get(position)).challenger.hashId);
            } else {
                switchUser(((BattleRecord) dataList
                        .get(position)).hoster.hashId);
            }
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

    @Override
    public void onUserSelected(int position) {
        // Unlike onItemClick, the position here is used as the dataList index with no header
        // offset.
        selectedItem = (BattleRecord) dataList.get(position);

        requestPhotoDetail(selectedItem.battleId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for requestImage is handled; the instanceof check also rejects an absent
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.requestImage) {
                Serializable object = data.getSerializableExtra("userphotoentity");
                if (object instanceof PhotoAlbum) {
                    photoEntity = (PhotoAlbum) object;
                    photoAdapter.setData(photoEntity);
                    // An empty album shows the hint and hides the strip; otherwise the strip shows
                    // and the hint hides.
                    if (photoEntity.photos.size() == 0) {
                        emptyPhotoHint.setVisibility(View.VISIBLE);
                        photoList.setVisibility(View.GONE);
                    } else {
                        emptyPhotoHint.setVisibility(View.GONE);
                        photoList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {
        super.onCancelProgressBar(dialog);
        // Cancels the latest stored request; with finishOnCancel true, cancelledByUser is set and
        // the page closes.
        currentRequest.cancelRequest();
        if (this.finishOnCancel) {
            cancelledByUser = true;
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras must precede initViews, which checks App.isMyself(userHashId), and
        // initImageFetchers must precede it too, since initViews passes thumbFetcher to
        // PhotoAdapter.
        setContentView(2130903137);
        readIntentExtras();
        initImageFetchers();
        initViews();

        loadUserProfile();
        loadUserProfileSilently();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the caches that initImageFetchers attached to the two fetchers.
        avatarFetcher.closeCache();
        thumbFetcher.closeCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
