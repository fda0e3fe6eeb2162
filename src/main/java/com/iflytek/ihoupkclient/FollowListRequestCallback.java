/*
 * Handles the follow or fan list reply, and every outcome first removes dialog 0. A cancel stops
 * there, while errors and non-"0000" results show request_failed. A "0000" result goes to
 * gotoFunsOrConcernListActivity with a class name chosen by the listener's type.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ProgramUserListParser;
import com.iflytek.http.request.xml.ResultHolder;

import java.io.ByteArrayOutputStream;

class FollowListRequestCallback extends NullRequestListener {
    final FollowListClickListener owner;

    FollowListRequestCallback(FollowListClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest) {
        owner.activity.removeDialog(0);
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
        owner.activity.removeDialog(0);
        ResultHolder targetResultHolder = new ProgramUserListParser(baos).getResult();
        // The literal comes first, so a null value counts as failure instead of throwing.
        if (!"0000".equalsIgnoreCase(targetResultHolder.value)) {
            ToastHelper.showResourceToast(owner.activity, R.string.request_failed);
            return;
        }

        String className;
        // Uses the same type as the click: 0 picks FollowerListActivity and any other value picks
        // FunsListActivity, matching the URL chosen there.
        switch (owner.type) {
            case 0:
                className = "FollowerListActivity";
                break;
            default:
                className = "FunsListActivity";
                break;
        }
        owner.activity.gotoFunsOrConcernListActivity(targetResultHolder, className);
    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String error) {
        owner.activity.removeDialog(0);
        ToastHelper.showResourceToast(owner.activity, R.string.request_failed);
    }
}
