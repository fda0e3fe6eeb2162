/*
 * Handles the result of the publish request. A cancel or an error posts the network error task. A
 * completed response is parsed into the host's offlineRequest, and its return code then picks the
 * success task or the upload-result task. Every outcome is handed to the UI thread through
 * runOnUiThread.
 */
package cn.weldabex.ui.findsong.activity;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.offlineses.xml.ShareInfoParser;

import java.io.ByteArrayOutputStream;

class PublishWorkRequestCallback implements HttpRequestListener {
    final PublishWorkTask owner;
    
    PublishWorkRequestCallback(PublishWorkTask own) {
        this.owner = own;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        owner.activity.runOnUiThread(new NetworkErrorTask(this));
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream response) {
        ShareInfoParser parser = new ShareInfoParser(response);
        
        owner.activity.offlineRequest = parser.getResult();

        // Only the code "0000", compared without regard to case, counts as success; any other code
        // goes to UploadResultTask.
        if ("0000".equalsIgnoreCase(owner.activity.offlineRequest.mReturnCode)) {
            owner.activity.runOnUiThread(new PublishSuccessTask(this));
        }
        else {
            owner.activity.runOnUiThread(new UploadResultTask(this));
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        owner.activity.runOnUiThread(new NetworkErrorTask(this));
    }

    /**
     * Start events need no handling.
     */
    @Override
    public void startHttpRequest(BaseHttpRequest request, String url) {
        
    }
}
