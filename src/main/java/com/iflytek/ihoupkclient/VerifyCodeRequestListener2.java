/*
 * Drives the get-verify-code button through one request. The button is disabled when the request
 * starts and re-enabled on cancel, on error and on any non-"0000" code. On "0000" a Timer runs
 * CountdownTimerTask at once and then every second, so the button stays disabled until the
 * countdown ends. Code "10012" shows a fixed toast, and other codes show the server's description.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

class VerifyCodeRequestListener2 implements HttpRequestListener {
    final BackOrderConfirmActivity activity;

    VerifyCodeRequestListener2(BackOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String url) {
        activity.mGetVertifyCodeBtn.setEnabled(false);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest) {
        activity.closeProgressDialog();
        activity.mGetVertifyCodeBtn.setEnabled(true);
        MusicLog.printLog("sstang", "cancel");
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
        activity.closeProgressDialog();
        MusicLog.printLog("sstang", baos.toString());
        ReturnStatus returnStatus = new StatusResponse(baos.toString()).status;
        // The literal comes first, so a null return code counts as failure instead of throwing.
        if ("0000".equalsIgnoreCase(returnStatus.mReturnCode)) {
            // A new Timer is created on each success, and mTimer and mTimerTask are stored on the
            // activity so the countdown handler can cancel them.
            activity.mTimer = new Timer();
            activity.mTimerTask = new CountdownTimerTask(this);
            activity.mTimer.schedule(activity.mTimerTask, 0, 1000);
        } else if ("10012".equalsIgnoreCase(returnStatus.mReturnCode)) {
            ToastHelper.showResourceToast(activity, R.string.verify_code_can_not_send);
            activity.mGetVertifyCodeBtn.setEnabled(true);
        } else {
            ToastHelper.showTextToast(activity, returnStatus.mDescription);
            activity.mGetVertifyCodeBtn.setEnabled(true);
        }
    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String error) {
        activity.closeProgressDialog();
        ToastHelper.showResourceToast(activity, R.string.request_failed);
        activity.mGetVertifyCodeBtn.setEnabled(true);
        MusicLog.printLog("sstang", "Error");
    }
}
