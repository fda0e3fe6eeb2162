/*
 * Asks the server for a song resource descriptor by sending an encrypted XML body. On the full
 * path it then decrypts the lyrics, writes them to storage, and decides whether the accompaniment
 * file must be downloaded again or a challenge can start. requestLyrics is paired with
 * LyricsDownloadCallback, which calls handleResponse; requestLyricsWithUserInfo is paired with
 * LyricsInfoCallback, which calls handleInfoResponse and only validates and reports the
 * descriptor. Results go to the superclass's CommonRequestListener, and download or challenge
 * decisions also go to the optional ChallengeListener. That listener gets these events only if
 * setListener is called before the response arrives.
 */
package com.iflytek.ihou.live.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.ConcertResponseEntity;
import com.iflytek.http.request.xml.ConcertResponseXml;
import com.iflytek.http.request.xml.ResourceProgramRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.AppUtil;
import com.iflytek.util.Base64;
import com.iflytek.util.DateUtil;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

public class LyricsRequest extends CommonRequest {

    /**
     * The request in flight; each request call replaces it, and cancelRequest clears it.
     */
    private PostRequest httpRequest;

    /**
     * Optional; every use is guarded by a null check, so with no listener set the download or
     * challenge step runs without notification.
     */
    private ChallengeListener listener3;

    /**
     * Built in downloadResource and possibly replaced by the record AppUtil.checkAccompanyIsUpdate
     * returns.
     */
    private DownloadInfo resource = null;

    /**
     * Exposed by getLyricsInfo as the live object. message starts as the resource number and tag
     * as the type; handleResponse may overwrite both, and saveLyrics uses message as the file
     * name.
     */
    private DownloadRecord lyricsInfo;

    private String resourceNo;

    private String type;

    /**
     * Package-private so the callbacks can read string resources. Must be an Activity whose
     * application is a ChallengeApplication, because the request methods and the toast cast it.
     */
    Context context;

    public LyricsRequest(Context context, String type, String resourceNo, CommonRequestListener listener) {
        super(listener);
        this.resourceNo = resourceNo;
        this.context = context;
        this.type = type;
        lyricsInfo = new DownloadRecord();
        lyricsInfo.message = this.resourceNo;
        lyricsInfo.tag = this.type;
    }



    /**
     * Shows a fixed notice that the resource changed and will be downloaded again; the parameter
     * is not read.
     */
    private void showResourceUpdated(DownloadInfo resource) {
        ToastHelper.showTextToastOnUi((Activity)context, "该资源已被更新，开始重新下载");
    }


