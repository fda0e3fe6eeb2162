/*
 * Handles the phone-number login reply for MobileLoginActivity. Each outcome except start removes
 * dialog 0. A 0000 code, case ignored, stores the user, domain and product data in App, points
 * ImageFetcher at the new domains, persists the logged-in flag and hash id, notifies
 * BackGroundService and calls doAfterLoginSuccess. Other replies map to toasts for a null code,
 * 4006, 4005, or otherwise the server's own description. A transport error instead marks the user
 * logged out.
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
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;

class MobileLoginRequestListener implements HttpRequestListener
{
    final MobileLoginActivity activity;

    MobileLoginRequestListener(MobileLoginActivity activity)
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
        activity.removeDialog(0);
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        activity.removeDialog(0);
        // 解析数据
        MultiListResponse response = new UserInfoResponse(result.toString()).userInfo;

        // Checking for null first lets the later else-if branches call equals on mReturnCode
        // without throwing.
        if (response.mReturnCode != null && response.mReturnCode.equalsIgnoreCase("0000"))
        {
            // 登录成功
            App.setUserInfo(response.detail);// 保存用户数据
            App.setDomainDics(response.indexMap);// 保存图片域名等信息
            App.setWapDomainDics(response.lookupMap);
            App.setOrderedProduct(response.items);
            App.setWebServiceAddress(null);
            // ImageFetcher is configured through static calls, so these settings are not tied to
            // this activity.
            ImageFetcher.setCanReplaceUrl(Util.isNeedRepalceUrl());
            ImageFetcher.setDomainDics(App.getDomainDics());// 设置图片域名
            // 保存登录状态
            activity.mPreferences.setLoggedIn(true);
            activity.mPreferences.setUserHashId(response.detail.userHashId);
            activity.mPreferences.commit();

            // 登录成功后进行异步请求,告诉服务
            Intent service = new Intent(activity, BackGroundService.class);
            // The hash id goes under USERHASHID, and the login flag goes under LOGINSTATE as the
            // string "true".
            service.putExtra("USERHASHID", response.detail.userHashId);
            service.putExtra("LOGINSTATE", "true");
            activity.startService(service);
            activity.doAfterLoginSuccess();
        }
        else if (response.mReturnCode == null)
        {
            ToastHelper.showLongResourceToast(activity, R.string.fail_getting_msg);
        }
        else if (response.mReturnCode.equals("4006"))
        {
            ToastHelper.showLongResourceToast(activity, R.string.passworderror);
        }
        else if (response.mReturnCode.equals("4005"))
        { // 用户不存在
            ToastHelper.showLongResourceToast(activity, R.string.usernameerror);
        }
        else
        {
            // Any code not listed above shows mDescription as returned by the server.
            ToastHelper.showTextToast(activity, response.mDescription);
        }

    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        activity.removeDialog(0);
        // Clears the stored logged-in flag on a transport error, with no toast.
        activity.mPreferences.setLoggedIn(false);
        activity.mPreferences.commit();
    }
}
