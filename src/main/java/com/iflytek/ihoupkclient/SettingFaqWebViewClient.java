/*
 * Keeps FAQ link navigation inside the same WebView instead of passing links on.
 */
package com.iflytek.ihoupkclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SettingFaqWebViewClient extends WebViewClient {

    final SettingFAQActivity activity;

    SettingFaqWebViewClient(SettingFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into this view and returning true tells WebView the host has handled it,
        // so the link is not handed to another app.
        view.loadUrl(url);
        return true;
    }
}
