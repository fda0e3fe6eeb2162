/*
 * Holds the child views of one rank row, looked up once by RankFriendsAdapter.bindItemViews and
 * kept as the row's tag so recycled rows skip findViewById.
 */
package cn.weldabex.ui.songrank.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RankItemViewHolder {
		LinearLayout expandPanel;
		ImageView coverImage;
		TextView nameText;
		TextView scoreText;
		TextView countText;
		TextView timeText;
		LinearLayout playButtonLayout;
		LinearLayout challengeButtonLayout;
		RelativeLayout itemContainer;
		ImageView challengeBadge;
		ImageView challengeIcon;
}
