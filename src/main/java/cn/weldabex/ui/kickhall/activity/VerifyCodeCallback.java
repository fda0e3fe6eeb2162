/*
 * Handles the reply to checking the entered verification code. On a "0000" reply it stores the
 * entered phone number for the app and resumes the kickhall step saved in KickhallConfig: grabbing
 * the host, kicking the host, or else closing the screen. On a failed reply, a cancel or a network
 * error it closes the progress dialog and shows the get-code button.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.SimpleResponse;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;

class VerifyCodeCallback implements HttpRequestListener {

    final QualifiedToKickHall activity;

     VerifyCodeCallback(QualifiedToKickHall qualifiedtokickhall) {
		this.activity = qualifiedtokickhall;
	}

	public void cancelHttpRequest(BaseHttpRequest basehttprequest) {
        activity.closeProgressDialog();
        // The button is shown again so the user can retry.
        activity.mGetCodeBtn.setVisibility(View.VISIBLE);
    }

    public void completeRequest(BaseHttpRequest basehttprequest, ByteArrayOutputStream bytearrayoutputstream) {
        // The reply is read as text and parsed by the JSON SimpleResponse, unlike the XML parser
        // that GetCodeCallback uses.
        SimpleResponse simpleresponse = new SimpleResponse(bytearrayoutputstream.toString());
        if ("0000".equalsIgnoreCase(simpleresponse.simple.mReturnCode))
        {
            ToastHelper.showTextToast(activity, "\u9a8c\u8bc1\u6210\u529f");
            // The phone number is read from the edit field when the reply arrives, so it is
            // whatever the field holds at that moment.
            App.setUserPhone(activity.mPhoneNumberEdite.getText().toString());
            KickhallConfig kickhallconfig = KickhallConfig.getInstance();
            // KICKHALL_GRAP_HOSTER_ING resumes the grab with the saved resource number and cover
            // id, passing true. The progress dialog stays open, since this branch does not close
            // it.
            if (KickType.KICKHALL_GRAP_HOSTER_ING == kickhallconfig.getKickType())
            {
                (new KickHallRequest(activity)).grabHoster(true, kickhallconfig.getResourceNo(), kickhallconfig.getCoverId());
                return;
            }
            // KICKHALL_PRE_KICK_HOSTER resumes the kick, passing false together with the saved
            // resource number, cover id and host id.
            if (KickType.KICKHALL_PRE_KICK_HOSTER == kickhallconfig.getKickType())
            {
                (new KickHallRequest(activity)).kickHoster(false, kickhallconfig.getResourceNo(), kickhallconfig.getCoverId(), kickhallconfig.getKickHosterId());
                return;
            } else
            {
                // Any other kick type starts no request, so the dialog closes and the activity
                // finishes.
                activity.closeProgressDialog();
                activity.finish();
                return;
            }
        } else
        {
            // A code other than "0000" leaves the phone number unsaved and reopens the get-code
            // button for another try.
            ToastHelper.showTextToast(activity, "\u9a8c\u8bc1\u5931\u8d25");
            activity.closeProgressDialog();
            activity.mGetCodeBtn.setVisibility(View.VISIBLE);
            return;
        }
    }

    public void requestError(BaseHttpRequest basehttprequest, String s) {
        activity.closeProgressDialog();
        activity.mGetCodeBtn.setVisibility(View.VISIBLE);
    }

    public void startHttpRequest(BaseHttpRequest basehttprequest, String s) {
    }

}
