/*
 * Holds one friend row's views, filled once in FriendDynamicAdapter2.getView and reused from the
 * row's tag.
 */
package cn.weldabex.ui.home.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** 好友动态列表项的控件 */
class FriendViewHolder {
	
	final FriendDynamicAdapter2 adapter;
	ImageView avatarImage;
	TextView nameText;
	TextView statusText;
	ImageView unreadImage;
	TextView timeText;
	Button actionButton;
	ImageView backgroundImage;
	
	FriendViewHolder(FriendDynamicAdapter2 adapter) {
		this.adapter = adapter;
	}

}
