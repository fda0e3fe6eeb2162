/*
 * Publishes the selected work. It shows dialog 0 and builds a finish request from the upload item
 * and the selected work. It serializes that request to XML, encrypts it into the publish URL and
 * starts a POST whose outcome goes to PublishWorkRequestCallback. The request handle is stored on
 * the host activity.
 */
package cn.weldabex.ui.findsong.activity;

import android.util.Log;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.offlineses.xml.PkFinishRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

class PublishWorkTask implements Runnable {
    final FindSongMainActivity activity;
    
    PublishWorkTask(FindSongMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.v("publishcover", "执行发布作品");

        activity.showDialog(0);

        // The work type is sent as 1024 for scored works and 2048 for all others.
        int type = activity.selectedWork.scored ? 1024 : 2048;

        PkFinishRequest pkFinishRequest = new PkFinishRequest(activity.uploadItem.mUUID, activity.uploadItem.mTime, App.getUserInfo().userId,
                activity.uploadItem.mResNo, activity.selectedWork.totalScore, activity.selectedWork.activityNo , activity.uploadItem.mTime,
                String.valueOf(type));
        Log.v("uploadwork", "time = " + activity.uploadItem.mTime + " userid = " + App.getUserInfo().userId + " resno = " + activity.uploadItem.mResNo);
        // The same timestamp and nonce go into the XML and onto the URL, so both always carry
        // matching values.
        long now = App.getCurrentTimeMills();
        // The nonce is a random UUID with its hyphens removed, leaving 32 hex characters.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream baos = pkFinishRequest.toXml(now, nonce);
        Log.v("publishcover", "发布作品   = " + baos.toString());
        String url = ApiUrls.getPublishCoverUrl(DesManager.DesManagerApp()
                .desEncrypt(baos.toByteArray()))
                + "&timestamp=" + now + "&nonce=" + nonce;
        // The POST body is DesManager's encrypted byte stream, not the plain XML in baos.
        activity.requestHandle = new PostRequest(url, DesManager.DesManagerApp()
                .getEncryptByteArrayOutputStream(), false);
        activity.requestHandle.setListener(new PublishWorkRequestCallback(this));// 添加监听方法
        activity.requestHandle.startRequest();
    }
    
}
