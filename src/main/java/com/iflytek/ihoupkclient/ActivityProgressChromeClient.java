/*
 * Drives the activity detail page's loading dialog from WebView page-load progress: dialog 0 opens
 * while progress is below 100 and is removed at 100.
 */
package com.iflytek.ihoupkclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityProgressChromeClient extends WebChromeClient {
    ActivityProgressChromeClient(ActivityDetailActivity activity) {
        this.activity = activity;
    }
    final ActivityDetailActivity activity;

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
        if (newProgress < 100) {
            // isShow guards showDialog, so repeated ticks such as 10, 40 and 70 open the dialog
            // only once.
            if (!activity.isShow) {
                activity.isShow = true;
                activity.showDialog(0);
            }
        } else if (newProgress == 100) {
            activity.isShow = false;
            activity.removeDialog(0);
        }
	}

}
