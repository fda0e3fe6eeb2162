/*
 * Shows dialog id 0 on the FAQ activity while a WebView page is loading, and removes it when
 * progress reaches 100.
 */
package com.iflytek.ihoupkclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SettingFaqWebChromeClient extends WebChromeClient {

    final SettingFAQActivity activity;

    SettingFaqWebChromeClient(SettingFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The isShow flag stops repeated updates below 100 from calling showDialog again: progress
        // 10, 40, 70 shows the dialog once, and 100 clears the flag for the next page.
        if (newProgress < 100 && !this.activity.isShow) {
            this.activity.isShow = true;
            this.activity.showDialog(0);
        } else if (newProgress == 100) {
            this.activity.isShow = false;
            this.activity.removeDialog(0);
        }
    }
}
