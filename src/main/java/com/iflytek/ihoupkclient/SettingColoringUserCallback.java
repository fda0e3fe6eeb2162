/*
 * Decides the next step of the coloring flow from the reply about the user's ring status. The
 * reply text becomes a DiyRingResponse, stored as activity.mUsrEntity. A return code other than
 * "0000" removes dialog 0 and toasts its description. Otherwise the isCanSetRing, ringStatus,
 * isCanSetDiyRing and diyRingStatus flags pick one of five outcomes: setting the ring directly, an
 * open dialog in mode "2", "3" or "1", or the close dialog showing openRingDesc.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.DiyRingResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class SettingColoringUserCallback implements HttpRequestListener {

    final SettingColoringActivity activity;

    SettingColoringUserCallback(SettingColoringActivity activit) {
        this.activity = activit;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        MusicLog.printLog("jdoe", output.toString());
        DiyRingResponse response = new DiyRingResponse(output.toString());
        // The entity is stored before the return code is checked, so even a failed reply replaces
        // the previous mUsrEntity.
        activity.mUsrEntity = response.diyRing;
        if (!"0000".equalsIgnoreCase(activity.mUsrEntity.mReturnCode)) {
            activity.removeDialog(0);
            ToastHelper.showTextToast(activity, activity.mUsrEntity.mDescription);
            return;
        }
        // Flags are "1"/"0" strings; isCanSetRing not "1" shows the close dialog.
        if ("1".equals(activity.mUsrEntity.isCanSetRing)) {
            // ringStatus "1": an unopened user is asked to open with mode "2", and an opened one
            // goes straight to setting the ring.
            if ("1".equals(activity.mUsrEntity.ringStatus)) {
                if ("0".equals(activity.mUsrEntity.diyRingStatus)) {
                    activity.removeDialog(0);
                    activity.showOpenColoringDlg(activity.mUsrEntity.openDoublePrompt, activity.mUsrEntity.diyRingFeeInfo, "2");
                } else {
                    // Only this branch leaves dialog 0 showing; every other branch of this method
                    // removes it before showing a dialog or toast.
                    activity.requestSetDiyRing(activity.mCoverID, activity.mPhoneNum, activity.mActivityNo);
                }
            } else {
                activity.removeDialog(0);
                // isCanSetDiyRing "1" offers mode "3" when not yet opened and mode "1" when opened;
                // otherwise the close tip is shown.
                if ("1".equals(activity.mUsrEntity.isCanSetDiyRing)) {
                    if ("0".equals(activity.mUsrEntity.diyRingStatus)) {
                        activity.showOpenColoringDlg(activity.mUsrEntity.openDiyRingPrompt, activity.mUsrEntity.diyRingFeeInfo, "3");
                    } else {
                        // Mode "1" passes ringFeeInfo as the prompt and an empty fee text, while
                        // modes "2" and "3" pass a prompt together with diyRingFeeInfo.
                        activity.showOpenColoringDlg(activity.mUsrEntity.ringFeeInfo, "", "1");
                    }
                } else {
                    activity.showCloseDlg(activity.mUsrEntity.openRingDesc);
                }
            }
        } else {
            activity.removeDialog(0);
            activity.showCloseDlg(activity.mUsrEntity.openRingDesc);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.removeDialog(0);
        ToastHelper.showResourceToastOnUi(activity, R.string.myback_network_error);
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
