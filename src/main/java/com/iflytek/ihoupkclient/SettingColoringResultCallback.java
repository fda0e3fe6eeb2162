/*
 * Reports the final result of setting the coloring ring. Every completed reply and every error
 * removes dialog 0, while cancel and start do nothing, so a cancelled request leaves the dialog in
 * place. The reply text is parsed into a StatusResponse. A "0000" return code, compared ignoring
 * case, shows the long setting_coloring_message_success toast, and any other code shows the
 * server's mDescription as given. Request errors use showResourceToastOnUi for the network error
 * message.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class SettingColoringResultCallback implements HttpRequestListener {

    final SettingColoringActivity activity;
    
    SettingColoringResultCallback(SettingColoringActivity act) {
        this.activity = act;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        activity.removeDialog(0);
        MusicLog.printLog("jdoe", output.toString());
        StatusResponse response = new StatusResponse(output.toString());
        ReturnStatus status = response.status;
        if ("0000".equalsIgnoreCase(status.mReturnCode)) {
            ToastHelper.showLongResourceToast(activity, R.string.setting_coloring_message_success);
        } else {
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
