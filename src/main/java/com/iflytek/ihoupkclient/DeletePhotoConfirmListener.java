/*
 * Confirm-dialog callback for deleting a photo: on confirm it takes the photo at the activity's
 * current index and requests its deletion by id; cancel does nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ConfirmCallback;
import com.iflytek.http.request.entity.PhotoImage;

class DeletePhotoConfirmListener implements ConfirmCallback {
    DeletePhotoConfirmListener(ImageDetailActivity activity) {
        this.activity = activity;
    }
     final ImageDetailActivity activity;

    @Override
	public void onConfirm() {
		PhotoImage image = (PhotoImage) activity.mUserPhotosEntity.photos.get(activity.mCurrentIndex);
		activity.requestPhotoDelete(image.id);
	}

	@Override
	public void onCancel() {
		
	}

}
