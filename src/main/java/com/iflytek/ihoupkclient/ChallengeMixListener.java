/*
 * Receives progress and end events from the sound mixer for the challenge result screen, updating
 * the activity's progress dialog and shared flags. On completion it marks the upload item as
 * mixed, saves the upload list, cancels the mixer and swaps the dialog's dismiss listener for one
 * that stops uploads. It then either opens the appreciate screen for the mixed file or, if the
 * user had pressed upload and the network is available, starts the cover upload. Error and cancel
 * both save the list, close the dialog and clear the upload-click and mixing flags.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.voicefx.MutilSoundListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.MusicLog;
import com.iflytek.util.TaskHandlerProgressDialog;
import com.iflytek.util.Util;

import java.io.File;

/**
 * MutilSoundMgr合成状态监听器
 * 
 * 
 */
class ChallengeMixListener implements MutilSoundListener {
    final ChallengeResultActivity activity;

    ChallengeMixListener(ChallengeResultActivity a) {
        this.activity = a;
    }

    @Override
    public void onComplete() {
        MusicLog.printLog("abell", "mUploadItem>>" + System.currentTimeMillis());

        // Without an upload item there is nothing to mark, so it toasts a failure and returns,
        // leaving mIsMixing and the dialog as they were.
        if (activity.mUploadItem == null) {
            ToastHelper.showTextToast(activity, "处理失败");
            return;
        }

        activity.mIsMixing = false;
        activity.mUploadItem.mIsMix = true;
        activity.mUploadItemMgr.saveUploadItemList();
        // The mixer is cancelled on success too, and its listener is cleared below, so later mixer
        // events no longer reach this object.
        activity.mMutilSoundMgr.cancel();
        if (activity.mTaskHandlerProgressDialog != null) {
            activity.mTaskHandlerProgressDialog.dismiss();
            TaskHandlerProgressDialog.setIDismissListener(null);
        }

        // The dismiss listener is static on TaskHandlerProgressDialog, so the next dismissed
        // dialog will now stop the upload.
        TaskHandlerProgressDialog
                .setIDismissListener(new ChallengeUploadDismissListener(this));
        activity.mMutilSoundMgr.setIMutilSoundListener(null);

        // mIsUploadClick picks the follow-up: false plays back the mixed file, true uploads it.
        if (!activity.mIsUploadClick) {
            if (new File(activity.mUploadItem.mFileSaveAbsolutePath).exists()) {
                activity.toAppreciate(activity.mUploadItem);
            } else {
                ToastHelper.showTextToast(activity, "文件不存在!");
            }
        } else {
            // When offline, nothing is uploaded and no toast is shown, but the upload-click flag
            // is still reset below.
            if (Util.isNetworkAvailable(activity)) {
                MusicLog.printLog("abell", "开始上传作品处理>>>>>>>>>>>>>>>>>>>>>");
                activity.mTaskHandlerProgressUpLoadCoverDialog.show();
                activity.mUploadTask.upload(UploadTaskType.UploadCover);
                // mIsUserCancel is cleared after the upload starts; the upload dismiss listener
                // sets it back to true.
                activity.mIsUserCancel = false;
            }
            activity.mIsUploadClick = false;
        }
    }

    @Override
    public void onProgress(int progress) {
        activity.mTaskHandlerProgressDialog.setProgress(progress);
    }

    @Override
    public void onError(String message) {
        activity.mUploadItemMgr.saveUploadItemList();
        activity.mMutilSoundMgr.cancel();
        activity.mTaskHandlerProgressDialog.dismiss();
        TaskHandlerProgressDialog.setIDismissListener(null);
        ToastHelper.showTextToast(activity, "处理失败");
        activity.mIsUploadClick = false;
        activity.mIsMixing = false;
    }

    @Override
    public void onCancel() {
        MusicLog.printLog("abell", "cansel>>>>>>>onMutilSoundCancel()");
        activity.mUploadItemMgr.saveUploadItemList();
        activity.mTaskHandlerProgressDialog.dismiss();
        TaskHandlerProgressDialog.setIDismissListener(null);
        activity.mIsUploadClick = false;
        activity.mIsMixing = false;
    }
}
