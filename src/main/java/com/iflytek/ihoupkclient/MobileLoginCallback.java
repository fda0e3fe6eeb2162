/*
 * Handles the reply to a phone number lookup, then opens MobileLoginActivity. Whatever the
 * outcome, it removes dialog 0 and starts that activity for result with request code 260. The
 * number is added as the "phone" extra only when the lookup succeeds. The context is cast to
 * BaseActivity to remove the dialog, so any other context type throws a ClassCastException.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.PhoneNoResponse;
import com.iflytek.http.request.xml.ValueResponse;

import java.io.ByteArrayOutputStream;

class MobileLoginCallback implements HttpRequestListener {
    final LoginActivity activity;
    final Context context;

    MobileLoginCallback(LoginActivity loginActivity, Context context) {
        this.activity = loginActivity;
        this.context = context;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest arg0) {
        ((BaseActivity)context).removeDialog(0);
    }

    @Override
    public void completeRequest(BaseHttpRequest arg0, ByteArrayOutputStream stream) {
        Log.v("rsmith2", stream.toString());
        ((BaseActivity)context).removeDialog(0);
        PhoneNoResponse response = new PhoneNoResponse(stream.toString());
        ValueResponse result = response.phoneResult;
        // Return code "0000" is compared ignoring case, and a null code falls through to the last
        // branch.
        if ("0000".equalsIgnoreCase(result.mReturnCode)) {
            Intent intent = new Intent(activity, MobileLoginActivity.class);
            intent.putExtra("phone", result.value);
            activity.startActivityForResult(intent, 260);
        } else if ("12003".equalsIgnoreCase(result.mReturnCode)) {
            Intent intent = new Intent(activity, MobileLoginActivity.class);
            activity.startActivityForResult(intent, 260);
        } else {
            Intent intent = new Intent(activity, MobileLoginActivity.class);
            activity.startActivityForResult(intent, 260);
        }
    }

    @Override
    public void requestError(BaseHttpRequest arg0, String arg1) {
        ((BaseActivity)context).removeDialog(0);
        Intent intent = new Intent(activity, MobileLoginActivity.class);
        activity.startActivityForResult(intent, 260);
    }

    @Override
    public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
    }

}
