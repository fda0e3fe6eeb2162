/*
 * Polls an order's status for LeaguerService. Each reply is parsed; a final status sets the app's
 * VIP flag, resets the service's retry counter mIndex, stops the service and shows a message. Any
 * other status, or a failed request, schedules another query on the service handler 6 seconds
 * later. Both retry paths share the counter, and once it reaches 10 the callback reports the order
 * or unsubscribe as failed.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ProductOrder;
import com.iflytek.http.request.json.ProductOrderResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class LeaguerStatusCallback implements HttpRequestListener {
    final LeaguerService service;
    final String orderId;

    LeaguerStatusCallback(LeaguerService leaguerService, String orderId) {
        this.service = leaguerService;
        this.orderId = orderId;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest arg0) {
        // A cancelled request resets the retry counter but schedules nothing and leaves the
        // service running.
        service.mIndex = 0;
    }

    @Override
    public void completeRequest(BaseHttpRequest arg0,
                                ByteArrayOutputStream stream) {
        ProductOrderResponse response = new ProductOrderResponse(
                stream.toString());
        ProductOrder order = response.productOrder;
        // A return code other than "0000" only shows the server's description: no retry is
        // scheduled and mIndex keeps its value.
        if (order.mReturnCode.equalsIgnoreCase("0000")) {
            MusicLog.printLog("kmiller", "entity.mStatus----" + order.status);
            if (order.status == 10) {
                App.setVip(true);
                service.mIndex = 0;
                service.stopSelf();
                service.showToast(service.getString(R.string.order_success));
            } else if (order.status == 11) {
                App.setVip(false);
                service.mIndex = 0;
                service.stopSelf();
                service.showToast(service.getString(R.string.order_fail));
            } else if (order.status == 23) {
                App.setVip(false);
                service.mIndex = 0;
                service.stopSelf();
                service.showToast(service.getString(R.string.unsubscribe_fail));
            } else if (order.status == 24) {
                App.setVip(true);
                service.mIndex = 0;
                service.stopSelf();
                service.showToast(service.getString(R.string.unsubscribe_success));
            } else {
                // Counting from 0, each of ten pending replies posts one more query, raising
                // mIndex to 10. The eleventh pending reply takes the else branch, resets the
                // counter and reports failure.
                if (service.mIndex < 10) {
                    service.mIndex++;
                    service.mHandler.postDelayed(new LeaguerQueryRetryTask(this),6 * 1000);
                } else {
                    service.mIndex = 0;
                    // mType 1 reports a failed order by order id. Every other type reports a
                    // failed unsubscribe using mOrderNo.
                    if (service.mType == 1) {
                        service.orderFailed(orderId, ApiUrls
                                .getProductOrderFailedUrl());
                    } else {
                        service.unsubscribeFailed(
                                service.mOrderNo,
                                ApiUrls.getUnsubscribeFailedUrl());
                    }
                }
            }
        } else {
            service.showToast(order.mDescription);
        }
    }

    @Override
    public void requestError(BaseHttpRequest arg0, String arg1) {
        // Failed requests draw on the same counter as pending replies, so errors and pending
        // statuses together use up the retries before the counter reaches 10.
        if (service.mIndex < 10) {
            service.mIndex++;
            service.mHandler.postDelayed(new LeaguerQueryRetryOnErrorTask(this),6 * 1000);
        } else {
            service.mIndex = 0;
            service.orderFailed(orderId, ApiUrls.getProductOrderFailedUrl());
            service.showToast(service.getString(R.string.network_error));
        }
    }

    @Override
    public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
    }
}
