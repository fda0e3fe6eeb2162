/*
 * Drives a follow button through one HTTP request. The button is disabled when the request starts,
 * and an error re-enables it and shows a failure toast. On completion the XML response is parsed:
 * return codes 0000, 4002 and 4014 count as success, which greys the button, sets its text, keeps
 * it unclickable and shows a success toast. Any other code re-enables the button and shows the
 * failure toast.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.view.View;
import android.widget.Button;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;

import java.io.ByteArrayOutputStream;

/**
 * 关注消息处理
 */
class FollowRequestCallback extends NullRequestListener {

    final PkLiveActivity activity;
    private Button button;

    /**
     * The view is cast to Button at once, so passing any other kind of View throws
     * ClassCastException here.
     */
    FollowRequestCallback(PkLiveActivity activity, View view) {
        this.activity = activity;
        this.button = (Button) view;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String message) {
        button.setClickable(false);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest) {
    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String errorMsg) {
        button.setClickable(true);
        ToastHelper.showResourceToast(this.activity, R.string.pk_summary_follow_failed);
    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream byteArrayOutputStream) {
        ReturnStatus response = new SuggestFeedBackResponseXml(byteArrayOutputStream).getResponse();
        // The literal is the receiver of equalsIgnoreCase, so a null mReturnCode matches none of
        // the three codes and goes to the failure branch.
        if ("0000".equalsIgnoreCase(response.mReturnCode) || "4002".equalsIgnoreCase(response.mReturnCode) ||
                "4014".equalsIgnoreCase(response.mReturnCode)) {
            button.setBackgroundResource(R.drawable.follow_btn_grey_bg);
            button.setText("已关注");
            button.setClickable(false);
            ToastHelper.showResourceToast(this.activity, R.string.single_follow_success);
        } else {
            button.setClickable(true);
            ToastHelper.showResourceToast(this.activity, R.string.pk_summary_follow_failed);
        }
    }
}
