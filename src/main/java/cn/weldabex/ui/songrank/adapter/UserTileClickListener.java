/*
 * Forwards an avatar tap, with the tapped side's user id, to the adapter's
 * onUserTileClickListener, but only when TouchAntiShake.canTouch() allows it and a listener is
 * set. The listener field is read at tap time.
 */
package cn.weldabex.ui.songrank.adapter;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class UserTileClickListener implements View.OnClickListener {

	private String userId;
	final UserTileAdapter owner;

	public UserTileClickListener(UserTileAdapter owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void onClick(final View v) {
		if (TouchAntiShake.canTouch()) {
			if (owner.tileClickListener != null) {
				owner.tileClickListener.onTileClick(userId);
			}
		}
	}
}
