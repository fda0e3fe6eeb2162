/*
 * Handles the login request of LoginActivity. Every outcome except start clears
 * mIsLoginOtherRequest and removes dialog 0 when mIsDialogShow says it is showing. A 0000 reply,
 * matched ignoring case, copies the user, domain and product data into App's global state,
 * configures ImageFetcher from it, saves the logged-in flag and hash id, starts BackGroundService
 * and hands control to doAfterLoginSuccess. Any other reply shows fail_getting_msg.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.UserInfoResponse;
import com.iflytek.http.request.xml.MultiListResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;

class LoginRequestListener implements HttpRequestListener
{
    final LoginActivity activity;

    LoginRequestListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {
        activity.mIsLoginOtherRequest = false;
        if (activity.mIsDialogShow) activity.removeDialog(0);
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        activity.mIsLoginOtherRequest = false;
        MusicLog.printLog("logger_one", result.toString());
        if (activity.mIsDialogShow) activity.removeDialog(0);
        // toString decodes the whole body with the platform default charset before parsing.
        MultiListResponse response = new UserInfoResponse(result.toString()).userInfo;

        // The null check comes first, so a missing code counts as failure instead of throwing.
        if (response.mReturnCode != null && response.mReturnCode.equalsIgnoreCase("0000"))
        {
            App.setUserInfo(response.detail);// 保存用户数据
            App.setDomainDics(response.indexMap);// 保存图片域名等信息
            App.setWapDomainDics(response.lookupMap);
            App.setOrderedProduct(response.items);
            App.setWebServiceAddress(null);
            ImageFetcher.setCanReplaceUrl(Util.isNeedRepalceUrl());
            // The domain map is read back from App after being set above, so ImageFetcher receives
            // what App now holds.
            ImageFetcher.setDomainDics(App.getDomainDics());// 设置图片域名

            // 登录成功
            activity.mPreferences.setLoggedIn(true);
            activity.mPreferences.setUserHashId(response.detail.userHashId);
            activity.mPreferences.commit();
            // 登录成功后进行异步请求,告诉服务
            Intent service = new Intent(activity, BackGroundService.class);
            // LOGINSTATE is passed as the string "true", not as a boolean extra.
            service.putExtra("USERHASHID", response.detail.userHashId);
            service.putExtra("LOGINSTATE", "true");
            activity.startService(service);
            ToastHelper.showTextToast(activity, "登录成功");
            activity.doAfterLoginSuccess();
        }
        else
        {
            ToastHelper.showTextToast(activity, activity.getString(R.string.fail_getting_msg));
        }
    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        if (activity.mIsDialogShow) activity.removeDialog(0);
        activity.mIsLoginOtherRequest = false;
        // A network failure only shows a toast and leaves the stored login state unchanged.
        ToastHelper.showResourceToast(activity, R.string.networkexception);
    }

}
