/*
 * Handles the photo-delete response on the image detail screen. On return code "0000" it
 * decrements the total and removes the current photo. It then finishes with the updated album,
 * loads more photos, or refreshes the pager at a clamped index. Failures close dialog 101 and show
 * a toast.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class DeletePhotoRequestCallback extends NullRequestListener {
    
    DeletePhotoRequestCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }
	final ImageDetailActivity activity;

    @Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream result) {
		MusicLog.printLog("photo_debug", result.toString());
		SuggestFeedBackResponseXml reponse = new SuggestFeedBackResponseXml(result);
		// A null response or any other return code leaves the album untouched.
		if(reponse.getResponse() == null ||
			!reponse.getResponse().mReturnCode.equalsIgnoreCase("0000")){
			activity.removeDialog(101);
			ToastHelper.showResourceToast(activity.getApplicationContext(), R.string.palyer_delete_photo_fail);
			return;
		}
		
		// totalCount is kept as a string, so "5" becomes "4".
		int total = Integer.valueOf(activity.mUserPhotosEntity.totalCount);
		total--;
		activity.mUserPhotosEntity.totalCount = String.valueOf(total);
		activity.mUserPhotosEntity.photos.remove(activity.mCurrentIndex);
		activity.mAdapter.notifyDataSetChanged();
		
		if(activity.mUserPhotosEntity.photos.size() == 0){
			activity.removeDialog(101);
			Intent intent = activity.getIntent();
			intent.putExtra("userphotoentity", activity.mUserPhotosEntity);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}else if(activity.haveMore()){
			activity.requestUserPhotos(activity.mCoverHashId, 2);
		}else{
			// Clamps the index after the last item is deleted: with 3 photos and index 2, 2 photos
			// remain, so the index becomes 1.
			if(activity.mCurrentIndex >= activity.mUserPhotosEntity.photos.size()){
				activity.mCurrentIndex = activity.mUserPhotosEntity.photos.size() - 1;
			}
			activity.updateViewPager(activity.mCurrentIndex);
			activity.removeDialog(101);
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
		activity.removeDialog(101);
		ToastHelper.showResourceToastOnUi(activity, R.string.palyer_delete_photo_fail);
	}
}
