/*
 * Handles the reply to a profile update from MyInfoEditorActivity. Completion and error remove
 * dialog 0 first, while start and cancel do nothing. The code is matched ignoring case. 0000
 * stores the returned user in App, shows a success toast and finishes the activity. 4008, 4011 and
 * 4003 each get their own message, and anything else, including a missing code, shows
 * fail_apply_fail.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.UserInfoResponse;
import com.iflytek.http.request.xml.MultiListResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class UpdateUserInfoRequestListener implements HttpRequestListener
{
    final MyInfoEditorActivity activity;

    UpdateUserInfoRequestListener(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
    }

    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {
    }

    /**
     * 请求结束
     */
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        // The dialog is removed before parsing, so it is already gone whatever the later steps do.
        activity.removeDialog(0);

        MusicLog.printLog("logger_two", result.toString());
        MultiListResponse response = new UserInfoResponse(result.toString()).userInfo;
        String returnCode = response.mReturnCode;

        if (returnCode != null)
        {
            if (returnCode.equalsIgnoreCase("0000"))
            { // 修改成功
                // Only success replaces App's user info and closes the screen; failures keep the
                // editor open for another try.
                App.setUserInfo(response.detail);// 更新用户数据
                // Toasts go through the application context, which stays valid after finish() on
                // the next line.
                ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                        .getString(R.string.apply_success));
                activity.finish();
            }
            else if (returnCode.equalsIgnoreCase("4008"))
            {// 4008别名已存在
                ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                        .getString(R.string.alias_exist));
            }
            else if (returnCode.equalsIgnoreCase("4011"))
            {// 4011手机号已存在
                ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                        .getString(R.string.mphone_exist));
            }
            else if (returnCode.equalsIgnoreCase("4003"))
            {// 4003用户不存在
                ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                        .getString(R.string.usernotexist));
            }
            else
            {
                ToastHelper.showTextToast(activity.getApplicationContext(), activity
                        .getResources().getString(R.string.fail_apply_fail));
            }
        }
        else
        {
            // A missing code is treated like an unknown failure code.
            ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.fail_apply_fail));
        }
    }

    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        // Errors close the dialog but keep the activity open.
        activity.removeDialog(0);
        ToastHelper.showTextToast(activity.getApplicationContext(), activity.getResources()
                .getString(R.string.fail_apply_fail));
    }
}
