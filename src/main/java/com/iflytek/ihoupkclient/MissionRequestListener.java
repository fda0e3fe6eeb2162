/*
 * Handles the mission-list reply for MyMissionActivity. The progress dialog closes on completion
 * and on error. A 0000 reply goes to setViewData, and any other code or an error shows the
 * network-error toast. Start and cancel do nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.MissionListResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class MissionRequestListener implements HttpRequestListener
{
    final MyMissionActivity activity;

    MissionRequestListener(MyMissionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest httpRequest, String requestKey)
    {
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest)
    {

    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream result)
    {
        // Logs the full response body under the logger_two tag before parsing.
        MusicLog.printLog("logger_two", result.toString());
        activity.closeProgressDialog();
        MissionListResponse missionResponse = new MissionListResponse(result.toString());
        // Calling equals on the literal keeps a null returnCode on the failure branch instead of
        // throwing.
        if ("0000".equals(missionResponse.returnCode))
        {
            activity.setViewData(missionResponse);
        }
        else
        {
            ToastHelper.showResourceToast(activity, R.string.networkexception);
        }
    }

    @Override
    public void requestError(BaseHttpRequest httpRequest, String errorType)
    {
        activity.closeProgressDialog();
        ToastHelper.showResourceToast(activity, R.string.networkexception);
    }
}
