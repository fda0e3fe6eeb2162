/*
 * Handles the VIP unsubscribe response. It closes the progress dialog, parses the body, and toasts
 * success only when the return code is "0000" and the success flag is set, also clearing the app's
 * VIP state through App.setVip(false). Every other parsed outcome shows the failure toast, and
 * transport errors show the network-error toast.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.BooleanResponse;
import com.iflytek.http.request.json.UnsubscribeResponse;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;

class UnsubscribeVipHttpListener implements HttpRequestListener {

    final UnsubscribeUtil util;

    UnsubscribeVipHttpListener(UnsubscribeUtil util) {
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

        this.util.mActivity.closeProgressDialog();
        UnsubscribeResponse response = new UnsubscribeResponse(body.toString());

        BooleanResponse result = response.unsubscribe;

        // Both checks are needed: a "0000" code with success false still counts as a failure, and
        // App.setVip is then not called.
        if ("0000".equals(result.mReturnCode)) {
            if (result.success) {
                ToastHelper.showResourceToast(this.util.mActivity,
                        R.string.ihou_vip_unsubscribe_success);
                // Only this path changes the app's VIP state.
                App.setVip(false);
            } else {
                ToastHelper.showResourceToast(this.util.mActivity,
                        R.string.ihou_vip_unsubscribe_failed);
            }
        } else {
            ToastHelper.showResourceToast(this.util.mActivity,
                    R.string.ihou_vip_unsubscribe_failed);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        ToastHelper.showResourceToast(this.util.mActivity,
                R.string.ihou_net_error);
        this.util.mActivity.closeProgressDialog();
    }
}
