/*
 * Receives the result of the PK top-user request for RankListDetailActivity, and every outcome
 * except start first removes managed dialog 0. A completed reply is parsed with ViewerRankParser.
 * A return code other than "0000", compared ignoring case, shows the network error toast and keeps
 * the current data. Otherwise pageType decides whether the result replaces or extends the
 * activity's mPkTopUserEntity, and then the adapter and the more button are refreshed.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ViewerRankParser;
import com.iflytek.http.request.xml.ViewerRankResult;

import java.io.ByteArrayOutputStream;

class PkTopUserRequestCallback extends NullRequestListener {

    /**
     * Fixed at construction: 0 means the reply replaces the held entity, and any other value
     * appends its users to it.
     */
    private int pageType;

    final RankListDetailActivity activity;
    
    PkTopUserRequestCallback(RankListDetailActivity act, int type) {
        activity = act;
        pageType = type;
    }

    /**
     * 封装方法：取消当前进度对话框
     */
    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        activity.removeDialog(0);
    }

    /**
     * 封装方法：取消当前进度对话框，解析失败则toast提示，并退出
     * 当请求成功，根据不同的请求类型进行数据的加载
     */
    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        activity.removeDialog(0);
        ViewerRankParser parser = new ViewerRankParser(output);
        ViewerRankResult result = parser.getResult();
        if (!"0000".equalsIgnoreCase(result.returnCode)) {
            ToastHelper.showResourceToast(activity, R.string.myback_network_error);
            return;
        }
        switch (pageType) {
            case 0:
                activity.mPkTopUserEntity = result;
                break;
            default:
                // Appending works on the mPkTopUserEntity already held, so a page-type-0 reply
                // must have been stored before any other page type arrives.
                activity.mPkTopUserEntity.users.addAll(result.users);
                break;
        }
        // The adapter always receives the whole accumulated user list, not only the users of this
        // reply.
        activity.mRankListDetailAdapter.setData(activity.mPkTopUserEntity.users);
        activity.checkMoreButtonNeedVisible();
    }

    /**
     * 封装方法：取消当前进度对话框，并toast提示
     */
    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.removeDialog(0);
        ToastHelper.showResourceToast(activity, R.string.myback_network_error);
    }
}
