package cn.weldabex.ui.kickhall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 按Home键时结束演唱: the home key (system dialogs closed for reason "homekey") ends the running
 * challenge.
 */
class HomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other reason is ignored, and nothing happens when no challenge activity is set.
        if ("homekey".equals(intent.getStringExtra("reason")) && ChallengeActivity.mChallengeActivity != null) {
            ChallengeActivity.mChallengeActivity.directEnd();
        }
    }
}
