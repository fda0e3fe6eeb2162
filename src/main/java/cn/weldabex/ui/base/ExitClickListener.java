/*
 * Exit confirmation: confirming finishes every activity in BaseActivity.activityList and then
 * calls Util.killMe; cancelling does nothing and leaves everything open.
 */
package cn.weldabex.ui.base;

import android.app.Activity;

import com.iflytek.challenge.control.ConfirmCallback;
import com.iflytek.util.Util;

import java.util.List;

class ExitClickListener implements ConfirmCallback {
    final BaseActivity activity;

    ExitClickListener(final BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onConfirm() {
        for (Activity act : (List<Activity>) BaseActivity.activityList) {
            act.finish();
        }
        Util.killMe();
    }

    @Override
    public void onCancel() {

    }
}
