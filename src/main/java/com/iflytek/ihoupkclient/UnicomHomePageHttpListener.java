/*
 * Handles the order-status query for the Unicom home page. Every completion, cancel or error first
 * closes the wait dialog, and errors show a network-error toast. On success the parsed order
 * entity is stored on the activity, and the open-member view is hidden when already ordered or
 * shown when ordering is possible. In one-step mode (USE_FOR_QUERY_AND_ORDER) the flag is cleared,
 * and either an order SMS is sent or a tip explains why ordering is not possible.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.OrderStatusResponseXml;

import java.io.ByteArrayOutputStream;

class UnicomHomePageHttpListener implements HttpRequestListener {

    final UnicomHomePageActivity activity;

    UnicomHomePageHttpListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        this.activity.dismissWaitDlg();
    }

    @Override
    public void completeRequest(BaseHttpRequest request,
            ByteArrayOutputStream body) {
        this.activity.dismissWaitDlg();

        OrderStatusResponseXml orderStatusResponse = new OrderStatusResponseXml(
                body);
        // The entity is stored before the success check, so the activity holds the latest response
        // even when the request failed.
        this.activity.mActivityOrderEntity = orderStatusResponse.getResult();
        if (this.activity.isRequestSuccess(this.activity.mActivityOrderEntity)) {
            if (this.activity
                    .isOrdered(this.activity.mActivityOrderEntity)) {
                this.activity.mOpenMemberTv
                        .setVisibility(View.INVISIBLE);
                // When the user is already ordered in one-step mode, the flag is reset here with
                // an already-ordered toast, so the one-step block below is skipped and no SMS is
                // sent.
                if (this.activity.mOrderFlag == OrderFlag.USE_FOR_QUERY_AND_ORDER) {
                    this.activity.mOrderFlag = OrderFlag.NONE_USE;
                    ToastHelper
                            .showResourceToastOnUi(
                                    this.activity,
                                    R.string.ihou_unicom_homepage_already_ordered);
                }
            } else {
                if (this.activity
                        .isBizCanOrder(this.activity.mActivityOrderEntity)) {
                    // When the user is neither ordered nor allowed to order, the view's visibility
                    // is left unchanged.
                    this.activity.mOpenMemberTv
                            .setVisibility(View.VISIBLE);
                }
            }

            // 一键式处理
            if (this.activity.mOrderFlag == OrderFlag.USE_FOR_QUERY_AND_ORDER) {
                this.activity.mOrderFlag = OrderFlag.NONE_USE;
                // Reached only for a user who is not yet ordered: the SMS is sent if ordering is
                // allowed, otherwise getOrderErrTip supplies the toast text.
                if (this.activity
                        .isBizCanOrder(this.activity.mActivityOrderEntity)) {
                    this.activity.sendOrderSms();
                } else {
                    ToastHelper.showTextToastOnUi(this.activity,
                            this.activity
                                    .getOrderErrTip(this.activity.mActivityOrderEntity));
                }
            }

        } else {
            // A response that parses but is not a success gets the same network-error toast as a
            // transport failure.
            ToastHelper.showResourceToastOnUi(this.activity,
                    R.string.ihou_net_error);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        this.activity.dismissWaitDlg();
        ToastHelper.showResourceToastOnUi(this.activity,
                R.string.ihou_net_error);
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String msg) {
    }
}
