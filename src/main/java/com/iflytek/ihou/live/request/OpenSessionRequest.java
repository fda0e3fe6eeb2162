/*
 * Opens a singing session for a downloaded song and, when the server accepts it, hands the song to
 * the challenge screen. startRequest checks the local file, records the download item on the
 * application, then posts an encrypted resource request. OpenSessionCallback routes the reply to
 * onOpenSessionResponse, which builds a SingleSongInfo, stores it on the application and starts
 * ChallengeActivity. The context is cast to Activity and its application to ChallengeApplication
 * throughout, so it must be an Activity of that application.
 */
package com.iflytek.ihou.live.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.ResourceXmlRequest;
import com.iflytek.http.request.xml.StartChallengeResponse;
import com.iflytek.http.request.xml.StartChallengeResponseParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

//用于开启一次演唱会话，成功后跳转到唱评界面
public class OpenSessionRequest extends CommonRequest {
    private DownloadRecord accompanimentInfo;
    private DownloadInfo downloadItem;
    private String sourceTag;
    private boolean needsRequest;
    private Context context;
    private PostRequest httpRequest;


    public OpenSessionRequest(Context context, DownloadRecord accompanimentInfo, String sourceTag,
                              boolean needsRequest, DownloadInfo downloadItem, CommonRequestListener listener)
    {
        super(listener);
        this.downloadItem=downloadItem;
        this.context=context;
        this.needsRequest=needsRequest;
        this.accompanimentInfo=accompanimentInfo;
        this.sourceTag=sourceTag;

    }


    /**
     * Called by OpenSessionCallback with the raw reply. Any return code other than "0000",
     * including none, is reported as a load failure. A "0000" reply without a sessionId is
     * reported as an SES failure with a toast. Only a reply carrying a sessionId leads to
     * navigation and onRequestCommonCompleted.
     */
    final void onOpenSessionResponse(ByteArrayOutputStream baos)
    {
        StartChallengeResponseParser startParser = new StartChallengeResponseParser(baos);
        StartChallengeResponse response = startParser.getResult();
        if (response.mReturnCode == null
                || !response.mReturnCode.equals("0000")) {
            listener.onRequestCommonError(this,"加载失败，请稍后再试！");
            return ;
        }
        if (response.sessionId != null) {
            SingleSongInfo singleSongInfo = new SingleSongInfo();// 如果成功，构造唱歌所需信息
            MusicLog.printLog("xinsheng", "开唱sessionid"+response.sessionId);
            singleSongInfo.resourceNo = response.resourceNo;
            singleSongInfo.sessionId = response.sessionId;
            singleSongInfo.audioPath = downloadItem.filePath;
            MusicLog.printLog("xinsheng", "唱歌： " + singleSongInfo.audioPath);
            singleSongInfo.fileName = downloadItem.fileName;
            singleSongInfo.singerName = downloadItem.singerName;
            singleSongInfo.songName = downloadItem.title;
            // The data file is named from the download's resourceNo, so resourceNo "R1" gives
            // StoragePaths.sdcardDir + "R1.data".
            singleSongInfo.dataPath = StoragePaths.sdcardDir
                    + downloadItem.resourceNo + ".data";
            MusicLog.printLog("xinsheng", "伴奏版权" + accompanimentInfo.localPath +" 伴奏类型" + accompanimentInfo.tag);
            singleSongInfo.accompanyCopyright = accompanimentInfo.localPath;
            singleSongInfo.accompanyType = accompanimentInfo.tag;
            singleSongInfo.sessionKey = response.sessionKey;
            ((ChallengeApplication) ((Activity) context)
                    .getApplication()).setSingleSongInfo(singleSongInfo);
            ((ChallengeApplication) ((Activity) context).getApplication()).mDownloadItem = downloadItem;
            // The song info and download item are stored on the application before this point, so
            // they are in place before the activity is started.
            MusicLog.printLog("xinsheng", "即将跳转到唱评界面了>>>>");
            Intent intent = new Intent(context, ChallengeActivity.class);
            intent.putExtra(IntentKeys.className,
                    context.getClass().getName());
            String activityNo = context.getClass().getName();
            // activityNo carries sourceTag, while className carries the calling context's class
            // name.
            intent.putExtra(IntentKeys.activityNo, sourceTag);
            // REORDER_TO_FRONT brings an already running ChallengeActivity to the front of the
            // task instead of creating a second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            // The listener is told of success only after startActivity has been called.
            listener.onRequestCommonCompleted(this,response);
        } else {
            ToastHelper.showTextToast(context, "SES失败");
            listener.onRequestCommonError(this,"SES失败");
        }


    }

    @Override
    public void startRequest() {
        // A missing audio file ends the request with a toast and no listener callback, so a caller
        // waiting on the listener hears nothing in that case.
        File downloadedFile = new File(downloadItem.filePath);
        if (!downloadedFile.exists()) {
            ToastHelper.showTextToast(context, "文件“"
                    + downloadItem.fileName + "”不存在，请重新下载!");
            return;
        }
        ((ChallengeApplication) ((Activity) context).getApplication()).mDownloadItem = downloadItem;
        ((ChallengeApplication) ((Activity) context).getApplication()).mResourceNo = downloadItem.resourceNo;

        // The download item and resourceNo are stored on the application before this check, so
        // they are set even when needsRequest is true and no HTTP request is sent.
        if (needsRequest)
        {
            return;
        }
        ResourceXmlRequest resourceXmlRequest = new ResourceXmlRequest(downloadItem.resourceNo, true);
        long timestamp = App.getCurrentTimeMills(); // 请求时间戳（毫秒）
        // Removing the four hyphens leaves 32 hex characters. This nonce and the timestamp go both
        // into the encrypted XML and into the query string.
        String uuidNonce = UUID.randomUUID().toString(); // uuid，去掉中间的“-”
        uuidNonce = uuidNonce.replaceAll("-", "");
        ByteArrayOutputStream resourceBaos = resourceXmlRequest.toXml(timestamp,
                uuidNonce);
        // The XML is DES-encrypted and carried in the URL built by getEvaluateConnectUrl, while
        // the POST body comes from getEncryptByteArrayOutputStream.
        String resourceRequestContent = DesManager.DesManagerApp().desEncrypt(resourceBaos.toByteArray());

        String resourceUrlData = ApiUrls.getEvaluateConnectUrl(resourceRequestContent);
        resourceUrlData += "&timestamp=" + timestamp + "&nonce=" + uuidNonce;

        httpRequest = new PostRequest(resourceUrlData,
                DesManager.DesManagerApp()
                        .getEncryptByteArrayOutputStream(), true);
        httpRequest.setListener(new OpenSessionCallback(this));
        httpRequest.startRequest();


    }

    @Override
    public void cancelRequest() {

        // Clearing the field after cancelling makes a second cancelRequest a no-op.
        if (httpRequest != null) {
            httpRequest.cancelRequest();
            httpRequest = null;
        }

    }
}
