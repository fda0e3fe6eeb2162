/*
 * Tracks the work file upload for ChallengeActivity. Each progress reply from the server is
 * parsed. Once the confirmed size reaches the total, the upload finishes; otherwise the task
 * resumes from that position and the percentage is shown. Finishing records an analytics event,
 * closes the dialog, sets the completion flags, stops and releases the task, clears it, then
 * publishes on the UI thread. An error closes the dialog, restores the cover id, drops the task
 * and shows a toast.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.kickhall.KickhallConfig;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.offlineses.xml.FileProgressParser;
import com.iflytek.http.request.offlineses.xml.FileProgressResult;
import com.iflytek.upload.UploadTask.IUploadTaskListener;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

class WorkUploadTaskListener implements IUploadTaskListener {
	final ChallengeActivity activity;
	final boolean convertFlag;
	
	WorkUploadTaskListener(ChallengeActivity activity, boolean convertFlag) {
		super();
		this.activity = activity;
		this.convertFlag = convertFlag;
	}
	
	@Override
	public void onTempComplete(ByteArrayOutputStream data) {
		FileProgressResult result = new FileProgressParser(data).getResult();
		
		if(result != null)
		{
			float finishSize = Float.valueOf(result.fileAlreadySize);
			
			// Uses >=, so a confirmed size past the total also finishes the upload.
			if (finishSize >= activity.mUploadItem.mFileTotalSize)
			{
				onUploadFinish();
			}
			else
			{
				// mInitPos and mAlreadyUploadSize both take the confirmed size cut to an int. The
				// header builder then uses it to pick the next flag.
				activity.mUploadTask.mInitPos = (int) finishSize;
				activity.mUploadItem.mAlreadyUploadSize = activity.mUploadTask.mInitPos;
				activity.runOnUiThread(new WorkUploadPercentRunnable(WorkUploadTaskListener.this, finishSize));
			}
		}
		else
		{
			activity.mUploadTask.stop();
		}
	}

	@Override
	public void onUploadFinish( ) {
		
		// The steps run only while a task is set. mUploadTask is cleared at the end, so a later
		// call does nothing.
		if(activity.mUploadTask != null)
		{
			MobclickAgent.onEvent(activity,  StringEventUnit.EventID_WORKUPLOADFINISH);
			activity.closeProgressDialog();
			Logger.d("ChallengeActivity", "onUploadFinish");
			activity.mIsUploadComplete = true;
			activity.mUploadTask.stop();
			activity.mUploadTask.releaseConnection();
			activity.mIsUploading = false;
			activity.mUploadTask = null;
			
			activity.runOnUiThread(new WorkUploadFinishRunnable(WorkUploadTaskListener.this));
		}
	}

	@Override
	public void onUploadError(String message) {
		activity.closeProgressDialog();
		KickhallConfig.getInstance().setCoverId(activity.mWorkItem.coverId);
		activity.mUploadTask = null;
		ToastHelper.showTextToastOnUi(activity, "上传出错，请稍后再试");
		activity.mIsUploading = false;
	}

	@Override
	public void onUploadProgress(double percent) {

		activity.runOnUiThread(new WorkUploadProgressRunnable(
				WorkUploadTaskListener.this, percent));
	}

	@Override
	public void onStopUpload() {
	}
}
