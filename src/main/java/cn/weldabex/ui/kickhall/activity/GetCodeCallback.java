/*
 * Drives the activity's get-code button through the life of the request for a verification code.
 * The button is disabled when the request starts and reenabled on cancel, on error or on a reply
 * that is not a success. On success the returned value is stored in mResultCode and a countdown
 * starts: a CountdownTask on a new Timer posts ticks that CountdownHandler writes into the button
 * text. That handler cancels the timer when the count ends.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.TextResponse;
import com.iflytek.http.request.xml.SimpleResultXmlParser;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

class GetCodeCallback implements HttpRequestListener {

    final QualifiedToKickHall activity;

     GetCodeCallback(QualifiedToKickHall qualifiedtokickhall) {
		this.activity = qualifiedtokickhall;
	}

	public void cancelHttpRequest(BaseHttpRequest basehttprequest) {
        activity.closeProgressDialog();
        activity.mGetCodeBtn.setEnabled(true);
    }

    public void completeRequest(BaseHttpRequest basehttprequest, ByteArrayOutputStream bytearrayoutputstream) {
        activity.closeProgressDialog();
        TextResponse textresponse = (new SimpleResultXmlParser(bytearrayoutputstream)).getResult();
        // "0000" is the success code and is compared ignoring case. Any other code shows the same
        // failure toast as a network error.
        if ("0000".equalsIgnoreCase(textresponse.mReturnCode))
        {
            activity.mResultCode = textresponse.value;
            activity.mTimer = new Timer();
            activity.mTimerTask = new CountdownTask(this);
            // With a delay of 0 the first tick, 60, shows at once. After that there is one tick
            // every 1000 ms, so the button unlocks about 60 seconds later.
            activity.mTimer.schedule(activity.mTimerTask, 0L, 1000L);
            return;
        } else
        {
            ToastHelper.showResourceToast(activity, 2131296289);
            activity.mGetCodeBtn.setEnabled(true);
            return;
        }
    }

    public void requestError(BaseHttpRequest basehttprequest, String s) {
        activity.closeProgressDialog();
        ToastHelper.showResourceToast(activity, 2131296289);
        activity.mGetCodeBtn.setEnabled(true);
    }

    public void startHttpRequest(BaseHttpRequest basehttprequest, String s) {
        activity.mGetCodeBtn.setEnabled(false);
    }

}
