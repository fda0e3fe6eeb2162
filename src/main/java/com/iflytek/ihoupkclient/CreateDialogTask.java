/*
 * Runnable that LoginRequestCallback posts with runOnUiThread after a successful login whose reply
 * has a non-empty label, so the dialog is built on the UI thread from that label and its extras.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.xml.MultiListResponse;

class CreateDialogTask implements Runnable {
    final MultiListResponse result;
    final LoginRequestCallback loginCallback;

    CreateDialogTask(LoginRequestCallback loginRequestCallback, MultiListResponse multiListResponse) {
        this.loginCallback = loginRequestCallback;
        this.result = multiListResponse;
    }

    public void run() {
        this.loginCallback.activity.createDialog(this.result.label, this.result.extras);
    }
}
