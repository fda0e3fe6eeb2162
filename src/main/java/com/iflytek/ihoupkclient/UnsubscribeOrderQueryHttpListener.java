/*
 * Handles the response of the unsubscribe order request. A "0000" return code starts
 * LeaguerService with the "order_qurey" action, the order number and operation type 2; any other
 * code toasts the server's description. The progress dialog closes after every completion and
 * every error, while start and cancel do nothing.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;

import java.io.ByteArrayOutputStream;

class UnsubscribeOrderQueryHttpListener implements HttpRequestListener {

    final UnsubscribeUtil util;

    UnsubscribeOrderQueryHttpListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String key) {
    }
    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }
    @Override
    public void completeRequest(BaseHttpRequest request,
            ByteArrayOutputStream body) {
        // body.toString() decodes the bytes with the platform default charset before
        // StatusResponse parses them.
        StatusResponse response = new StatusResponse(body.toString());
        ReturnStatus returnStatus = response.status;
        if (returnStatus.mReturnCode
                .equalsIgnoreCase("0000")) {
            // The intent is created once and kept on UnsubscribeUtil; later calls reuse it and
            // overwrite its action and extras.
            if (this.util.mQureyIntent == null) {
                this.util.mQureyIntent = new Intent(this.util.mActivity,
                        LeaguerService.class);
            }
            this.util.mQureyIntent
                    .setAction("order_qurey");
            this.util.mQureyIntent.putExtra("order_no",
                    this.util.mOrderNo);
            this.util.mQureyIntent.putExtra(
                    "operation_type",
                    2);

            // Both flags are updated on the shared UnsubscribeUtil before startService, so they
            // are already set when the service starts.
            this.util.mIsQuery = true;
            this.util.mIsNeedStopService = false;
            this.util.mActivity.startService(this.util.mQureyIntent);
        } else {
            ToastHelper.showTextToast(this.util.mActivity,
                    returnStatus.mDescription);
        }
        // Runs after either branch, so the wait ends whatever the return code.
        this.util.mActivity.closeProgressDialog();
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        ToastHelper.showResourceToast(this.util.mActivity,
                R.string.ihou_net_error);
        this.util.mActivity.closeProgressDialog();
    }
}
