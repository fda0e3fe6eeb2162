/*
 * Builds the XML header for each chunk of a pitch upload. It picks a flag on the activity's upload
 * item from the chunk length and the bytes already sent, then serializes a FileUploadRequest with
 * a fresh timestamp and nonce. It also rewrites the upload URL of the activity's offline pitch
 * task so the URL carries the same timestamp and nonce. onEndHeader adds nothing, and all state
 * lives on ChallengeActivity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.offlineses.xml.FileUploadRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 节奏上传数据包的回调
 */
class PitchUploadDataBuilder implements IBuildUploadDataListener {

    /**
     * The builder keeps no state of its own; it reads and writes this activity's mUploadPitchItem
     * and mUploadOfflinePitchTask.
     */
    final ChallengeActivity activity;

    PitchUploadDataBuilder(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public ByteArrayOutputStream onStartHeader(ByteArrayOutputStream bbos, int length, boolean fileEnd) {
        // Flag choice, with total 1000 and already-sent 600: length 0 gives "1"; length 400
        // reaches 1000 and gives "3"; length 200 reaches only 800 and gives "2".
        if (length == 0) {
            activity.mUploadPitchItem.mFlag = "1";
            Log.v("uploadPitch", "当前的标志是1");
        } else if (length + activity.mUploadPitchItem.mAlreadyUploadSize >= activity.mUploadPitchItem.mFileTotalSize) {
            activity.mUploadPitchItem.mFlag = "3";
            Log.v("uploadPitch", "当前的标志是3");
        } else {
            activity.mUploadPitchItem.mFlag = "2";
            Log.v("uploadPitch", "当前的标志是2");
        }
        Log.v("uploadPitch", "当前的文件的大小   = " + activity.mUploadPitchItem.mFileTotalSize);

        FileUploadRequest fileUpload = new FileUploadRequest(activity.mUploadPitchItem.mUUID,
                activity.mUploadPitchItem.mTime, length, activity.mUploadPitchItem.mFlag, Integer.valueOf("80"),
                "1", activity.mUploadPitchItem.mFileTotalSize);
        // This timestamp and nonce go into both the XML body and the URL query, so each must come
        // from one call only.
        long appKeyTime = App.getCurrentTimeMills();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream outputStream = fileUpload.toXml(appKeyTime, nonce);
        Log.v("uploadpitch", "请求包   = " + outputStream.toString());
        // The URL is replaced on every chunk, after toXml, so each request carries the values of
        // its own header.
        activity.mUploadOfflinePitchTask.mUploadItem.mUploadUrl = ApiUrls.getOfflineScoringUploadUrl() + "&timestamp="
                + appKeyTime + "&nonce=" + nonce;
        return outputStream;
    }

    @Override
    public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream bbos) {
        return null;
    }
}
