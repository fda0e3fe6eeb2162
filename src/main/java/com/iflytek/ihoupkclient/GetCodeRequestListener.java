/*
 * Reacts to the get-verification-code HTTP request for MyInfoEditorActivity. The button is
 * disabled when the request starts, and cancel, error or a non-0000 reply re-enable it. A 0000
 * reply stores the returned value in mResultCode and starts a one-second timer running
 * CodeCountdownTask, so the button stays disabled for the countdown.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.TextResponse;
import com.iflytek.http.request.xml.SimpleResultXmlParser;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

/*** 获取验证码請求 */
class GetCodeRequestListener implements HttpRequestListener
{
    final MyInfoEditorActivity activity;

    GetCodeRequestListener(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
        activity.mGetCodeBtn.setEnabled(false);
    }

    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {
        activity.closeProgressDialog();
        activity.mGetCodeBtn.setEnabled(true);
    }

    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        activity.closeProgressDialog();
        TextResponse obj = new SimpleResultXmlParser(result).getResult();
        if (obj.mReturnCode.equals("0000"))
        {
            activity.mResultCode = obj.value;
            activity.mTimer = new Timer();
            activity.mTimerTask = new CodeCountdownTask(this);
            // Delay 0 makes the first run immediate, so the label shows 60 at once and then
            // changes one step every 1000 ms.
            activity.mTimer.schedule(activity.mTimerTask, 0, 1000);
        }
        else
        {
            ToastHelper.showResourceToast(activity, R.string.networkexception);
            activity.mGetCodeBtn.setEnabled(true);
        }
    }

    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        activity.closeProgressDialog();
        ToastHelper.showResourceToast(activity, R.string.networkexception);
        activity.mGetCodeBtn.setEnabled(true);
    }
}
