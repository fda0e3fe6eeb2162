package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.view.View;

import com.iflytek.challenge.entity.AppConstants;

/**
 * Opens the photo grid with the cover hash id and the current photo album; the result comes back
 * under request code AppConstants.requestImage.
 */
class OpenImageGridListener implements View.OnClickListener {
    OpenImageGridListener(ImageDetailActivity activity) {
        this.activity = activity;
    }
    final ImageDetailActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("userhashid", activity.mCoverHashId);
        intent.putExtra("userphotoentity", activity.mUserPhotosEntity);
        activity.startActivityForResult(intent, AppConstants.requestImage);
    }

}
