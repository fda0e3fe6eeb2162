/*
 * Shows one friend's current PK room state and a paged list of that friend's activities. The
 * friend arrives as a serialized FriendDetail intent extra. onCreate runs title, view, listener
 * and data setup in that order, because initData needs the views from initView. The activity
 * observes the PkManager singleton. update() swaps in a newer FriendDetail when the event map
 * carries this friend's key, and on init or add events it posts a delayed refresh message to
 * FriendDynamicHandler. Paging state and the list are package-private and reachable by the helper
 * handler, callback and load-more listener, which each receive this activity. The challenge and
 * join buttons both open PkLiveActivity, with different extras.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.adapter.FriendDynamicAdapter;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.PageQueryRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihoupkclient.adapter.FriendsDynamicAdapter;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendDynamicDetailActivity extends BaseActivity implements View.OnClickListener, Observer{
	public static final String INTENT_PUSH_ACTIVITYS = "intent_push_activitys";
	/**
	 * Message code for the delayed refresh; onDestroy removes pending messages with this code so
	 * none is delivered after the activity is gone.
	 */
	static final int REFRESH_FRIEND_ACT = 100;
	/**
	 * 5 * 1000 = 5000 ms between an init/add event and the refresh.
	 */
	private static final int REFRESH_FRIEND_DELAY = 5 * 1000;
	
	/**
	 * Not changed inside this class; package-private so the helper objects holding this activity
	 * can reach them.
	 */
	boolean isDataLoading = false;
	boolean isDataLoaded = false;
	
	/**
	 * Sent as the page number by getMoreFriendDynamic. It starts at 1, matching the first page
	 * that initData requests.
	 */
	int mRequestIndex = 1;
	
	private FriendDetail mPushActivitie;

	FriendsDynamicAdapter mAdapter;
	List mFriendDynamicList = new ArrayList();
	LoadMoreCallback friendDynamicMoreListener = new FriendDynamicLoadMoreListener(this);
	
	private TextView mCurrentState;
	private Button mChallengeBtn;
	private Button mJoinBtn;
	private TextView mTime;
	MoreListView mFriendDynamicLv;
	
	private String mRoomName;
	private String mUserHashId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_friend_dynamic_detail);
		// The extra must be present, since every later setup step reads mPushActivitie. Its
		// signature field is used as the room name.
		mPushActivitie = (FriendDetail) getIntent().getSerializableExtra(INTENT_PUSH_ACTIVITYS);
		mRoomName = mPushActivitie.getSignature();
		initTitle();
		initView();
		initListner();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		PkManager.getInstance().deleteObserver(this);
		mRefreshHandler.removeMessages(REFRESH_FRIEND_ACT);
		super.onDestroy();
	}
	/**
	 * Created at construction, before onCreate registers the observer, so update() always has a
	 * handler to post to.
	 */
	private Handler mRefreshHandler = new FriendDynamicHandler(this);
	
	/**
	 * Shows progress, then starts a PageQueryRequest; FriendDynamicHttpCallback handles the reply.
	 */
	private void getActivityListRequest(String hashId, String page, String size) {
		showProgressDialog();
		RequestFactory.startRequest(new PageQueryRequest(hashId, page, size), ApiUrls.getUserActivityListUrl(), true, true, new FriendDynamicHttpCallback(this));
	}
	
	final void getMoreFriendDynamic() {
		// Page size is fixed at 10, and the friend's getAvatar value is sent as the hash id.
		getActivityListRequest(mPushActivitie.getAvatar(), String.valueOf(mRequestIndex), String.valueOf(10));
	}
	
	private void initData() {
		// This value is the key update() looks for in PkManager's event map.
		mUserHashId = mPushActivitie.getAvatar();
		
		mAdapter = new FriendsDynamicAdapter(this,mPushActivitie.getAvatar());
		
		mFriendDynamicLv.setAdapter(mAdapter);
		
		refreshFriendState(mPushActivitie);
		// The first load always asks for page "1", whatever mRequestIndex holds.
		getActivityListRequest(mPushActivitie.getAvatar(), "1", String.valueOf(10));
	}
	
	private void initListner() {
		mChallengeBtn.setOnClickListener(this);
		mJoinBtn.setOnClickListener(this);
		mFriendDynamicLv.setLoadMoreListener(friendDynamicMoreListener );
		// Registers this activity with the PkManager singleton; onDestroy removes it.
		PkManager.getInstance().addObserver(this);
	}
	
	private void initTitle() {
		setTitleLabel(StringUtil.fromHttpToString(mPushActivitie.getNickName()).toString());
		setLButton(getString(R.string.back), R.drawable.selector_button_back);
	}
	
	private void initView() {
		mCurrentState = (TextView) findViewById(R.id.friend_dynamic_detail_state);
		mChallengeBtn = (Button) findViewById(R.id.friend_dynamic_detail_btn_challenge);
		mJoinBtn = (Button) findViewById(R.id.friend_dynamic_detail_btn_join);
		mTime = (TextView) findViewById(R.id.friend_dynamic_detial_time);
		mFriendDynamicLv = (MoreListView) findViewById(R.id.friend_dynamic_lv);
	}

	/**
	 * Copies the logged-in user's profile from App into a PkUserInfo for the live screen.
	 */
	private PkUserInfo getUserInfo(){
		PkUserInfo msg = new PkUserInfo();
		msg.nickname = App.getUserInfo().nickName;
		msg.hashId = App.getUserInfo().userHashId;
		msg.userId = App.getUserInfo().userId;
		msg.picUrl = App.getUserInfo().avatar;
		msg.level = App.getUserInfo().vipLevel;
		return msg;
	}
	
	@Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Challenge also passes the friend's getAvatar value as loginUserHashId and sets
            // App.mChallengeResourceNo from getLocation. Join sends only the room and user info.
            case R.id.friend_dynamic_detail_btn_challenge:
            	intent = new Intent(this,PkLiveActivity.class);
                intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(mRoomName, mPushActivitie.getCity()));
                intent.putExtra(IntentKeys.usrInfo, getUserInfo());
                intent.putExtra(IntentKeys.loginUserHashId, mPushActivitie.getAvatar());
                App.mChallengeResourceNo = mPushActivitie.getLocation();
                startActivity(intent);
                break;
            case R.id.friend_dynamic_detail_btn_join:
            	intent = new Intent(this,PkLiveActivity.class);
                intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(mRoomName, mPushActivitie.getCity()));
                intent.putExtra(IntentKeys.usrInfo, getUserInfo());
                startActivity(intent);
                break;
                
        }
    }

	/**
	 * Without a model or signature, it hides both buttons and the time and shows the "not in PK"
	 * text. A ranking of 0 shows both buttons; 1 to 3 shows only join. Other rankings leave the
	 * text and buttons as they were. For example, ranking 2 with score 0 shows join only, with the
	 * "PK song" text.
	 */
	final void refreshFriendState(FriendDetail model) {
		if (null != model && !TextUtils.isEmpty(model.getSignature())) {
			int state = model.getRanking();
			int youState = model.getScore();
			if (state == 0) {
				mChallengeBtn.setVisibility(View.VISIBLE);
				mJoinBtn.setVisibility(View.VISIBLE);
				mCurrentState.setText(Html.fromHtml("TA正在 <font color='#e9660c'>" + model.getSignature() + "</font> 发起PK歌曲 <font color='#e9660c'>" + model.getSongName() + "</font>"));
			} else if (state == 1 || state == 2 || state == 3) { // TA已经开始斗歌
				mChallengeBtn.setVisibility(View.GONE);
				mJoinBtn.setVisibility(View.VISIBLE);
				mCurrentState.setText(Html.fromHtml("TA正在 <font color='#e9660c'>" + model.getSignature() + "</font> PK歌曲 <font color='#e9660c'>" + model.getSongName() + "</font>"));
			} 
			// Checked after the ranking branch, so a score of 1 always overrides it: it shows
			// "entered the room" and hides both buttons.
			if (youState == 1){
				mCurrentState.setText(Html.fromHtml("TA进入了“<font color='#f36514'>"+ model.getSignature() + "</font>”房间。"));
				mChallengeBtn.setVisibility(View.GONE);
				mJoinBtn.setVisibility(View.GONE);
			}
			mTime.setVisibility(View.VISIBLE);
			// The relative time is formatted from the model's getHashId value.
			mTime.setText(FriendDynamicAdapter.formatRelativeTime(model.getHashId()));
		} else {
			mChallengeBtn.setVisibility(View.GONE);
			mJoinBtn.setVisibility(View.GONE);
			mTime.setVisibility(View.GONE);
			mCurrentState.setText("TA不在斗歌哦~");
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects data to be a Map whose "_type" entry is a non-null PkEventType, since the switch
		// below dereferences it.
		Map map = (Map)data;
		PkEventType type = (PkEventType)map.get("_type");
		
		// Replaces the cached friend, and with it the room name, only when the event map has an
		// entry under this friend's hash id.
		if(map.keySet().contains(mUserHashId)){
			mPushActivitie = (FriendDetail) map.get(mUserHashId);
			mRoomName = mPushActivitie.getSignature();
		}
		
		switch (type) {
		case ACTIVITY_INIT:
		case ACTIVITY_ADD:
			if((map != null)  && (map.containsKey("_type"))&&((map.get("_type") == PkEventType.ACTIVITY_ADD)||(map.get("_type") == PkEventType.ACTIVITY_INIT))){
				// Sends the current friend snapshot to FriendDynamicHandler after 5 s; other event
				// types post nothing.
				Message msg = new Message();
				msg.what = REFRESH_FRIEND_ACT;
				msg.obj = mPushActivitie;
				mRefreshHandler.sendMessageDelayed(msg, REFRESH_FRIEND_DELAY);
				break;
			}
			break;
		}
	}
}
