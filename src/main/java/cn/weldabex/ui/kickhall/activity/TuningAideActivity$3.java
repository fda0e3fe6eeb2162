package cn.weldabex.ui.kickhall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives seekbar update broadcasts and forwards position and total to the time display.
 */
class TuningAideActivity$3 extends BroadcastReceiver {

    final TuningAideActivity activity;

    TuningAideActivity$3(TuningAideActivity tuningaideactivity) {
        activity = tuningaideactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("position", 0);
        int total = intent.getIntExtra("total", 0);
        activity.setTime(position, total);
        // At the end of playback the display resets to 0/0. A broadcast without extras has 0 == 0
        // and resets as well.
        if (total == position)
            activity.setTime(0, 0);
    }
}
