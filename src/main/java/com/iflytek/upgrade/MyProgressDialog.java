/*
 * A ProgressDialog that swallows the search key and, on the back key, notifies an optional
 * IDownloadDialogListener before default handling runs, which is how DownloadDlg asks before
 * cancelling.
 */
package com.iflytek.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class MyProgressDialog extends ProgressDialog {

    private IDownloadDialogListener mListener;

    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key so it has no effect while the dialog shows.
            rtn = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListener != null) {
                mListener.onKeyBack();
            }
            rtn = super.onKeyDown(keyCode, event);
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    public void setDownloadDialogListener(IDownloadDialogListener aListener) {
        mListener = aListener;
    }

    public interface IDownloadDialogListener {
        void onKeyBack();
    }
}
