/*
 * Backs a list that shows friend activity entries first, followed by friends or followed users who
 * have no entry. Friends come from the local friend database, queried by attentionType (1 for
 * friends, any other value for followed users), while entries arrive through setFriendDynamicData.
 * loadFriendsFromDb must succeed first: it sets dataLoaded, and only then does
 * setFriendDynamicData call refreshFriendList, which links entries to friend records and removes
 * matched friends so each person appears once. Tapping a row's button opens the profile of the
 * hash id stored in the button tag.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.logic.friend.FriendManager;
import cn.weldabex.logic.friend.db.FriendDatabase;
import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.friend.model.FriendSimpleItem;
import cn.weldabex.ui.main.MainActivityGroup;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * 容纳朋友动态的 Adapter
 */
public class FriendDynamicAdapter2 extends BaseAdapter implements View.OnClickListener {

	/**
	 * Shared by all instances: the full pattern parses incoming times and the short one formats
	 * times not covered by the relative labels.
	 */
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	// 1-好友,2-关注
	private int attentionType = 1;
	private ArrayList dynamicDatas = null; // 动态数据
	private ArrayList friendList = null; // 用来保存朋友列表

	private HashMap friendMap = null; // 用来保存数据库中的朋友映射

	private Context context;

	private ImageFetcher imageFetcher;
	/**
	 * Set only when loadFriendsFromDb gets a map and reset by clear; while false, new entries are
	 * stored without relinking.
	 */
	private boolean dataLoaded;
	private MainActivityGroup activityGroup;

	public FriendDynamicAdapter2(Context context, ImageFetcher imageFetcher, int attentionType) {
		this.context = context;
		this.imageFetcher = imageFetcher;
		// The context must be a MainActivityGroup, otherwise this cast throws.
		activityGroup = (MainActivityGroup) context;
		this.attentionType = attentionType;// 1 - 好友 ,2 - 关注
	}

