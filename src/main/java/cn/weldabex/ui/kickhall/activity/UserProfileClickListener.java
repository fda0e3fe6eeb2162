/*
 * Row click listener from CorrectKickHallAdapter and the hoster counterpart of
 * OtherUserProfileClickListener. It starts the profile screen through the adapter's context and
 * passes the hoster hash id in the user extra.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.view.View;

import cn.weldabex.logic.toplist.bean.HosterKickerItem;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

/**
 * Opens the profile of the item's own user, taken from hosterHashId.
 */
class UserProfileClickListener implements View.OnClickListener {

    final HosterKickerItem song;
    final CorrectKickHallAdapter adapter;

    UserProfileClickListener(CorrectKickHallAdapter adapter, HosterKickerItem song) {
		this.adapter = adapter;
		this.song = song;
    }

    public void onClick(View view) {
        // When the row has no item, the click does nothing.
        if (song != null) {
            Intent intent = new Intent(adapter.mContext, UserProfileActivity.class);
            intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", song.hosterHashId);
            adapter.mContext.startActivity(intent);
        }
    }
}
