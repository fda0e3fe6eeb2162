/*
 * Click handler that confirms a pending kick or grab, choosing the cover id by kick type.
 * NOTICE_HOSTER_KICKED uses the hoster's cover from mKickInfo, NOTICE_KICK_HOSTER_ING uses the
 * kicker's, and KICKHALL_GRAP_HOSTER_SUCCESSFUL uses mHostInfo's cover. When the needed info
 * object is null, it clears the shared KickhallConfig singleton, shows a string-resource toast,
 * sets result -1 (Activity.RESULT_OK) and finishes the activity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;

class ConfirmKickClickListener implements View.OnClickListener {
    final ConfirmVersionAcitivy activity;

    ConfirmKickClickListener(ConfirmVersionAcitivy confirmversionacitivy) {
        this.activity = confirmversionacitivy;
    }

    @Override
    public void onClick(View view) {
        // Unlike ConfirmGrabClickListener, ids come from mKickInfo or mHostInfo rather than
        // config, and no progress dialog is shown.
        if (activity.config.getKickType() == KickType.NOTICE_HOSTER_KICKED) {
            if (activity.mKickInfo != null) {
                (new KickHallRequest(activity)).confirmKick(true, activity.mKickInfo.getHosterCoverId(), activity.mKickInfo.getId());
                // Returning skips the clear-and-finish steps below, so the activity stays open
                // after the request is sent.
                return;
            }
            KickhallConfig.getInstance().clearInstance();
            activity.showToast(activity.getString(2131296714));
            activity.setResult(-1);
            activity.finish();
        } else if (activity.config.getKickType() == KickType.NOTICE_KICK_HOSTER_ING) {
            if (activity.mKickInfo != null) {
                (new KickHallRequest(activity)).confirmKick(true, activity.mKickInfo.getKickerCoverId(), activity.mKickInfo.getId());
                return;
            }
            KickhallConfig.getInstance().clearInstance();
            activity.showToast(activity.getString(2131296714));
            activity.setResult(-1);
            activity.finish();
        } else if (KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL == activity.config.getKickType()) {
            if (activity.mHostInfo != null) {
                (new KickHallRequest(activity)).confirmGrab(true, activity.config.getKickHosterId(), activity.mHostInfo.getCoverId());
                return;
            }
            KickhallConfig.getInstance().clearInstance();
            activity.showToast(activity.getString(2131296714));
            activity.setResult(-1);
            activity.finish();
        }
    }
}
