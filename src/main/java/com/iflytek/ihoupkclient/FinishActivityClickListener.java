/*
 * Dialog button listener that finishes MyInfoEditorActivity whichever button is pressed, since the
 * which argument is never checked.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

/***
 * 退出该界面
 * 
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener
{
    final MyInfoEditorActivity activity;

    FinishActivityClickListener(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