    /**
     * Uses the remote file's headers to decide what happens to the local accompaniment. If a local
     * file's length equals Content-Length, AppUtil.checkAccompanyIsUpdate compares it against
     * Last-Modified. A non-null result means a newer version: the file is deleted, the download is
     * queued and onDownloadResource fires. A null result means the file is current: the lyrics are
     * saved and onStartChallenge fires. Otherwise the file is deleted and a fresh download is
     * queued.
     */
    private void downloadResource(ConcertResponseEntity retEntry,String content, byte[] rawLyrics) {
        // The host is rewritten through the domain dictionary before the URL is used both for the
        // DownloadInfo and for the header probe.
        if (Util.isNeedRepalceUrl()) {
            retEntry.url = Util.replaceUrl(retEntry.url, App.getDomainDics());
        }
        resource = new DownloadInfo(retEntry.url, false, retEntry.title, retEntry.resourceNo, StoragePaths.mp3Dir22k);

        File resourceFile = new File(StoragePaths.mp3Dir22k + resource.fileName);
        resource.ringName = retEntry.resourceNo;
        resource.ringId = retEntry.ringId;
        resource.coverUrl = retEntry.coverUrl;
        resource.author = retEntry.author;
        resource.extra = retEntry.updateTime;

        Map headers = UrlFetcher.fetchHeaders(retEntry.url);
        //文件在服务器上的大小
        List lenLst = (List)headers.get("Content-Length");
        if (lenLst == null) {
            lenLst = (List)headers.get("content-length");
        }
        // Stays 0 when no length header arrives, so only an empty local file would then count as
        // matching the server size.
        long fileLen = 0;
        if ((lenLst != null) && (lenLst.size() > 0)){
            fileLen = Long.parseLong((String)lenLst.get(0));
        }
        //文件的最后更新时间
        List moLst = (List)headers.get("Last-Modified");
        if (moLst == null) {
            moLst = (List)headers.get("last-modified");
        }
        // Stays empty when Last-Modified is missing; this empty value is passed to
        // checkAccompanyIsUpdate and stored in extra.
        String lastModifiedTime = "";
        if ((moLst != null) && (moLst.size() > 0)) {
            lastModifiedTime = (String)moLst.get(0);
        }
        // Formatting happens after extra was set from the raw value, so only the record rebuilt in
        // the current-file branch carries the formatted time.
        if (retEntry.updateTime != null) {
            retEntry.updateTime = DateUtil.formatTime(retEntry.updateTime);
        }
        if (resourceFile.exists() && (resourceFile.length() == fileLen)) {
            resource = AppUtil.checkAccompanyIsUpdate(context, retEntry.resourceNo, lastModifiedTime);
            if (resource != null) {
                resource.ringName   =   retEntry.resourceNo;
                resource.ringId     =   retEntry.ringId;
                resource.coverUrl   =   retEntry.coverUrl;
                resource.author     =   retEntry.author;
                // The stale file is removed and the record is queued again, carrying the new
                // Last-Modified in extra.
                resourceFile.delete();
                resource.extra = lastModifiedTime;
                ChallengeApplication.mDownloadItemService.addItem(resource);
                showResourceUpdated(resource);
                if (listener3 != null){
                    listener3.onDownloadResource();
                }
            } else {
                boolean val = Util.saveLyrics(retEntry.resourceNo, content);
                // If saving fails, an error goes to the listener and a toast is shown, and no
                // challenge starts.
                if (!val) {
                    listener.onRequestCommonError(this, "SD卡错误");
                    ToastHelper.showTextToast(context, "SD卡读取错误");
                } else {
                    resource = new DownloadInfo(retEntry.url, false, retEntry.title, retEntry.resourceNo, StoragePaths.mp3Dir22k);
                    resource.ringName   =   retEntry.resourceNo;
                    resource.ringId     =   retEntry.ringId;
                    resource.coverUrl   =   retEntry.coverUrl;
                    resource.author     =   retEntry.author;
                    resource.extra = retEntry.updateTime;
                    // Queued only when no record exists for this resource number; retryCount is
                    // set only in that case.
                    if (AppUtil.instance(context).checkResourceNoIsExist(resource.ringName) == null) {
                        resource.retryCount = 4;
                        ChallengeApplication.mDownloadItemService.addItem(resource);
                    }
                    if (listener3 != null){
                        MusicLog.printLog("tracelog", "onStartChallenge>>>>");
                        // false is passed for requestNewResourceSong on this path.
                        listener3.onStartChallenge(resource,false);
                    }
                }
            }
        } else {
            // Also reached when the file does not exist, in which case delete just returns false.
            resourceFile.delete();

            resource.extra = lastModifiedTime;
            ChallengeApplication.mDownloadItemService.addItem(resource);
            if (listener3 != null){
                listener3.onDownloadResource();
            }
        }
    }

