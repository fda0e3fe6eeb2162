/*
 * Handles the reply to a DIY ring request of SettingColoringActivity. The reply text is parsed
 * into a StatusResponse. The return code "14011", compared ignoring case, makes it call
 * requestSetDiyRing with the activity's cover id, phone number and activity number, and leaves the
 * progress dialog up. Any other code removes dialog 0 and toasts the server's description. A
 * request error removes the dialog and toasts the network error message.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class SettingColoringDiyRingCallback implements HttpRequestListener {

    final SettingColoringActivity activity;

    SettingColoringDiyRingCallback(SettingColoringActivity activit) {
        activity = activit;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        MusicLog.printLog("jdoe", output.toString());
        StatusResponse response = new StatusResponse(output.toString());
        ReturnStatus status = response.status;
        if ("14011".equalsIgnoreCase(status.mReturnCode)) {
            activity.requestSetDiyRing(activity.mCoverID, activity.mPhoneNum, activity.mActivityNo);
        } else {
            activity.removeDialog(0);
            ToastHelper.showTextToast(activity, status.mDescription);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.removeDialog(0);
        ToastHelper.showResourceToastOnUi(activity, R.string.myback_network_error);
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
