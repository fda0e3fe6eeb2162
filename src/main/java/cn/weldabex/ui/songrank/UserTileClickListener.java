/*
 * Opens the profile of a tapped user tile through the activity, and ignores taps whose user hash
 * id is null or empty.
 */
package cn.weldabex.ui.songrank;

import com.iflytek.ihoupkclient.adapter.onUserTileClickListener;
import com.iflytek.util.StringUtil;

class UserTileClickListener implements onUserTileClickListener {
    final SongPageActivity activity;

    UserTileClickListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onTileClick(String userHashId) {
        if (!StringUtil.isNullOrEmpty(userHashId))
            activity.openUserProfile(userHashId);
    }
}
