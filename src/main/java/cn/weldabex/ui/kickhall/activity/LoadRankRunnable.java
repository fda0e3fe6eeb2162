/*
 * Builds and sends the rank request for a song. It shows a waiting dialog, builds a PkScoreRequest
 * from the song id, sing type and user id, and serialises it to XML with a timestamp and nonce.
 * The XML is passed through DesManager's desEncrypt into the URL, and a PostRequest is started
 * with LoadRankRequestListener as its listener.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.offlineses.xml.PkScoreRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

class LoadRankRunnable implements Runnable {
    final ChallengeActivity activity;
    final String songId;
    final String singType;

    LoadRankRunnable(ChallengeActivity activity, String songId, String singType) {
        this.activity = activity;
        this.songId = songId;
        this.singType = singType;
    }

    @Override
    public void run() {
        // A null or finishing activity stops here, so no dialog or request is started for a
        // closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showDialog(0);
        if (activity.mWaitingProgressBar != null)
            activity.mWaitingProgressBar.setMessage("\u6B63\u5728\u83B7\u53D6\u6392\u540D\u4FE1\u606F");
        activity.mRankRequestXml = new PkScoreRequest(songId, singType, App.getUserInfo().userId);
        long timestamp = App.getCurrentTimeMills();
        // The nonce is a random UUID with its four dashes removed, leaving 32 hex characters. The
        // same timestamp and nonce go into both the XML body and the query string.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream bytearrayoutputstream = activity.mRankRequestXml.toXml(timestamp, nonce);
        Log.v("getrank", (new StringBuilder()).append("\u83B7\u53D6\u6392\u884C   = ").append(bytearrayoutputstream.toString()).toString());
        String url = (new StringBuilder()).append(ApiUrls.getOfflineScoringRankUrl(DesManager.DesManagerApp().desEncrypt(bytearrayoutputstream.toByteArray()))).append("&timestamp=").append(timestamp).append("&nonce=").append(nonce).toString();
        // The request is stored on the activity, and its listener reaches the activity back
        // through this runnable's fields.
        activity.mGetRankInterfaceRequest = new PostRequest(url, DesManager.DesManagerApp().getEncryptByteArrayOutputStream(), false);
        activity.mGetRankInterfaceRequest.setListener(new LoadRankRequestListener(this));
        activity.mGetRankInterfaceRequest.startRequest();
    }
}