	/**
	 * Labels a yyyy-MM-dd HH:mm:ss time by whole elapsed minutes: 0 gives one minute ago, 1 to 59
	 * gives minutes ago, 60 to 1439 gives hours ago (150 minutes gives 2), and anything else,
	 * including future times, gives the MM-dd HH:mm form. An unparsable string yields an empty
	 * string.
	 */
	public static String formatTime(String time) {
		String resultTime = "";
		Date date;
		try {
			date = fullDateFormat.parse(time);

			long hashTime = date.getTime();
			long now = System.currentTimeMillis();
			long diff = now - hashTime;
			long minutes = diff / 1000 / 60;
			if (minutes == 0) {
				resultTime = "1分钟前";
			} else if (minutes > 0 && minutes < 60) {
				resultTime = minutes + "分钟前";
			} else if (minutes >= 60 && minutes < 1440) {
				resultTime = minutes / 60 + "小时前";
			} else {
				resultTime = shortDateFormat.format(date);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return resultTime;
	}

	// 得到动态数据
	public FriendDetail getFriendInfo(int position) {
		FriendDetail fs = null;
		if (null != dynamicDatas) {
			int dynamicCount = dynamicDatas.size();
			if (position < dynamicCount) {
				fs = (FriendDetail) dynamicDatas.get(position);
				fs.selected = true;// 点击后直接变已读状态
				MusicLog.printLog("jdoe2", "getFriendInfo : mAttentionType : " + attentionType);
			} else if (null != friendList && position < dynamicCount + friendList.size()) {
				FriendSimpleItem friendSimpleItem = (FriendSimpleItem) friendList.get(position - dynamicCount);
				fs = new FriendDetail();
				fs.setAvatar(friendSimpleItem.friendHashId); // the detail page reads the hash id as avatar
				fs.setNickName(friendSimpleItem.friendName);
			}
		} else if (null != friendList) {
			FriendSimpleItem friendSimpleItem = (FriendSimpleItem) friendList.get(position);
			fs = new FriendDetail();
			fs.setAvatar(friendSimpleItem.friendHashId);
			fs.setNickName(friendSimpleItem.friendName);
		}
		return fs;
	}

	/**
	 * Rebuilds friendList from the map values without notifying the view; a null map returns
	 * early, leaving dataLoaded and the old lists unchanged.
	 */
	public void loadFriendsFromDb()
	{
		HashMap map;
		if (this.attentionType == 1)
			map = cn.weldabex.logic.friend.db.FriendDatabase.getInstance(context).queryFriends(App.getUserInfo().userId);
		else
			map = cn.weldabex.logic.friend.db.FriendDatabase.getInstance(context).queryFollowFriends(App.getUserInfo().userId);

		if (null == map) {
			MusicLog.printLog("jdoe2", "noticeDataBaseComplete map null");
			return;
		}

		dataLoaded = true;
		friendMap = map; // 存起来,开始加载朋友
		Set keySet = friendMap.keySet();
		if (null == friendList) {
			friendList = new ArrayList();
		} else {
			friendList.clear();
		}
		for (Object object : keySet) { // 朋友
			FriendSimpleItem friendSimpleItem = (FriendSimpleItem) map.get(object);
			this.friendList.add(friendSimpleItem);
		}
	}

	/**
	 * 绑定动态View
	 */
	public void bindDynamicView(FriendDetail friendDetail, FriendViewHolder holder) {
		String nickname = friendDetail.getNickName(); // nick
		String levelName = friendDetail.getSignature(); // level name
		String songName = friendDetail.getSongName(); // songName
		String status = "";
		if (null == levelName) {
			levelName = "";
		}

		int rank = friendDetail.getRanking();
		int type = friendDetail.getScore();

		if (rank == 0) {
			status = "正在" + levelName + "发起挑战" + " - " + songName;
		} else if (rank == 1 || rank == 2 || rank == 3) {
			status = "正在" + levelName + "斗歌" + " - " + songName;
		}

		if (type == 1) {
			status = "进入了" + levelName + "房间"; // 进入房间判断
		}

		imageFetcher.loadRoundImage(friendDetail.uid, holder.avatarImage);
		holder.nameText.setTextColor(Color.rgb(243, 101, 20));
		holder.nameText.setText(StringUtil.fromHttpToString(nickname));

		holder.statusText.setText(status);
		// formatTime receives the hash id as a string, so this label stays empty unless that value
		// fits the full date pattern.
		holder.timeText.setText(formatTime(String.valueOf(friendDetail.getHashId())));

		holder.statusText.setVisibility(View.VISIBLE);
		holder.timeText.setVisibility(View.VISIBLE);

		MusicLog.printLog("jdoe2", "adapter mAttentionType: " + attentionType + "getView loadDynamicData : mReadTag : " + friendDetail.selected);

		boolean readTag = friendDetail.selected;
		if (!readTag) {
			holder.unreadImage.setVisibility(View.VISIBLE);
		} else {
			holder.unreadImage.setVisibility(View.GONE);
		}
		holder.backgroundImage.setBackgroundResource(2130837807);
		holder.actionButton.setTag(friendDetail.getAvatar());
	}

	/**
	 * 设置好友动态数据
	 * 
	 */
	public void setFriendDynamicData(ArrayList datas) {
		if (null != datas) {
			MusicLog.printLog("jdoe2", "setFriendDynamicData datas: " + datas.size());
			dynamicDatas = datas;
		}
		if(dataLoaded){
			refreshFriendList();
		}
	}

	/**
	 * Matches each entry's avatar value against the friend map keys. The key set is a view of
	 * friendMap, so removing a matched key also drops that friend from the map and from the friend
	 * rows; with 5 friends and 2 matching entries, 3 remain and getCount gives 5, with entries at
	 * 0 and 1 and friends at 2 to 4.
	 */
	public void refreshFriendList() {
		if(StringUtil.isNullOrWhiteSpace(App.getUserInfo().userId)){
			friendList.clear();
			notifyDataSetChanged();
		}else{
			HashMap map;
			if (this.attentionType == 1)
				map = cn.weldabex.logic.friend.db.FriendDatabase.getInstance(context).queryFriends(App.getUserInfo().userId);
			else
				map = cn.weldabex.logic.friend.db.FriendDatabase.getInstance(context).queryFollowFriends(App.getUserInfo().userId);

			if (null == map) {
				MusicLog.printLog("jdoe2", "noticeDataBaseComplete map null");
				return;
			}

			friendMap = map; // 存起来,开始加载朋友
			Set keySet = friendMap.keySet();

			if(null != friendMap){
				if (null != dynamicDatas) {
					for (FriendDetail friendDetail : (ArrayList<FriendDetail>) dynamicDatas) { //动态
						String avatar = friendDetail.getAvatar();
						if (!StringUtil.isNullOrEmpty(avatar) && keySet.contains(avatar)) {
							friendDetail.uid = ((FriendSimpleItem)friendMap.get(avatar)).extra;
							keySet.remove(avatar);
						} else {
							MusicLog.printLog("jdoe2", "friendinfo url not found : " + friendDetail.getNickName());
							// 找不到对应好友时清空本地好友并重新拉取
							FriendDatabase.getInstance(activityGroup).deleteFriends(App.getUserInfo().userId);
							FriendManager mFriendManager=new FriendManager(activityGroup);
							mFriendManager.loadFollowPage(1, false);
						}
					}
					
				}
				
				if (null == friendList) {
					friendList = new ArrayList();
				} else {
					friendList.clear();
				}
				for (Object object : keySet) { // 朋友
					FriendSimpleItem friendSimpleItem = (FriendSimpleItem) map.get(object);
					this.friendList.add(friendSimpleItem);
				}
			}
			
			notifyDataSetChanged();
		}
	}

	/**
	 * Resets dataLoaded too, so entries set afterwards are not relinked until loadFriendsFromDb
	 * succeeds again.
	 */
	public void clear() {
		if (dynamicDatas != null) {
			dynamicDatas.clear();
			dynamicDatas = null;
		}
		if (friendList != null) {
			friendList.clear();
			friendList = null;
		}
		if (friendMap != null) {
			friendMap.clear();
			friendMap = null;
		}
		dataLoaded = false;
		notifyDataSetChanged();
	}

	public int getDynamicCount() {
		return dynamicDatas != null ? dynamicDatas.size() : 0;
	}

	@Override
	public int getCount() {
		// Uses friendMap's size; it equals friendList's size after either method that rebuilds the
		// list from that map.
		if (null != friendMap && null != dynamicDatas) {
			return friendMap.size() + dynamicDatas.size();
		} else if (null != friendMap) {
			return friendMap.size();
		} else if (null != dynamicDatas) {
			return dynamicDatas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes friendList by the raw position, without the entry offset used by getView.
		return null != friendList ? friendList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (null == convertView) {
			holder = new FriendViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(2130903109, null);
			holder.nameText = (TextView) convertView.findViewById(2131362315);
			holder.avatarImage = (ImageView) convertView.findViewById(2131362313);
			holder.statusText = (TextView) convertView.findViewById(2131362317);
			holder.timeText = (TextView) convertView.findViewById(2131362318);
			holder.unreadImage = (ImageView) convertView.findViewById(2131362319);
			holder.backgroundImage = (ImageView) convertView.findViewById(2131362316);
			holder.actionButton = (Button) convertView.findViewById(2131362314);

			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		holder.actionButton.setOnClickListener(this);

		if (null != dynamicDatas && position < dynamicDatas.size()) {
			MusicLog.printLog("jdoe2", "getView loadDynamicData : position: " + position);
			FriendDetail friendDetail = (FriendDetail) dynamicDatas.get(position);
			bindDynamicView(friendDetail, holder); // 绑定(动态)View
		} else if (null != friendList) {
			int index = position;
			if (null != dynamicDatas) {
				index = position - dynamicDatas.size();
			}
			if (index < friendList.size()) {
				FriendSimpleItem friendSimpleItem = (FriendSimpleItem) friendList.get(index);
				holder.nameText.setText(StringUtil.fromHttpToString(friendSimpleItem.friendName));
				holder.nameText.setTextColor(Color.rgb(170, 170, 170));
				imageFetcher.loadGrayAndRoundImage(friendSimpleItem.picUrl, holder.avatarImage);
				holder.timeText.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
				holder.unreadImage.setVisibility(View.GONE);
				holder.backgroundImage.setBackgroundResource(2130837806);
				holder.actionButton.setTag(friendSimpleItem.friendHashId);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		String userHashId = (String) v.getTag();

		Intent intent = new Intent(context, UserProfileActivity.class);
		// userHashId: 唯一用户身份标识
		intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userHashId);
		intent.putExtra("only_title", true);
		context.startActivity(intent);
	}

}
