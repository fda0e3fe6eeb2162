/*
 * Removes the managed dialog with id 0, then shows the applying string as a toast through
 * ToastHelper's UI-thread variant.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

class DismissDialogToastRunnable implements Runnable
{
    final MyInfoEditorActivity activity;

    DismissDialogToastRunnable(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.removeDialog(0);
        ToastHelper.showResourceToastOnUi(activity, R.string.applying);
    }
}
