/*
 * Receives the response for publishing a cover. On completion it parses the body with
 * ShareInfoParser into the activity's mPublishConvertEntity and saves the returned cover id into
 * the shared KickhallConfig. It then posts PublishSuccessRunnable to the UI thread. A cancelled
 * request posts NetworkErrorRunnable instead, and requestError and startHttpRequest take no
 * action.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import cn.weldabex.logic.kickhall.KickhallConfig;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.offlineses.xml.ShareInfoParser;

import java.io.ByteArrayOutputStream;

class PublishRequestListener implements HttpRequestListener {
    final ChallengeActivity activity;

    PublishRequestListener(ChallengeActivity challengeactivity) {
        this.activity = challengeactivity;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest basehttprequest) {
        activity.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void completeRequest(BaseHttpRequest basehttprequest, ByteArrayOutputStream bytearrayoutputstream) {
        ShareInfoParser shareinfoparser = new ShareInfoParser(bytearrayoutputstream);
        // This must be assigned before PublishSuccessRunnable and ConvertResultCallback run, since
        // both read it from the activity.
        activity.mPublishConvertEntity = shareinfoparser.getResult();
        Log.v("publishcover", (new StringBuilder()).append("\u8FD4\u56DE\u7684coverid = ").append(activity.mPublishConvertEntity.coverId).toString());
        KickhallConfig.getInstance().setCoverId(activity.mPublishConvertEntity.coverId);
        activity.runOnUiThread(new PublishSuccessRunnable(this));
    }

    @Override
    public void requestError(BaseHttpRequest basehttprequest, String s) {
    }

    @Override
    public void startHttpRequest(BaseHttpRequest basehttprequest, String s) {
    }
}
