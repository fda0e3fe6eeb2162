/*
 * Builds the header for each upload chunk. It serializes the upload metadata with a fresh
 * timestamp and nonce, then points the upload item at a URL carrying the same pair.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.PhotoUploadRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

class UploadDataBuilder implements IBuildUploadDataListener{
    UploadDataBuilder(ImageGridActivity activity) {
        this.activity = activity;
    }
	 final ImageGridActivity activity;
    @Override
    public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream endInfo) {
        return null;
    }

    @Override
    public ByteArrayOutputStream onStartHeader(ByteArrayOutputStream startInfo, int pos, boolean withNewPhoto) {
        PhotoUploadRequest request = new PhotoUploadRequest(activity.mCoverHashId, 
        		activity.mUploadTask.mUploadItem.mDisplayName + ".jpg", String.valueOf(activity.mUploadTask.mUploadItem.mFileTotalSize), String.valueOf(pos));
        long timestamp = App.getCurrentTimeMills();
		// The nonce is a random UUID with its dashes removed, giving 32 hex characters; body and
		// URL use the same value, so they match.
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        startInfo = request.toXml(timestamp, nonce);
        String addNew="";
		// UploadTaskListener clears mUploadNewPhoto after an in-progress reply other than 7004, so
		// later chunks send "0".
		if (activity.mUploadTask.mUploadNewPhoto) {
			addNew="1";
		}else{
			addNew="0";
		}
        activity.mUploadTask.mUploadItem.mUploadUrl=ApiUrls.getAddPhotoUrl("11111",addNew)+"&timestamp="+timestamp+"&nonce="+nonce;
        return startInfo;
    }

}
