/*
 * Supplies list rows of two kinds: PK entries from dynamicList come first, followed by news
 * entries from newsList, or by one placeholder row when there is no news. getCount stores
 * dynamicCount and newsCount, and getView relies on those stored counts to choose bindPkItem or
 * bindNewsItem. Every bound row gets fresh listeners for its avatar, challenge and watch buttons;
 * they capture the row position and read dynamicList, context, activity and careEachOther back
 * from this adapter.
 */
package cn.weldabex.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.entity.PkUserInfo;

import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.friend.model.FriendInfo;
import cn.weldabex.util.UserProfileSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class FriendDynamicAdapter extends BaseAdapter {
    /**
     * Parses incoming time strings; formatRelativeTime expects exactly this pattern.
     */
    private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for times a day or more old, or in the future.
     */
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * FriendDetail entries shown first; the PK listeners index it by row position.
     */
    List dynamicList;
    Context context;
    Activity activity;
    /**
     * FriendInfo entries shown after the PK rows.
     */
    private List newsList;
    /**
     * When true, bindNewsItem shows the badge layout on news rows.
     */
    private boolean showBadge;
    /**
     * Rows taken by news: the newsList size, or 1 for the placeholder when the list is null or
     * empty.
     */
    private int newsCount;
    /**
     * Size of dynamicList as of the last getCount; keeps its previous value while dynamicList is
     * null.
     */
    private int dynamicCount;
    /**
     * Read by NewsRefreshClickListener to pick which refresh request to send.
     */
    boolean careEachOther;

    /**
     * Copies hash, nickname, id, avatar and vip level from App.getUserInfo() into a new
     * PkUserInfo, sent as USER_INFO by both PK listeners.
     */
    final PkUserInfo buildLiveUserInfo() {
        PkUserInfo userInfo = new PkUserInfo();
        userInfo.hashId = App.getUserInfo().userHashId;
        userInfo.nickname = App.getUserInfo().nickName;
        userInfo.userId = App.getUserInfo().userId;
        userInfo.picUrl = App.getUserInfo().avatar;
        userInfo.level = App.getUserInfo().vipLevel;
        return userInfo;
    }

    /**
     * Notifying makes the view call getCount again, which recomputes newsCount before rows are
     * rebuilt.
     */
    public void setNewsList(List newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into a label by whole minutes elapsed; e.g. 90 minutes
     * gives 90 / 60 = 1, so "1小时前". Returns an empty string when parsing fails.
     */
    public static String formatRelativeTime(String time) {
        String r = "";
        try {
            Date date = fullDateFormat.parse(time);
            long increment = System.currentTimeMillis() - date.getTime();
            increment = increment / 1000 / 60;

            // Under one minute still shows "1分钟前" rather than zero.
            if (increment == 0) {
                r = "1分钟前";
            } else if (increment > 0 && increment < 60) {
                r = increment + "分钟前";
            } else if (increment >= 60 && increment < 24 * 60) {
                r = increment / 60 + "小时前";
            } else {
                // Reached at 1440 minutes or more, and also for negative values, i.e. times in the
                // future.
                r = shortDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Fills a news row from a FriendInfo, or hides the content for the placeholder when friend is
     * null. The leading getCity() text gets a UserProfileSpan built from getSex() and the
     * activity, and LinkMovementMethod makes that span tappable.
     */
    private void bindNewsItem(FriendInfo friend, FriendDynamicViewHolder holder) {
        if (friend != null) {
            if (showBadge) {
                holder.badgeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.badgeLayout.setVisibility(View.GONE);
            }
            Spannable content = null;
            // getAge() flips how getLocation() is read: with age 0, "1" yields "获得了胜利！"; with any
            // other age, "1" yields "遗憾告负！".
            if (friend.getAge() == 0) {
                String target = "1".equals(friend.getLocation()) ? "获得了胜利！" : "遗憾告负！";
                content = new SpannableStringBuilder(friend.getCity() + " 在“" + friend.getHobby() + "”房间挑战歌曲“" + friend.getSignature() + "”" + target);
                content.setSpan(new UserProfileSpan(friend.getSex(), activity), 0, friend.getCity().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String target = "1".equals(friend.getLocation()) ? "遗憾告负！" : "获得了胜利！";
                content = new SpannableStringBuilder(friend.getCity() + " 在“" + friend.getHobby() + "”房间挑战歌曲“" + friend.getSignature() + "”" + target);
                content.setSpan(new UserProfileSpan(friend.getSex(), activity), 0, friend.getCity().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.contentText.setText(content);
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.timeText.setText(formatRelativeTime(friend.getSchool()));
        } else {
            // getView sets the layout visible again on the next bind, so a recycled placeholder
            // view does not stay hidden.
            holder.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a PK row from a FriendDetail and may hide action buttons that getView made visible, so
     * it must run after getView's visibility defaults.
     */
    public void bindPkItem(FriendDetail detail, FriendDynamicViewHolder holder) {
        String title = "";
        String city = detail.getNickName();
        String song_name = detail.getSignature();
        String song_author = detail.getSongName();
        int pk_status = detail.getRanking();
        int level = detail.getScore();

        // Status 0 shows both challenge and watch; 1 to 3 show only watch; any other status leaves
        // the title empty and the visibility from getView.
        if (pk_status == 0) {
            title = city + " 正在 “" + song_name + "”发起PK，歌曲“" + song_author + "”。";
            holder.challengeActions.setVisibility(View.VISIBLE);
            holder.watchActions.setVisibility(View.VISIBLE);
        } else if (pk_status == 1 || pk_status == 2 || pk_status == 3) {
            title = city + " 正在 “" + song_name + "”房间挑战歌曲“" + song_author + "”。";
            holder.challengeActions.setVisibility(View.GONE);
            holder.watchActions.setVisibility(View.VISIBLE);
        }

        // Checked after the status, so a score of 1 overrides title and buttons: status 0 with
        // score 1 shows the room-entry text and no actions.
        if (level == 1) {
            title = city + " 进入了“" + song_name + "”房间。";
            holder.challengeActions.setVisibility(View.GONE);
            holder.watchActions.setVisibility(View.GONE);
        }

        Spannable content = new SpannableStringBuilder(title);
        // The span covers exactly the leading getNickName() text and carries getAvatar() as its
        // argument.
        content.setSpan(new UserProfileSpan(detail.getAvatar(), activity), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.setText(content);
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The value of getHashId() is what gets formatted as the row's time.
        holder.timeText.setText(formatRelativeTime(String.valueOf(detail.getHashId())));
    }

    /**
     * Recomputes both counts as a side effect; with 3 PK entries and no news it returns 3 + 1 = 4,
     * the last row being the placeholder.
     */
    public int getCount() {
        if (dynamicList != null) {
            dynamicCount = dynamicList.size();
        }

        if (this.newsList != null && this.newsList.size() > 0) {
            this.newsCount = this.newsList.size();
        } else {
            this.newsCount = 1;
        }

        return this.dynamicCount + this.newsCount;
    }

    /**
     * Returns the position itself; getView binds rows by index, not through this value.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendDynamicViewHolder holder = null;

        // Child views are looked up only for new rows; recycled rows reuse the holder stored as
        // the view's tag.
        if (convertView == null) {
            holder = new FriendDynamicViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.rd_feed_friend_dynamic_item, null);
            holder.separator = ((LinearLayout) convertView.findViewById(R.id.feed_item_separator));
            holder.badgeLayout = ((RelativeLayout) convertView.findViewById(R.id.feed_friend_dynamic_badge_layout));
            holder.avatarView = ((ImageView) convertView.findViewById(R.id.feed_friend_dynamic_avatar));
            holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.feed_friend_dynamic_content_layout));
            holder.contentText = ((TextView) convertView.findViewById(R.id.feed_friend_dynamic_content_text));
            holder.timeText = ((TextView) convertView.findViewById(R.id.feed_friend_dynamic_time_text));
            holder.challengeActions = ((RelativeLayout) convertView.findViewById(R.id.feed_friend_dynamic_actions_challenge));
            holder.challengeButton = ((ImageView) convertView.findViewById(R.id.btn_challenge));
            holder.watchActions = ((RelativeLayout) convertView.findViewById(R.id.feed_friend_dynamic_actions_watch));
            holder.watchButton = ((ImageView) convertView.findViewById(R.id.btn_watch));
            convertView.setTag(holder);
        } else {
            holder = (FriendDynamicViewHolder) convertView.getTag();
        }

        // Visual state is reset first because a recycled view may carry a hidden content layout or
        // a separator from another row.
        holder.separator.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.contentLayout.setBackgroundResource(R.drawable.rd_feed_content_bg);

        // Rows from dynamicCount on get the other background; only the first of them, at index
        // dynamicCount, shows the separator.
        if (position >= this.dynamicCount) {
            holder.contentLayout.setBackgroundResource(R.drawable.rd_feed_ignore_bg);
        }

        if (position == this.dynamicCount) {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // Defaults for the action buttons; bindPkItem may hide them again for PK rows.
        if (position >= this.dynamicCount) {
            holder.challengeActions.setVisibility(View.GONE);
            holder.watchActions.setVisibility(View.GONE);
        } else {
            holder.challengeActions.setVisibility(View.VISIBLE);
            holder.watchActions.setVisibility(View.VISIBLE);
        }

        // New listeners on every bind so each captures this row's position rather than the one a
        // recycled view held before.
        holder.avatarView.setOnClickListener(new NewsRefreshClickListener(this));
        holder.challengeButton.setOnClickListener(new PkLiveEnterClickListener(this, position));
        holder.watchButton.setOnClickListener(new PkLiveViewClickListener(this, position));

        if (this.dynamicCount != 0 && position <= this.dynamicCount - 1) {
            bindPkItem((FriendDetail) this.dynamicList.get(position), holder);
        } else if (this.newsCount == 1 && (this.newsList == null || this.newsList.size() == 0)) {
            bindNewsItem(null, holder);
        } else {
            // News rows are offset by the PK rows: position 4 with dynamicCount 3 binds news entry
            // 4 - 3 = 1.
            bindNewsItem((FriendInfo) this.newsList.get(position - this.dynamicCount), holder);
        }

        return convertView;
    }
}
