/*
 * Receives the splash screen's runtime-config request results. An error resets the splash tick
 * count. A received config either hands update handling to the activity or clears the manager's
 * context. Only a deviceId of "1" or "2", compared without case, starts the update path, and only
 * when RunConfig allows updates.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.http.request.RuntimeConfigCallback;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.xml.ServiceConfig;

class SplashHttpCallback implements RuntimeConfigCallback {

    final SplashActivity activity;

    SplashHttpCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestCancelled() {
    }

    @Override
    public void onRequestError() {
        // Resetting mDurTime restarts the splash countdown after a failed request.
        this.activity.mDurTime = 0;
    }

    @Override
    public void onConfigReceived(ServiceConfig info) {
        // When updates are not allowed, the manager's context is cleared and the config is not
        // examined further.
        if (!RunConfig.getInstance((Context) null).canUpdate()) {
            RuntimeConfigManager.getInstance().setContext(null);
            return;
        }
        if ("1".equalsIgnoreCase(info.deviceId)
                || "2".equalsIgnoreCase(info.deviceId)) {
            // Setting mIsCheckUpdate keeps SplashHandler from opening the tab activity while the
            // activity, set as the manager's callback, handles the update response.
            this.activity.mIsCheckUpdate = true;
            RuntimeConfigManager.getInstance().setCallback(this.activity);
            RuntimeConfigManager.getInstance().handleUpdateResponse(info);
        } else {
            RuntimeConfigManager.getInstance().setContext(null);
        }
    }

}
