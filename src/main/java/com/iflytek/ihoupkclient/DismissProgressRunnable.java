/*
 * Removes MyInfoEditorActivity's managed dialog 0, so a later showDialog(0) builds it anew.
 */
package com.iflytek.ihoupkclient;

/**
 * 关闭进度条
 * 
 */
class DismissProgressRunnable implements Runnable
{
    final MyInfoEditorActivity activity;

    DismissProgressRunnable(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.removeDialog(0);
    }
}
