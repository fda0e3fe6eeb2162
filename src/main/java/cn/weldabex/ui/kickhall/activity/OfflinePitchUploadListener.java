/*
 * Handles the callbacks of the upload task that sends an offline pitch file for ChallengeActivity,
 * reading and writing that activity's upload task and pitch item directly. Each interim server
 * reply is parsed. If the reported size has reached the file's total, the task is torn down and
 * UploadFinishRunnable is posted. Otherwise the task's resume position is moved to the reported
 * size and ProgressDisplayRunnable is posted to the UI thread. The stop, error and progress
 * callbacks do nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.offlineses.xml.FileProgressParser;
import com.iflytek.http.request.offlineses.xml.FileProgressResult;
import com.iflytek.upload.UploadTask.IUploadTaskListener;

import java.io.ByteArrayOutputStream;

class OfflinePitchUploadListener implements IUploadTaskListener {

    final ChallengeActivity activity;
    /**
     * Not read in this class; UploadFinishRunnable reads it to choose between ending the screen
     * and playing the work.
     */
    final boolean finishAfterUpload;

    OfflinePitchUploadListener(ChallengeActivity challengeactivity, boolean flag) {
        activity = challengeactivity;
        finishAfterUpload = flag;
    }

    @Override
    public void onStopUpload() {
    }

    @Override
    public void onTempComplete(ByteArrayOutputStream byteArrayOutputStream) {
        FileProgressParser fileProgressParser = new FileProgressParser(byteArrayOutputStream);
        // A null result stops the upload task.
        FileProgressResult fileProgressResult = fileProgressParser.getResult();
        if (fileProgressResult != null) {
            // Example: with a total of 2000 and a reply of "1500", this is the else branch, so
            // mInitPos becomes 1500 and the dialog later shows 75%.
            float tempresult = Float.valueOf(fileProgressResult.fileAlreadySize);
            if (tempresult >= activity.mUploadPitchItem.mFileTotalSize) {
                onUploadFinish();
                Log.v("uploadpitch", "pitch\u4E0A\u4F20\u5B8C\u6210");
            } else {
                float value = Float.valueOf(fileProgressResult.fileAlreadySize);
                // The fractional part is truncated, and the same value is copied into the pitch
                // item so both agree on the resume point.
                activity.mUploadOfflinePitchTask.mInitPos = (int) value;
                activity.mUploadPitchItem.mAlreadyUploadSize = activity.mUploadOfflinePitchTask.mInitPos;
                Log.v("uploadpitch", "\u5DF2\u7ECF\u4E0A\u4F20" + activity.mUploadPitchItem.mAlreadyUploadSize);
                activity.runOnUiThread(new ProgressDisplayRunnable(this, value));
            }
        } else {
            activity.mUploadOfflinePitchTask.stop();
        }
    }

    @Override
    public void onUploadError(String s) {
    }

    /**
     * 上传完成，停止并释放上传任务
     */
    @Override
    public void onUploadFinish() {
        // The null guard makes a second call a no-op, because the field is cleared below before
        // the finish runnable is posted.
        if (activity.mUploadOfflinePitchTask != null) {
            activity.mUploadOfflinePitchTask.stop();
            activity.mUploadOfflinePitchTask.releaseConnection();
            activity.mUploadOfflinePitchTask = null;
            activity.runOnUiThread(new UploadFinishRunnable(this));
        }
    }

    @Override
    public void onUploadProgress(double progress) {
    }
}
