/*
 * Handles the reply to the request that records the phone number. When the RecordResponse parsed
 * from the reply text has the return code "0000", matched exactly and case-sensitively,
 * ChallengePrefs marks the phone number as loaded for util.mContext. Any other code, an error or a
 * cancel leaves that preference unchanged.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.RecordResponse;

import java.io.ByteArrayOutputStream;

class RecordPhoneNoResultCallback implements HttpRequestListener {

    final RecordPhoneNoUtil util;
    
    RecordPhoneNoResultCallback(RecordPhoneNoUtil util) {
        this.util = util;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        RecordResponse recordResponse = new RecordResponse(output.toString());
        String returnCode = recordResponse.record.mReturnCode;
        if ("0000".equals(returnCode)) {
            ChallengePrefs.getInstance(util.mContext).setPhoneNumberLoaded();
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
