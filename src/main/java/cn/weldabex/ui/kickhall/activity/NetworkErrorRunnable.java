/*
 * Posted to the UI thread when the publish request is cancelled; it closes the progress dialog and
 * shows a fixed text toast.
 */
package cn.weldabex.ui.kickhall.activity;


import com.iflytek.challenge.control.ToastHelper;

class NetworkErrorRunnable implements Runnable {
    final PublishRequestListener owner;

    NetworkErrorRunnable(PublishRequestListener publishrequestlistener) {
        this.owner = publishrequestlistener;
    }

    @Override
    public void run() {
        owner.activity.closeProgressDialog();
        ToastHelper.showTextToast(owner.activity, "\u7F51\u7EDC\u4E0D\u7ED9\u529B");
    }
}
