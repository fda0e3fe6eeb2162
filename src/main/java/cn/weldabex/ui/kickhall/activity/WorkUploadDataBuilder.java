/*
 * Builds the header for each chunk of the work file upload, using mUploadItem and mUploadTask with
 * upload source "3". The flag comes from the chunk length and the progress so far. The request is
 * serialized with a fresh timestamp and nonce, and the task URL is rebuilt with both.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.offlineses.xml.FileUploadRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

class WorkUploadDataBuilder implements IBuildUploadDataListener{

	final ChallengeActivity activity;

	WorkUploadDataBuilder(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public ByteArrayOutputStream onStartHeader(
			ByteArrayOutputStream attachmendOs, int length, boolean zip) {
		
			String uuid = activity.mUploadItem.mUUID;
			String time = activity.mUploadItem.mTime;
			// Length 0 gives "1". Length 400 after 600 of 1000 sent reaches the total and gives
			// "3". Length 100 after 600 sent gives "2".
			if( length == 0 )
				activity.mUploadItem.mFlag = "1";
			else if( length + activity.mUploadItem.mAlreadyUploadSize >=  activity.mUploadItem.mFileTotalSize)
				activity.mUploadItem.mFlag = "3";
			else
				activity.mUploadItem.mFlag = "2";
			String flag = activity.mUploadItem.mFlag;
			String scoringType = "80";
			String uploadSource = "3";
			if( activity.mUploadItem.mFlag.equals("1"))
			{
				Log.v("uploadwork","当前的标志是1");
			}
			else if(activity.mUploadItem.mFlag.equals("3"))
			{
				Log.v("uploadwork","当前的标志是3");
			}
			else
			{
				Log.v("uploadwork","当前的标志是2");
			}
			FileUploadRequest request = new FileUploadRequest(uuid, time, length, flag,
					Integer.valueOf(scoringType), uploadSource, activity.mUploadItem.mFileTotalSize);
			long timestamp = App.getCurrentTimeMills();
			String nonce = UUID.randomUUID().toString().replaceAll("-", "");
			ByteArrayOutputStream encryBaos = request.toXml(timestamp, nonce);
			
			// The URL is set again for each chunk, so URL and body always carry the same new
			// timestamp and nonce.
			activity.mUploadTask.mUploadItem.mUploadUrl = ApiUrls.getOfflineScoringUploadUrl()
					+ "&timestamp=" + timestamp + "&nonce=" + nonce;
			
			
			return encryBaos;
	}

	@Override
	public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream attachmendOs) {
		return null;
	}
}
