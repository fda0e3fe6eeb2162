/*
 * Handles the get-password request from MobileLoginActivity, driving mGetPasswordBtn. Start
 * disables the button. Cancel and error close the progress dialog and re-enable it, and error also
 * shows a network toast. On a 0000 reply the returned value goes to mResultCode and
 * PasswordCountdownTask runs every second, with the button staying disabled through the countdown.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.TextResponse;
import com.iflytek.http.request.xml.SimpleResultXmlParser;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

class GetPasswordRequestListener implements HttpRequestListener
{
    final MobileLoginActivity activity;

    GetPasswordRequestListener(MobileLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
        activity.mGetPasswordBtn.setEnabled(false);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {
        activity.closeProgressDialog();
        activity.mGetPasswordBtn.setEnabled(true);
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        activity.closeProgressDialog();
        TextResponse obj = new SimpleResultXmlParser(result).getResult();
        if (obj.mReturnCode.equals("0000"))
        {
            activity.mResultCode = obj.value;
            activity.mTimer = new Timer();
            activity.mTimerTask = new PasswordCountdownTask(this);
            // Delay 0 fires the first tick at once, and the 1000 ms period gives one tick per
            // second.
            activity.mTimer.schedule(activity.mTimerTask, 0, 1000);
        }
        else
        {
            // A non-0000 reply re-enables the button without any toast, unlike the error path.
            activity.closeProgressDialog();
            activity.mGetPasswordBtn.setEnabled(true);
        }

    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        activity.closeProgressDialog();
        ToastHelper.showResourceToast(activity, R.string.networkexception);
        activity.mGetPasswordBtn.setEnabled(true);
    }
}
