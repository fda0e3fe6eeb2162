/*
 * Listens for media-player update broadcasts and resets the current button of the profile's works
 * adapter to the listen drawable when one is set; UserProfileActivity registers and unregisters
 * it.
 */
package cn.weldabex.ui.profile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.iflytek.ihoupkclient.R;

class MediaUpdateReceiver extends BroadcastReceiver {

    final UserProfileActivity activity;

    MediaUpdateReceiver(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.kickAdapter != null && activity.kickAdapter.currentButton != null) {
            activity.kickAdapter.currentButton.setBackgroundResource(R.drawable.selector_kickhall_listen);
        }
    }
}
