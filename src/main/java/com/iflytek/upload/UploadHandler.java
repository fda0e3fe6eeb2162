/*
 * Handles upload messages on the handler's thread: message 1 is a failure, which stops the task
 * and hands the text of msg.obj to the task's listener.
 */
package com.iflytek.upload;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.MusicLog;

class UploadHandler extends Handler {
	final UploadTask task;
	UploadHandler(UploadTask task){
		this.task = task;
	}
	@Override
	public void handleMessage(Message msg) {
		//文件上传异常
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			task.stop();
			// msg.obj must be non-null here, since its text is both logged and passed on.
			MusicLog.printLog("xfzheng", "上传监听异常：" + msg.obj.toString());
			if (task.mIUploadTaskListener != null && task.loadType != UploadTaskType.UploadCover
					&& task.loadType == UploadTaskType.UploadPhoto) {
			}
			if (task.mIUploadTaskListener != null) {
				task.mIUploadTaskListener.onUploadError(msg.obj.toString());
			}
			break;
		}
	}
}
