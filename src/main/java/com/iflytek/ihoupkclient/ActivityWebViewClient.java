/*
 * Keeps link navigation inside the activity's WebView: each tapped URL is rewritten against
 * App.getDomainDics() when Util.isNeedRepalceUrl() says so, then loaded in the same view;
 * page-finished handling is the default.
 */
package com.iflytek.ihoupkclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.ihou.app.App;
import com.iflytek.util.Util;

/**
 * 活动 详情 活动详情 webcliet
 *
 */
class ActivityWebViewClient extends WebViewClient {
    final ActivityDetailActivity activity;

    ActivityWebViewClient(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        String temp;
        if (Util.isNeedRepalceUrl()) {
            temp = Util.replaceUrl(url, App.getDomainDics());
        } else {
            temp = url;
        }
        view.loadUrl(temp);
        // Returning true tells WebView this client has handled the URL, so the rewritten address
        // loaded above is the only navigation that happens.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
