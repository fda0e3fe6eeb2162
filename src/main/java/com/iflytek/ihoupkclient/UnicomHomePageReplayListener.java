/*
 * Request listener that shows UnicomHomePageActivity's waiting dialog when a request starts and
 * hides it again on completion or error; on error it also toasts the error text.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class UnicomHomePageReplayListener implements CommonRequestListener {

    final UnicomHomePageActivity activity;

    UnicomHomePageReplayListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCommonCompleted(CommonRequest request,
            ReturnStatus reqinfo) {
        // Dismisses whatever status came back, so success and failure replies look the same to the
        // user.
        this.activity.dismissWaitDlg();
    }

    @Override
    public void onRequestCommonError(CommonRequest request, String msg) {
        this.activity.dismissWaitDlg();
        ToastHelper.showTextToast(this.activity, msg);
    }

    @Override
    public void onRequestCommonStart(CommonRequest request) {
        this.activity.showWaitDlg();
    }
}
