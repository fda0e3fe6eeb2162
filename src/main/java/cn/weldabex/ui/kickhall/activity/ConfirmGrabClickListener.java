/*
 * Click handler that shows the activity's progress dialog, then picks a request by the kick type
 * in the activity's config. It sends confirmKick for the two kick notices or confirmGrab for a
 * successful grab, each through a new KickHallRequest bound to the activity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;

class ConfirmGrabClickListener implements View.OnClickListener {
    final ConfirmVersionAcitivy activity;

    ConfirmGrabClickListener(ConfirmVersionAcitivy confirmversionacitivy) {
        activity = confirmversionacitivy;
    }

    @Override
    public void onClick(View view) {
        activity.showProgressDialog();
        // Any other kick type sends no request.
        if (activity.config.getKickType() == KickType.NOTICE_HOSTER_KICKED || activity.config.getKickType() == KickType.NOTICE_KICK_HOSTER_ING)
            (new KickHallRequest(activity)).confirmKick(true, activity.config.getCoverId(), activity.config.getKickhallId());
        else if (KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL == activity.config.getKickType())
            (new KickHallRequest(activity)).confirmGrab(true, activity.config.getKickHosterId(), activity.config.getCoverId());
    }
}