    /**
     * Parses the reply, and treats only return code "0000" as success. It then requires a usable
     * storage card and non-empty encryptedData, decrypts with App.getDesKey() plus the per-reply
     * keySuffix, and calls saveLyrics before downloadResource.
     */
    void handleResponse(ByteArrayOutputStream baos) {
        ConcertResponseXml xmlParser = new ConcertResponseXml(baos);
        ConcertResponseEntity retEntry = xmlParser.getResult();
        if (retEntry.mReturnCode != null && retEntry.mReturnCode.equals("0000")) {
            if (!Util.checkSDCardStatus()) {
                listener.onRequestCommonError(this, "请检查您的存储卡是否可用");
                return;
            }else{
                if (retEntry.encryptedData == null || "".equals(retEntry.encryptedData)) {
                    listener.onRequestCommonError(this, "获取歌词信息失败");
                    return;
                }

                // Completion is reported before decryption, so a later decrypt failure sends an
                // error after a completed event for the same request.
                listener.onRequestCommonCompleted(this, retEntry);
                // These fields are overwritten only when coverUrl is present. Otherwise message
                // and tag keep the constructor's resource number and type, and the lyrics file is
                // named after that resource number.
                if (retEntry.coverUrl != null){
                    lyricsInfo.localPath = retEntry.coverUrl;
                    lyricsInfo.message = retEntry.resourceNo;
                    lyricsInfo.tag = retEntry.author;
                    lyricsInfo.name = retEntry.ringId;
                }
                 byte[] rawLyrics;
                 DesManager desManager = DesManager.DesManagerApp();
                 try {
                     // Any decode or decrypt exception is collapsed into a null result, which is
                     // then reported as a load failure.
                     rawLyrics = desManager.desDescrypt(Base64.decode(retEntry.encryptedData),
                            (App.getDesKey()+retEntry.keySuffix).getBytes("UTF-8"));
                 } catch (Exception e) {
                     e.printStackTrace();
                     rawLyrics = null;
                 }
                if (rawLyrics == null) {
                    listener.onRequestCommonError(this, "加载失败，请稍后再试！");
                    return;
                }

                // Decodes with the platform default charset; saveLyrics later writes the text back
                // out as GBK.
                String content = new String(rawLyrics);

                saveLyrics(lyricsInfo.message,lyricsInfo.tag,rawLyrics,content);
                 downloadResource(retEntry, content, rawLyrics);
            }
        } else {
            listener.onRequestCommonError(this, "加载失败，请稍后再试！");
        }
    }

    /**
     * Applies the same return-code, storage-card and encryptedData checks as handleResponse, but
     * decrypts nothing, saves nothing and leaves lyricsInfo unchanged.
     */
    final void handleInfoResponse(ByteArrayOutputStream baos) {
        ConcertResponseXml xmlParser = new ConcertResponseXml(baos);
        ConcertResponseEntity retEntry = xmlParser.getResult();
        if (retEntry.mReturnCode != null && retEntry.mReturnCode.equals("0000")) {
            if (!Util.checkSDCardStatus()) {
                listener.onRequestCommonError(this, "请检查您的存储卡是否可用");
                return;
            }else{
                if (retEntry.encryptedData == null || "".equals(retEntry.encryptedData)) {
                    listener.onRequestCommonError(this, "获取歌词信息失败");
                    return;
                }

                listener.onRequestCommonCompleted(this, retEntry);
            }
        } else {
            listener.onRequestCommonError(this, "加载失败，请稍后再试！");
        }
    }

    public DownloadRecord getLyricsInfo(){
        return lyricsInfo;
    }

    public void setListener(ChallengeListener listener3){
        this.listener3 = listener3;
    }

