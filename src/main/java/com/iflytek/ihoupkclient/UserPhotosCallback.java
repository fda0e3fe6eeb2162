/*
 * Applies a page of a user's photos to ImageGridActivity and refreshes its grid adapter. The
 * request type given at construction decides how: type 0 replaces the album, and any other type
 * merges into the existing one. Cancel, completion and error each clear mUserPhotoRequest and
 * remove dialog 0. An empty page leaves the album unchanged. It shows either a network error or a
 * no-photos message worded for the viewer's own album or someone else's.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.xml.ImageListXml;
import com.iflytek.ihou.app.App;

import java.io.ByteArrayOutputStream;

class UserPhotosCallback extends NullRequestListener {
	
    private int mRequestType;
    final ImageGridActivity mActivity;
    
    UserPhotosCallback(ImageGridActivity activity, int reqType) {
        mActivity = activity;
        mRequestType = reqType;
    }
    
    @Override
    public void cancelHttpRequest(BaseHttpRequest arg0) {
        mActivity.mUserPhotoRequest = null;
        mActivity.removeDialog(0);
        // Cancelling a type 0 load while no album is held closes the screen; other cancellations
        // leave it open.
        if (mRequestType == 0 && mActivity.mUserPhotosEntity == null) {
            mActivity.finish();
        }
    }

    @Override
    public void completeRequest(BaseHttpRequest arg0, ByteArrayOutputStream btStream) {
        
        mActivity.removeDialog(0);
        mActivity.mUserPhotoRequest = null;
        ImageListXml xml = new ImageListXml(btStream);
        PhotoAlbum reponseUserPhotos = xml.getResult();
        // Null and empty pages return here, so merging never receives an empty list.
        if (reponseUserPhotos.photos == null || reponseUserPhotos.photos.size() == 0) {
            if ( !"0000".equals(reponseUserPhotos.mReturnCode)) {
                ToastHelper.showResourceToastOnUi(mActivity, R.string.network_error);
            }else {
                // App.isMyself on mCoverHashId chooses between the own-album and others' album
                // messages.
                if (App.isMyself(mActivity.mCoverHashId)) {
                    ToastHelper.showTextToastOnUi(mActivity, mActivity.getString((R.string.no_my_photos)));
                }else {
                    ToastHelper.showTextToastOnUi(mActivity, mActivity.getString(R.string.no_others_photos));
                }
            }
            return;
        }

        switch (mRequestType) {
        case 2:
            // Merges the further page and refreshes the grid.
            mActivity.mUserPhotosEntity.mergePhotos(reponseUserPhotos);
            mActivity.removeDialog(0);
            mActivity.mAdapter.notifyDataSetChanged();
            break;
        case 0:
            mActivity.mUserPhotosEntity = reponseUserPhotos;
            mActivity.mAdapter.notifyDataSetChanged();
            break;
        default:
            // Types other than 0 expect mUserPhotosEntity to have been set by an earlier type 0
            // load.
            mActivity.mUserPhotosEntity.mergePhotos(reponseUserPhotos);
            mActivity.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(BaseHttpRequest arg0, String arg1) {
        mActivity.mUserPhotoRequest = null;
        mActivity.removeDialog(0);
        ToastHelper.showResourceToastOnUi(mActivity, R.string.network_error);
    }
}
