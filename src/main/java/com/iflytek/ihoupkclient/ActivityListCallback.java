/*
 * Handles the reply to the activity list request for ActivityListActivity. When a request finishes
 * or fails, it first removes dialog 0, then either shows the parsed items in the list or shows the
 * network error toast. The parsed entity is stored on the activity before its return code is
 * checked.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.ActivityResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class ActivityListCallback implements HttpRequestListener {
    final ActivityListActivity activity;

    ActivityListCallback(ActivityListActivity activityListActivity) {
        this.activity = activityListActivity;
    }

    public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
    }

    public void requestError(BaseHttpRequest arg0, String arg1) {
        MusicLog.printLog("pjones2", arg1);
        this.activity.removeDialog(0);
        ToastHelper.showResourceToast(this.activity,R.string.network_error);
    }

    /**
     * Return code "0000" fills the list with the parsed items. Any other code leaves the stored
     * entity in place and only shows the network error toast.
     */
    public void completeRequest(BaseHttpRequest arg0, ByteArrayOutputStream outputStream) {
        MusicLog.printLog("pjones2", outputStream.toString());
        this.activity.removeDialog(0);
        this.activity.mEntity = new ActivityResponse(outputStream.toString()).activities;
        if ("0000".equals(this.activity.mEntity.mReturnCode)){
        	this.activity.initListView(this.activity.mEntity.items);
        }
        else{
        	ToastHelper.showResourceToast(activity,R.string.network_error);
        }
    }

    public void cancelHttpRequest(BaseHttpRequest arg0) {
    }
}
