/*
 * Dismiss hook installed after mixing completes. When the progress dialog closes, it marks the
 * upload as cancelled by the user, stops the activity's upload task and releases its connection.
 * It does nothing if no upload task exists.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.CustomDialog;
import com.iflytek.util.MusicLog;

class ChallengeUploadDismissListener implements CustomDialog.IDismissListener {
    final ChallengeMixListener parent;

    ChallengeUploadDismissListener(ChallengeMixListener a) {
        this.parent = a;
    }

    @Override
    public void onDismiss() {
        MusicLog.printLog("jford", "mProgressDialog---cancel");
        if (parent.activity.mUploadTask != null) {
            parent.activity.mIsUserCancel = true;
            parent.activity.mUploadTask.stop();
            parent.activity.mUploadTask.releaseConnection();
        }
    }
}
