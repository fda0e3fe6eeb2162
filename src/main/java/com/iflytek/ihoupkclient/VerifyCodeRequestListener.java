/*
 * Handles the verification-code check for MyInfoEditorActivity, tracking the result in mIsConfirm.
 * A 0000 reply, case ignored, shows a success toast, sets mIsConfirm and resets the verification
 * area on the UI thread. Any other code shows a failure toast and clears the flag. Cancel and
 * error clear the flag and show the get-code button again.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.SimpleResponse;

import java.io.ByteArrayOutputStream;

class VerifyCodeRequestListener implements HttpRequestListener
{
    final MyInfoEditorActivity activity;

    VerifyCodeRequestListener(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
    }

    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {
        activity.closeProgressDialog();
        activity.mIsConfirm = false;
        activity.mGetCodeBtn.setVisibility(View.VISIBLE);
    }

    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        activity.closeProgressDialog();// 关闭正在进行的进度条
        SimpleResponse obj = new SimpleResponse(result.toString());
        // 成功
        if (obj.simple.mReturnCode.equalsIgnoreCase("0000"))
        {
            ToastHelper.showTextToast(activity, "验证成功");
            activity.closeProgressDialog();
            activity.mIsConfirm = true;
            // runOnUiThread runs the view reset directly when already on the UI thread and posts
            // it otherwise.
            activity.runOnUiThread(new ResetVerificationRunnable(this));
        }
        else
        {
            // On failure the views are not reset, so the entered code stays in place for
            // correction.
            ToastHelper.showTextToast(activity, "验证失败");
            activity.mIsConfirm = false;
        }
    }

    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        activity.closeProgressDialog();// 关闭正在进行的进度条
        activity.mIsConfirm = false;
        activity.mGetCodeBtn.setVisibility(View.VISIBLE);
    }

}
