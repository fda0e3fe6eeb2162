/*
 * Handles loading the user's photo album for the image detail screen, with requestType choosing
 * the outcome. Type 0 replaces the album. Type 2 follows a deletion by merging, updating the pager
 * and closing dialog 101. Any other type merges and refreshes the adapter. Every callback first
 * clears mUserPhotoRequest, which lets the pager adapter and the loading click start another
 * request.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.xml.ImageListXml;

import java.io.ByteArrayOutputStream;

class UserPhotosRequestCallback extends NullRequestListener {
    private int requestType;
    UserPhotosRequestCallback(ImageDetailActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }
   final ImageDetailActivity activity;
    
    @Override
    public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
        activity.mUserPhotoRequest = null;
        if (requestType == 2) {
            // For type 2, on a cancel or an empty result, the index is clamped to the last photo:
            // 4 photos with index 4 give 3.
            if (activity.mCurrentIndex >= activity.mUserPhotosEntity.photos.size()) {
                activity.mCurrentIndex = activity.mUserPhotosEntity.photos.size() - 1;
            }
            activity.updateViewPager(activity.mCurrentIndex);
            activity.removeDialog(101);
        }        
    }

    @Override
    public void completeRequest(BaseHttpRequest baseHttpRequest, ByteArrayOutputStream result) {
    	activity.mUserPhotoRequest = null;
    	ImageListXml photoXml = new ImageListXml(result);
    	PhotoAlbum album = photoXml.getResult();

    	// A null or empty photo list changes nothing for any type but 2, so the loaded album stays
    	// as it is.
    	if(album.photos != null && album.photos.size() != 0){
    		switch(requestType){
    		case 0:
    			activity.mUserPhotosEntity = album;
	        	activity.mAdapter.notifyDataSetChanged();
    			break;
    			
    		case 2:
    			activity.mUserPhotosEntity.mergePhotos(album);
        		activity.updateViewPager(activity.mCurrentIndex);
    			activity.removeDialog(101);
    			break;
    			
	        default:
	        	activity.mUserPhotosEntity.mergePhotos(album);
	        	activity.mAdapter.notifyDataSetChanged();
    		}	        	
    	}else if(requestType == 2){
			if (activity.mCurrentIndex >= activity.mUserPhotosEntity.photos.size()) {
				activity.mCurrentIndex = activity.mUserPhotosEntity.photos.size() - 1;
			}
			activity.updateViewPager(activity.mCurrentIndex);
			//delete the last photo			
			activity.removeDialog(101);
		}	        
    }

    @Override
    public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
        // Errors, like cancels, only matter for type 2, which must still refresh the pager and
        // close dialog 101.
        activity.mUserPhotoRequest = null;
        if (requestType == 2) {
            if (activity.mCurrentIndex >= activity.mUserPhotosEntity.photos.size()) {
                activity.mCurrentIndex = activity.mUserPhotosEntity.photos.size() - 1;
            }
            activity.updateViewPager(activity.mCurrentIndex);
            activity.removeDialog(101);
        }
    }
}
