/*
 * Builds the header for each chunk of the score file upload. For each chunk it sets the item's
 * flag from the chunk length and the progress so far. It then builds a FileUploadRequest from the
 * item's UUID, time and total size and serializes it with a fresh timestamp and nonce. Last, it
 * rewrites the score upload task's URL with that same timestamp and nonce.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.offlineses.xml.FileUploadRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

class ScoreUploadDataBuilder implements
		IBuildUploadDataListener {
	
	final ChallengeActivity activity;

	ScoreUploadDataBuilder(ChallengeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public ByteArrayOutputStream onStartHeader(
			ByteArrayOutputStream attachmendOs, int length, boolean zip) {
		String uuid = activity.mUploadScoreItem.mUUID;
		String time = activity.mUploadScoreItem.mTime;
		String flag;
		// Length 0 gives "1". A chunk that reaches or passes the total gives "3", e.g. 300 after
		// 200 already sent with a total of 500. Anything else gives "2".
		if (length == 0) {
			// 开始上传所要做的工作
			activity.mUploadScoreItem.mFlag = "1";

		} else if (length + activity.mUploadScoreItem.mAlreadyUploadSize >= activity.mUploadScoreItem.mFileTotalSize) {
			// 当前为文件的末尾
			activity.mUploadScoreItem.mFlag = "3";
		} else {
			activity.mUploadScoreItem.mFlag = "2";
		}
		flag = activity.mUploadScoreItem.mFlag;
		String scoringType = "80";
		String uploadSource = "2";
		if (activity.mUploadScoreItem.mFlag.equals("1")) {
			Log.v("uploadscore", "当前的标志是1");
		} else if (activity.mUploadScoreItem.mFlag.equals("3")) {
			Log.v("uploadscore", "当前的标志是3");
		} else {
			Log.v("uploadscore", "当前的标志是2");
		}
		FileUploadRequest request = new FileUploadRequest(uuid, time, length,
				flag, Integer.valueOf(scoringType), uploadSource, activity.mUploadScoreItem.mFileTotalSize);
		long timestamp = App.getCurrentTimeMills();
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream encryBaos = request.toXml(timestamp, nonce);
		Log.v("challenge", encryBaos.toString());
		// The URL must carry the same timestamp and nonce that were written into the request body;
		// mUploadOfflineScoreTask must be set here.
		activity.mUploadOfflineScoreTask.mUploadItem.mUploadUrl = ApiUrls
				.getOfflineScoringUploadUrl() + "&timestamp=" + timestamp
				+ "&nonce=" + nonce;
		return encryBaos;
	}

	@Override
	public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream attachmendOs) {
		return null;
	}
	
	
}
