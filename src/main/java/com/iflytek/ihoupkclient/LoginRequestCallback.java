/*
 * Turns the reply to a user-name and password login into activity state. On return code "0000" it
 * saves the credentials and user details, then either finishes login at once or shows a dialog
 * first, and starts the background push service. On any other code it marks the user logged out
 * and sets a matching tip text. Cancel, completion and error each remove dialog 0, but only while
 * mIsDialogShow is set.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.UserInfoResponse;
import com.iflytek.http.request.xml.MultiListResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.pushmessage.BackGroundService;

import java.io.ByteArrayOutputStream;

class LoginRequestCallback implements HttpRequestListener {
    final LoginActivity activity;
    final String userName;
    final String password;

    /**
     * Keeps the name and password that were sent, so they are stored only after the server accepts
     * them.
     */
    LoginRequestCallback(LoginActivity source, String originalUserName,
                         String originalPassword) {
        activity = source;
        userName = originalUserName;
        password = originalPassword;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest arg0) {
        if (activity.mIsDialogShow) {
            activity.removeDialog(0);
        }
    }

    @Override
    public void completeRequest(BaseHttpRequest arg0,
                                ByteArrayOutputStream stream) {
        if (activity.mIsDialogShow) {
            activity.removeDialog(0);
        }
        UserInfoResponse response = new UserInfoResponse(stream.toString());
        MultiListResponse result = response.userInfo;
        // A reply without a return code shows the generic failure text and leaves the saved login
        // state untouched.
        if (result.mReturnCode == null) {
            activity.mRegisterTipTv.setText(activity
                    .getString(R.string.login_fail));
        } else if (result.mReturnCode.equals("0000")) {
            // All preferences are set and then written with one save call. The login state becomes
            // 1 and auto-login is switched on before App.setUserInfo runs.
            activity.mPreferences.setUserName(userName);
            activity.mPreferences.setPassword(password);
            activity.mPreferences.setLoginState(1);
            activity.mPreferences.setAutoLogin(true);
            activity.mPreferences.setUserHashId(result.detail.userHashId);
            activity.mPreferences.save();
            App.setUserInfo(result.detail);
            // An empty label means login finishes now. Otherwise the label and extras go to a
            // dialog that is built on the UI thread.
            if (TextUtils.isEmpty(result.label)) {
                activity.doAfterLoginSuccess();
            } else {
                activity.runOnUiThread(new CreateDialogTask(this, result));
            }
            // The push service is started after both branches, with the user hash id and the
            // string "true" as the login state.
            Intent intent = new Intent(activity, BackGroundService.class);
            intent.putExtra("USERHASHID", result.detail.userHashId);
            intent.putExtra("LOGINSTATE", "true");
            activity.startService(intent);

        } else {
            // On rejection, the login state is set to 0 and saved before the code is mapped to a
            // tip. Codes not listed fall back to the generic failure text.
            activity.mPreferences.setLoginState(0);
            activity.mPreferences.save();
            if (result.mReturnCode.equals("4007")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.login_redo));
            } else if (result.mReturnCode.equals("4003")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.user_disabled));
            } else if (result.mReturnCode.equals("4301")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.sina_auth_fail));
            } else if (result.mReturnCode.equals("4300")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.sina_invert));
            } else if (result.mReturnCode.equals("4302")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.sina_limit));
            } else if (result.mReturnCode.equals("4303")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.sina_ip));
            } else if (result.mReturnCode.equals("4304")) {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.sina_token));
            } else {
                activity.mRegisterTipTv.setText(activity
                        .getString(R.string.login_fail));
            }
        }
    }

    @Override
    public void requestError(BaseHttpRequest arg0, String arg1) {
        if (activity.mIsDialogShow) {
            activity.removeDialog(0);
        }
        activity.mRegisterTipTv.setText(activity.getString(R.string.login_network_error));
    }

    @Override
    public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
    }
}
