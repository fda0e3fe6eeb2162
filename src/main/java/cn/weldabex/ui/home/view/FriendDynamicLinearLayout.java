/*
 * Two-tab panel with one list visible at a time: tab 1's adapter receives every friend entry and
 * tab 2's adapter only those with count 1. The adapters are created on first need by bindAdapters
 * or by setData, whichever runs first, and later calls reuse them. bindAdapters calls
 * loadFriendsFromDb on both adapters, while setData splits a given map between them. After loading
 * or a tab switch, refreshCount writes "shown/total" for the current tab. Tapping a row starts
 * FriendDynamicDetailActivity with the FriendDetail from the current tab's adapter.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.logic.friend.db.FriendDatabase;
import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.friend.model.FriendGroup;
import cn.weldabex.ui.home.adapter.FriendDynamicAdapter2;

import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.FriendDynamicDetailActivity;
import com.iflytek.ihoupkclient.FriendsWeekRankingActivity;
import com.iflytek.ihoupkclient.InviteFriendsActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FriendDynamicLinearLayout extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView friendListView;
	private FriendDynamicAdapter2 friendAdapter;
	private ListView dynamicListView;
	private FriendDynamicAdapter2 dynamicAdapter;
	private Context mContext;
	private RelativeLayout inviteLayout;
	private View tabSwitchView;
	private TextView rankingButton;
	private ImageView arrowOn;
	private ImageView arrowOff;
	/**
	 * 1 means the first list is shown and 2 the second; the tab switch flips it, and refreshCount
	 * and onItemClick use it to pick an adapter.
	 */
	private int currentTab = 1;
	private Object friendLock = new Object();
	private Object dynamicLock = new Object();

	private int totalCount = 0;
	private boolean loading = false;
	private boolean busy = false;
	private boolean pendingFlag = false;
	private TextView countText;
	private HashSet<String> friendIds = null;
	private boolean enabled = true;

	public FriendDynamicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * 将返回的数据分成两个类： 好友和关注;两个都是数组列表
	 */
	private Map<String, ArrayList<FriendDetail>> groupFriends(
			Map<String, FriendDetail> friendDetailMap) {
		// Every entry goes into the attention list and entries with count 1 also into the mutual
		// list; adding at index 0 reverses the iteration order, so entries A (count 1) then B
		// (count 0) give mutual [A] and attention [B, A]. A null value in the map throws
		// NullPointerException on getCount.
		Map<String, ArrayList<FriendDetail>> groupData = new HashMap<String, ArrayList<FriendDetail>>();
		ArrayList<FriendDetail> bothFriends = new ArrayList<FriendDetail>();
		ArrayList<FriendDetail> myAttertions = new ArrayList<FriendDetail>();

		// 遍历map，count == 1 的同时归为互相关注的好友，所有的都归为关注的
		for (Object key : friendDetailMap.keySet()) {
			FriendDetail friendItem = friendDetailMap.get(key);
			if (friendItem.getCount() == 1) {
				bothFriends.add(0, friendItem);
			}
			myAttertions.add(0, friendItem);
		}

		groupData.put("both_friend", bothFriends);
		groupData.put("my_attertion", myAttertions);

		return groupData;

	}

	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_friend_dynamic_new, null);
		friendListView = (ListView) view.findViewById(R.id.friendListView);
		friendListView.setOnItemClickListener(this);
		rankingButton = (TextView) view.findViewById(R.id.rankingButton);
		rankingButton.setOnClickListener(this);
		dynamicListView = (ListView) view.findViewById(R.id.dynamicListView);
		dynamicListView.setOnItemClickListener(this);
		ListViewUtil.setOverscrollFooter(friendListView,
				getResources().getDrawable(R.drawable.over_scroll_bg_tip));
		ListViewUtil.setOverscrollFooter(dynamicListView,
				getResources().getDrawable(R.drawable.over_scroll_bg_tip));
		inviteLayout = (RelativeLayout) view
				.findViewById(R.id.inviteFriendLayout);
		inviteLayout.setOnClickListener(this);

		tabSwitchView = view.findViewById(R.id.tabSwitchLayout);
		tabSwitchView.setOnClickListener(this);
		arrowOn = (ImageView) view.findViewById(R.id.arrowOn);
		arrowOn.setOnClickListener(this);
		arrowOff = (ImageView) view.findViewById(R.id.arrowOff);
		arrowOff.setOnClickListener(this);
		// Starts in the tab 1 arrow state, matching currentTab's initial value.
		arrowOff.setVisibility(View.VISIBLE);

		countText = (TextView) view.findViewById(R.id.friendCountText);

		// Inflated without a parent, then added so that it fills this layout in both directions.
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void refreshCount() {
		int count = FriendDatabase.getInstance(mContext).countFriends(App.getUserInfo().userId);

		FriendGroup group = FriendDatabase.getInstance(mContext).querySummary(App.getUserInfo().userId);

		// When the summary is missing or its count disagrees with the counted friends, the data is
		// treated as incomplete and the counter text is left as it was.
		if (group == null || count != group.groupCount) {
			MusicLog.printLog("devlog_b", "refreshFriendView database size not complete");
			return;
		}
		int shownCount;
		if (this.currentTab == 1 && this.friendAdapter != null) {
			// The shown count is read before the adapter reloads, so it reflects the list as it
			// stood just before this call.
			shownCount = this.friendAdapter.getDynamicCount();
			friendAdapter.refreshFriendList();
		} else if (this.currentTab == 2 && this.dynamicAdapter != null) {
			// Tab 2 replaces the total with the countFollowFriends result.
			count = FriendDatabase.getInstance(mContext).countFollowFriends(App.getUserInfo().userId);
			shownCount = this.dynamicAdapter.getDynamicCount();
			this.dynamicAdapter.refreshFriendList();
		} else {
			shownCount = 0;
		}
		
		// For example 8 shown out of 20 gives "8/20位"; a total of 0 clears the text instead, and
		// with no adapter yet the shown part is 0.
		if (0 != count) {
			countText.setText(String
					.format("%s/%s位", shownCount, count));
		} else {
			countText.setText(null);
		}
	}

	public void bindAdapters(ImageFetcher imageFetcher) {
		// The image fetcher is used only when an adapter is first created; later calls keep the
		// fetcher the adapters were built with.
		if (this.friendAdapter == null) {
			this.friendAdapter = new FriendDynamicAdapter2(mContext, imageFetcher, 1);
			this.friendListView.setAdapter(this.friendAdapter);
		}

		if (this.dynamicAdapter == null) {
			this.dynamicAdapter = new FriendDynamicAdapter2(mContext, imageFetcher, 2);
			this.dynamicListView.setAdapter(this.dynamicAdapter);
		}

		friendAdapter.loadFriendsFromDb();
		dynamicAdapter.loadFriendsFromDb();

		refreshCount();
	}

	public void setData(
			Map<String, FriendDetail> detailHashMap,
			ImageFetcher imageFetcher) {
		// A null map changes nothing and leaves both lists as they were.
		if (detailHashMap != null) {
			// 将返回的数据分成两个类： 好友和关注
			Map<String, ArrayList<FriendDetail>> detailBean = groupFriends(detailHashMap);
			if (this.friendAdapter == null) {
				this.friendAdapter = new FriendDynamicAdapter2(mContext, imageFetcher,
						1);
				this.friendListView.setAdapter(this.friendAdapter);
			}

			if (this.dynamicAdapter == null) {
				this.dynamicAdapter = new FriendDynamicAdapter2(mContext,
						imageFetcher, 2);
				this.dynamicListView.setAdapter(this.dynamicAdapter);
			}

			// 将 对应的 数组 进行 填充写入
			friendAdapter.setFriendDynamicData(detailBean
					.get("my_attertion"));
			// The count-1 list goes to the second adapter, the one shown on tab 2.
			dynamicAdapter.setFriendDynamicData(detailBean
					.get("both_friend"));
		}
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void resetLoading() {
		this.loading = false;
	}

	public void setPendingFlag(boolean pendingFlag) {
		this.pendingFlag = pendingFlag;
	}

	public boolean isLoading() {
		return loading;
	}

	public int getCount() {
		return this.totalCount;
	}

	public void clearData() {
		// The adapters are kept and only emptied, so later data reuses them.
		if (this.friendAdapter != null) {
			this.friendAdapter.clear();
		}

		if (this.dynamicAdapter != null) {
			this.dynamicAdapter.clear();
		}

		this.countText.setText(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inviteFriendLayout:
			MusicLog.printLog("devlog_c", "invite");
			Intent intent = new Intent(mContext, InviteFriendsActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.tabSwitchLayout:
			if (currentTab == 1) {
				currentTab = 2;
				this.arrowOn.setVisibility(View.VISIBLE);
				this.arrowOff.setVisibility(View.INVISIBLE);
				this.dynamicListView.setVisibility(View.VISIBLE);
				friendListView.setVisibility(View.GONE);
			} else if (currentTab == 2) {
				currentTab = 1;
				this.arrowOn.setVisibility(View.INVISIBLE);
				this.arrowOff.setVisibility(View.VISIBLE);
				this.dynamicListView.setVisibility(View.GONE);
				friendListView.setVisibility(View.VISIBLE);
			}
			// Recomputed so that the counter describes the tab that is now visible.
			refreshCount();
			break;
		case R.id.rankingButton:
			// Reuses the intent variable declared in the first case, since all cases of a switch
			// share one scope.
			intent = new Intent(mContext, FriendsWeekRankingActivity.class);
			this.mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(mContext, FriendDynamicDetailActivity.class);
		FriendDetail friendDetail = null;
		// The position belongs to whichever list is visible, so the adapter is chosen by the
		// current tab.
		if (currentTab == 1) {
		    friendDetail = friendAdapter.getFriendInfo(position);
		} else {
		    friendDetail = dynamicAdapter.getFriendInfo(position);
		}
		
		if (friendDetail != null) {
		    // A null detail starts nothing; otherwise the whole FriendDetail travels as an extra,
		    // which putExtra accepts only for Serializable or Parcelable values.
		    intent.putExtra("intent_push_activitys", friendDetail);
		    mContext.startActivity(intent);
		}

		
	}
}
