/*
 * Shows a horizontal progress dialog for a download run by DownloadService and reports the outcome
 * to a DownloadDlgListener. The constructor registers this object as a broadcast receiver for
 * progress, completion, failure and storage-error actions. start() then shows the dialog and
 * starts the service. Every ending path (dismiss, cancel, completion, failure, storage error,
 * confirmed back key) goes through stopDownloadSrv, which stops the service and unregisters the
 * receiver once. The back key reaches onKeyBack through MyProgressDialog, which asks the user
 * before cancelling.
 */
package com.iflytek.upgrade;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.control.dialog.AskDialog;
import com.iflytek.control.dialog.AskDialogListener;
import com.iflytek.util.MusicLog;
import com.iflytek.ihoupkclient.R;

public class DownloadDlg extends BroadcastReceiver implements
        MyProgressDialog.IDownloadDialogListener {
    MyProgressDialog mDlg = null;
    private Context mContext = null;
    DownloadDlgListener mListener = null;
    /**
     * Set by the first stopDownloadSrv call so later calls return at once; unregistering a
     * receiver that is no longer registered would throw IllegalArgumentException.
     */
    private boolean mHasStopped = false;
    private int mNeedUpdate;

    public DownloadDlg(Context context, String title, String msg, int aNeedUpdate) {
        mNeedUpdate = aNeedUpdate;
        mContext = context;
        mDlg = new MyProgressDialog(context);
        mDlg.setTitle(title);
        mDlg.setMessage(msg);
        // Because the dialog is not cancelable, the back key does not close it by itself; the
        // cancel listener below runs only if cancel() is called directly.
        mDlg.setCancelable(false);
        mDlg.setDownloadDialogListener(this);
        mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopDownloadSrv();
                if (mListener != null) {
                    mListener.onDownloadCancel();
                }
            }
        });
        // Every dismiss, including those in dismissDlg, onReceive and the back-key confirm, stops
        // the service; the mHasStopped guard makes the repeated stop harmless.
        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                stopDownloadSrv();
            }
        });
        // The receiver stays registered from here until stopDownloadSrv unregisters it.
        IntentFilter intentFilter = new IntentFilter(
                "com.iflytek.somusic.updatedownloadprogress");
        intentFilter.addAction("com.iflytek.somusicbeta.downloadcomplete");
        intentFilter.addAction("com.iflytek.somusicbeta.downloadfailed");
        intentFilter.addAction("sdcardError");
        context.registerReceiver(this, intentFilter);
        mHasStopped = false;

    }

    /**
     * Does nothing unless a listener is set; clearing mDlg makes a second call a no-op.
     */
    public void dismissDlg() {
        if (mListener != null) {
            if (mDlg != null) {
                mDlg.dismiss();
                mDlg = null;
            }
        }
    }

    @Override
    public void onKeyBack() {
        // On confirm, clears the service notification, closes the progress dialog, stops the
        // service, waits 300 ms on the calling thread, then reports a cancel; choosing cancel
        // leaves the download running.
        AskDialog aCancelDialog = new AskDialog(mContext,
                mContext.getString(R.string.FindUpdate),
                "\u662f\u5426\u53d6\u6d88\u5347\u7ea7\uff1f");
        aCancelDialog.setListener(new AskDialogListener() {

            @Override
            public void onAskDialogCancel() {
            }

            @Override
            public void onAskDialogConfirm() {
                DownloadService.clearNotify();
                if (mDlg != null) {
                    if (mDlg.isShowing()) {
                        mDlg.dismiss();
                    }
                }
                stopDownloadSrv();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                if (mListener != null) {
                    mListener.onDownloadCancel();
                }

            }

        });
        aCancelDialog.show();
    }

    /**
     * onReceive (non-Javadoc)
     *
     * @param context Context
     * @param intent  Intent
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MusicLog.printLog("upgrade", "action>>>" + action);

        // Actions are compared ignoring case; a missing progress extra reads as 0.
        if (action.equalsIgnoreCase("com.iflytek.somusic.updatedownloadprogress")) {
            // progress
            int progress = intent.getIntExtra("progress", 0);
            MusicLog.printLog("upgrade", "progress>>>" + progress);
            mDlg.setProgress(progress);
        } else if (action.equalsIgnoreCase("com.iflytek.somusicbeta.downloadcomplete")) {
            // download complete
            stopDownloadSrv();
            // The service is stopped before the dialog closes and the listener is told; with no
            // listener set, only the service is stopped and the dialog stays up.
            if (mListener != null) {
                if (mDlg != null) {
                    mDlg.dismiss();
                    mDlg = null;
                }
                mListener.onDownloadComplete();
            }
        } else if (action.equalsIgnoreCase("com.iflytek.somusicbeta.downloadfailed")) {
            // download failed
            stopDownloadSrv();
            MusicLog.printLog("upgrade", "onDownloadErrorDOWNLOAD_FAILED");
            if (mListener != null) {
                mListener.onDownloadError();
            }
        } else if (action.equalsIgnoreCase("sdcardError")) {
            // sdcard error
            MusicLog.printLog("upgrade", "SDCARD_ERROE");
            // A storage error is reported exactly like a failed download.
            stopDownloadSrv();
            if (mListener != null) {
                mListener.onDownloadError();
            }
        }
    }

    public void setListener(DownloadDlgListener listener) {
        mListener = listener;
    }

    /**
     * The dialog shows only when isShow is true, and the service starts only for a non-null URL;
     * the URL and save path are handed over through DownloadService.setUrlAndSavePath before
     * startService.
     */
    public void start(String aUrl, String aSavePath, boolean isShow) {
        if (isShow) {
            mDlg.show();
        }

        /* start download service */
        if (aUrl != null) {
            DownloadService.setUrlAndSavePath(aUrl, aSavePath);

            Intent intent = new Intent(mContext, DownloadService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // start downloadService
            mContext.startService(intent);
        }
    }

    /**
     * After this runs, no further broadcasts reach onReceive.
     */
    public void stopDownloadSrv() {
        if (mHasStopped) {
            return;
        }
        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.stopService(intent);
        mContext.unregisterReceiver(DownloadDlg.this);
        mHasStopped = true;
    }

    /**
     * Callbacks for the result of the download
     */
    public interface DownloadDlgListener {
        /**
         * Called after the dialog has been closed.
         */
        void onDownloadComplete();

        /**
         * Called after the user confirms leaving through the back key, or when the dialog is
         * cancelled.
         */
        void onDownloadCancel();

        /**
         * Called for both failed-download and storage-error broadcasts; the dialog is left open,
         * so the listener must close it, as UpdateMgr does with dismissDlg.
         */
        void onDownloadError();
    }

}
