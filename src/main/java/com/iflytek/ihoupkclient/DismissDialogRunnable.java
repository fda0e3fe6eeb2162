/*
 * Removes MyInfoEditorActivity's managed dialog with id 0, dropping it from the activity's dialog
 * cache.
 */
package com.iflytek.ihoupkclient;

class DismissDialogRunnable implements Runnable
{
    final MyInfoEditorActivity activity;

    DismissDialogRunnable(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.removeDialog(0);
    }
}
