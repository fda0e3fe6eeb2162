/*
 * List adapter for home page rows. Each element of items is itself a list of Channel objects shown
 * in one row. getView inflates or reuses a row view and attaches fresh click listeners bound to
 * the row position. It then clears all six avatar slots with resetHolder before bindHolder fills
 * one slot per list entry, up to six. Row titles come from three string resources in order. Avatar
 * images load through the rankImageFetcher of the HomeActivity passed to the constructor.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.logic.toplist.bean.Channel;
import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    /**
     * Read directly by the slot click listeners in this package to build Intents and to pass to
     * PlayerManager.
     */
    Context context;
    /**
     * Outer list indexed by row position. Each element must be a List of Channel, since getView
     * and bindHolder cast it. It must be set through setItems before the list view asks for a
     * count.
     */
    private List items;
    private ImageFetcher imageFetcher;
    private String pageTag;
    private String sourceTag;
    /**
     * Row titles indexed by position 0, 1 and 2.
     */
    private String[] tabTitles;

    public HomeListAdapter(Context context) {
        this.tabTitles = null;
        this.imageFetcher = null;
        this.sourceTag = "";
        this.pageTag = "";
        this.context = context;
        // Casts the context to HomeActivity, so any other Context type throws ClassCastException
        // here.
        this.imageFetcher = ((HomeActivity)context).rankImageFetcher;
        // Title order matches the container listeners chosen in getView: row 0 gets my_follow, row
        // 1 gets hot_on_week and row 2 gets host_dan_rank.
        this.tabTitles = new String[]{context.getResources().getString(R.string.my_follow),
                context.getResources().getString(R.string.hot_on_week),
                context.getResources().getString(R.string.host_dan_rank)};
    }

    private void releaseItems() {
        for (List group : (List<List>) this.items) {
        }
    }

    /**
     * Returns all six avatars to the placeholder and empties their user hashes and names. Without
     * this, a recycled row would keep these from the row it showed before.
     */
    private void resetHolder(FriendDynamicItem holder) {
        holder.avatar1.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.avatar2.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.avatar3.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.avatar4.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.avatar5.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.avatar6.setBackgroundResource(R.drawable.home_avatar_placeholder);
        holder.userHash1 = "";
        holder.userHash2 = "";
        holder.userHash3 = "";
        holder.userHash4 = "";
        holder.userHash5 = "";
        holder.userHash6 = "";
        holder.nameText1.setText("");
        holder.nameText2.setText("");
        holder.nameText3.setText("");
        holder.nameText4.setText("");
        holder.nameText5.setText("");
        holder.nameText6.setText("");
    }

    /**
     * Fills slot N+1 from list element N, for N from 0 to 5. Missing or null elements leave that
     * slot as resetHolder left it. For example, a three-element list fills slots 1 to 3 and leaves
     * slots 4 to 6 as placeholders with empty hashes.
     */
    private void bindHolder(List list, FriendDynamicItem holder) {
        if (list.size() > 0 && list.get(0) != null) {
            // Channel getters map to slot data as follows: getChannelName is the avatar image
            // source and getChannelNo the user hash. getLogoUrl is both the shown name and the
            // song value. getViewerCount is the record id, getOnlineCount the cover value, and
            // getSort and getStatus the zan and cai counts.
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(0)).getChannelName(), holder.avatar1);
            holder.userHash1 = ((Channel)list.get(0)).getChannelNo();
            holder.nameText1.setText(((Channel)list.get(0)).getLogoUrl());
            holder.avatar1.requestLayout();
            // These five values are what the slot listeners pass to appreciateNetCover when a row
            // 1 avatar is tapped.
            holder.slot1RecordId = ((Channel)list.get(0)).getViewerCount();
            holder.slot1SongId = ((Channel)list.get(0)).getLogoUrl();
            holder.slot1CoverUrl = ((Channel)list.get(0)).getOnlineCount();
            holder.slot1ZanCount = ((Channel)list.get(0)).getSort();
            holder.slot1CaiCount = ((Channel)list.get(0)).getStatus();
        }
        if (list.size() > 1 && list.get(1) != null) {
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(1)).getChannelName(), holder.avatar2);
            holder.userHash2 = ((Channel)list.get(1)).getChannelNo();
            holder.nameText2.setText(((Channel)list.get(1)).getLogoUrl());
            holder.avatar2.requestLayout();
            holder.slot2RecordId = ((Channel)list.get(1)).getViewerCount();
            holder.slot2SongId = ((Channel)list.get(1)).getLogoUrl();
            holder.slot2CoverUrl = ((Channel)list.get(1)).getOnlineCount();
            holder.slot2ZanCount = ((Channel)list.get(1)).getSort();
            holder.slot2CaiCount = ((Channel)list.get(1)).getStatus();
        }
        if (list.size() > 2 && list.get(2) != null) {
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(2)).getChannelName(), holder.avatar3);
            holder.userHash3 = ((Channel)list.get(2)).getChannelNo();
            holder.nameText3.setText(((Channel)list.get(2)).getLogoUrl());
            holder.avatar3.requestLayout();
            holder.slot3RecordId = ((Channel)list.get(2)).getViewerCount();
            holder.slot3SongId = ((Channel)list.get(2)).getLogoUrl();
            holder.slot3CoverUrl = ((Channel)list.get(2)).getOnlineCount();
            holder.slot3ZanCount = ((Channel)list.get(2)).getSort();
            holder.slot3CaiCount = ((Channel)list.get(2)).getStatus();
        }
        if (list.size() > 3 && list.get(3) != null) {
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(3)).getChannelName(), holder.avatar4);
            holder.userHash4 = ((Channel)list.get(3)).getChannelNo();
            holder.nameText4.setText(((Channel)list.get(3)).getLogoUrl());
            holder.avatar4.requestLayout();
            holder.slot4RecordId = ((Channel)list.get(3)).getViewerCount();
            holder.slot4SongId = ((Channel)list.get(3)).getLogoUrl();
            holder.slot4CoverUrl = ((Channel)list.get(3)).getOnlineCount();
            holder.slot4ZanCount = ((Channel)list.get(3)).getSort();
            holder.slot4CaiCount = ((Channel)list.get(3)).getStatus();
        }
        if (list.size() > 4 && list.get(4) != null) {
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(4)).getChannelName(), holder.avatar5);
            holder.userHash5 = ((Channel)list.get(4)).getChannelNo();
            holder.nameText5.setText(((Channel)list.get(4)).getLogoUrl());
            holder.avatar5.requestLayout();
            holder.slot5RecordId = ((Channel)list.get(4)).getViewerCount();
            holder.slot5SongId = ((Channel)list.get(4)).getLogoUrl();
            holder.slot5CoverUrl = ((Channel)list.get(4)).getOnlineCount();
            holder.slot5ZanCount = ((Channel)list.get(4)).getSort();
            holder.slot5CaiCount = ((Channel)list.get(4)).getStatus();
        }
        if (list.size() > 5 && list.get(5) != null) {
            this.imageFetcher.loadBackgroundImage(((Channel)list.get(5)).getChannelName(), holder.avatar6);
            holder.userHash6 = ((Channel)list.get(5)).getChannelNo();
            holder.nameText6.setText(((Channel)list.get(5)).getLogoUrl());
            holder.avatar6.requestLayout();
            holder.slot6RecordId = ((Channel)list.get(5)).getViewerCount();
            holder.slot6SongId = ((Channel)list.get(5)).getLogoUrl();
            holder.slot6CoverUrl = ((Channel)list.get(5)).getOnlineCount();
            holder.slot6ZanCount = ((Channel)list.get(5)).getSort();
            holder.slot6CaiCount = ((Channel)list.get(5)).getStatus();
        }
    }

    public void setSourceTag(String sourceTag)
    {
        this.sourceTag = sourceTag;
    }

    /**
     * Replaces the row data without calling notifyDataSetChanged; the caller must do that for the
     * list to redraw.
     */
    public void setItems(List items)
    {
        if (this.items != null)
        {
            releaseItems();
        }

        this.items = items;
    }

    public void setPageTag(String pageTag)
    {
        this.pageTag = pageTag;
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        // Returns the whole row list for that position, not a single Channel.
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids do not stay attached to data across setItems.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Row data is read first but bound only at the end, after listeners are set and the slots
        // are reset.
        List rowItems = (List)this.items.get(position);
        FriendDynamicItem friendDynamicItem = null;
        // New rows look up the title, container and all six avatar and name views once and store
        // the holder as the view tag. Recycled rows read the holder back from the tag.
        if (convertView == null)
        {
            friendDynamicItem = new FriendDynamicItem(this);
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.home_friend_dynamic_item, null);
            friendDynamicItem.container = ((LinearLayout)convertView
                    .findViewById(R.id.dynamic_container));
            friendDynamicItem.titleText = ((TextView)convertView
                    .findViewById(R.id.dynamic_title));
            friendDynamicItem.avatar1 = ((ImageView)convertView
                    .findViewById(R.id.avatar_1));
            friendDynamicItem.nameText1 = ((TextView)convertView
                    .findViewById(R.id.nickname_1));
            friendDynamicItem.avatar2 = ((ImageView)convertView
                    .findViewById(R.id.avatar_2));
            friendDynamicItem.nameText2 = ((TextView)convertView
                    .findViewById(R.id.nickname_2));
            friendDynamicItem.avatar3 = ((ImageView)convertView
                    .findViewById(R.id.avatar_3));
            friendDynamicItem.nameText3 = ((TextView)convertView
                    .findViewById(R.id.nickname_3));
            friendDynamicItem.avatar4 = ((ImageView)convertView
                    .findViewById(R.id.avatar_4));
            friendDynamicItem.nameText4 = ((TextView)convertView
                    .findViewById(R.id.nickname_4));
            friendDynamicItem.avatar5 = ((ImageView)convertView
                    .findViewById(R.id.avatar_5));
            friendDynamicItem.nameText5 = ((TextView)convertView
                    .findViewById(R.id.nickname_5));
            friendDynamicItem.avatar6 = ((ImageView)convertView
                    .findViewById(R.id.avatar_6));
            friendDynamicItem.nameText6 = ((TextView)convertView
                    .findViewById(R.id.nickname_6));
            convertView.setTag(friendDynamicItem);
        }
        else
        {
            friendDynamicItem = (FriendDynamicItem)convertView.getTag();
        }

        // Position indexes the three-entry title array, so the adapter expects at most three rows.
        friendDynamicItem.titleText.setText(this.tabTitles[position]);

        // The container listener depends on the row: row 0 gets TabOneClickListener, row 1 gets
        // TabTwoClickListener, and any later row gets TabThreeClickListener.
        if (position == 0) {
            friendDynamicItem.container
                    .setOnClickListener(new TabOneClickListener(this));
        } else if (position == 1) {
            friendDynamicItem.container
                    .setOnClickListener(new TabTwoClickListener(this));
        } else {
            friendDynamicItem.container
                    .setOnClickListener(new TabThreeClickListener(this));
        }

        // Fresh listeners are made on every call with the current position and holder, so a
        // recycled view never keeps listeners from its earlier position. For the first two slots,
        // row 1 calls appreciateNetCover and other rows open the user profile.
        friendDynamicItem.avatar1
                .setOnClickListener(new FirstSlotClickListener(this, position, friendDynamicItem));
        friendDynamicItem.avatar2
                .setOnClickListener(new SecondSlotClickListener(this, position, friendDynamicItem));
        friendDynamicItem.avatar3
                .setOnClickListener(new AppreciateOrOpenProfileSlot3Listener(this, position, friendDynamicItem));
        friendDynamicItem.avatar4
                .setOnClickListener(new AppreciateOrOpenProfileSlot4Listener(this, position, friendDynamicItem));
        friendDynamicItem.avatar5
                .setOnClickListener(new AppreciateOrOpenProfileSlot5Listener(this, position, friendDynamicItem));
        friendDynamicItem.avatar6
                .setOnClickListener(new AppreciateOrOpenProfileSlot6Listener(this, position, friendDynamicItem));

        // Reset must come before bind. Bind writes only the slots that have data, so a shorter
        // list would otherwise show leftovers from the recycled row.
        resetHolder(friendDynamicItem);
        bindHolder(rowItems, friendDynamicItem);
        return convertView;
    }
}
