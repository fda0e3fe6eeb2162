/*
 * Handles the reply that ends the coloring setup on SettingColoringActivity. Dialog 0 is removed
 * first on a completed reply and on an error. The reply is parsed with SuccessResponseParser, and
 * only an exact "0000" return code shows the long success toast and finishes the activity. Any
 * other code shows finish_activity_failed and keeps the activity open. A request error shows the
 * network error toast instead.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.SuccessResponseParser;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class SettingColoringFinishCallback implements HttpRequestListener {

    final SettingColoringActivity activity;

    SettingColoringFinishCallback(SettingColoringActivity act) {
        activity = act;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        activity.removeDialog(0);

        MusicLog.printLog("rroe", output.toString());

        SuccessResponseParser parser = new SuccessResponseParser(output);

        if (!"0000".equals(parser.getResult().mReturnCode)) {
            ToastHelper.showResourceToast(activity, R.string.finish_activity_failed);
            return;
        }
        ToastHelper.showLongResourceToast(activity, R.string.finish_activity_success);
        activity.finish();
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.removeDialog(0);
        ToastHelper.showResourceToast(activity, R.string.myback_network_error);
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
