/*
 * Handles the reply to a verify-code request in the unsubscribe flow and keeps a retry count in
 * util.mIndex, shared with UnsubscribeUtil. A "0000" reply with a non-empty shareTitle opens the
 * verify dialog. An empty shareTitle, or a network error, retries after six seconds until the
 * count reaches 10. A cancel, any other code, or running out of retries closes the progress dialog
 * and reports the failure.
 */
package com.iflytek.ihoupkclient;

import android.text.TextUtils;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ShareResponse;
import com.iflytek.http.request.json.OrderVerifyResponse;

import java.io.ByteArrayOutputStream;

class UnsubscribeRequestListener implements HttpRequestListener {
    final UnsubscribeUtil util;
    final String hashId;

    UnsubscribeRequestListener(UnsubscribeUtil util, final String hashId) {
        this.util = util;
        this.hashId = hashId;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String url) {
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        util.mActivity.closeProgressDialog();
        // Reset here so a later attempt counts its retries from zero.
        util.mIndex = 0;
        util.unsubscribeFailed(hashId, ApiUrls.getUnsubscribeConfirmInfoFailedUrl());
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos) {
        ShareResponse orderVerify = new OrderVerifyResponse(baos.toString()).orderVerify;
        
        if (orderVerify.mReturnCode.equalsIgnoreCase("0000")) {
            if (TextUtils.isEmpty(orderVerify.shareTitle)) {
                // Empty-code retries and error retries share mIndex. Starting from 0, up to ten
                // retries are posted 6000 ms apart, and the failure seen with mIndex at 10 gives
                // up.
                if (util.mIndex < 10) {
                    util.mIndex++;
                    util.mHandler.postDelayed(new EmptyCodeRetryTask(this), 6000);
                } else {
                    util.mIndex = 0;
                    util.mActivity.closeProgressDialog();
                    ToastHelper.showResourceToast(util.mActivity, R.string.get_verify_code_failed);
                    util.unsubscribeFailed(hashId, ApiUrls.getUnsubscribeConfirmInfoFailedUrl());
                }
            } else {
                // shareTitle is the text passed to showVerifyDialog, and the verify dialog opens
                // before the progress dialog closes.
                util.showVerifyDialog(hashId, orderVerify.shareTitle);
                util.mIndex = 0;
                util.mActivity.closeProgressDialog();
            }
        } else {
            util.mActivity.closeProgressDialog();
            ToastHelper.showResourceToast(util.mActivity, R.string.get_verify_code_failed);
            util.unsubscribeFailed(hashId, ApiUrls.getUnsubscribeConfirmInfoFailedUrl());
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String url) {
        // Uses the same limit as the empty-code path, but the toast here is request_failed rather
        // than get_verify_code_failed.
        if (util.mIndex < 10) {
            util.mIndex++;
            util.mHandler.postDelayed(new RequestErrorRetryTask(this), 6000);
        } else {
            util.mIndex = 0;
            util.mActivity.closeProgressDialog();
            util.unsubscribeFailed(hashId, ApiUrls.getUnsubscribeConfirmInfoFailedUrl());
            ToastHelper.showResourceToast(util.mActivity, R.string.request_failed);
        }
    }
}
