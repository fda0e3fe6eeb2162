/*
 * Parses a user-information reply into UserInformationActivity.mInfomation. When the return code
 * equals "0000" and a user is logged in, it copies the result into the app's user info and
 * rebuilds the screen.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.entity.UserProfileConverter;
import com.iflytek.http.request.xml.UserInfoParser;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;

/**
 * Handles the response of the user information request
 */
class UnsubscribeUserInfoRequestCallback extends NullRequestListener {
    final UserInformationActivity activity;

    UnsubscribeUserInfoRequestCallback(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
        UserInfoParser parser = new UserInfoParser(baos);
        // The parsed result is stored before any check, so a null or non-matching reply still
        // replaces the activity's previous value.
        activity.mInfomation = parser.getResult();
        if (activity.mInfomation == null || App.getUserInfo() == null) {
            return;
        }
        if ("0000".equalsIgnoreCase(activity.mInfomation.mReturnCode)) {
            UserProfileConverter.copyFrom(App.getUserInfo(), activity.mInfomation);
            activity.initView();
        }
    }
}
