/*
 * Runs on the UI thread after a publish response: it closes the progress dialog and acts on the
 * parsed return code. Code 5013, or any code other than 0000, shows a string-resource toast. Code
 * 0000 shows a success toast and requests the work URL for the new cover id, which
 * ConvertResultCallback handles.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import cn.weldabex.logic.kickhall.KickHallRequest;

import com.iflytek.challenge.control.ToastHelper;

class PublishSuccessRunnable implements Runnable {
    final PublishRequestListener owner;

    PublishSuccessRunnable(PublishRequestListener publishrequestlistener) {
        this.owner = publishrequestlistener;
    }

    @Override
    public void run() {
        owner.activity.closeProgressDialog();
        // Calling equalsIgnoreCase on the literal means a null return code gives false here, then
        // false again at the 0000 check, so it ends at the generic failure toast.
        if ("5013".equalsIgnoreCase(owner.activity.mPublishConvertEntity.mReturnCode)) {
            ToastHelper.showTextToast(owner.activity, owner.activity.getString(2131296487));
            return;
        }
        Log.v("publishcover", (new StringBuilder()).append("\u8FD4\u56DE\u7801 = ").append(owner.activity.mPublishConvertEntity.mReturnCode).toString());
        if (!"0000".equalsIgnoreCase(owner.activity.mPublishConvertEntity.mReturnCode)) {
            ToastHelper.showTextToast(owner.activity, owner.activity.getString(2131296486));
            return;
        } else {
            ToastHelper.showTextToast(owner.activity, "\u53D1\u5E03\u6210\u529F");
            KickHallRequest kickhallrequest = new KickHallRequest(new ConvertResultCallback(this));
            kickhallrequest.requestWorkUrl(owner.activity.mPublishConvertEntity.coverId, "1");
            return;
        }
    }
}
