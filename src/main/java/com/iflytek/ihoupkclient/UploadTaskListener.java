/*
 * Reacts to upload task events for the image grid. onTempComplete parses each chunk reply and does
 * one of three things: it finishes the upload and merges the new photos into the album, records
 * the server's resume position for the next chunk, or stops with a failure toast. Progress and
 * finish values reach the dialog through runnables posted to the UI thread. isUserCancel, set by
 * the cancel and dismiss listeners, suppresses the error toast.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.xml.ImageListXml;
import com.iflytek.upload.UploadTask.IUploadTaskListener;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class UploadTaskListener implements IUploadTaskListener {
    UploadTaskListener(ImageGridActivity activity) {
        this.activity = activity;
    }
   final ImageGridActivity activity;

    @Override
    public void onStopUpload() {
        if (activity.mTaskHandlerProgressDialog != null) {
            activity.mTaskHandlerProgressDialog.dismiss();
        }
    }

    @Override
    public void onTempComplete(ByteArrayOutputStream result) {
    	MusicLog.printLog("photo_debug", result.toString());
        ImageListXml parserXml = new ImageListXml(result);
        PhotoAlbum album = parserXml.getResult();
        
        // A reply without a return code takes the final else branch and fails the upload.
        if(album.mReturnCode != null){
        	if(album.mReturnCode.equalsIgnoreCase("0000") && 
        		album.coverUrl.equalsIgnoreCase("true")){// upload finish
        		
        		activity.mUploadTask.stop();
        		// For the first album, its loaded photo count becomes the total. Otherwise new
        		// photos go to the front and the total grows, so "10" plus 2 gives "12"; an
        		// unparsable total counts as 0.
        		if (activity.mUserPhotosEntity == null) {
                    activity.mUserPhotosEntity = album;
                    activity.mUserPhotosEntity.totalCount = String.valueOf(album.photos.size());
                } else {
                    activity.mUserPhotosEntity.photos.addAll(0, album.photos);
                    int i = 0;
					try {
						i = Integer.parseInt(activity.mUserPhotosEntity.totalCount);
					} catch (Exception e) {
					}
                    activity.mUserPhotosEntity.totalCount = String.valueOf(i+album.photos.size());
                }
        		ToastHelper.showResourceToastOnUi(activity, R.string.player_upload_finish_text);
        		
        		activity.runOnUiThread(new UploadCompleteRunnable2(this));
        	}else if(!album.mReturnCode.equalsIgnoreCase("9999") && 
        			!album.mReturnCode.equalsIgnoreCase("0001")){// 上传中

        		// Any code other than 9999 and 0001 (apart from the finishing 0000 case) keeps the
        		// upload going, and mInitPos is read from description, which must be numeric. Only
        		// non-7004 codes also clear mUploadNewPhoto and report progress.
        		if(album.mReturnCode.equalsIgnoreCase("7004")){
        		    activity.mUploadTask.mInitPos = Integer.valueOf(album.description);
        		}else{
        			activity.mUploadTask.mUploadNewPhoto = false;
        		    onUploadProgress(activity.mUploadTask.mUploadItem.getProgress());
        		    activity.mUploadTask.mInitPos = Integer.valueOf(album.description);
        		    MusicLog.printLog("photo_debug", "设置已上传的大小" + activity.mUploadTask.mInitPos);
        		}
        	}else{
        		// Codes 9999 and 0001 end the upload with a failure toast.
        		activity.mUploadTask.stop();
        		
        		if (activity.mTaskHandlerProgressDialog != null) {
                    activity.mTaskHandlerProgressDialog.dismiss();
                }
        		ToastHelper.showResourceToastOnUi(activity, R.string.player_upload_fail_text);       		
        	}
        }else{
        	activity.mUploadTask.stop();
        	
        	if (activity.mTaskHandlerProgressDialog != null) {
                activity.mTaskHandlerProgressDialog.dismiss();
            }
        	ToastHelper.showResourceToastOnUi(activity, R.string.player_upload_fail_text);      	
        }
    }

    @Override
    public void onUploadProgress(double dNowProgress) {
        if (activity.mTaskHandlerProgressDialog != null) {
            activity.runOnUiThread(new UploadProgressRunnable2(this,dNowProgress) );
        }
    }

	@Override
	public void onUploadError(String errorInfo) {
		if (activity.mTaskHandlerProgressDialog != null) {
			activity.mTaskHandlerProgressDialog.dismiss();
		}
		if(!activity.isUserCancel){
			ToastHelper.showResourceToastOnUi(activity, R.string.player_upload_fail_text);
		}
	}

	@Override
	public void onUploadFinish() {
		// Posts progress 100 to the UI thread, then stops the task, deletes the local upload file
		// and dismisses the dialog.
		if (activity.mTaskHandlerProgressDialog != null) {
			activity.runOnUiThread(new UploadFinishRunnable(this));
		}

		activity.mUploadTask.stop();
		activity.deleteUploadPhoto(activity.mPhotoUploadPath);
		if (activity.mTaskHandlerProgressDialog != null) {
            activity.mTaskHandlerProgressDialog.dismiss();
        }
	}

}
