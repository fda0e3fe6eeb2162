/*
 * Caches the child views of one rd_feed_friend_dynamic_item row so getView can rebind a recycled
 * view without looking each child up again.
 */
package cn.weldabex.ui.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FriendDynamicViewHolder {
    RelativeLayout badgeLayout;

    LinearLayout separator;

    ImageView avatarView;

    LinearLayout contentLayout;
    TextView contentText;
    TextView timeText;

    RelativeLayout challengeActions;
    ImageView challengeButton;
    RelativeLayout watchActions;
    ImageView watchButton;

    FriendDynamicViewHolder(FriendDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    final FriendDynamicAdapter adapter;
}
