/*
 * Handles the reply to the phone-number lookup made for RecordPhoneNoUtil. The reply text is
 * wrapped in a PhoneNoResponse. When it carries a non-empty number, that number is passed with the
 * logged-in user's hash id to util.sendUnicPhoneNum; "0" is used as the id when no user hash id is
 * set. Cancel, error and start events do nothing, so a failed lookup sends nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PhoneNoResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;

class RecordPhoneNoRequestCallback implements HttpRequestListener {

    final RecordPhoneNoUtil util;
    
    RecordPhoneNoRequestCallback(RecordPhoneNoUtil util) {
        this.util = util;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        PhoneNoResponse phoneResponse = new PhoneNoResponse(output.toString());
        String phoneNo = phoneResponse.phoneResult.value;
        String userHashId = App.getLoginUserHashId();
        if (StringUtil.isNullOrEmpty(userHashId)) {
            userHashId = "0";
        }
        if (!StringUtil.isNullOrEmpty(phoneNo)) {
            util.sendUnicPhoneNum(util.mContext, userHashId, phoneNo);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
