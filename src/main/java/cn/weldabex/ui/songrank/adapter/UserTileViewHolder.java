/*
 * Caches one tile row's name, queue and avatar views, filled in UserTileAdapter.getView and stored
 * as the row's tag.
 */
package cn.weldabex.ui.songrank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserTileViewHolder {

	TextView nameText;
	TextView queueText;
	ImageView leftAvatar;
	ImageView rightAvatar;

	TextView leftNameText;
	TextView rightNameText;
	final UserTileAdapter owner;

	UserTileViewHolder(UserTileAdapter owner) {
		this.owner = owner;
	}
}
