/*
 * Dialog button listener that does nothing on click, leaving the dialog's default handling as the
 * only effect.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final MyInfoEditorActivity activity;

    NoOpDialogClickListener(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
