/*
 * Handles the order query that comes before unsubscribing. It copies the result code onto
 * UnsubscribeUtil and, only for "0000", also productType, orderNo, uniKey and phoneNum. It then
 * shows the unsubscribe dialog if checkUnsubcribeInfo accepts the stored values. Transport errors
 * show the network-error toast.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.OrderInfo;
import com.iflytek.http.request.json.OrderResponse;

import java.io.ByteArrayOutputStream;

class UnsubscribeQueryHttpListener implements HttpRequestListener {

    final UnsubscribeUtil util;

    UnsubscribeQueryHttpListener(UnsubscribeUtil util) {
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

        // The progress dialog is closed before the body is parsed, so it is gone even if parsing
        // throws.
        this.util.mActivity.closeProgressDialog();
        OrderResponse response = new OrderResponse(body.toString());

        OrderInfo orderInfo = response.order;

        this.util.mResultCode = orderInfo.resultCode;

        // Clearing the four fields first means a result code other than "0000" leaves them null
        // instead of holding an earlier order's values.
        this.util.mProductType = null;
        this.util.mOrderNo = null;
        this.util.mUniKey = null;
        this.util.mPhoneNum = null;

        if ("0000".equals(orderInfo.resultCode)) {
            this.util.mProductType = orderInfo.productType;
            this.util.mOrderNo = orderInfo.orderNo;
            this.util.mUniKey = orderInfo.uniKey;
            this.util.mPhoneNum = orderInfo.phoneNum;
        }

        // checkUnsubcribeInfo runs for every result code, so it also sees the null fields after a
        // non-"0000" result.
        if (this.util.checkUnsubcribeInfo()) {
            this.util.unsubscribeDiaog();
        }

    }
    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        ToastHelper.showResourceToast(this.util.mActivity,
                R.string.ihou_net_error);
        this.util.mActivity.closeProgressDialog();
    }
}