    /**
     * Writes content as GBK text to sdcardDir + numbers + ".data" and creates the directory first
     * if needed. Write errors are only logged, so the caller is not told about a failed save; the
     * writer is closed in every case where it was opened.
     */
    public void saveLyrics(String numbers,String name,byte[] rawLyrics,String content){
        OutputStreamWriter outputStream = null;

        File dir=new File(StoragePaths.sdcardDir);
        if (!dir.exists()){
            dir.mkdirs();
        }

        File sdCardfile = new File(StoragePaths.sdcardDir+numbers+".data");
        // A number containing ../ segments that climb out of the directory fails this check and is
        // logged and skipped.
        if (!isInsideDir(dir, sdCardfile)) {
            MusicLog.printLog("iHouPkClient", "invalid lyrics file name: " + numbers);
            return;
        }
        Log.v("PlayerManager","歌词文件存储的地址  = "+StoragePaths.sdcardDir+numbers+".data");
        try {
            // A failure here is ignored; FileOutputStream below creates or truncates the file
            // anyway, and any error it hits is logged.
            sdCardfile.createNewFile();
        } catch (IOException e) {

        }

        try {
            outputStream = new OutputStreamWriter(new FileOutputStream(sdCardfile), "GBK");//字符编码应该是GBk
            outputStream.write(content);
        } catch (FileNotFoundException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    MusicLog.printLog("iHouPkClient", e);
                }

            }
        }
    }


    /**
     * Compares canonical paths, which resolve .. and symlinks. The trailing separator keeps "/a/b"
     * from accepting "/a/bc/file". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Records the resource number and type on the application object, then picks a user id, using
     * "0" when there is no user or the hash id is empty. It builds the XML with a timestamp and a
     * dashless UUID nonce of 32 hex characters, and DES-encrypts that XML into the URL. The
     * timestamp and nonce are also appended in clear. The reply is handled by
     * LyricsDownloadCallback.
     */
    public void requestLyrics() {
        ((ChallengeApplication)((Activity)context).getApplication()).mResourceNo = resourceNo;
        ((ChallengeApplication)((Activity)context).getApplication()).mType = type;


        // 构建xml
        String userId;

        if (App.getUserInfo() == null
                || App.getUserInfo().userHashId == null
                || "".equals(App.getUserInfo().userHashId)) {
            userId = "0";
        }else {
            userId = App.getUserInfo().userHashId;
        }

        ResourceProgramRequest request = new ResourceProgramRequest(resourceNo, userId, type);

        long timestamp = App.getCurrentTimeMills();
        String nonce = java.util.UUID.randomUUID().toString();
        nonce = nonce.replaceAll("-", "");
        ByteArrayOutputStream xmlByte = request.toXml(timestamp, nonce);
        // Encrypts before the stream is closed, since the bytes are read from it first.
        String xmlDes = DesManager.DesManagerApp().desEncrypt(xmlByte.toByteArray());

        try {
            MusicLog.printLog("requestlog", xmlByte.toString());

            xmlByte.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MusicLog.printLog("requestlog", ApiUrls.getSongResourceUrl(xmlDes));

        String request_url = ApiUrls.getSongResourceUrl(xmlDes) + "&timestamp=" + timestamp + "&nonce=" + nonce;
        httpRequest = new PostRequest(request_url,
                DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),true);
        HttpRequestListener callback = new LyricsDownloadCallback(this);
        httpRequest.setListener(callback);
        httpRequest.startRequest();
    }

    /**
     * 使用完整用户信息请求歌曲资源信息
     */
    public void requestLyricsWithUserInfo() {
        //传递歌手的资源号和原创翻唱，供后续服务使用
        ((ChallengeApplication)((Activity)context).getApplication()).mResourceNo = resourceNo;
        ((ChallengeApplication)((Activity)context).getApplication()).mType = type;

        // 构建xml
        String userId;

        if (App.mUserCompleteInfo == null
                || App.mUserCompleteInfo.userHashId == null
                || "".equals(App.mUserCompleteInfo.userHashId)) {
            userId = "0";
        }else {
            userId = App.mUserCompleteInfo.userHashId;
        }

        // Same request as requestLyrics, except that the user id comes from App.mUserCompleteInfo.
        ResourceProgramRequest request = new ResourceProgramRequest(resourceNo, userId, type);

        long timestamp = App.getCurrentTimeMills();
        String nonce = java.util.UUID.randomUUID().toString();
        nonce = nonce.replaceAll("-", "");
        ByteArrayOutputStream xmlByte = request.toXml(timestamp, nonce);
        String xmlDes = DesManager.DesManagerApp().desEncrypt(xmlByte.toByteArray());

        try {
            MusicLog.printLog("requestlog", xmlByte.toString());

            xmlByte.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MusicLog.printLog("requestlog", ApiUrls.getSongResourceUrl(xmlDes));

        String request_url = ApiUrls.getSongResourceUrl(xmlDes) + "&timestamp=" + timestamp + "&nonce=" + nonce;
        httpRequest = new PostRequest(request_url,
                DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),true);
        // This callback routes the reply to handleInfoResponse, so no lyrics are saved and no
        // download is started.
        HttpRequestListener callback = new LyricsInfoCallback(this);
        httpRequest.setListener(callback);
        httpRequest.startRequest();
    }

    /**
     * Clearing the field makes a second call a no-op. The callbacks ignore cancellation, so the
     * listener hears nothing.
     */
    public void cancelRequest() {
        if (httpRequest != null) {
            httpRequest.cancelRequest();
            httpRequest = null;
        }
    }

}
