/*
 * Applies the result of a rank-list page request to one RankListActivity.RankType and to the
 * activity's rank list adapter. Every outcome except start removes managed dialog 0. A reply
 * parsed by PkTopsResponseParser with a return code other than "0000" only shows the network error
 * toast. On success, pageType decides whether the rank type is reset or extended. After that the
 * adapter gets the rank type's full list, the more button is checked again, and the adapter is
 * told its data changed.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.PkTopsResponseParser;
import com.iflytek.http.request.xml.PkTopsResult;
import com.iflytek.ihou.app.App;
import com.iflytek.util.NumberConverter;

import java.io.ByteArrayOutputStream;

/**
 * 封装成员变量：排行榜item数据
 * 封装方法：移除progressDialog，判断请求返回码，根据请求类型刷新数据
 *
 */
class RankListRequestCallback extends NullRequestListener {

    /**
     * The rank category this reply belongs to; its list and total count are the state this
     * callback updates.
     */
    private RankListActivity.RankType rankType;

    private int pageType;

    final RankListActivity activity;

    RankListRequestCallback(RankListActivity activit, RankListActivity.RankType rankType, int pageType) {
        activity = activit;
        this.rankType = rankType;
        this.pageType = pageType;
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.http.NullRequestListener#cancelHttpRequest(com.iflytek.http.request.BaseHttpRequest)
     */
    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        activity.removeDialog(0);
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.http.NullRequestListener#completeRequest(com.iflytek.http.request.BaseHttpRequest, java.io.ByteArrayOutputStream)
     */
    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        activity.removeDialog(0);
        PkTopsResponseParser parser = new PkTopsResponseParser(output);
        PkTopsResult result = parser.getResult();
        if (!"0000".equalsIgnoreCase(result.returnCode)) {
            ToastHelper.showResourceToast(activity, R.string.myback_network_error);
            return;
        }
        switch (pageType) {
            case 0:
                // A first page replaces the list, passing the logged-in user's hash id along, and
                // stores the server total, parsed with NumberConverter.String2Int with 0 given as
                // the fallback.
                rankType.setRankList(result.pkRanks, App.getLoginUserHashId());
                rankType.setTotalCount(NumberConverter.String2Int(result.totalCount, 0));
                break;
            default:
                // Later pages only append, so the total stored from the first page stays in
                // effect.
                rankType.getRankList().addAll(result.pkRanks);
                break;
        }
        activity.mRankListAdapter.setRankList(rankType.getRankList());
        activity.checkMoreButtonNeedVisible(rankType);
        // The change notice comes last, after both the list and the more-button state have been
        // updated.
        activity.mRankListAdapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.http.NullRequestListener#requestError(com.iflytek.http.request.BaseHttpRequest, java.lang.String)
     */
    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.removeDialog(0);
        ToastHelper.showResourceToast(activity, R.string.myback_network_error);
    }

}
