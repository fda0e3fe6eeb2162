/*
 * Tracks the score file upload. Each progress reply from the server is parsed. A size exactly
 * equal to the total finishes the upload; any other size makes the task resume from the confirmed
 * position and shows progress. Finishing stops and releases the task, clears it on the activity,
 * and then starts the pitch upload on the UI thread.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.offlineses.xml.FileProgressParser;
import com.iflytek.http.request.offlineses.xml.FileProgressResult;
import com.iflytek.upload.UploadTask.IUploadTaskListener;

import java.io.ByteArrayOutputStream;

class ScoreUploadTaskListener implements IUploadTaskListener {
	final ChallengeActivity activity;
	final boolean uploadFlag;
	ScoreUploadTaskListener(ChallengeActivity activity, boolean uploadFlag) {
		super();
		this.activity = activity;
		this.uploadFlag = uploadFlag;
	}

	@Override
	public void onUploadFinish() {
		// The task is cleared before the pitch upload is posted, so a later call finds null and
		// does nothing.
		if (activity.mUploadOfflineScoreTask != null) {

			activity.mUploadOfflineScoreTask.stop();
			activity.mUploadOfflineScoreTask.releaseConnection();
			activity.mUploadOfflineScoreTask = null;

			activity.runOnUiThread(new ScorePitchUploadRunnable(ScoreUploadTaskListener.this));
		}
	}

	@Override
	public void onUploadError(String message) {
	}

	@Override
	public void onStopUpload() {
	}

	@Override
	public void onTempComplete(ByteArrayOutputStream data) {
		FileProgressResult result = new FileProgressParser(data).getResult();
		if (result != null) {
			Log.v("uploadscore", "文件的总长度 = " + activity.mUploadScoreItem.mFileTotalSize);
			float finishSize = Float.valueOf(result.fileAlreadySize);
			// This needs exact equality, so a confirmed size above the total takes the resume
			// branch instead.
			if (finishSize == activity.mUploadScoreItem.mFileTotalSize) {
				onUploadFinish();
				Log.v("uploadscore", "分数上传完成");
			} else {
				activity.mUploadOfflineScoreTask.mInitPos = (int) finishSize;
				activity.mUploadScoreItem.mAlreadyUploadSize = activity.mUploadOfflineScoreTask.mInitPos;
				Log.v("uploadscore",
						"已经上传" + activity.mUploadScoreItem.mAlreadyUploadSize);
				activity.runOnUiThread(new ScoreUploadPercentRunnable(
						ScoreUploadTaskListener.this, finishSize));
			}
		} else {
			// An unparsable reply stops the task.
			activity.mUploadOfflineScoreTask.stop();
		}
	}

	@Override
	public void onUploadProgress(double percent) {

	}
}
