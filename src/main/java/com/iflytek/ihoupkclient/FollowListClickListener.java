/*
 * Opens a follow or fan list for the logged-in user. A click shows dialog 0 and builds a
 * UserDetailRequest with the user's hash id as both arguments. It sends that request to the
 * follows URL when type is 0, or to the fans URL otherwise, and FollowListRequestCallback handles
 * the reply.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.UserDetailRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TouchAntiShake;

class FollowListClickListener implements android.view.View.OnClickListener {
    final UserInformationActivity activity;
    int type;

    FollowListClickListener(UserInformationActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Returns early, before any dialog or request, when TouchAntiShake.canTouch refuses or no
        // login hash id is set.
        if (!TouchAntiShake.canTouch() || StringUtil.isNullOrEmpty(App.getLoginUserHashId())) {
            return;
        }

        // 加载等待动画
        activity.showDialog(0);

        UserDetailRequest showRequest = new UserDetailRequest(App.getLoginUserHashId(), App
                .getLoginUserHashId());

        String requestUrl;
        switch (type) {
            case 0:
                requestUrl = ApiUrls.getFollowsUrl("1");
                break;
            default:
                requestUrl = ApiUrls.getFansUrl("1");
                break;
        }
        // The request is kept in the activity's mCurrentRequest; the callback removes dialog 0 on
        // cancel, completion and error alike.
        activity.mCurrentRequest = RequestFactory.createRequestWithListener(showRequest, requestUrl, true,
                new FollowListRequestCallback(this));
    }
}
