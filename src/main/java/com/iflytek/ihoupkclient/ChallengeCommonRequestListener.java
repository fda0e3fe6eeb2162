/*
 * Drives the waiting dialog of the challenge result screen around a common request. It shows
 * dialog 0 when the request starts, and on error it toasts the message and removes that dialog. A
 * completed request does nothing here, so the dialog stays up after success.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class ChallengeCommonRequestListener implements CommonRequestListener {
    final ChallengeResultActivity activity;

    ChallengeCommonRequestListener(ChallengeResultActivity challengeResultActivity) {
        this.activity = challengeResultActivity;
    }

    @Override
    public void onRequestCommonCompleted(CommonRequest commonRequest,
            ReturnStatus returnStatus) {
    }

    @Override
    public void onRequestCommonError(CommonRequest commonRequest,
            String errorMessage) {
        ToastHelper.showTextToast(activity, errorMessage);
        // removeDialog drops the cached dialog instead of only hiding it, so the next
        // showDialog(0) builds a fresh one through the activity's onCreateDialog.
        activity.removeDialog(0);
    }

    @Override
    public void onRequestCommonStart(CommonRequest commonRequest) {
        activity.showDialog(0);
    }

}
